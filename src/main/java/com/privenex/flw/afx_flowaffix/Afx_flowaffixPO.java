/*
 * Maps rows of the AFX_FLOWAFFIX table to and from Afx_flowaffixFormBean for the PortalPO base
 * class. Writes take their values from the bean held in formBean, so a caller sets it with
 * setAfx_flowaffixForm before getBaseBean or either prepare method; fetchResult builds new beans
 * and leaves formBean alone. The column list, the INSERT and UPDATE placeholder strings and the
 * parameter indexes 1 to 23 in both prepare methods all follow the same column order, so adding or
 * moving a column means editing all of them together. Most string fields pass through convert on
 * the way in and encodeString on the way out.
 */
package com.privenex.flw.afx_flowaffix;

import com.privenex.common.bean.BaseBean;
import com.privenex.common.bean.FormBean;
import com.privenex.common.po.PortalPO;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * Keeps one current form bean per instance; the fetchResult methods never change it, while the
 * write methods read it.
 */
public class Afx_flowaffixPO extends PortalPO {
	/** 表单BEAN对象 */
	Afx_flowaffixFormBean formBean = new Afx_flowaffixFormBean();

	/**
	 * 获取表单BEAN对象。
	 */
	public Afx_flowaffixFormBean getAfx_flowaffixForm() {
		// Returns the held bean itself, so changes made through it affect later writes.
		return formBean;
	}

	/**
	 * 设定父类要求的获取表单BEAN对象 。
	 */
	public FormBean getFormBean() {
		// Gives the base class the same bean as getAfx_flowaffixForm, typed as FormBean.
		return formBean;
	}

	/**
	 * 设定表单BEAN对象 。
	 */
	public void setAfx_flowaffixForm(Afx_flowaffixFormBean t) {
		// Replaces the bean that getBaseBean, prepareInsertStatement and prepareUpdateStatement
		// read from.
		formBean = t;
	}

	/**
	 * 实现父类方法，根据数据库查询的结果集合，将值设定到表单并返回 Bean对象。
	 * 
	 * @param rs
	 *            数据库查询的结果集。
	 * @return 表单BEAN对象。
	 * @throws SQLException
	 */
	public FormBean fetchResult(ResultSet rs) throws SQLException {
		// Reads one row at the cursor's current position into a new bean. In JDBC, getLong and
		// getInt return 0 for SQL NULL, so a null AFFIXDOCID, FLOWID, BROWCONT or DOCSIZES becomes
		// 0, not null. FLOWAFFIXID is read as a string and parsed with new Integer, so a NULL
		// there (getString gives null) or a non-integer text throws NumberFormatException.
		// SUBMITDATE is the only string column stored without convert.
		Afx_flowaffixFormBean curForm = new Afx_flowaffixFormBean();
		// 经办文档流水号 AFFIXDOCID
		curForm.setAffixdocid(new Long(rs.getLong("AFFIXDOCID")));
		// 流程实例ID INSTANCEID
		curForm.setInstanceid(new Long(rs.getLong("INSTANCEID")));
		// 流程定义ID FLOWID
		curForm.setFlowid(new Integer(rs.getInt("FLOWID")));
		// 流程定义版本 FLOWVERNO
		curForm.setFlowverno(new Integer(rs.getInt("FLOWVERNO")));
		// 流程节点ID NODEID(String)
		curForm.setNodeid(convert(rs.getString("NODEID")));
		// 文档主键 PRIMWORD(String)
		curForm.setPrimword(convert(rs.getString("PRIMWORD")));
		// 是否压缩 COMPRESS(String)
		curForm.setCompress(convert(rs.getString("COMPRESS")));
		// 文档路径 SAVEPATH(String)
		curForm.setSavepath(convert(rs.getString("SAVEPATH")));
		// 当事人ID PARTYID(String)
		curForm.setPartyid(convert(rs.getString("PARTYID")));
		// 分类代码 SORTCODE(String)
		curForm.setSortcode(convert(rs.getString("SORTCODE")));
		// 文档标题 DOCTITLE(String)
		curForm.setDoctitle(convert(rs.getString("DOCTITLE")));
		// 附件文件名 AFFIXNAME(String)
		curForm.setAffixname(convert(rs.getString("AFFIXNAME")));
		// 经办机构 SUBMITORG(String)
		curForm.setSubmitorg(convert(rs.getString("SUBMITORG")));
		// 经办部门 SUBMITDEP(String)
		curForm.setSubmitdep(convert(rs.getString("SUBMITDEP")));
		// 经办人员 SUBMITUSR(String)
		curForm.setSubmitusr(convert(rs.getString("SUBMITUSR")));
		// 经办日期 SUBMITDATE(String)
		curForm.setSubmitdate(rs.getString("SUBMITDATE"));
		// 浏览次数 BROWCONT
		curForm.setBrowcont(new Integer(rs.getInt("BROWCONT")));
		// 文档状态 DOCSTATUS(String)
		curForm.setDocstatus(convert(rs.getString("DOCSTATUS")));
		// 文档大小 DOCSIZES
		curForm.setDocsizes(new Integer(rs.getInt("DOCSIZES")));
		// 文件类型 DOCTYPE(String)
		curForm.setDoctype(convert(rs.getString("DOCTYPE")));
		//流程附件ID
		curForm.setFlow_affixid(new Integer(rs.getString("FLOWAFFIXID")));
		//是否临时文件
		curForm.setIFTEMP(convert(rs.getString("IFTEMP")));
		//文件名
		curForm.setFILENAME(convert(rs.getString("FILENAME")));
		// The caller owns cursor movement; this method never calls rs.next().
		return curForm;
	}

