/*
 * Manages organisations in the PORTAL_ORG tree and the rows tied to them. It creates an
 * organisation with its default admin role, operator and security rows, soft-deletes a subtree,
 * moves or re-sorts an organisation among its siblings, and offers read helpers. The tree lives in
 * LEVELID, a prefix code that descendants share with their ancestor. getLevelID therefore feeds
 * getChildOrgs, which remove, update and the IN-clause helpers all use. Each write method opens an
 * ESSTransaction, commits at the end, and rolls back and rethrows on any exception.
 */
package com.privenex.portal.org;

import com.privenex.common.bean.BaseBean;
import com.privenex.common.bo.ESSBO;
import com.privenex.common.bo.UserContext;
import com.privenex.common.po.ESSTransaction;
import com.privenex.common.util.Datelet;
import com.privenex.common.util.SQLFormat;
import com.privenex.common.util.seqgener.KeyGen;
import com.privenex.portal.PortalApp;
import com.privenex.portal.PortalParas;
import com.privenex.portal.oper.OperFormBean;
import com.privenex.portal.oper.OperPO;
import com.privenex.portal.role.RoleFormBean;
import com.privenex.portal.role.RolePO;
import com.privenex.portal.util.SafeUtil;

public class OrgBO extends ESSBO {

	/*
	 * 添加机构
	 * 
	 * @param bean
	 * 
	 * @return 增加的条数
	 */
	public int add(OrgFormBean bean) throws Exception, Exception {
		// Creates the organisation, its default admin role, the admin operator, that operator's
		// security and register rows, the role link and the role's functions, then shifts sibling
		// sort positions, all in one transaction. The returned count includes the organisation,
		// function-link, security, register, role-function and sort-shift statements, but not the
		// role, department-link, operator or role-link inserts.
		OrgPO po = new OrgPO();
		String orgID = KeyGen.getKey("PORTAL_ORG", 8);
		// The level code is derived from the parent's ID and stored on the bean, and the level
		// below is computed from it.
		bean.setLevelID(PortalApp.getLevelID("PORTAL_ORG", "ORGID", "LEVELID", "UPORGID", bean.getUpOrgID(), "P_LEVEL"));
		bean.setOrgID(orgID);
		// Integer division of the code length by three, so a six-character level code gives level
		// 2.
		String levelValue = String.valueOf((bean.getLevelID().length()) / 3);
		bean.setLevel(Integer.valueOf(levelValue));
		po.setOrgForm(bean);
		ESSTransaction trans = new ESSTransaction();
		trans.begin();
		int rows = 0;
		try {
			rows = trans.add(po);
			// A null function array skips these links. The same array later decides which
			// functions the default role receives.
			if (bean.getFuncID() != null) {
				for (int i = 0; i < bean.getFuncID().length; i++) {
					String sql = "INSERT INTO PORTAL_ORGFUNC (ORGID, FUNCID) VALUES ('" + sqlEsc(bean.getOrgID()) + "', '" + sqlEsc(bean.getFuncID()[i]) + "')";
					rows += trans.executeUpdate(sql);
				}
			}

			/**
			 * 添加一条机构角色信息
			 */
			RolePO rolePO = new RolePO();
			RoleFormBean roleFormBean = new RoleFormBean();

			// This role ID is reused for the admin operator and for the PORTAL_ORGROLE and
			// PORTAL_ORGROLEFUNC rows below.
			String roleID = KeyGen.getKey("PORTAL_ROLE", 8);
			roleFormBean.setRoleID(roleID);
			roleFormBean.setRoleName("$$$$默认管理角色$$$$");// 默认新添加的为管理角色
			roleFormBean.setUserLinkNum(new Integer(1));
			roleFormBean.setTotalLinkNum(new Integer(1));
			roleFormBean.setLanguage("1");
			roleFormBean.setLinkTime(new Integer(0));
			roleFormBean.setFace("");
			roleFormBean.setSysType(PortalParas.SYS_TYPE_PORTAL);
			rolePO.setRoleForm(roleFormBean);
			trans.add(rolePO);

			/**
			 * 添加新机构和000部门关系表
			 */
			String sql = "INSERT INTO PORTAL_ORGDEPT (ORGID, DEPTID, STATUS, TYPE) VALUES ('" + orgID + "', '000', '" + PortalParas.STATUS_VALID + "', '" + PortalParas.CREATE_BY_UP
					+ "')";
			// Links the new organisation to department 000, which the admin operator below is
			// assigned to.
			trans.executeUpdate(sql);

			/**
			 * 用来获取新机构的默认密码
			 */
			String plainPwd = SafeUtil.genPas();
			// plainPwd stays in memory for the notification after commit. The operator record and
			// the security row store the value returned by getCorePasswd.
			String pwd = SafeUtil.getCorePasswd(plainPwd);

			/**
			 * 添加一条操作员
			 */
			OperPO operPO = new OperPO();
			OperFormBean operFormBean = new OperFormBean();
			String operID = KeyGen.getKey("PORTAL_OPER", 6);
			operFormBean.setOperID(operID);

			// The admin login is "admin" plus the organisation ID. update and the security rows
			// below locate the admin by this same string, so the pattern must stay in step with
			// them.
			operFormBean.setLoginID("admin" + orgID);
			operFormBean.setPassword(pwd);
			operFormBean.setOperName("默认管理操作员");
			operFormBean.setOperType(PortalParas.OPER_TYPE_STUFF);
			operFormBean.setOrgID(orgID);
			operFormBean.setRecdac(orgID);// the login starts in RECDAC
			operFormBean.setDeptID("000");// 关联上面为新机构创建的000部门
			operFormBean.setChannel("1");
			operFormBean.setLanguage("2");
			operFormBean.setSysType(PortalParas.SYS_TYPE_PORTAL);
			operFormBean.setStatus(PortalParas.STATUS_VALID);// 默认正常
			operFormBean.setRoleID(roleID);// 设置OPER的角色ID属性
			operFormBean.setEmail(bean.getEmail());
			operFormBean.setPhone(bean.getPhone());
			operFormBean.setPasswordlastchangedate(Datelet.getCurrentDateString());

			operPO.setOperForm(operFormBean);
			trans.add(operPO);

			// One saferec key ties the security row to the register row, whose try count starts at
			// 0.
			String saferec = KeyGen.getKey("PORTAL_USERSAFETY", 1);
			// 记录新机构管理员的安全信息
			String sqlUserSafe = "INSERT INTO PORTAL_USERSAFETY(SAFEREC,LOGINID,SAFETYPE,SAFECODE)  VALUES(" + saferec + ",'admin" + orgID + "'," + 0 + ",'" + pwd + "')";
			rows += trans.executeUpdate(sqlUserSafe);

			String sqlUserReg = "INSERT INTO PORTAL_USERREGISTER(LOGINID,TRYTIMES,SAFEREC)  VALUES('admin" + orgID + "'," + 0 + "," + saferec + ")";
			rows += trans.executeUpdate(sqlUserReg);

			/**
			 * 添加机构角色信息
			 */
			String orgRole = "INSERT INTO PORTAL_ORGROLE (ROLEID, ORGID, STATUS, TYPE) VALUES ('" + roleID + "', '" + orgID + "', '" + PortalParas.STATUS_VALID + "', '"
					+ PortalParas.CREATE_BY_SELF + "')";
			trans.executeUpdate(orgRole);

			// With no selected functions the role gets a fixed list of function IDs; otherwise it
			// gets the selected IDs. Either way the SELECT from PORTAL_FUNC inserts only IDs
			// present there.
			if (bean.getFuncID() == null || bean.getFuncID().length == 0) {
				sql = "INSERT INTO PORTAL_ORGROLEFUNC (ROLEID, FUNCID, ORGID) SELECT '" + roleID + "', FUNCID, '" + orgID
						+ "' FROM PORTAL_FUNC WHERE FUNCID IN ('00000001', '00000002', '00000003', '00000004', '00000005', '00000006', '99999999')";
				rows += trans.executeUpdate(sql);
			} else {
				sql = "INSERT INTO PORTAL_ORGROLEFUNC (ROLEID, FUNCID, ORGID) SELECT '" + roleID + "', FUNCID, '" + orgID + "' FROM PORTAL_FUNC WHERE FUNCID IN ("
						+ SQLFormat.joinAsList(bean.getFuncID(), true) + ")";
				rows += trans.executeUpdate(sql);
			}
			/**
			 * 机构添加成功后，所有级别同属一级机构的进行排序加一
			 */
			sql = "UPDATE PORTAL_ORG SET LEVELSORT = LEVELSORT + 1 WHERE UPORGID = '" + sqlEsc(bean.getUpOrgID()) + "' and ORGID <> '" + sqlEsc(bean.getOrgID()) + "' and LEVELSORT >= "
					+ bean.getLevelSort();
			// Makes room at the chosen position. Siblings at or after the new LEVELSORT move down
			// one, so inserting at 2 among siblings 1, 2, 3 turns them into 1, 3, 4. The new row
			// is excluded by its ID.
			rows += trans.executeUpdate(sql);

			trans.commit();

			/**
			 * 把默认管理账户信息发给新创建机构的email和phone
			 */
			OperFormBean adminOper = new OperFormBean();
			// Built after commit, so the password is sent only once the records exist. Send type 1
			// and the plain password travel on a separate bean.
			adminOper.setLoginID("admin" + orgID);
			adminOper.setPhone(bean.getPhone());
			adminOper.setEmail(bean.getEmail());
			adminOper.setSendPasType("1");// 发送类型为1
			adminOper.setPassword2(plainPwd);
			SafeUtil.sendPas(adminOper);
		} catch (Exception e) {
			trans.rollback();
			throw e;
		}

		return rows;
	}

