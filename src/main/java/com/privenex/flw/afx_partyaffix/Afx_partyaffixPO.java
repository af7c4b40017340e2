/*
 * Maps rows of the AFX_PARTYAFFIX table to and from Afx_partyaffixFormBean objects for the
 * inherited PortalPO code. The formBean field is the one bean that getBaseBean and the two prepare
 * methods read, so it must be set with setAfx_partyaffixForm before those are called. The two
 * fetchResult methods build new beans instead and leave that field alone. Column order is the
 * contract that holds it together: getColumnNames, getInsertValuesString and getUpdateValuesString
 * list the same 17 columns in the order the prepare methods bind parameters 1 to 17.
 */
package com.privenex.flw.afx_partyaffix;

import com.privenex.common.bean.BaseBean;
import com.privenex.common.bean.FormBean;
import com.privenex.common.po.PortalPO;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

public class Afx_partyaffixPO extends PortalPO {

	/**
	 * 与关系型数据库中的AFX_PARTYAFFIX表对应的PO
	 * Form Bean
	 */
	Afx_partyaffixFormBean formBean = new Afx_partyaffixFormBean();

	/**
	 * 获取FormBean，结果类型为Afx_partyaffixFormBean
	 */
	public Afx_partyaffixFormBean getAfx_partyaffixForm() {
		// Returns the live field, not a copy, so changes made through the returned bean show up in
		// later getBaseBean and prepare calls; getFormBean hands back this same object.
		return formBean;
	}

	/**
	 * 将formBean设置为表单Afx_partyaffixFormBean参数对应的Bean
	 * @param afx_partyaffixForm Afx_partyaffixFormBean
	 */
	public void setAfx_partyaffixForm(Afx_partyaffixFormBean afx_partyaffixForm) {
		// Replaces the bean that getBaseBean, prepareInsertStatement and prepareUpdateStatement
		// read, so it must already hold the row to write before they run.
		this.formBean = afx_partyaffixForm;
	}
	/**
	 * Builds a new bean from the row rs currently points at without moving the cursor, so the
	 * caller positions rs before each call.
	 */
	public FormBean fetchResult(ResultSet rs)
			throws SQLException {
		Afx_partyaffixFormBean returnBean = new Afx_partyaffixFormBean();

		// JDBC getLong returns 0 for SQL NULL, so a NULL AFFIXDOCID arrives as 0 and never as
		// null; BROWCONT and DOCSIZES below behave the same way through getInt.
		returnBean.setAffixdocid(new Long(rs.getLong("AFFIXDOCID"))); 
		returnBean.setPartytype(convert(rs.getString("PARTYTYPE"))); 
		returnBean.setPartyid(convert(rs.getString("PARTYID"))); 
		returnBean.setSortcode(convert(rs.getString("SORTCODE"))); 
		returnBean.setDoctitle(convert(rs.getString("DOCTITLE"))); 
		returnBean.setPrimword(convert(rs.getString("PRIMWORD"))); 
		returnBean.setCompress(convert(rs.getString("COMPRESS"))); 
		returnBean.setSavepath(convert(rs.getString("SAVEPATH"))); 
		returnBean.setAffixname(convert(rs.getString("AFFIXNAME"))); 
		returnBean.setSubmitorg(convert(rs.getString("SUBMITORG"))); 
		returnBean.setSubmitdep(convert(rs.getString("SUBMITDEP"))); 
		returnBean.setSubmitusr(convert(rs.getString("SUBMITUSR"))); 
		// Unlike the numeric getters, getDate returns null for SQL NULL, so submitdate can stay
		// null.
		returnBean.setSubmitdate(rs.getDate("SUBMITDATE")); 
		returnBean.setBrowcont(new Integer(rs.getInt("BROWCONT"))); 
		returnBean.setDocstatus(convert(rs.getString("DOCSTATUS"))); 
		returnBean.setDocsizes(new Integer(rs.getInt("DOCSIZES"))); 
		returnBean.setDoctype(convert(rs.getString("DOCTYPE"))); 
		return returnBean;
	}