	/**
	 * 实现父类方法，根据数据库查询的结果集合，将值设定到表单BEAN对象数组并返回。
	 * 
	 * @param baseBeans
	 *            BEAN对象数据。
	 * @return 表单对象。
	 * @throws SQLException
	 */
	public FormBean[] fetchResult(BaseBean[] baseBeans) throws SQLException {
		// 申明需要返回的对象
		Afx_flowaffixFormBean[] curForms = new Afx_flowaffixFormBean[baseBeans.length];
		// 对BEAN对象的数据遍历，并设定为表单bean对象。
		for (int i = 0; i < baseBeans.length; i++) {
			// 基础bean
			BaseBean curBean = baseBeans[i];
			// 表单bean
			Afx_flowaffixFormBean curForm = new Afx_flowaffixFormBean();
			// 经办文档流水号 AFFIXDOCID
			curForm.setAffixdocid(new Long(curBean.get("AFFIXDOCID").toString()));
			// 流程实例ID INSTANCEID
			curForm.setInstanceid(new Long(curBean.get("INSTANCEID").toString()));
			// 流程定义ID FLOWID
			curForm.setFlowid(new Integer(curBean.get("FLOWID").toString()));
			// 流程定义版本 FLOWVERNO
			curForm.setFlowverno(new Integer(curBean.get("FLOWVERNO")
					.toString()));
			// 流程节点ID NODEID(String)
			curForm.setNodeid(convert(curBean.get("NODEID").toString()));
			// 文档主键 PRIMWORD(String)
			curForm.setPrimword(convert(curBean.get("PRIMWORD").toString()));
			// 是否压缩 COMPRESS(String)
			curForm.setCompress(convert(curBean.get("COMPRESS").toString()));
			// 文档路径 SAVEPATH(String)
			curForm.setSavepath(convert(curBean.get("SAVEPATH").toString()));
			// 当事人ID PARTYID(String)
			curForm.setPartyid(convert(curBean.get("PARTYID").toString()));
			// 分类代码 SORTCODE(String)
			curForm.setSortcode(convert(curBean.get("SORTCODE").toString()));
			// 文档标题 DOCTITLE(String)
			curForm.setDoctitle(convert(curBean.get("DOCTITLE").toString()));
			// 附件文件名 AFFIXNAME(String)
			curForm.setAffixname(convert(curBean.get("AFFIXNAME").toString()));
			// 经办机构 SUBMITORG(String)
			curForm.setSubmitorg(convert(curBean.get("SUBMITORG").toString()));
			// 经办部门 SUBMITDEP(String)
			curForm.setSubmitdep(convert(curBean.get("SUBMITDEP").toString()));
			// 经办人员 SUBMITUSR(String)
			curForm.setSubmitusr(convert(curBean.get("SUBMITUSR").toString()));
			// 经办日期 SUBMITDATE(String)
			curForm.setSubmitdate(curBean.get("SUBMITDATE").toString());
			// 浏览次数 BROWCONT
			curForm.setBrowcont(new Integer(curBean.get("BROWCONT").toString()));
			// 文档状态 DOCSTATUS(String)
			curForm.setDocstatus(convert(curBean.get("DOCSTATUS").toString()));
			// 文档大小 DOCSIZES
			curForm.setDocsizes(new Integer(curBean.get("DOCSIZES").toString()));
			// 文件类型 DOCTYPE(String)
			curForm.setDoctype(convert(curBean.get("DOCTYPE").toString()));
			//流程附件ID
			curForm.setFlow_affixid(new Integer(curBean.get("FLOWAFFIXID").toString()));
			//是否临时文件
			curForm.setIFTEMP(convert(curBean.get("IFTEMP").toString()));
			//文件名
			curForm.setFILENAME(convert(curBean.get("FILENAME").toString()));
			//设置
			curForms[i] = curForm;
		}
		// The array has one bean per input BaseBean, in the same order; an empty input gives an
		// empty array. Every field is read through get(...).toString(), so a null value under any
		// of the 23 keys throws NullPointerException, and the numeric fields must parse, e.g. "42"
		// for FLOWID becomes Integer 42 but "4.2" throws NumberFormatException.
		return curForms;
	}