	/**
	 * 删除机构
	 */
	public int remove(OrgFormBean bean) throws Exception, Exception {
		// Soft delete: rows are marked with the delete status rather than removed. The
		// organisation and every descendant found through its level code are marked, but operators
		// and department links only for the organisation itself.
		ESSTransaction trans = new ESSTransaction();
		trans.begin();
		int rows = 0;
		try {
			String[] orgs = getChildOrgs(bean.getOrgID());

			String sql = "UPDATE PORTAL_ORG SET STATUS = '" + PortalParas.STATUS_DELETE + "' WHERE ORGID = '" + sqlEsc(bean.getOrgID()) + "' OR ORGID IN ("
					+ (orgs.length == 0 ? "''" : SQLFormat.joinAsList(orgs, true)) + ")";
			rows = trans.executeUpdate(sql);
			sql = "UPDATE PORTAL_OPER SET STATUS = '" + PortalParas.STATUS_DELETE + "' WHERE ORGID = '" + sqlEsc(bean.getOrgID()) + "'";
			rows += trans.executeUpdate(sql);
			sql = "UPDATE PORTAL_ORGDEPT SET STATUS = '" + PortalParas.STATUS_DELETE + "' WHERE ORGID = '" + sqlEsc(bean.getOrgID()) + "'";
			rows += trans.executeUpdate(sql);
			trans.commit();
		} catch (Exception e) {
			trans.rollback();
			throw e;
		}
		return rows;
	}

