/*
 * Looks up operator IDs for workflow routing by building SQL text against the portal tables and
 * running it through a PersistentTool bound to the workflow configuration. Both role-based lookups
 * gather operators by organization and role, then hand the array to getTranAuthOper, which appends
 * "|" and a delegate operator wherever an active delegation exists for the first role. The two
 * filters intersect a caller-supplied operator list with the operators the database permits for a
 * flow or an approval amount, keeping the caller's order. Values enter the SQL text through
 * escapeSql, sqlLiteral and sqlInList.
 */
package com.privenex.engine.portal;

import com.privenex.common.bean.BaseBean;
import com.privenex.common.util.DateUtil;
import com.privenex.engine.exception.GetOrgOperException;
import com.privenex.engine.exception.GetRoleOperException;
import com.privenex.engine.util.WorkflowLog;
import com.privenex.hibernate.PersistentTool;
import com.privenex.hibernate.databean.PageRoll;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class Post_Service {
	/**
	 * 按指定角色,指定机构取用户
	 * 
	 * @param roleid 角色
	 * @param orgid 机构
	 * @return 操作员编号数组
	 */
	public static String[] getAllOperId(String[] roleid, String orgid) {
		// Both argument checks run before the try block, so these exceptions reach the caller
		// directly instead of being wrapped.
		if (orgid == null || orgid.trim().length() == 0)
			throw new GetRoleOperException("取操作员时,传入的机构编号为空！");
		if (roleid == null || roleid.length == 0) {
			throw new GetRoleOperException("取操作员时,传入的角色数组为空,无法按照角色来查找操作员.");
		}
		PersistentTool persistenttool = PersistentTool.getInstance(
				"resources/workflow.cfg.xml", false);
		String[] operid = null;
		PageRoll pr = new PageRoll();
		try {
			StringBuffer sb = new StringBuffer(
					"SELECT OPERID FROM PORTAL_OPER WHERE ");
			// A comma anywhere after position 0 selects the IN form. For example, "A01,B02"
			// becomes ORGID IN('A01','B02') through sqlInList, while "A01" becomes ORGID='A01'.
			if (orgid.indexOf(",") > 0)
				sb.append(" ORGID IN(" + sqlInList(orgid) + ") AND ");
			else
				sb.append(" ORGID='" + escapeSql(orgid) + "' AND ");
			// For roles {"R1","R2"}, role becomes ROLEID='R1' OR ROLEID='R2'. The OR chain has no
			// parentheses of its own, so it relies on sitting alone inside each subquery's WHERE.
			String role = "ROLEID=";
			for (int i = 0; i < roleid.length; i++) {
				if (i == 0)
					role += "'" + escapeSql(roleid[i]) + "'";
				else
					role += " OR ROLEID='" + escapeSql(roleid[i]) + "'";
			}
			// An operator qualifies through either PORTAL_OPERROLE or the ROLEID column of
			// PORTAL_OPER. The outer parentheses group both alternatives so the organization
			// condition is ANDed with the pair.
			sb.append(" (OPERID IN(SELECT OPERID FROM PORTAL_OPERROLE WHERE "
					+ role + ")");
			sb
					.append(" OR OPERID IN(SELECT OPERID FROM PORTAL_OPER WHERE "
							+ role + "))");
			pr.setSql(sb.toString());
			BaseBean[] basebean = persistenttool.query(pr);
			// This exception is caught below and rewrapped as GetRoleOperException, so callers see
			// only that type.
			if (basebean == null || basebean.length == 0) {
				throw new GetOrgOperException("按照角色来选择操作员失败,返回的记录集为空.");
			}
			// The delegation lookup that follows uses only roleid[0]. Delegations tied to the
			// other roles in the array are never applied.
			operid = new String[basebean.length];
			for (int i = 0; i < basebean.length; i++) {
				operid[i] = basebean[i].get("OPERID").toString();
			}
			// 处理操作员转授权的情况
			operid = getTranAuthOper(operid,roleid[0]);
		} catch (Exception e) {
			throw new GetRoleOperException("根据给定角色获得操作员错误.", e);
		}
		return operid;
	}
	/** 按指定角色,指定机构(跟机构体系)取用户
	 * 
	 * @param roleid 角色
	 * @param orgid 机构
	 * @return 操作员编号数组
	 */
	public static String[] getAllOperId_OverOrg(String[] roleid, String orgid) {
		if (orgid == null || orgid.trim().length() == 0)
			throw new GetRoleOperException("取操作员时,传入的机构编号为空！");
		if (roleid == null || roleid.length == 0) {
			throw new GetRoleOperException("取操作员时,传入的角色数组为空,无法按照角色来查找操作员.");
		}
		PersistentTool persistenttool = PersistentTool.getInstance(
				"resources/workflow.cfg.xml", false);
		String[] operid = null;
		PageRoll pr = new PageRoll();
		try {
			// The tab_org CTE unions three sets of operators linked to the organization. The first
			// set belongs to it directly, the second holds a role mapped to it in
			// PORTAL_ORGROLEFUNC, and the third is listed for it in PORTAL_OPERORGFUNC. The final
			// select keeps only the operators holding a requested role in PORTAL_OPERROLE.
			StringBuffer sb = new StringBuffer("with tab_org  as ( ");
			sb.append("select OPERID from PORTAL_OPER where ");
			if (orgid.indexOf(",") > 0)
				sb.append(" ORGID IN(" + sqlInList(orgid) + ") ");
			else
				sb.append(" ORGID='" + escapeSql(orgid) + "' ");
			sb.append("union select OPERID from PORTAL_OPER where OPERID in (select OPERID from PORTAL_OPERROLE where ROLEID in (select ROLEID from PORTAL_ORGROLEFUNC where  ");
			if (orgid.indexOf(",") > 0)
				sb.append(" ORGID IN(" + sqlInList(orgid) + ") ))");
			else
				sb.append(" ORGID='" + escapeSql(orgid) + "' ))");
			sb.append("union select OPERID from PORTAL_OPERORGFUNC where ");
			if (orgid.indexOf(",") > 0)
				sb.append(" ORGID IN(" + sqlInList(orgid) + ") ");
			else
				sb.append(" ORGID='" + escapeSql(orgid) + "' ");
			sb.append(") select OPERID from tab_org where OPERID in (select OPERID from PORTAL_OPERROLE where ");
			String role = "ROLEID=";
			for (int i = 0; i < roleid.length; i++) {
				if (i == 0)
					role += "'" + escapeSql(roleid[i]) + "'";
				else
					role += " OR ROLEID='" + escapeSql(roleid[i]) + "'";
			}
			sb.append(role);
			sb.append(")");
			pr.setSql(sb.toString());
			BaseBean[] basebean = persistenttool.query(pr);
			if (basebean == null || basebean.length == 0) {
				throw new GetOrgOperException("按照角色来选择操作员失败,返回的记录集为空.");
			}
			operid = new String[basebean.length];
			for (int i = 0; i < basebean.length; i++) {
				operid[i] = basebean[i].get("OPERID").toString();
			}
			// 处理操作员转授权的情况
			operid = getTranAuthOper(operid,roleid[0]);

		} catch (Exception e) {
			throw new GetRoleOperException("根据给定角色获得操作员错误.", e);
		}
		return operid;
	}
	

	
	/**
	 * 处理操作员转授权的情况
	 * @param operid 操作员编号数组
	 * @param roleid 转授权角色
	 * @return 被转授权的操作员后附"|"及转授权操作员
	 */
	private static String[] getTranAuthOper(String[] operid,String roleid){
		//增加操作员转授权查询
		String currDate = DateUtil.getNormalDate(new Date());
		// Builds a quoted list: {"U1","U2"} becomes 'U1','U2' once the substring trims the last
		// comma. The operid array needs at least one element, and both callers ensure this because
		// an empty query result throws before this method is reached.
		String operids = "";
		for (int i = 0; i < operid.length; i++) {
			operids += "'"+escapeSql(operid[i])+"',";
		}
		operids = operids.substring(0, operids.length()-1);
		// A delegation counts only when TRANSFLAG=1, today's formatted date lies between its start
		// and end dates, and it was granted for the given role. The database performs the
		// comparison.
		String sql = "SELECT CURROPERID,TRANSOPERID FROM PORTAL_TRANSAUTH WHERE TRANSFLAG=1 AND '"
				+ currDate
				+ "'"
				+ " BETWEEN TRANSSTARTDATE AND TRANSENDDATE AND TRANSROLEID='"+escapeSql(roleid)+"' AND "
				+" CURROPERID IN ( "+operids+" )";
		PersistentTool persistenttool = PersistentTool
		.getInstance("resources/workflow.cfg.xml",false);
		PageRoll pr = new PageRoll();
		pr.setSql(sql);
		try {
			BaseBean[] beans = persistenttool.query(pr);
			if(beans!=null&&beans.length!=0){
				// 处理转授权
				for (int i = 0; i < operid.length; i++) {
					// Each operator takes only the first matching row, compared
					// case-insensitively, and becomes, for example, "U1|U9". The array is changed
					// in place and also returned.
					for (int j = 0; j < beans.length; j++) {
						if(operid[i].equalsIgnoreCase(beans[j].get("CURROPERID").toString())){
							operid[i] += "|"+beans[j].get("TRANSOPERID").toString();
							break;
						}	
					}
				}
			}
		} catch (Exception e) {
			// Only the message survives here; the calling method's catch then wraps this exception
			// once more.
			throw new RuntimeException("检查操作员是否被转授权错误："+e.getMessage());
		}
		return operid;
	}



	/**
	 * 过滤出有操作权限的人,即只返回页面选择的人中,有权限的人
	 * @param orgid 机构
	 * @param flowid 流程编号
	 * @param old_operid 页面选择的人
	 * @return 有权限的人
	 */
	public static String[] filterOrgFuncOper(String orgid,String flowid,  String old_operid[]) {
		if (orgid == null || orgid.trim().length() == 0)
			throw new GetRoleOperException("取操作员时,传入的机构编号为空！");
		if (flowid == null || flowid.trim().length() == 0)
			throw new GetRoleOperException("过滤权限时,传入的流程编号为空,无法按照流程过滤操作员.");
		if (old_operid == null || old_operid.length == 0) {
			throw new GetRoleOperException("过滤权限时,传入的人员数组为空,无法按照流程过滤操作员.");
		}
		PersistentTool persistenttool = PersistentTool.getInstance(
				"resources/workflow.cfg.xml", false);
		List<String> new_operid = new ArrayList<String>();//存新的人员
		PageRoll pr = new PageRoll();
		// flowid goes through sqlLiteral, so numeric text stays bare and other text is quoted.
		// orgid is always treated as a single quoted value; commas in it are not expanded.
		String sql = "select distinct operid from portal_operorgfunc where flowid="+sqlLiteral(flowid)+" and orgid='"+escapeSql(orgid)+"'";
		pr.setSql(sql);
		WorkflowLog.userWrite("过滤功能要查询的sql是:" + sql);	
		try {
			BaseBean[] basebean = persistenttool.query(pr);
			if (basebean == null || basebean.length == 0) {
				throw new GetOrgOperException("按照角色来选择操作员失败,返回的记录集为空.");
			}
			for (int i = 0; i < basebean.length; i++) {
				new_operid.add(basebean[i].get("OPERID").toString());
			}
		} catch (Exception e) {
			e.printStackTrace();
			throw new GetRoleOperException("根据给定角色及功能获得操作员错误.", e);
		}
		//对比操作员新旧数组.
		List<String> newoperidStr = new ArrayList<String>();
		// The intersection keeps old_operid's order and any duplicates. No match yields an empty
		// array rather than an exception.
		for (int i = 0; i < old_operid.length; i++) {
			if(new_operid.contains(old_operid[i])){
				newoperidStr.add(old_operid[i]);
			}
		}
		String newoperid[] = newoperidStr.toArray(new String[newoperidStr.size()]);
		WorkflowLog.userWrite("过滤功能之后返回的用户数组为:" + newoperidStr);
		new_operid.clear();
		return newoperid;
	}

	/**
	 * 过滤出有审批限额的人
	 * @param old_operid 待过滤的人
	 * @param accno 账号
	 * @param money 审批金额
	 * @param flow_type 账户功能
	 * @return 有审批限额的人
	 */
	public static String[] filterAppMoneyOper(String[] old_operid,String accno,String money,String flow_type) {
		PersistentTool persistenttool = PersistentTool.getInstance(
		"resources/workflow.cfg.xml", false);
		PageRoll pr = new PageRoll();
		// An operator qualifies for the account and function when its approval limit exceeds money
		// or is null. Money "5000" is compared as a number, while "'5000'" stays a quoted string.
		String query_sql = "select operid from b_sm_opaccount a where acctno='"+escapeSql(accno)+"' and acctfunc='"+escapeSql(flow_type)+"' and (appamount>"+sqlLiteral(money)+" or appamount is null)";
		pr.setSql(query_sql);
		WorkflowLog.userWrite("审批金额控制功能要查询的sql是:" + query_sql);	
		List<String> new_operid = new ArrayList<String>();//存新的人员
		try {
			BaseBean[] basebean = persistenttool.query(pr);
			if (basebean == null || basebean.length == 0) {
				throw new GetOrgOperException("按照审批金额控制来选择操作员失败,返回的记录集为空.");
			}
			for (int i = 0; i < basebean.length; i++) {
				new_operid.add(basebean[i].get("operid").toString());
			}
		} catch (Exception e) {
			e.printStackTrace();
			throw new GetRoleOperException("按照审批金额控制来选择操作员错误.", e);
		}
		//对比操作员新旧数组.
		List<String> newoperidStr = new ArrayList<String>();
		// old_operid has no null check, so a null list fails here, after the query has already
		// run.
		for (int i = 0; i < old_operid.length; i++) {
			if(new_operid.contains(old_operid[i])){
					newoperidStr.add(old_operid[i]);
			}
		}
		String newoperid[] = newoperidStr.toArray(new String[newoperidStr.size()]);
		WorkflowLog.userWrite("按照审批金额控制功能之后返回的用户数组为:" + newoperidStr);
		new_operid.clear();
		return newoperid;
	}

	// 转义SQL字符串常量中的单引号
	private static String escapeSql(String value) {
		// For example, "O'Brien" becomes "O''Brien". A null input stays null.
		return value == null ? null : value.replace("'", "''");
	}

	// 将值转为SQL常量:数字原样输出,其余作为带引号的字符串
	private static String sqlLiteral(String value) {
		if (value == null)
			return "NULL";
		// The input is trimmed first. A value that is already single-quoted is unwrapped, its
		// doubled quotes are collapsed and then re-escaped, so "'a''b'" stays 'a''b' instead of
		// being doubled twice.
		String v = value.trim();
		if (v.length() >= 2 && v.startsWith("'") && v.endsWith("'"))
			return "'" + escapeSql(v.substring(1, v.length() - 1).replace("''", "'")) + "'";
		try {
			// Anything BigDecimal accepts, such as "12.5", "-3" or "1E3", is emitted unquoted; any
			// other text falls through to the quoted form.
			new BigDecimal(v);
			return v;
		} catch (NumberFormatException e) {
			return "'" + escapeSql(v) + "'";
		}
	}

	// 将逗号分隔的值转为SQL IN 列表
	private static String sqlInList(String values) {
		// Each item is converted on its own by sqlLiteral, so "10,A1" becomes 10,'A1'. split drops
		// trailing empty items.
		String[] items = values.split(",");
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < items.length; i++) {
			if (i > 0)
				sb.append(",");
			sb.append(sqlLiteral(items[i]));
		}
		return sb.toString();
	}

}