	/**
	 * ESSPO.retrieve (retrieveForm of view/edit) maps the queried rows through this method; the
	 * values follow fetchResult(ResultSet): a NULL id or count gives 0.
	 */
	public FormBean[] fetchResult(BaseBean[] baseBeans) throws SQLException {
		// The result array has the same length and order as baseBeans, and an empty input gives an
		// empty array.
		Afx_partyaffixFormBean[] curForms = new Afx_partyaffixFormBean[baseBeans.length];
		for (int i = 0; i < baseBeans.length; i++) {
			BaseBean curBean = baseBeans[i];
			Afx_partyaffixFormBean returnBean = new Afx_partyaffixFormBean();
			// Numeric columns may come back as any Number subtype and are read through toLong,
			// e.g. an Integer 7 or a BigDecimal 7 both give 7L.
			returnBean.setAffixdocid(new Long(toLong(curBean.get("AFFIXDOCID"))));
			returnBean.setPartytype(convert((String) curBean.get("PARTYTYPE")));
			returnBean.setPartyid(convert((String) curBean.get("PARTYID")));
			returnBean.setSortcode(convert((String) curBean.get("SORTCODE")));
			returnBean.setDoctitle(convert((String) curBean.get("DOCTITLE")));
			returnBean.setPrimword(convert((String) curBean.get("PRIMWORD")));
			returnBean.setCompress(convert((String) curBean.get("COMPRESS")));
			returnBean.setSavepath(convert((String) curBean.get("SAVEPATH")));
			returnBean.setAffixname(convert((String) curBean.get("AFFIXNAME")));
			returnBean.setSubmitorg(convert((String) curBean.get("SUBMITORG")));
			returnBean.setSubmitdep(convert((String) curBean.get("SUBMITDEP")));
			returnBean.setSubmitusr(convert((String) curBean.get("SUBMITUSR")));
			// SUBMITDATE may be any java.util.Date subclass, such as a Timestamp; its millisecond
			// value is rewrapped as java.sql.Date, and a value that is not a Date throws
			// ClassCastException.
			Object date = curBean.get("SUBMITDATE");
			returnBean.setSubmitdate(date == null ? null : new java.sql.Date(((java.util.Date) date).getTime()));
			returnBean.setBrowcont(new Integer((int) toLong(curBean.get("BROWCONT"))));
			returnBean.setDocstatus(convert((String) curBean.get("DOCSTATUS")));
			returnBean.setDocsizes(new Integer((int) toLong(curBean.get("DOCSIZES"))));
			returnBean.setDoctype(convert((String) curBean.get("DOCTYPE")));
			curForms[i] = returnBean;
		}
		return curForms;
	}

	/**
	 * Treats null as 0 and any other value as a Number; a String such as "12" is not parsed and
	 * throws ClassCastException.
	 */
	private static long toLong(Object value) {
		return value == null ? 0 : ((Number) value).longValue();
	}

	/**
	 * The 17 names here, the placeholders of getInsertValuesString and the indices in
	 * prepareInsertStatement must keep the same order and count, so adding a column means changing
	 * all three.
	 */
	public String getColumnNames() {
		return "AFFIXDOCID, PARTYTYPE, PARTYID, SORTCODE, DOCTITLE, PRIMWORD, COMPRESS, SAVEPATH, AFFIXNAME, SUBMITORG, SUBMITDEP, SUBMITUSR, SUBMITDATE, BROWCONT, DOCSTATUS, DOCSIZES, DOCTYPE";
	}

	public String getInsertValuesString() {
		return "?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?";
	}

	public String getTableName() {
		return "AFX_PARTYAFFIX";
	}

	/**
	 * AFFIXDOCID is also parameter 1 of this SET list, so an update writes the id back along with
	 * the other 16 columns.
	 */
	public String getUpdateValuesString() {
		return "AFFIXDOCID=?, PARTYTYPE=?, PARTYID=?, SORTCODE=?, DOCTITLE=?, PRIMWORD=?, COMPRESS=?, SAVEPATH=?, AFFIXNAME=?, SUBMITORG=?, SUBMITDEP=?, SUBMITUSR=?, SUBMITDATE=?, BROWCONT=?, DOCSTATUS=?, DOCSIZES=?, DOCTYPE=?";
	}