	/**
	 * 该方法修改机构信息
	 * 
	 * @param bean
	 *            参数类型：（OrgFormBean）
	 * @param user
	 * @return 返回类型：（int）
	 * @throws Exception
	 * @throws Exception
	 */
	public int update(OrgFormBean bean, UserContext user) throws Exception, Exception {
		// Moves an organisation under a new parent or changes its sibling position, then saves the
		// form fields. Unless the caller edits their own organisation, it also resets the function
		// lists of the organisation and its admin role. Descendants, the new parent's level code
		// and sort number, and the admin's role are all read before the transaction begins. A
		// missing admin raises an exception.
		int rows = 0;
		OrgPO po = new OrgPO();
		po.setOrgForm(bean);
		String[] orgs = getChildOrgs(bean.getOrgID());
		String newLevelID = PortalApp.getLevelID("PORTAL_ORG", "ORGID", "LEVELID", "UPORGID", bean.getNewUpOrgID(), "P_LEVEL");
		// Sort number from getSortNum over non-deleted siblings of the new parent; it is applied
		// only when the organisation moves.
		Integer newLevelSort = new Integer(PortalApp.getSortNum("PORTAL_ORG", "UPORGID", bean.getNewUpOrgID(), false, "STATUS <> '" + PortalParas.STATUS_DELETE + "'"));
		String roleID = null;
		BaseBean operBean = po.queryBean("select ROLEID FROM PORTAL_OPER WHERE LOGINID='admin" + sqlEsc(bean.getOrgID()) + "'");
		if (operBean != null) {
			roleID = operBean.get("ROLEID").toString();
		} else {
			throw new Exception("这个机构缺少系统管理员,请和开发人员联系");
		}
		Integer newLevel = new Integer(String.valueOf((newLevelID.length()) / 3));
		// Set before either branch, so the level follows the code derived for getNewUpOrgID even
		// when only the sort order changes.
		bean.setLevel(newLevel);

		ESSTransaction trans = new ESSTransaction();
		try {
			trans.begin();
			if (bean.getUpOrgID() != null && bean.getNewUpOrgID() != null && !bean.getUpOrgID().equals(bean.getNewUpOrgID())) {
				// Closes the gap the organisation leaves among its old siblings.
				String sql = "UPDATE PORTAL_ORG SET LEVELSORT = LEVELSORT - 1 WHERE UPORGID = '" + sqlEsc(bean.getUpOrgID()) + "' and ORGID <> '" + sqlEsc(bean.getOrgID()) + "' and LEVELSORT > "
						+ bean.getLevelSort();
				rows += trans.executeUpdate(sql);
				// Rewrites the code of the organisation and every descendant by swapping the old
				// prefix for the new one. With old code 001002 and new code 003005, descendant
				// 001002007 keeps SUBSTR from position 7, "007", and becomes 003005007.
				sql = "UPDATE PORTAL_ORG SET LEVELID = '" + newLevelID + "' || SUBSTR(RTRIM(LEVELID), " + (bean.getLevelID().trim().length() + 1) + ") where LEVELID like '"
						+ sqlEsc(bean.getLevelID().trim()) + "%'";
				rows += trans.executeUpdate(sql);
				bean.setUpOrgID(bean.getNewUpOrgID());
				bean.setLevelID(newLevelID);
				bean.setLevelSort(newLevelSort);
				bean.setLevel(newLevel);
			} else if (bean.getLevelSort() != null && bean.getNewLevelSort() != null && bean.getLevelSort().intValue() != bean.getNewLevelSort().intValue()) {
				String sql;
				if (bean.getLevelSort().intValue() < bean.getNewLevelSort().intValue()) {
					sql = "UPDATE PORTAL_ORG SET LEVELSORT = LEVELSORT - 1 WHERE UPORGID = '" + sqlEsc(bean.getUpOrgID()) + "' and ORGID <> '" + sqlEsc(bean.getOrgID()) + "' and LEVELSORT > "
							+ bean.getLevelSort() + " and LEVELSORT <= " + bean.getNewLevelSort();
					rows += trans.executeUpdate(sql);
				} else {
					sql = "UPDATE PORTAL_ORG SET LEVELSORT = LEVELSORT + 1 WHERE UPORGID = '" + sqlEsc(bean.getUpOrgID()) + "' and ORGID <> '" + sqlEsc(bean.getOrgID()) + "' and LEVELSORT >= "
							+ bean.getNewLevelSort() + " and LEVELSORT < " + bean.getLevelSort();
					rows += trans.executeUpdate(sql);
				}
				bean.setLevelSort(bean.getNewLevelSort());
			}
			po.setWhereClause("ORGID = '" + sqlEsc(bean.getOrgID()) + "'");
			// Assignment replaces the earlier counts, so the result counts this update plus the
			// function changes below.
			rows = trans.update(po);

			// Skipped when the edited organisation is the caller's own, which leaves that
			// organisation's function set as it is.
			if ((bean != null) && (!bean.getOrgID().equals(user.getOrgID()))) {
				// Descendants lose every function no longer selected for this organisation. With a
				// null selection the list is IN (''), so NOT IN matches every non-empty ID.
				String sql = "DELETE FROM PORTAL_ORGFUNC WHERE ORGID IN (" + (orgs.length != 0 ? SQLFormat.joinAsList(orgs, true) : "''") + ") AND FUNCID NOT IN ("
						+ (bean.getFuncID() != null ? SQLFormat.joinAsList(bean.getFuncID(), true) : "''") + ")";
				rows += trans.executeUpdate(sql);
				// The organisation's own links are then replaced wholesale by the selection.
				sql = "DELETE FROM PORTAL_ORGFUNC WHERE ORGID = '" + sqlEsc(bean.getOrgID()) + "'";
				rows += trans.executeUpdate(sql);
				if (bean.getFuncID() != null) {
					for (int i = 0; i < bean.getFuncID().length; i++) {
						sql = "INSERT INTO PORTAL_ORGFUNC (ORGID, FUNCID) VALUES ('" + sqlEsc(bean.getOrgID()) + "', '" + sqlEsc(bean.getFuncID()[i]) + "')";
						rows += trans.executeUpdate(sql);
					}
				}
				// The admin role's functions are replaced the same way, using the role ID read
				// before the transaction.
				sql = "DELETE FROM PORTAL_ORGROLEFUNC WHERE ORGID = '" + sqlEsc(bean.getOrgID()) + "' and roleID='" + sqlEsc(roleID) + "'";
				rows += trans.executeUpdate(sql);
				if (bean.getFuncID() != null) {
					for (int i = 0; i < bean.getFuncID().length; i++) {
						sql = "INSERT INTO PORTAL_ORGROLEFUNC (ORGID, FUNCID,ROLEID) VALUES ('" + sqlEsc(bean.getOrgID()) + "', '" + sqlEsc(bean.getFuncID()[i]) + "', '" + sqlEsc(roleID) + "')";
						rows += trans.executeUpdate(sql);
					}
				}
			}
			trans.commit();
		} catch (Exception e) {
			trans.rollback();
			throw e;
		}

		return rows;
	}

