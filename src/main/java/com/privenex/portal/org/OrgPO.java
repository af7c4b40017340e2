/*
 * Maps organization records between the PORTAL_ORG table and OrgFormBean for the PortalPO
 * persistence base. Reads go through the two fetchResult overloads, from a live JDBC row or from
 * already-loaded key/value beans. Writes read the single formBean field, which setOrgForm must
 * fill before getBaseBean, prepareInsertStatement or prepareUpdateStatement run. The column list,
 * the insert placeholder string, the update assignment string and the parameter indexes used when
 * binding all follow one fixed order of 21 columns, so adding or moving a column means changing
 * all four together.
 */
package com.privenex.portal.org;

import com.privenex.common.bean.BaseBean;
import com.privenex.common.bean.FormBean;
import com.privenex.common.po.PortalPO;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

public class OrgPO extends PortalPO {

	/**
	 * Record read by every write-side method. It starts as a new empty bean and is replaced by
	 * reference in setOrgForm, so later changes to the passed bean are seen here too.
	 */
	OrgFormBean formBean = new OrgFormBean();

	public OrgFormBean getOrgForm() {
		return this.formBean;
	}

	public void setOrgForm(OrgFormBean formBean) {
		this.formBean = formBean;
	}

	/**
	 * Builds one bean from the current row of rs without moving the cursor, so the caller drives
	 * next(). The integer columns go through getInt, which yields 0 for SQL NULL: a row with no
	 * LEVELSORT gets levelSort 0, not null. rs must expose every column named here, including
	 * P_LEVEL, or the JDBC getter throws SQLException.
	 */
	public FormBean fetchResult(ResultSet rs) throws SQLException {
		OrgFormBean bean = new OrgFormBean();
		bean.setOrgID(rs.getString("ORGID"));
		bean.setOrgName(rs.getString("ORGNAME"));
		bean.setOrgEnName(rs.getString("ORGENNAME"));
		bean.setOrgShortName(rs.getString("ORGSHORTNAME"));
		bean.setAddress(rs.getString("ADDRESS"));
		bean.setPostcode(rs.getString("POSTCODE"));
		bean.setPrincipal(rs.getString("PRINCIPAL"));
		bean.setFax(rs.getString("FAX"));
		bean.setPhone(rs.getString("PHONE"));
		bean.setEmail(rs.getString("EMAIL"));
		bean.setUrl(rs.getString("URL"));
		bean.setUpOrgID(rs.getString("UPORGID"));
		bean.setUpBusiOrgID(rs.getString("UPBUSIORGID"));
		bean.setAreaID(rs.getString("AREAID"));
		bean.setInnerID(rs.getString("INNERID"));
		bean.setStatus(rs.getString("STATUS"));
		bean.setIsLeaf(rs.getString("ISLEAF"));
		bean.setLevelID(rs.getString("LEVELID"));
		bean.setLevelSort(new Integer(rs.getInt("LEVELSORT")));
		bean.setRecdac(rs.getString("RECDAC"));
		bean.setLevel(new Integer(rs.getInt("P_LEVEL")));

		return bean;
	}

	/**
	 * Converts rows already held as BaseBean maps, keyed by the upper-case column names, into an
	 * array of the same length; an empty input gives an empty array. Values are cast directly, so
	 * each text column must hold a String and LEVELSORT and P_LEVEL an Integer, else a
	 * ClassCastException is thrown. A null entry stays null here, unlike the 0 the ResultSet
	 * overload produces.
	 */
	public FormBean[] fetchResult(BaseBean[] baseBeans) throws SQLException {
		OrgFormBean[] curForms = new OrgFormBean[baseBeans.length];
		for (int i = 0; i < baseBeans.length; i++) {
			BaseBean curBean = baseBeans[i];
			OrgFormBean bean = new OrgFormBean();
			bean.setOrgID((String) curBean.get("ORGID"));
			bean.setOrgName((String) curBean.get("ORGNAME"));
			bean.setOrgEnName((String) curBean.get("ORGENNAME"));
			bean.setOrgShortName((String) curBean.get("ORGSHORTNAME"));
			bean.setAddress((String) curBean.get("ADDRESS"));
			bean.setPostcode((String) curBean.get("POSTCODE"));
			bean.setPrincipal((String) curBean.get("PRINCIPAL"));
			bean.setFax((String) curBean.get("FAX"));
			bean.setPhone((String) curBean.get("PHONE"));
			bean.setEmail((String) curBean.get("EMAIL"));
			bean.setUrl((String) curBean.get("URL"));
			bean.setUpOrgID((String) curBean.get("UPORGID"));
			bean.setUpBusiOrgID((String) curBean.get("UPBUSIORGID"));
			bean.setAreaID((String) curBean.get("AREAID"));
			bean.setInnerID((String) curBean.get("INNERID"));
			bean.setStatus((String) curBean.get("STATUS"));
			bean.setIsLeaf((String) curBean.get("ISLEAF"));
			bean.setLevelID((String) curBean.get("LEVELID"));
			bean.setLevelSort((Integer) curBean.get("LEVELSORT"));
			bean.setRecdac((String) curBean.get("RECDAC"));
			bean.setLevel((Integer) curBean.get("P_LEVEL"));
			curForms[i] = bean;
		}
		return curForms;
	}

