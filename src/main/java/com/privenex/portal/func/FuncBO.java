/*
 * Business operations on the PORTAL_FUNC tree. Each node has an 8-character FUNCID, a PARENTFUNCID
 * that is "$$$$$$$$" at the top level, a LEVELID path that grows by three characters per level (so
 * level = length / 3), a LEVELSORT position among its siblings, and an ISLEAF flag. add, remove
 * and update each run their statements in one ESSTransaction that commits at the end, or rolls
 * back and rethrows on any exception. They shift sibling LEVELSORT values and fix parent ISLEAF
 * flags as nodes arrive, leave or move, and ids from '99999998' upward are left out of every
 * reordering.
 */
package com.privenex.portal.func;

import com.privenex.common.bean.BaseBean;
import com.privenex.common.bo.ESSBO;
import com.privenex.common.po.ESSPO;
import com.privenex.common.po.ESSTransaction;
import com.privenex.common.util.SQLFormat;
import com.privenex.common.util.seqgener.KeyGen;
import com.privenex.portal.PortalApp;
import com.privenex.portal.PortalParas;

import java.sql.PreparedStatement;
import java.sql.SQLException;

/**
 * 系统功能信息的业务类
 * 
 * 对应于系统功能信息管理页面，包括系统功能信息的添加、查询、修改以及删除等业务操作。
 */
public class FuncBO extends ESSBO {

	/**
	 * Doubles single quotes so a value stays inside a quoted SQL literal; null stays null and
	 * concatenates as the text "null".
	 */
	private static String sqlText(String value) {
		return value == null ? null : value.replace("'", "''");
	}

	/**
	 * 增加系统功能信息
	 */
	public int add(FuncFormBean bean) throws SQLException, Exception {
		FuncPO po = new FuncPO();
		// The id, path and depth are filled in before the transaction starts; a 6-character
		// LEVELID gives level 2.
		String funcID = KeyGen.getKey(po.getTableName(),
				8);
		bean.setFuncID(funcID);
		bean.setLevelID(PortalApp.getLevelID("PORTAL_FUNC", "FUNCID",
				"LEVELID", "PARENTFUNCID", bean.getParentFuncID(), "P_LEVEL"));
		String levelValue = String.valueOf(bean.getLevelID().length()
				/ 3);
		bean.setLevel(new Integer(levelValue));

		ESSTransaction trans = new ESSTransaction();
		trans.begin();
		int rows = 0;

		try {
			// New nodes always start as leaves.
			bean.setIsLeaf(PortalParas.IS_LEAF);
			po.setFuncForm(bean);
			rows += trans.add(po);

			// Opens a gap at the chosen position: with siblings at 1, 2 and 3 and a new node at 2,
			// the old 2 and 3 become 3 and 4, while the new row is excluded by its FUNCID.
			String strSql = "UPDATE PORTAL_FUNC SET LEVELSORT = LEVELSORT + 1 "
					+ "WHERE PARENTFUNCID = '"
					+ sqlText(bean.getParentFuncID())
					+ "' AND FUNCID <> '"
					+ sqlText(bean.getFuncID())
					+ "' AND LEVELSORT >= "
					+ bean.getLevelSort()
					+ " AND FUNCID < '99999998'";
			rows += trans.executeUpdate(strSql);

			// A real parent now has a child, so it is marked as a branch; the root sentinel has no
			// row to update.
			if (!bean.getParentFuncID().equals("$$$$$$$$")) {
				strSql = "UPDATE PORTAL_FUNC SET ISLEAF = '"
						+ PortalParas.IS_BRANCH
						+ "' WHERE FUNCID = '"
						+ sqlText(bean.getParentFuncID()) + "'";
				rows += trans.executeUpdate(strSql);
			}

			// Grants the new function to role and organisation "00000000"; this row is not added
			// to the returned count.
			strSql = "INSERT INTO PORTAL_ORGROLEFUNC"
					+ "(ROLEID, FUNCID, ORGID) " + "VALUES" + "('"
					+ "00000000" + "', '" + funcID + "', '"
					+ "00000000" + "')";
			trans.executeUpdate(strSql);

			trans.commit();
			return rows;
		} catch (Exception e) {
			trans.rollback();
			throw e;
		}
	}