	public OrgFormBean retrieve(OrgFormBean bean) throws Exception {
		OrgPO po = new OrgPO();
		po.setWhereClause("ORGID = '" + sqlEsc(bean.getOrgID()) + "'");
		return (OrgFormBean) po.retrieveForm();
	}

	public OrgFormBean getOrgIDByOpenBankNum(String openBankNum) throws Exception {
		// Blank branch numbers are rejected before any query. Otherwise the organisation whose
		// AREAID matches is returned.
		if (openBankNum == null || openBankNum.trim().equals("")) throw new Exception("OrgBO.getOrgIDByOpenBankNum 根据网点信息查询机构代码时，网点信息无效");
		OrgPO po = new OrgPO();
		po.setWhereClause("AREAID = '" + openBankNum + "'");
		return (OrgFormBean) po.retrieveForm();
	}

	/*
	 * 检索机构拥有的功能
	 * 
	 * @param orgID 机构编号
	 * 
	 * @return FUNCID[]
	 */
	public String[] retrieveFuncs(String orgID) throws Exception, Exception {
		BaseBean[] baseBean = new OrgPO().query("SELECT FUNCID FROM PORTAL_ORGFUNC WHERE ORGID = '" + orgID + "'");
		// One entry per linked function, in query order; empty when the organisation has none.
		String[] funcs = new String[baseBean.length];
		for (int i = 0; i < baseBean.length; i++) {
			funcs[i] = (String) baseBean[i].get("FUNCID");
		}
		return funcs;
	}