	/**
	 * The 21 column names in binding order; the placeholder string, the update string and both
	 * prepare methods assume this same order.
	 */
	public String getColumnNames() {
		return "ORGID, ORGNAME, ORGENNAME, ORGSHORTNAME, ADDRESS, POSTCODE, PRINCIPAL, FAX, PHONE, EMAIL, URL, UPORGID,UPBUSIORGID,AREAID, INNERID, STATUS, ISLEAF, LEVELID, LEVELSORT, RECDAC,P_LEVEL";
	}

	public String getInsertValuesString() {
		// Exactly 21 placeholders, one per column from getColumnNames; positions 19 and 21 are the
		// two integer columns.
		return "?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?,?,?";
	}

	public String getTableName() {
		return "PORTAL_ORG";
	}

	public String getUpdateValuesString() {
		// Assignments in column order, so parameter n of prepareUpdateStatement sets the nth
		// column, with ORGID itself among the assigned values at position 1.
		return "ORGID=?, ORGNAME=?, ORGENNAME=?, ORGSHORTNAME=?, ADDRESS=?, POSTCODE=?, PRINCIPAL=?, FAX=?, PHONE=?, EMAIL=?, URL=?, UPORGID=?,UPBUSIORGID=?, AREAID=?, INNERID=?, STATUS=?, ISLEAF=?, LEVELID=?, LEVELSORT=?, RECDAC=?,P_LEVEL=?";
	}

	/**
	 * Copies formBean into a BaseBean keyed by upper-cased field names, which match the keys read
	 * by the BaseBean overload of fetchResult, so the two round-trip. Every string getter except
	 * getRecdac must return non-null because length() is called on it; recdac alone maps null to
	 * an empty string. The two Integer fields are stored as returned.
	 */
	public BaseBean getBaseBean() {
		BaseBean returnBean = new BaseBean();
		returnBean.put("orgID".toUpperCase(), (formBean.getOrgID().length() == 0) ? "" : formBean.getOrgID());
		returnBean.put("orgName".toUpperCase(), (formBean.getOrgName().length() == 0) ? "" : formBean.getOrgName());
		returnBean.put("orgEnName".toUpperCase(), (formBean.getOrgEnName().length() == 0) ? "" : formBean
				.getOrgEnName());
		returnBean.put("orgShortName".toUpperCase(), (formBean.getOrgShortName().length() == 0) ? "" : formBean
				.getOrgShortName());
		returnBean.put("address".toUpperCase(), (formBean.getAddress().length() == 0) ? "" : formBean.getAddress());
		returnBean.put("postcode".toUpperCase(), (formBean.getPostcode().length() == 0) ? "" : formBean.getPostcode());
		returnBean.put("principal".toUpperCase(), (formBean.getPrincipal().length() == 0) ? "" : formBean
				.getPrincipal());
		returnBean.put("fax".toUpperCase(), (formBean.getFax().length() == 0) ? "" : formBean.getFax());
		returnBean.put("phone".toUpperCase(), (formBean.getPhone().length() == 0) ? "" : formBean.getPhone());
		returnBean.put("email".toUpperCase(), (formBean.getEmail().length() == 0) ? "" : formBean.getEmail());
		returnBean.put("url".toUpperCase(), (formBean.getUrl().length() == 0) ? "" : formBean.getUrl());
		returnBean.put("upOrgID".toUpperCase(), (formBean.getUpOrgID().length() == 0) ? "" : formBean.getUpOrgID());
		returnBean.put("upBusiOrgID".toUpperCase(), (formBean.getUpBusiOrgID().length() == 0) ? "" : formBean
				.getUpBusiOrgID());
		returnBean.put("areaID".toUpperCase(), (formBean.getAreaID().length() == 0) ? "" : formBean.getAreaID());
		returnBean.put("innerID".toUpperCase(), (formBean.getInnerID().length() == 0) ? "" : formBean.getInnerID());
		returnBean.put("status".toUpperCase(), (formBean.getStatus().length() == 0) ? "" : formBean.getStatus());
		returnBean.put("isLeaf".toUpperCase(), (formBean.getIsLeaf().length() == 0) ? "" : formBean.getIsLeaf());
		returnBean.put("LEVELID".toUpperCase(), (formBean.getLevelID().length() == 0) ? "" : formBean.getLevelID());
		returnBean.put("LEVELSORT".toUpperCase(), formBean.getLevelSort());
		returnBean.put("recdac".toUpperCase(), (formBean.getRecdac() == null) ? "" : formBean.getRecdac());
		returnBean.put("p_level".toUpperCase(), formBean.getLevel());
		return returnBean;
	}