	/**
	 * Builds a map keyed by upper-cased column names, e.g. "affixdocid" becomes "AFFIXDOCID",
	 * matching the keys fetchResult(BaseBean[]) reads. Text values pass through encodeString,
	 * while ids, dates and counts are stored as the bean holds them, nulls included.
	 */
	public BaseBean getBaseBean() {
		BaseBean returnBean = new BaseBean();

		returnBean.put("affixdocid".toUpperCase(), formBean.getAffixdocid());
		returnBean.put("partytype".toUpperCase(), encodeString(formBean
				.getPartytype()));
		returnBean.put("partyid".toUpperCase(), encodeString(formBean
				.getPartyid()));
		returnBean.put("sortcode".toUpperCase(), encodeString(formBean
				.getSortcode()));
		returnBean.put("doctitle".toUpperCase(), encodeString(formBean
				.getDoctitle()));
		returnBean.put("primword".toUpperCase(), encodeString(formBean
				.getPrimword()));
		returnBean.put("compress".toUpperCase(), encodeString(formBean
				.getCompress()));
		returnBean.put("savepath".toUpperCase(), encodeString(formBean
				.getSavepath()));
		returnBean.put("affixname".toUpperCase(), encodeString(formBean
				.getAffixname()));
		returnBean.put("submitorg".toUpperCase(), encodeString(formBean
				.getSubmitorg()));
		returnBean.put("submitdep".toUpperCase(), encodeString(formBean
				.getSubmitdep()));
		returnBean.put("submitusr".toUpperCase(), encodeString(formBean
				.getSubmitusr()));
		returnBean.put("submitdate".toUpperCase(), formBean.getSubmitdate());
		returnBean.put("browcont".toUpperCase(), formBean.getBrowcont());
		returnBean.put("docstatus".toUpperCase(), encodeString(formBean
				.getDocstatus()));
		returnBean.put("docsizes".toUpperCase(), formBean.getDocsizes());
		returnBean.put("doctype".toUpperCase(), encodeString(formBean
				.getDoctype()));
		return returnBean;

	}

	public void prepareInsertStatement(PreparedStatement ps)
			throws SQLException {
		// getAffixdocid() must be non-null here, because unboxing a null Long throws
		// NullPointerException before the statement runs.
		ps.setLong(1, formBean.getAffixdocid().longValue());
		ps.setString(2, encodeString(formBean.getPartytype()));
		ps.setString(3, encodeString(formBean.getPartyid()));
		ps.setString(4, encodeString(formBean.getSortcode()));
		ps.setString(5, encodeString(formBean.getDoctitle()));
		ps.setString(6, encodeString(formBean.getPrimword()));
		ps.setString(7, encodeString(formBean.getCompress()));
		ps.setString(8, encodeString(formBean.getSavepath()));
		ps.setString(9, encodeString(formBean.getAffixname()));
		ps.setString(10, encodeString(formBean.getSubmitorg()));
		ps.setString(11, encodeString(formBean.getSubmitdep()));
		ps.setString(12, encodeString(formBean.getSubmitusr()));
		ps.setDate(13, formBean.getSubmitdate());
		// Parameters 14 and 16 are the Integer columns BROWCONT and DOCSIZES; they are passed
		// boxed to the inherited prepareSetInt rather than to ps.setInt.
		prepareSetInt(ps, 14, formBean.getBrowcont()); 
		ps.setString(15, encodeString(formBean.getDocstatus()));
		prepareSetInt(ps, 16, formBean.getDocsizes()); 
		ps.setString(17, encodeString(formBean.getDoctype()));

	}

	public void prepareUpdateStatement(PreparedStatement ps)
			throws SQLException {
		// Binds the same 17 values in the same order as prepareInsertStatement to match the SET
		// list of getUpdateValuesString, and likewise needs a non-null id.
		ps.setLong(1, formBean.getAffixdocid().longValue());
		ps.setString(2, encodeString(formBean.getPartytype()));
		ps.setString(3, encodeString(formBean.getPartyid()));
		ps.setString(4, encodeString(formBean.getSortcode()));
		ps.setString(5, encodeString(formBean.getDoctitle()));
		ps.setString(6, encodeString(formBean.getPrimword()));
		ps.setString(7, encodeString(formBean.getCompress()));
		ps.setString(8, encodeString(formBean.getSavepath()));
		ps.setString(9, encodeString(formBean.getAffixname()));
		ps.setString(10, encodeString(formBean.getSubmitorg()));
		ps.setString(11, encodeString(formBean.getSubmitdep()));
		ps.setString(12, encodeString(formBean.getSubmitusr()));
		ps.setDate(13, formBean.getSubmitdate());
		prepareSetInt(ps, 14, formBean.getBrowcont());
		ps.setString(15, encodeString(formBean.getDocstatus()));
		prepareSetInt(ps, 16, formBean.getDocsizes());
		ps.setString(17, encodeString(formBean.getDoctype()));

	}

	/**
	 * The same object as getAfx_partyaffixForm, typed as the FormBean base class.
	 */
	public FormBean getFormBean() {
		return formBean;
	}

}
