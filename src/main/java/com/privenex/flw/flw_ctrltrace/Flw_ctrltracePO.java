package com.privenex.flw.flw_ctrltrace;

import com.privenex.common.bean.BaseBean;
import com.privenex.common.bean.FormBean;
import com.privenex.common.po.PortalPO;
import com.privenex.engine.util.DateTimeFormat;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

public class Flw_ctrltracePO extends PortalPO
{
    /**
     * Starts with an empty bean so the getters and the statement builders have an object to read
     * before any setter is called.
     */
    Flw_ctrltraceFormBean formBean = new Flw_ctrltraceFormBean();

	/**
	 * Get the form bean from the PO object
	 *
	 * @return the formBean
	 */
	public Flw_ctrltraceFormBean getFlw_ctrltraceForm() {
		return this.formBean;
	}

	/**
	 * Set the form bean to this PO object
	 *
	 * @param formBean the FormBean to set
	 */
	public void setFlw_ctrltraceForm(Flw_ctrltraceFormBean formBean) {
		this.formBean = formBean;
	}
	
	/**
	 * Fetch single result from result set
	 *
	 * @param rs ResultSet
	 * @throws SQLException
	 * @return Generated FormBean
	 */
	@Override
	public FormBean fetchResult(ResultSet rs) throws SQLException {
		Flw_ctrltraceFormBean bean = new Flw_ctrltraceFormBean();
		
		// JDBC getLong/getInt return 0 for a SQL NULL, so numeric fields filled here are never
		// null, unlike those filled from a BaseBean below.
		bean.setTraceid(new Long(rs.getLong("TRACEID")));
		bean.setInstanceid(new Long(rs.getLong("INSTANCEID")));
		bean.setFlowstep(convert(rs.getString("FLOWSTEP")));
		bean.setOperid(convert(rs.getString("OPERID")));
		bean.setOpercmd(new Integer(rs.getInt("OPERCMD")));
		bean.setOperdate(rs.getDate("OPERDATE"));
		bean.setOpertime(rs.getTime("OPERTIME"));
		bean.setPretaskid(new Long(rs.getLong("PRETASKID")));
		bean.setSithtaskid(new Long(rs.getLong("SITHTASKID")));
		bean.setOperresult(convert(rs.getString("OPERRESULT")));
		return bean;
	}
	
	/**
	 * Fetch results from an array of BaseBean
	 *
	 * @param baseBeans BaseBean
	 * @throws SQLException
	 * @return Generated FormBeans
	 */
	@Override
	public FormBean[] fetchResult(BaseBean[] baseBeans) throws SQLException {
		Flw_ctrltraceFormBean[] curForms = new Flw_ctrltraceFormBean[baseBeans.length];
		for(int i=0;i<baseBeans.length;i++){
			BaseBean curBean = baseBeans[i];
			Flw_ctrltraceFormBean bean = new Flw_ctrltraceFormBean();
			// Keys are the upper-case column names, the same keys getBaseBean writes. The casts
			// require Long/Integer/String values under those keys.
			bean.setTraceid((Long)curBean.get("TRACEID"));
			bean.setInstanceid((Long)curBean.get("INSTANCEID"));
			bean.setFlowstep(convert((String)curBean.get("FLOWSTEP")));
			bean.setOperid(convert((String)curBean.get("OPERID")));
			bean.setOpercmd((Integer)curBean.get("OPERCMD"));
			// OPERDATE and OPERTIME must be present, since toString() is called on them directly.
			// A missing key throws NullPointerException.
			bean.setOperdate(DateTimeFormat.getFormatDate((curBean.get("OPERDATE")).toString()));
			bean.setOpertime(DateTimeFormat.getFormatTime((curBean.get("OPERTIME")).toString()));
			bean.setPretaskid((Long)curBean.get("PRETASKID"));
			bean.setSithtaskid((Long)curBean.get("SITHTASKID"));
			bean.setOperresult(convert((String)curBean.get("OPERRESULT")));
			curForms[i] = bean;
		}
		return curForms;
	}
	
	/**
	 * Return all column names in DB table corresponding to this
	 * PO object, and separated by comma.
	 *
	 * NOTE: be sure to exclude the last comma.
	 * since this is used in SQL statement directly.
	 *
 	 * For example: if the corresponding table
	 * has 3 columns: EMPID, EMPNAME, EMPPHONE
	 * Your getColunmnNames() should return:
	 * "EMPID, EMPNAME, EMPPHONE"
	 * (notice there is no comma at the end of the string)
	 *
	 * @return column names
	 */
	@Override
	public String getColumnNames() {
		// The order and count here (ten columns) must match getInsertValuesString and the
		// parameter indexes in prepareInsertStatement.
		return "TRACEID, INSTANCEID, FLOWSTEP, OPERID, OPERCMD, OPERDATE, OPERTIME, PRETASKID, SITHTASKID, OPERRESULT";
	}
	
	/**
	 * Generate Insert Values String for the SQL prepare Statement
	 *
 	 * For example: if the corresponding table
	 * has 3 columns: EMPID, EMPNAME, EMPPHONE
	 * Your getColunmnNames() should return:
	 * "EMPID, EMPNAME, EMPPHONE"
	 *
	 * and
	 * used in INSERT statement like:
	 *
	 * INSERT INTO <TABLE> (<getColumnNames()>) VALUES (<getInsertValuesString>)
	 *
	 * so in this case, the getInserValuesString() should return:
	 *
	 * "?, ?, ?"
	 *
	 * @return generated values string
	 */
	@Override
	public String getInsertValuesString() {
		// Ten placeholders, one per column in getColumnNames.
		return "?, ?, ?, ?, ?, ?, ?, ?, ?, ?";
	}
	