	/**
	 * 删除系统功能信息
	 */
	public int remove(FuncFormBean form) throws Exception {
		// Deletes the node and every row whose LEVELID starts with its LEVELID, which is the whole
		// subtree; levelID and parentFuncID are taken from the form as given, and the remaining
		// siblings keep their LEVELSORT values.
		FuncPO po = new FuncPO();
		String funcID = form.getFuncID();

		ESSTransaction trans = new ESSTransaction();
		trans.begin();
		int rows = 0;

		try {
			//删除权限系统功能使用角色机构对应功能
			String strSql = "DELETE FROM PORTAL_ORGROLEFUNC "
					+ "WHERE FUNCID IN " + "(SELECT FUNCID FROM PORTAL_FUNC "
					+ "WHERE LEVELID LIKE '" + sqlText(form.getLevelID().trim())
					+ "%')";
			// The grant rows go first because their subquery finds the subtree in PORTAL_FUNC,
			// which is deleted next.
			rows += trans.executeUpdate(strSql);
			//删除权限系统功能信息
			strSql = "LEVELID LIKE '" + sqlText(form.getLevelID().trim()) + "%'";
			po.setWhereClause(strSql);
			rows += trans.delete(po);
			
			//更新父节点的ISLEAF
			if (!form.getParentFuncID().equals("$$$$$$$$"))
			// 如果父节点是树根，则不需要更新ISLEAF字段
			{
				// The parent goes back to being a leaf only when no row still names it as
				// PARENTFUNCID.
				strSql = "UPDATE PORTAL_FUNC SET ISLEAF = '"
						+ PortalParas.IS_LEAF
						+ "' WHERE FUNCID = '"
						+ sqlText(form.getParentFuncID()) + "'"
						+ "and not exists(select FUNCID from PORTAL_FUNC where PARENTFUNCID='"+sqlText(form.getParentFuncID())+"' )";
				rows += trans.executeUpdate(strSql);
			}
			trans.commit();

			return rows;
		} catch (Exception e) {
			trans.rollback();
			throw e;
		}
	}

	/**
	 * 取一个指定系统功能信息
	 */
	public FuncFormBean retrieve(FuncFormBean form) throws Exception {
		// Looks the row up by FUNCID alone; the other form fields do not affect the query.
		FuncPO po = new FuncPO();
		po.setFuncForm(form);

		String strSql = "FUNCID = '" + sqlText(form.getFuncID()) + "'";
		po.setWhereClause(strSql);
		return (FuncFormBean) po.retrieveForm();
	}

