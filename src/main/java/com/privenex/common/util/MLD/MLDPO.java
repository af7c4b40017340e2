/*
 * Maps the MULTILEVELDIC table to MLDFormBean. fetchResult reads in two ways: from a live
 * ResultSet row, or from an array of BaseBean column maps, and turns either into beans. Writes use
 * the single formBean held in this object. getColumnNames, getInsertValuesString and
 * getUpdateValuesString give SQL fragments whose twelve columns line up, in the same order, with
 * the parameter indexes that prepareInsertStatement and prepareUpdateStatement bind. Store the
 * bean with setMLDForm before building a statement, or the default all-null bean is what gets
 * bound.
 */
package com.privenex.common.util.MLD;

import com.privenex.common.bean.BaseBean;
import com.privenex.common.bean.FormBean;
import com.privenex.common.po.PortalPO;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

public class MLDPO extends PortalPO {

	/**
	 * Starts as an all-null bean. getBaseBean and both prepare methods read whatever bean is
	 * stored here at the moment they are called.
	 */
	MLDFormBean formBean = new MLDFormBean();
	
	/**
	 * @return Returns the form bean.
	 */
	public MLDFormBean getMLDForm() {
		return formBean;
	}

	/**
	 * @param formBean The form bean to set.
	 */
	public void setMLDForm(MLDFormBean formBean) {
		this.formBean = formBean;
	}

	public FormBean fetchResult(ResultSet rs)
		throws SQLException {
		MLDFormBean bean = new MLDFormBean();
		// getInt returns 0 for SQL NULL, so a missing SYSTEMID or UPSYSID becomes 0 here, unlike
		// P_LEVEL and OUTORDER below.
		bean.setSystemID(new Integer(rs.getInt("SYSTEMID")));
		bean.setUpSysID(new Integer(rs.getInt("UPSYSID")));
		bean.setTypeID(rs.getString("TYPEID"));
		bean.setItemID(rs.getString("ITEMID"));
		bean.setItemVal(rs.getString("ITEMVAL"));
		bean.setItemValOther(rs.getString("ITEMVALOTHER"));
		bean.setUpdMark(rs.getString("UPDMARK"));
		bean.setStatus(rs.getString("STATUS"));
		// P_LEVEL and OUTORDER are read as text and parsed; a NULL value stays null.
		String p_level = rs.getString("P_LEVEL");
		// new Integer(String) throws NumberFormatException if the column text is not a plain
		// integer, such as "3.0". Nothing here catches it, so it propagates to the caller.
		bean.setP_level(p_level == null ? null : new Integer(p_level));
		String outOrder = rs.getString("OUTORDER");
		bean.setOutOrder(outOrder == null ? null : new Integer(outOrder));
		bean.setLogicID(rs.getString("LOGICID"));
		
		
		bean.setRecdec(rs.getString("RECDEC"));

		return bean;
	}
	
	/**
	 * Expects each BaseBean keyed by upper-case column names, with Integer values for the four
	 * numeric columns and String values for the rest; any other type fails with
	 * ClassCastException. The output keeps the input's order and length, so an empty input yields
	 * an empty array.
	 */
	public FormBean[] fetchResult(BaseBean[] baseBeans)
		throws SQLException {
		MLDFormBean[] curForms = new MLDFormBean[baseBeans.length];
		for (int i=0; i<baseBeans.length; i++) {
			BaseBean curBean = baseBeans[i];
			MLDFormBean bean = new MLDFormBean();
			bean.setSystemID((Integer)curBean.get("SYSTEMID"));
			bean.setUpSysID((Integer)curBean.get("UPSYSID"));
			bean.setTypeID((String)curBean.get("TYPEID"));
			bean.setItemID((String)curBean.get("ITEMID"));
			bean.setItemVal((String)curBean.get("ITEMVAL"));
			bean.setItemValOther((String)curBean.get("ITEMVALOTHER"));
			bean.setUpdMark((String)curBean.get("UPDMARK"));
			bean.setStatus((String)curBean.get("STATUS"));
			bean.setP_level((Integer)curBean.get("P_LEVEL"));
			bean.setOutOrder((Integer)curBean.get("OUTORDER"));
			bean.setLogicID((String)curBean.get("LOGICID"));
			bean.setRecdec((String)curBean.get("RECDEC"));
			curForms[i] = bean;
		}
		return curForms;
	}

