/*
 * Turns form beans and id lists into where clauses and runs them through one TransauthorizePO
 * owned by each instance. Each method sets the PO's where clause, and its form bean where needed,
 * before calling the PO operation, so the last setter wins. Operator and org ids placed inside SQL
 * string literals have single quotes doubled, and delete ids are kept only when they are whole
 * numbers.
 */
package com.privenex.portal.transauthorize;

import com.privenex.common.bean.BaseBean;
import com.privenex.common.bo.ESSBO;
import com.privenex.common.util.Result;
import com.privenex.common.util.SQLFormat;
import com.privenex.common.util.SQLUtility;
import com.privenex.common.util.seqgener.KeyGen;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class TransauthorizeBO extends ESSBO {
	/**
	 * Shared by every method of this instance; update calls retrieveForm first, which sets the
	 * where clause, and update then resets it before writing.
	 */
	TransauthorizePO po = new TransauthorizePO();

	public TransauthorizeBO() {
	}

	/**
	 * @description 增加一条记录
	 * @param bean
	 * @return
	 * @throws Exception
	 */
	public int add(TransauthorizeFormBean bean) throws Exception {
		// 从数据库中获得最新的表主键
		bean.setTransId(new Integer(KeyGen.getKey(po.getTableName())));
		// The key from KeyGen is set on the bean before the PO receives it, so the insert binds it
		// as TRANSID.
		po.setTransauthorizeForm(bean);
		return po.add();
	}

	/**
	 * @description 删除一条或者多条记录
	 * @param ids：
	 *            ids[]需要删除的记录id
	 * @return
	 * @throws Exception
	 */
	public int remove(String[] ids) throws Exception {
		// 只保留数字形式的id，防止SQL注入
		String[] safeIds = ids;
		// A null array is passed through unchanged; otherwise only numeric entries survive.
		if (ids != null) {
			List<String> numericIds = new ArrayList<>();
			for (String id : ids) {
				// The pattern is an optional minus sign followed by digits, so {"12", " 7 ", "x1",
				// null} becomes {"12", "7"}.
				if (id != null && id.trim().matches("-?\\d+")) {
					numericIds.add(id.trim());
				}
			}
			safeIds = numericIds.toArray(new String[0]);
		}
		// 设置where子句 TRANSID in(....)
		po
				.setWhereClause("TRANSID in(" + SQLFormat.joinAsList(safeIds, false)
						+ ")");
		return po.delete();
	}

	/**
	 * @description 删除指定操作员的一条或者多条记录
	 * @param ids：
	 *            ids[]需要删除的记录id
	 * @param currOperid
	 *            记录所属的操作员
	 * @return
	 * @throws Exception
	 */
	public int remove(String[] ids, String currOperid) throws Exception {
		String[] numericIdArray = ids;
		if (ids != null) {
			List<String> numericIds = new ArrayList<>();
			for (String id : ids) {
				if (id != null && id.trim().matches("-?\\d+")) {
					numericIds.add(id.trim());
				}
			}
			numericIdArray = numericIds.toArray(new String[0]);
		}
		// Doubling quotes turns ab'c into ab''c, so the value stays inside the literal; a null id
		// is concatenated as the text null.
		String operid = currOperid == null ? null : currOperid.replace("'", "''");
		// 设置where子句 TRANSID in(....) AND CURROPERID = '...'
		po.setWhereClause("TRANSID in("
				+ SQLFormat.joinAsList(numericIdArray, false)
				+ ") AND CURROPERID = '" + operid + "'");
		return po.delete();
	}

	@SuppressWarnings("unchecked")
	public Result query(int pageNO, TransauthorizeFormBean bean)
			throws Exception, Exception {
		// set the query condition
		String conditions = "";
		Object transId = bean.getTransId();
		Object currOperid = bean.getCurrOperid();

		conditions = SQLUtility.addWhereClause(conditions, "TRANSID", transId,
				false);

		// " AND " is added only when addWhereClause returned a condition; otherwise the operator
		// test stands alone.
		conditions += (("".equals(conditions)) ? conditions : " AND ");
		conditions += "CURROPERID = '"
				+ String.valueOf(bean.getCurrOperid()).replace("'", "''") + "'";

		po.setWhereClause(conditions);
		po.setResultPage(10, pageNO);
		return po.queryResult();
	}

	public int update(TransauthorizeFormBean bean) throws Exception {
		// the submitted form carries no creation date: keep the stored one
		TransauthorizeFormBean stored = retrieveForm(bean);
		if (stored != null)
			bean.setTransCreateDate(stored.getTransCreateDate().toString());
		// 设置where子句
		po.setWhereClause("TRANSID=" + bean.getTransId() + " AND CURROPERID = '"
				+ String.valueOf(bean.getCurrOperid()).replace("'", "''") + "'");
		po.setTransauthorizeForm(bean);
		return po.update();
	}

	public TransauthorizeFormBean retrieveForm(TransauthorizeFormBean bean)
			throws Exception {

		po.setWhereClause("TRANSID=" + bean.getTransId() + " AND CURROPERID = '"
				+ String.valueOf(bean.getCurrOperid()).replace("'", "''") + "'");

		return (TransauthorizeFormBean) po.retrieveForm();
	}

	@SuppressWarnings("unchecked")
	public HashMap getCurOperID(String orgid) throws Exception, Exception {
		// 转义单引号，防止SQL注入
		String safeOrgid = orgid == null ? null : orgid.replace("'", "''");
		HashMap opers = new HashMap();
		BaseBean[] beans = po
				.query("SELECT OPERID, OPERNAME FROM PORTAL_OPER WHERE "
						+ " ORGID='" + safeOrgid + "' AND "
						+ "(LOGINID NOT LIKE 'admin%')");
		// A null or empty result leaves the map empty; a repeated OPERID keeps the last OPERNAME.
		for (int i = 0; (beans != null && beans.length != 0
				&& i < beans.length); i++) {
			opers.put(beans[i].get("OPERID"), beans[i].get("OPERNAME"));
		}
		return opers;
	}

	/**
	 * 获取指定操作员拥有的角色
	 * 
	 * @param operid
	 * @return ROLEID到ROLENAME的映射
	 * @throws Exception
	 */
	@SuppressWarnings("unchecked")
	public HashMap getCurRoleID(String operid) throws Exception {
		HashMap roles = new HashMap();
		String safeOperid = operid == null ? null : operid.replace("'", "''");

		// Roles come from two sources: the role on the operator's own row and any rows in
		// portal_operrole, merged by the union.
		BaseBean[] beans = po
				.query("Select roleid,rolename from PORTAL_role where roleid in ( Select roleid from PORTAL_OPER where operid='"
						+ safeOperid
						+ "'"
						+ " union "
						+ "select roleid from portal_operrole where operid='"
						+ safeOperid + "')");

		for (int i = 0; (beans != null && beans.length != 0 && i < beans.length); i++) {
			roles.put(beans[i].get("ROLEID"), beans[i].get("ROLENAME"));
		}
		return roles;
	}
}