	/**
	 * 取修改系统功能信息
	 */
	public int update(FuncFormBean bean) throws SQLException, Exception {
		int rows = 0;
		// The new parent's path, sort number and depth are computed before the transaction begins.
		String newLevelID = PortalApp.getLevelID("PORTAL_FUNC", "FUNCID",
				"LEVELID", "PARENTFUNCID", bean.getNewParentFuncID(),
				"P_LEVEL");
		Integer newLevelSort = new Integer(PortalApp.getSortNum("PORTAL_FUNC", "PARENTFUNCID",
				bean.getNewParentFuncID(), false, "FUNCID < '99999998'"));
		Integer newLevel = new Integer(String.valueOf(newLevelID.length()
				/ 3));
		bean.setLevel(newLevel);

		String strSql;
		String oldParentFuncID = null;
		ESSTransaction trans = new ESSTransaction();
		trans.begin();
		try {

		FuncPO po = new FuncPO();
		// po is bound to bean here, and the branches below change bean before trans.update(po)
		// writes the row.
		po.setWhereClause("FUNCID = '" + sqlText(bean.getFuncID()) + "'");
		po.setFuncForm(bean);

		// 1.如果修改了父节点
		// 1.1.这儿父节点的排列次序发生了变化，更新这儿的排列次序
		// 1.2.更新本层下子节点的LEVELID，如果本层仍然下挂有节点的话
		// 1.3.新父节点中的排列次序会有变化，更新bean、po。
		// 2.如果仅仅修改了本层节点的排列次序
		// 2.1.更新这儿的排列次序，根据i)拖动子节点向上移动，和ii)拖动字节点向下移动
		if (bean.getParentFuncID() != null && bean.getNewParentFuncID() != null
				&& !bean.getParentFuncID().equals(bean.getNewParentFuncID())) {
			// 1.1 begin
			strSql = "UPDATE PORTAL_FUNC SET LEVELSORT = LEVELSORT - 1 "
					+ "WHERE PARENTFUNCID = '" + sqlText(bean.getParentFuncID())
					+ "' AND FUNCID <> '" + sqlText(bean.getFuncID())
					+ "' AND LEVELSORT > " + bean.getLevelSort()
					+ " AND FUNCID < '99999998'";
			// Closes the gap under the old parent: when a node at 2 leaves siblings at 1, 3 and 4,
			// they become 1, 2 and 3.
			rows += trans.executeUpdate(strSql);
			// 1.1 end

			// 1.2 begin
			strSql = "UPDATE PORTAL_FUNC SET LEVELID = '" + sqlText(newLevelID)
					+ "' || SUBSTR(RTRIM(LEVELID), " + (bean.getLevelID().trim().length() + 1)
					+ ") WHERE LEVELID LIKE '" + sqlText(bean.getLevelID().trim())
					+ "%'";
			// Swaps the old path prefix for the new one on the node and all its descendants:
			// moving "001002" under a parent that yields "004001" turns "001002003" into
			// "004001003", because SUBSTR is 1-based and starts just past the old prefix.
			rows += trans.executeUpdate(strSql);
			// 1.2 end

			// 1.3 begin
			// 此时的parentFuncID是原来节点的，所以getParentFuncID()和getLevelID()的返回值也是原来节点的
			oldParentFuncID = bean.getParentFuncID();
			// The bean takes the new parent, path and sort number, while oldParentFuncID records
			// that a move happened, for the leaf check after the row is written.
			bean.setParentFuncID(bean.getNewParentFuncID());
			bean.setLevelID(newLevelID);
			bean.setLevelSort(newLevelSort);
			bean.setLevel(newLevel);
			// 1.3 end

		} else if (bean.getLevelSort() != null
				&& bean.getNewLevelSort() != null
				&& bean.getLevelSort().intValue() != bean.getNewLevelSort()
						.intValue()) {
			// 2.1 begin
			if (bean.getLevelSort().intValue() < bean.getNewLevelSort()
					.intValue()) {
				// 移动方向是向下的

				strSql = "UPDATE PORTAL_FUNC SET LEVELSORT = LEVELSORT - 1 "
						+ "WHERE PARENTFUNCID = '" + sqlText(bean.getParentFuncID())
						+ "' AND FUNCID <> '" + sqlText(bean.getFuncID())
						+ "' AND LEVELSORT > " + bean.getLevelSort()
						+ " AND LEVELSORT <= " + bean.getNewLevelSort()
						+ " AND FUNCID < '99999998'";
				// Moving down from 2 to 4 shifts the siblings at 3 and 4 up to 2 and 3.
				rows += trans.executeUpdate(strSql);

			} else {
				// 移动方向是向上的
				strSql = "UPDATE PORTAL_FUNC SET LEVELSORT = LEVELSORT + 1 "
						+ "WHERE PARENTFUNCID = '" + sqlText(bean.getParentFuncID())
						+ "' AND FUNCID <> '" + sqlText(bean.getFuncID())
						+ "' AND LEVELSORT >= " + bean.getNewLevelSort()
						+ " AND LEVELSORT < " + bean.getLevelSort()
						+ " AND FUNCID < '99999998'";
				// Moving up from 4 to 2 shifts the siblings at 2 and 3 down to 3 and 4.
				rows += trans.executeUpdate(strSql);

			}
			// In either direction, the node then takes the requested position.
			bean.setLevelSort(bean.getNewLevelSort());
			bean.setLevel(newLevel);
			// 2.1 end
		}

		rows += trans.update(po);
		// After the row is written, the old parent is set back to leaf through a prepared
		// statement on ESSPO.tranPersistent's connection, but only when no row still names it as
		// parent; moves away from the top level skip this.
		if (oldParentFuncID != null && !oldParentFuncID.equals("$$$$$$$$")) {
			PreparedStatement ps = ESSPO.tranPersistent.getConnection().prepareStatement(
					"UPDATE PORTAL_FUNC SET ISLEAF = ? WHERE FUNCID = ?"
					+ " and not exists(select FUNCID from PORTAL_FUNC where PARENTFUNCID = ?)");
			try {
				ps.setString(1, PortalParas.IS_LEAF);
				ps.setString(2, oldParentFuncID);
				ps.setString(3, oldParentFuncID);
				rows += ps.executeUpdate();
			} finally {
				ps.close();
			}
		}
		// Sets ISLEAF to '0' on every row named as some row's PARENTFUNCID, which covers the new
		// parent of a moved node; rows not named are left unchanged.
		trans.executeUpdate("update portal_func set isleaf='0' where funcid in(select parentfuncid from PORTAL_FUNC  )");
		
		trans.commit();

		return rows;
		} catch (Exception e) {
			trans.rollback();
			throw e;
		}
	}

	/**
	 * 获取展开树的哪些表达式
	 * 
	 * @param whereClause
	 *            查询条件
	 * @return String 返回的表达式
	 * @exception Exception
	 *                发生任何错误
	 */
	public String getFuncIDInClause(String whereClause) throws Exception {
		// Returns the matching FUNCIDs, joined by SQLFormat.joinAsList for use in an IN clause.
		// The root id is excluded, and whereClause is appended after AND as given. When nothing
		// matches, the result is "''", so the caller's IN ('') still parses.
		String rtn = "";
		String[] funcs = null;

		FuncPO po = new FuncPO();
		String sql = "SELECT FUNCID FROM PORTAL_FUNC WHERE FUNCID <> '$$$$$$$$'"
				+ (whereClause == null ? "" : " AND " + whereClause);
		BaseBean[] baseBean = po.query(sql);
		if (baseBean == null || baseBean.length == 0) {
			rtn = "''";
		} else {
			funcs = new String[baseBean.length + 1];
			for (int i = 0; i < baseBean.length; i++) {
				funcs[i] = (String) baseBean[i].get("FUNCID");
			}
			rtn = SQLFormat.joinAsList(funcs, true);
		}
		return rtn;
	}

}