	/**
	 * Column order here is the contract for insert: position n matches the nth ? of
	 * getInsertValuesString and parameter index n in prepareInsertStatement. For example, P_LEVEL
	 * is 9th and bound at index 9.
	 */
	public String getColumnNames() {
		return "SYSTEMID, UPSYSID, TYPEID, ITEMID, ITEMVAL, "
			+ "ITEMVALOTHER, UPDMARK, STATUS, P_LEVEL, OUTORDER, LOGICID,"
			+ "RECDEC";
	}

	public String getInsertValuesString() {
		return "?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?,?";
	}
	
	//获取表名
	public String getTableName(){
		return "MULTILEVELDIC";
	}
	
	/**
	 * The assignments follow the insert column order, so prepareUpdateStatement binds indexes 1 to
	 * 12 exactly as insert does. SYSTEMID is itself assigned, so an update also writes it from the
	 * bean.
	 */
	public String getUpdateValuesString() {
		return "SYSTEMID = ?, UPSYSID = ?, TYPEID = ?, ITEMID = ?, ITEMVAL = ?, "
			+ "ITEMVALOTHER = ?, UPDMARK = ?, STATUS = ?, P_LEVEL = ?, OUTORDER = ?,"
			+ "LOGICID=?, RECDEC = ?";
	}

	/**
	 * Keys are upper-cased field names, for example "outOrder" becomes "OUTORDER". These are the
	 * same keys fetchResult(BaseBean[]) reads, so the two convert back and forth without loss.
	 */
	public BaseBean getBaseBean() {
		BaseBean returnBean = new BaseBean();
		returnBean.put("systemID".toUpperCase(), formBean.getSystemID());
		returnBean.put("upSysID".toUpperCase(), formBean.getUpSysID());
		returnBean.put("typeID".toUpperCase(), formBean.getTypeID());
		returnBean.put("itemID".toUpperCase(), formBean.getItemID());
		returnBean.put("itemVal".toUpperCase(), formBean.getItemVal());
		returnBean.put("itemValOther".toUpperCase(), formBean.getItemValOther());
		returnBean.put("updMark".toUpperCase(), formBean.getUpdMark());
		returnBean.put("status".toUpperCase(), formBean.getStatus());
		returnBean.put("p_level".toUpperCase(), formBean.getP_level());
		returnBean.put("outOrder".toUpperCase(), formBean.getOutOrder());
		returnBean.put("logicID".toUpperCase(), formBean.getLogicID());
		returnBean.put("recdec".toUpperCase(), formBean.getRecdec());
		return returnBean;
	}

	public void prepareInsertStatement(PreparedStatement ps)
			throws SQLException {
		prepareSetInt(ps, 1, formBean.getSystemID());
		prepareSetInt(ps, 2, formBean.getUpSysID());
		ps.setString(3, formBean.getTypeID());
		ps.setString(4, formBean.getItemID());
		ps.setString(5, formBean.getItemVal());
		ps.setString(6, formBean.getItemValOther());
		ps.setString(7, formBean.getUpdMark());
		ps.setString(8, formBean.getStatus());
		prepareSetInt(ps, 9, formBean.getP_level());
		prepareSetInt(ps, 10, formBean.getOutOrder());
		ps.setString(11, formBean.getLogicID());
		ps.setString(12, formBean.getRecdec());
	}

	/**
	 * Binds the same values in the same order as prepareInsertStatement. Any placeholder a caller
	 * appends after the twelve assignments must use index 13 or higher.
	 */
	public void prepareUpdateStatement(PreparedStatement ps)
			throws SQLException {
		prepareSetInt(ps, 1, formBean.getSystemID());
		prepareSetInt(ps, 2, formBean.getUpSysID());
		ps.setString(3, formBean.getTypeID());
		ps.setString(4, formBean.getItemID());
		ps.setString(5, formBean.getItemVal());
		ps.setString(6, formBean.getItemValOther());
		ps.setString(7, formBean.getUpdMark());
		ps.setString(8, formBean.getStatus());
		prepareSetInt(ps, 9, formBean.getP_level());
		prepareSetInt(ps, 10, formBean.getOutOrder());
		ps.setString(11, formBean.getLogicID());
		ps.setString(12, formBean.getRecdec());
	}
}