	/**
	 * 实现父类方法，获取本模块对应数据表的字段名称列表。
	 * 
	 * @return 字段名称列表，字符串以逗号分隔。
	 */
	public String getColumnNames() {
		// COMPRESS is double-quoted so the database reads it as a quoted identifier; the same
		// quoting appears in the UPDATE string and in the getBaseBean key.
		return "AFFIXDOCID, INSTANCEID, FLOWID, FLOWVERNO, NODEID, PRIMWORD, \"COMPRESS\", SAVEPATH, PARTYID, SORTCODE, DOCTITLE, AFFIXNAME, SUBMITORG, SUBMITDEP, SUBMITUSR, SUBMITDATE, BROWCONT, DOCSTATUS, DOCSIZES, DOCTYPE, FLOWAFFIXID, IFTEMP,FILENAME";
	}

	/**
	 * 实现父类方法，获取本模块表单对象的INSERT语句的VALUES字符串。
	 * 
	 * @return VALUES字符串。
	 */
	public String getInsertValuesString() {
		// One placeholder per column in getColumnNames, filled by prepareInsertStatement at
		// indexes 1 to 23.
		return "?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?";
	}

	/**
	 * 实现父类方法，获取本模块对应数据表名称。
	 * 
	 * @return 数据表名称。
	 */
	public String getTableName() {
		// Table name the base class uses when it builds its SQL statements.
		return "AFX_FLOWAFFIX";
	}