	/*
	 * 取得机构名
	 * 
	 * @param orgID 机构编号
	 * 
	 * @return 机构名
	 * 
	 * @exception 机构编号无效
	 */
	public String getOrgName(String orgID) throws Exception {
		// Blank IDs raise an exception. An ID with no row returns null.
		if (orgID == null || orgID.trim().equals("")) throw new Exception("机构代码无效");
		OrgPO po = new OrgPO();
		po.setWhereClause("ORGID = '" + orgID + "'");
		OrgFormBean bean = (OrgFormBean) po.retrieveForm();
		return (bean == null) ? null : bean.getOrgName();
	}

	public String getChildOrgIDInClause(String orgID) throws Exception {
		String[] orgs = getChildOrgs(orgID);
		// If joining gives nothing but blanks, '' is used so the result still fits inside IN ( ).
		String clause = SQLFormat.joinAsList(orgs, true);
		if (clause == null || clause.trim().equals("")) {
			clause = "''";
		}
		return clause;
	}

	public String getChildOrgIDInClauseWithSelf(String orgID) throws Exception {
		String[] orgsChild = getChildOrgs(orgID);
		// The organisation itself goes first and its descendants follow, so this list is never
		// empty.
		String[] orgs = new String[orgsChild.length + 1];
		orgs[0] = orgID;
		for (int j = 0; j < orgsChild.length; j++) {
			orgs[j + 1] = orgsChild[j];
		}
		String clause = SQLFormat.joinAsList(orgs, true);
		if (clause == null || clause.trim().equals("")) {
			clause = "''";
		}
		return clause;
	}