	/**
	 * Binds formBean's values to parameters 1 through 21 in getColumnNames order. Strings pass
	 * through unchanged, so a null field binds as SQL NULL via setString, and the two Integer
	 * fields go through the inherited prepareSetInt.
	 */
	public void prepareInsertStatement(PreparedStatement ps) throws SQLException {
		ps.setString(1, formBean.getOrgID());
		ps.setString(2, formBean.getOrgName());
		ps.setString(3, formBean.getOrgEnName());
		ps.setString(4, formBean.getOrgShortName());
		ps.setString(5, formBean.getAddress());
		ps.setString(6, formBean.getPostcode());
		ps.setString(7, formBean.getPrincipal());
		ps.setString(8, formBean.getFax());
		ps.setString(9, formBean.getPhone());
		ps.setString(10, formBean.getEmail());
		ps.setString(11, formBean.getUrl());
		ps.setString(12, formBean.getUpOrgID());
		ps.setString(13, formBean.getUpBusiOrgID());
		ps.setString(14, formBean.getAreaID());
		ps.setString(15, formBean.getInnerID());
		ps.setString(16, formBean.getStatus());
		ps.setString(17, formBean.getIsLeaf());
		ps.setString(18, formBean.getLevelID());
		prepareSetInt(ps, 19, formBean.getLevelSort());
		ps.setString(20, formBean.getRecdac());
		prepareSetInt(ps, 21, formBean.getLevel());
	}

	// ORGID=?, ORGNAME=?, ORGENNAME=?, ORGSHORTNAME=?, ADDRESS=?, POSTCODE=?,
	// PRINCIPAL=?, FAX=?, PHONE=?, EMAIL=?, URL=?, UPORGID=?,
	// UPBUSIORGID=?, AREAID=?, INNERID=?, STATUS=?, ISLEAF=?, LEVELID=?,
	// LEVELSORT=?, RECDAC=?,P_LEVEL=?
	public void prepareUpdateStatement(PreparedStatement ps) throws SQLException {
		// Same order as the insert binding, but length() is called on every string field, recdac
		// included, so all of them must be non-null before an update, unlike
		// prepareInsertStatement.
		ps.setString(1, (formBean.getOrgID().length() == 0) ? "" : formBean.getOrgID());
		ps.setString(2, (formBean.getOrgName().length() == 0) ? "" : formBean.getOrgName());
		ps.setString(3, (formBean.getOrgEnName().length() == 0) ? "" : formBean.getOrgEnName());
		ps.setString(4, (formBean.getOrgShortName().length() == 0) ? "" : formBean.getOrgShortName());
		ps.setString(5, (formBean.getAddress().length() == 0) ? "" : formBean.getAddress());
		ps.setString(6, (formBean.getPostcode().length() == 0) ? "" : formBean.getPostcode());
		ps.setString(7, (formBean.getPrincipal().length() == 0) ? "" : formBean.getPrincipal());
		ps.setString(8, (formBean.getFax().length() == 0) ? "" : formBean.getFax());
		ps.setString(9, (formBean.getPhone().length() == 0) ? "" : formBean.getPhone());
		ps.setString(10, (formBean.getEmail().length() == 0) ? "" : formBean.getEmail());
		ps.setString(11, (formBean.getUrl().length() == 0) ? "" : formBean.getUrl());
		ps.setString(12, (formBean.getUpOrgID().length() == 0) ? "" : formBean.getUpOrgID());
		ps.setString(13, (formBean.getUpBusiOrgID().length() == 0) ? "" : formBean.getUpBusiOrgID());
		ps.setString(14, (formBean.getAreaID().length() == 0) ? "" : formBean.getAreaID());
		ps.setString(15, (formBean.getInnerID().length() == 0) ? "" : formBean.getInnerID());
		ps.setString(16, (formBean.getStatus().length() == 0) ? "" : formBean.getStatus());
		ps.setString(17, (formBean.getIsLeaf().length() == 0) ? "" : formBean.getIsLeaf());
		ps.setString(18, (formBean.getLevelID().length() == 0) ? "" : formBean.getLevelID());
		prepareSetInt(ps, 19, formBean.getLevelSort());
		ps.setString(20, (formBean.getRecdac().length() == 0) ? "" : formBean.getRecdac());
		prepareSetInt(ps, 21, formBean.getLevel());
	}

}