	/**
	 * 实现父类方法，获取本模块表单对象的UPDATE语句的VALUES字符串。
	 * 
	 * @return VALUES字符串。
	 */
	public String getUpdateValuesString() {
		// Assignments follow the same column order as the insert, so prepareUpdateStatement can
		// bind the same indexes 1 to 23.
		return "AFFIXDOCID=?, INSTANCEID=?, FLOWID=?, FLOWVERNO=?, NODEID=?, PRIMWORD=?, \"COMPRESS\"=?, SAVEPATH=?, PARTYID=?, SORTCODE=?, DOCTITLE=?, AFFIXNAME=?, SUBMITORG=?, SUBMITDEP=?, SUBMITUSR=?, SUBMITDATE=?, BROWCONT=?, DOCSTATUS=?, DOCSIZES=?, DOCTYPE=?, FLOWAFFIXID=?, IFTEMP=?, FILENAME=?";
	}

	/**
	 * 实现父类方法，将本模块对应的数据及名称封装到BaseBean对象。
	 * 
	 * @return 封装后的BaseBean对象。
	 */
	public BaseBean getBaseBean() {
		// Builds a map of upper-cased column name to current value from formBean; numeric fields
		// go in as the bean's own objects, and string fields mostly go through encodeString.
		BaseBean returnBean = new BaseBean();
		returnBean.put("affixdocid".toUpperCase(), formBean.getAffixdocid());
		returnBean.put("instanceid".toUpperCase(), formBean.getInstanceid());
		returnBean.put("flowid".toUpperCase(), formBean.getFlowid());
		returnBean.put("flowverno".toUpperCase(), formBean.getFlowverno());
		returnBean.put("nodeid".toUpperCase(), encodeString(formBean
				.getNodeid()));
		returnBean.put("primword".toUpperCase(), encodeString(formBean
				.getPrimword()));
		// Upper-casing a quoted name keeps the quotes, so the key is the literal text "COMPRESS"
		// with its double quotes, matching the column list.
		returnBean.put("\"compress\"".toUpperCase(), encodeString(formBean
				.getCompress()));
		returnBean.put("savepath".toUpperCase(), encodeString(formBean
				.getSavepath()));
		returnBean.put("partyid".toUpperCase(), encodeString(formBean
				.getPartyid()));
		returnBean.put("sortcode".toUpperCase(), encodeString(formBean
				.getSortcode()));
		returnBean.put("doctitle".toUpperCase(), encodeString(formBean
				.getDoctitle()));
		returnBean.put("affixname".toUpperCase(), encodeString(formBean
				.getAffixname()));
		returnBean.put("submitorg".toUpperCase(), encodeString(formBean
				.getSubmitorg()));
		returnBean.put("submitdep".toUpperCase(), encodeString(formBean
				.getSubmitdep()));
		returnBean.put("submitusr".toUpperCase(), encodeString(formBean
				.getSubmitusr()));
		// SUBMITDATE is stored without encodeString, matching how prepare methods bind it.
		returnBean.put("submitdate".toUpperCase(), formBean.getSubmitdate());
		returnBean.put("browcont".toUpperCase(), formBean.getBrowcont());
		returnBean.put("docstatus".toUpperCase(), encodeString(formBean
				.getDocstatus()));
		returnBean.put("docsizes".toUpperCase(), formBean.getDocsizes());
		returnBean.put("doctype".toUpperCase(), encodeString(formBean
				.getDoctype()));
		// The key is FLOWAFFIXID with no underscore, even though the bean accessor is
		// getFlow_affixid.
		returnBean.put("flowaffixid".toUpperCase(), formBean.getFlow_affixid());
		// IFTEMP and FILENAME are put in unencoded here, while both prepare methods pass them
		// through encodeString.
		returnBean.put("IFTEMP".toUpperCase(),formBean.getIFTEMP());
		returnBean.put("FILENAME".toUpperCase(),formBean.getFILENAME());
		return returnBean;
	}