	public String[] getChildOrgIDWithSelf(String orgID) throws Exception {
		String[] orgsChild = getChildOrgs(orgID);
		String[] orgs = new String[orgsChild.length + 1];
		orgs[0] = orgID;
		for (int j = 0; j < orgsChild.length; j++) {
			orgs[j + 1] = orgsChild[j];
		}
		return orgs;
	}

	/*
	 * 取机构拥有的子机构
	 * 
	 * @param orgID 父机构编号
	 * 
	 * @return 子机构编号数组
	 */
	public String[] getChildOrgs(String parentOrgID) throws Exception {
		String[] orgs = null;
		String levelID = getLevelID(parentOrgID);
		// Descendants are rows whose level code starts with the parent's code, excluding the
		// parent itself. No status filter applies, so soft-deleted organisations are included.
		BaseBean[] baseBean = new OrgPO().query("SELECT ORGID FROM PORTAL_ORG WHERE LEVELID like '" + sqlEsc(levelID) + "%' and ORGID <> '" + sqlEsc(parentOrgID) + "'");
		orgs = new String[baseBean.length];
		for (int i = 0; i < baseBean.length; i++) {
			orgs[i] = (String) baseBean[i].get("ORGID");
		}
		return orgs;
	}

	/*
	 * 取机构的层次码
	 * 
	 * @param orgID 机构编号
	 * 
	 * @return 层次码
	 */
	public String getLevelID(String orgID) throws Exception {
		if (orgID == null || orgID.trim().equals("")) throw new Exception("机构代码无效");
		OrgPO po = new OrgPO();
		po.setWhereClause("ORGID = '" + sqlEsc(orgID) + "'");
		OrgFormBean bean = (OrgFormBean) po.retrieveForm();
		// Trimmed so that trailing padding does not break the LIKE prefix match in getChildOrgs.
		return (bean == null) ? null : bean.getLevelID().trim();
	}

	public OrgFormBean getOrgByOrgID(String orgID) throws Exception {
		OrgPO po = new OrgPO();
		po.setWhereClause("ORGID = '" + orgID + "'");
		return (OrgFormBean) po.retrieveForm();
	}

	/**
	 * 获得orgID的父一层机构
	 */
	public OrgFormBean getParentOrgByOrgID(String orgID) throws Exception {
		// Two lookups: the organisation, then the organisation named by its UPORGID. The result is
		// null if the first lookup finds nothing.
		OrgFormBean orgFormBean = getOrgByOrgID(orgID);
		if (orgFormBean != null) {
			return getOrgByOrgID(orgFormBean.getUpOrgID());
		}
		return null;
	}

	/**
	 * 获得orgID的父一层机构ID
	 */
	public String getParentOrgIDByOrgID(String orgID) throws Exception {
		OrgFormBean orgFormBean = getParentOrgByOrgID(orgID);
		if (orgFormBean == null) {
			return null;
		} else {
			return orgFormBean.getOrgID();
		}
	}

	/**
	 * 获得orgID的父一层机构Name
	 */
	public String getParentOrgNameByOrgID(String orgID) throws Exception {
		OrgFormBean orgFormBean = getParentOrgByOrgID(orgID);
		if (orgFormBean == null) {
			return null;
		} else {
			return orgFormBean.getOrgName();
		}
	}

	private static String sqlEsc(String s) {
		// Doubles single quotes so a value stays inside its quoted SQL literal. A null passes
		// through, and concatenation then writes it as the text null.
		return s == null ? null : s.replace("'", "''");
	}
}