	/**
	 * Return the table name corresponding to this PO object.
	 *
	 * @return table name
	 */
	@Override
	public String getTableName() {
		return "FLW_CTRLTRACE";
	}
	
	/**
	 * Generate the string of column names for the Update statement
	 *
	 * For example: if the corresponding table
	 * has 3 columns: EMPID, EMPNAME, EMPPHONE
	 * Your getColunmnNames() should return:
	 * "EMPID, EMPNAME, EMPPHONE"
	 *
	 * and
	 * used in UPDATE statement like:
	 *
	 * UPDATE <TABLE> SET <getUpdateValuesString> WHERE ID=?
	 *
	 * so in this case, the getUpdateValuesString() should return:
	 *
	 * "EMPID=?, EMPNAME=?, EMPPHONE=?"
	 *
	 * @return generated values string
	 */
	@Override
	public String getUpdateValuesString() {
		// Assignments run in the same order as the indexes set in prepareUpdateStatement.
		return "TRACEID=?, INSTANCEID=?, FLOWSTEP=?, OPERID=?, OPERCMD=?, OPERDATE=?, OPERTIME=?, PRETASKID=?, SITHTASKID=?, OPERRESULT=?";
	}
	
	/**
	 * Get BaseBean from PO object
	 * The key of BaseBean is the upper-cased field name of the
	 * corresponding table.
	 *
	 * @return Generated BaseBean
	 */
	@Override
	public BaseBean getBaseBean() {
		BaseBean returnBean = new BaseBean();
		// Each key is the upper-cased column name. String columns go through encodeString here,
		// while both fetchResult methods pass them through convert.
		returnBean.put("traceid".toUpperCase(),formBean.getTraceid());
		returnBean.put("instanceid".toUpperCase(),formBean.getInstanceid());
		returnBean.put("flowstep".toUpperCase(),encodeString(formBean.getFlowstep()));
		returnBean.put("operid".toUpperCase(),encodeString(formBean.getOperid()));
		returnBean.put("opercmd".toUpperCase(),formBean.getOpercmd());
		returnBean.put("operdate".toUpperCase(),formBean.getOperdate());
		returnBean.put("opertime".toUpperCase(),formBean.getOpertime());
		returnBean.put("pretaskid".toUpperCase(),formBean.getPretaskid());
		returnBean.put("sithtaskid".toUpperCase(),formBean.getSithtaskid());
		returnBean.put("operresult".toUpperCase(),encodeString(formBean.getOperresult()));

		return returnBean;
	}
	
	/**
	 * Assign the value to the corresponding element in the
	 * prepared Insert statement.
	 *
	 * @param psInsert PreparedStatement to Insert
	 * @throws SQLException
	 */
	@Override
	public void prepareInsertStatement(PreparedStatement psInsert) throws SQLException {
		// Indexes 1 to 10 follow the getColumnNames order. Traceid, instanceid, pretaskid and
		// sithtaskid must be non-null, because longValue() is called on them.
		psInsert.setLong(1, formBean.getTraceid().longValue());
		psInsert.setLong(2, formBean.getInstanceid().longValue());
		psInsert.setString(3, encodeString(formBean.getFlowstep()));
		psInsert.setString(4, encodeString(formBean.getOperid()));
		// Opercmd is set through prepareSetInt instead of setInt, which would need a primitive.
		prepareSetInt(psInsert, 5, formBean.getOpercmd());
		psInsert.setDate(6, formBean.getOperdate());
		psInsert.setTime(7, formBean.getOpertime());
		psInsert.setLong(8, formBean.getPretaskid().longValue());
		psInsert.setLong(9, formBean.getSithtaskid().longValue());
		psInsert.setString(10, encodeString(formBean.getOperresult()));
	}
	
	/**
	 * Assign the value to the corresponding element in the
	 * prepared Update statement.
	 *
	 * @param psUpdate PreparedStatement to update
	 * @throws SQLException
	 */
	@Override
	public void prepareUpdateStatement(PreparedStatement psUpdate) throws SQLException {
		// Indexes 1 to 10 follow the order of getUpdateValuesString. The same non-null rule for
		// the four ids applies here.
		psUpdate.setLong(1, formBean.getTraceid().longValue());
		psUpdate.setLong(2, formBean.getInstanceid().longValue());
		psUpdate.setString(3, encodeString(formBean.getFlowstep()));
		psUpdate.setString(4, encodeString(formBean.getOperid()));
		prepareSetInt(psUpdate, 5, formBean.getOpercmd());
		psUpdate.setDate(6, formBean.getOperdate());
		psUpdate.setTime(7, formBean.getOpertime());
		psUpdate.setLong(8, formBean.getPretaskid().longValue());
		psUpdate.setLong(9, formBean.getSithtaskid().longValue());
		psUpdate.setString(10, encodeString(formBean.getOperresult()));
	}
	
	/**
	 * Get the Form bean from this PO object
	 * The form bean is the corresponding JavaBean for
	 * this PO object.
	 *
	 * @return Generated form bean
	 */
	public FormBean getFormBean(){
		return this.formBean;
	}

}
