/*
 * Chooses operators for workflow assignment by role, querying through a PersistentTool bound to
 * the workflow configuration. getAllOperId returns every operator whose PORTAL_OPER ROLEID matches
 * one of the given roles, and getRandomOperId picks one of those uniformly. getLeastWaitTaskOperId
 * first looks for an operator with no row in FLW_WAITTASK, and only if none exists queries
 * operators grouped by waiting-task count. The five role-relation methods run no query. Every role
 * value passes through escapeSql before it is placed in SQL text.
 */
package com.privenex.engine.portal;

import com.privenex.common.bean.BaseBean;
import com.privenex.engine.exception.GetOrgOperException;
import com.privenex.engine.exception.GetRoleOperException;
import com.privenex.hibernate.PersistentTool;
import com.privenex.hibernate.databean.PageRoll;

import java.util.Random;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class Role_Service {
	
	private static final Log logger = LogFactory.getLog(Role_Service.class);
	
	/**
	 * 按照角色编号查找其等价的角色,目前只返回空数组.
	 * 
	 * @param curr_roleid
	 * @return  [0]:返回角色;[1]:异常信息
	 * @throws Exception
	 */
	public static String[] getEquivalenceRole(String curr_roleid) throws Exception{
		// Returns a two-element array whose slots are both null; the argument is not read.
		return new String[2];
	}

	

	/**
	 * 按照角色编号查找其上级角色,目前只返回空数组.
	 * 
	 * @param curr_roleid
	 * @return [0]:返回角色;[1]:异常信息
	 * @throws Exception
	 */
	public static String[] getSuperiorBusinessRole(String curr_roleid) throws Exception {
		return new String[2];
	}
	
	/**
	 * 按照角色编号查找其下级角色,目前只返回空数组.
	 * 
	 * @param curr_roleid
	 * @return [0]:返回角色;[1]:异常信息
	 * @throws Exception
	 */
	public static String[] getSubBussinessRole(String curr_roleid) throws Exception{
		return new String[2];
	}
	
	/**
	 * 按照角色编号查找其上级角色,目前只返回空数组.
	 * 
	 * @param curr_roleid
	 * @return [0]:返回角色;[1]:异常信息
	 * @throws Exception
	 */
	public static String[] getSuperiorAdminRole(String curr_roleid) throws Exception {		
	return new String[2];		
	}
	
	/**
	 * 按照角色编号查找其下级行内角色,包括行外角色和行内角色,目前只返回空数组.
	 * 
	 * @param curr_roleid
	 * @return [0]:返回角色;[1]:异常信息
	 * @throws Exception
	 */
	public static String[] getSubAdminRole(String curr_roleid) throws Exception{
		return new String[2];
	}
	public static String[] getAllOperId(String roleid[]) {
		PersistentTool persistenttool = PersistentTool.getInstance(
				"resources/workflow.cfg.xml", false);
		String[] operid = null;
		PageRoll pr = new PageRoll();
		try {
			StringBuffer sb = new StringBuffer(
					"SELECT OPERID FROM PORTAL_OPER WHERE ROLEID=");
			// This check sits inside the try block, so the exception is caught below and rethrown
			// wrapped in the same exception type.
			if (roleid == null || roleid.length == 0) {
				throw new GetRoleOperException("传入的角色数组为空,无法按照角色来查找操作员.");
			}
			// Produces ROLEID='R1' OR ROLEID='R2'. Unlike the lookups in Post_Service, only the
			// ROLEID column of PORTAL_OPER is consulted, not PORTAL_OPERROLE.
			for (int i = 0; i < roleid.length; i++) {
				if (i == 0)
					sb.append("'" + escapeSql(roleid[i]) + "'");
				else
					sb.append(" OR ROLEID='" + escapeSql(roleid[i]) + "'");
			}
			pr.setSql(sb.toString());
			BaseBean[] basebean = persistenttool.query(pr);
			if (basebean == null || basebean.length == 0) {
				throw new GetOrgOperException("按照角色来选择操作员失败,返回的记录集为空.");
			}
			operid = new String[basebean.length];
			for (int i = 0; i < basebean.length; i++) {
				operid[i] = basebean[i].get("OPERID").toString();
			}
		} catch (Exception e) {
			throw new GetRoleOperException("根据给定角色获得操作员错误.", e);
		}
		return operid;
	}
	/**
	 * 按指定角色取用户,且返回任务最少者
	 * @param roleid
	 * @return
	 */
	public static String getLeastWaitTaskOperId(String[] roleid) {
		logger.info("[+]按照给定角色,按照操作员待办任务最少策略进行分配.");
		PersistentTool persistentTool = PersistentTool.getInstance(
				"resources/workflow.cfg.xml", false);
		String operid = "";
		try {
			// 先找没有待办任务的操作员,找不到再按待办任务分组查找
			StringBuffer sb1 = new StringBuffer(
					"SELECT a.OPERID FROM PORTAL_OPER a where a.OPERID not in (select BELONG_TO from FLW_WAITTASK b)");
			StringBuffer sb2 = new StringBuffer(
					"SELECT OPERID FROM PORTAL_OPER a right join FLW_WAITTASK b on a.OPERID=b.BELONG_TO");
			// An empty roleid appends no role filter, so any operator qualifies. A null roleid
			// fails here and is wrapped by the catch.
			for (int i = 0; i < roleid.length; i++) {
				sb1.append((i == 0 ? " AND (" : " OR ") + "a.ROLEID='" + escapeSql(roleid[i]) + "'");
			}
			if (roleid.length > 0)
				sb1.append(")");
			PageRoll pr = new PageRoll();
			pr.setSql(sb1.toString());
			BaseBean[] basebean = persistentTool.query(pr);
			if (basebean == null || basebean.length == 0) {
				for (int i = 0; i < roleid.length; i++) {
					sb2.append((i == 0 ? " AND (" : " OR ") + "a.ROLEID='" + escapeSql(roleid[i]) + "'");
				}
				if (roleid.length > 0)
					sb2.append(")");
				// Ascending order by count places the operator with the fewest waiting tasks in
				// the first row, which is the one returned.
				sb2.append("group by OPERID having count(OPERID)>0 order by count(OPERID)");
				PageRoll pr2 = new PageRoll();
				pr2.setSql(sb2.toString());
				BaseBean[] basebean2 = persistentTool.query(pr2);
				if (basebean2 == null || basebean2.length == 0) {
					throw new GetOrgOperException("按照角色来选择任务最少者失败,返回的记录集为空.");
				} else
					operid = basebean2[0].get("OPERID").toString();
				return operid;
			}
			operid = basebean[0].get("OPERID").toString();
		} catch (Exception e) {
			throw new GetOrgOperException("按照机构来选择任务最少者失败.", e);
		}
		return operid;
	}

	/**
	 * 按照角色, 随机选择
	 * 
	 * @param roleid
	 * @return
	 * @throws Exception
	 */
	public static String getRandomOperId(String[] roleid) throws Exception {
		// getAllOperId throws when nothing matches, so the array holds at least one element and
		// the bound passed to nextInt is positive. With three operators, for example, the index
		// falls between 0 and 2.
		String operid[] = getAllOperId(roleid);
		Random random = new Random();
		return operid[random.nextInt(operid.length)];
	}
	
	/**
	 * Runs the least-waiting-task selection for one fixed role and discards the result.
	 */
	public static void main(String[] args){
		String[] roles = {"00000208"};
		getLeastWaitTaskOperId(roles);
	}

	// 转义SQL字符串常量中的单引号
	private static String escapeSql(String value) {
		return value == null ? null : value.replace("'", "''");
	}
}