	/**
	 * 实现父类方法，设定INSERT语句的参数值。
	 * 
	 * @param ps
	 *            Connection对象执行prepareStatement的结果。
	 * @throws SQLException
	 */
	public void prepareInsertStatement(PreparedStatement ps)
			throws SQLException {
		// Calls longValue on AFFIXDOCID and INSTANCEID, so both must be non-null before an insert
		// or a NullPointerException is thrown.
		ps.setLong(1, formBean.getAffixdocid().longValue());
		ps.setLong(2, formBean.getInstanceid().longValue());
		// Integer fields go through the base class helper prepareSetInt rather than ps.setInt
		// directly.
		prepareSetInt(ps, 3, formBean.getFlowid());
		prepareSetInt(ps, 4, formBean.getFlowverno());
		ps.setString(5, encodeString(formBean.getNodeid()));
		ps.setString(6, encodeString(formBean.getPrimword()));
		ps.setString(7, encodeString(formBean.getCompress()));
		ps.setString(8, encodeString(formBean.getSavepath()));
		ps.setString(9, encodeString(formBean.getPartyid()));
		ps.setString(10, encodeString(formBean.getSortcode()));
		ps.setString(11, encodeString(formBean.getDoctitle()));
		ps.setString(12, encodeString(formBean.getAffixname()));
		ps.setString(13, encodeString(formBean.getSubmitorg()));
		ps.setString(14, encodeString(formBean.getSubmitdep()));
		ps.setString(15, encodeString(formBean.getSubmitusr()));
		ps.setString(16, formBean.getSubmitdate());
		prepareSetInt(ps, 17, formBean.getBrowcont());
		ps.setString(18, encodeString(formBean.getDocstatus()));
		prepareSetInt(ps, 19, formBean.getDocsizes());
		ps.setString(20, encodeString(formBean.getDoctype()));
		// FLOWAFFIXID is held as an Integer but bound as a long by parsing its string form; a null
		// value throws NullPointerException at toString.
		ps.setLong(21,Long.parseLong(formBean.getFlow_affixid().toString()));
		ps.setString(22, encodeString(formBean.getIFTEMP()));
		ps.setString(23, encodeString(formBean.getFILENAME()));
	}

	/**
	 * 实现父类方法，设定UPDATE语句的参数值。
	 * 
	 * @param ps
	 *            Connection对象执行prepareStatement的结果。
	 * @throws SQLException
	 */
	public void prepareUpdateStatement(PreparedStatement ps)
			throws SQLException {
		// Binds the same 23 values in the same order as prepareInsertStatement, matching the
		// assignments in getUpdateValuesString; the same non-null rules apply to AFFIXDOCID,
		// INSTANCEID and FLOWAFFIXID.
		ps.setLong(1, formBean.getAffixdocid().longValue());
		ps.setLong(2, formBean.getInstanceid().longValue());
		prepareSetInt(ps, 3, formBean.getFlowid());
		prepareSetInt(ps, 4, formBean.getFlowverno());
		ps.setString(5, encodeString(formBean.getNodeid()));
		ps.setString(6, encodeString(formBean.getPrimword()));
		ps.setString(7, encodeString(formBean.getCompress()));
		ps.setString(8, encodeString(formBean.getSavepath()));
		ps.setString(9, encodeString(formBean.getPartyid()));
		ps.setString(10, encodeString(formBean.getSortcode()));
		ps.setString(11, encodeString(formBean.getDoctitle()));
		ps.setString(12, encodeString(formBean.getAffixname()));
		ps.setString(13, encodeString(formBean.getSubmitorg()));
		ps.setString(14, encodeString(formBean.getSubmitdep()));
		ps.setString(15, encodeString(formBean.getSubmitusr()));
		ps.setString(16, formBean.getSubmitdate());
		prepareSetInt(ps, 17, formBean.getBrowcont());
		ps.setString(18, encodeString(formBean.getDocstatus()));
		prepareSetInt(ps, 19, formBean.getDocsizes());
		ps.setString(20, encodeString(formBean.getDoctype()));
		ps.setLong(21,Long.parseLong(formBean.getFlow_affixid().toString()));
		ps.setString(22, encodeString(formBean.getIFTEMP()));
		ps.setString(23, encodeString(formBean.getFILENAME()));
	}
}
