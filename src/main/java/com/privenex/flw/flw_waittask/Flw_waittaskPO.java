/*
 * Maps the FLW_WAITTASK table's nineteen columns between database rows and Flw_waittaskFormBean
 * objects for the PortalPO base class. Reads come in two forms: fetchResult turns either a live
 * ResultSet row or an array of already-fetched BaseBean maps into form beans. Writes go the other
 * way, from the single formBean held in this object. The SQL fragment getters supply the column
 * list and placeholders, and the prepare methods bind that bean's fields in the same column order.
 * That shared order is the main rule here: adding or moving a column means changing the name list,
 * both placeholder strings, getBaseBean and both binding methods together.
 */
package com.privenex.flw.flw_waittask;

import com.privenex.common.bean.BaseBean;
import com.privenex.common.bean.FormBean;
import com.privenex.common.po.PortalPO;
import com.privenex.engine.util.DateTimeFormat;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * This DAO class provides methods to retrieve Flw_waittask information from the FLW_WAITTASK table
 */
public class Flw_waittaskPO extends PortalPO {

    /**
     * Current bean for writes and for getBaseBean; it starts as an empty bean, so the getters have
     * an object to work on before setFlw_waittaskForm is ever called.
     */
    Flw_waittaskFormBean formBean = new Flw_waittaskFormBean();

    public Flw_waittaskFormBean getFlw_waittaskForm() {
        return formBean;
    }

    public void setFlw_waittaskForm(Flw_waittaskFormBean formBean) {
        this.formBean = formBean;
    }

    /**
     * Builds one bean from the row the ResultSet cursor is on, reading columns by name. JDBC
     * getLong and getInt return 0 for SQL NULL, so a null TASKNO, INSTANCEID, STATUS, TASKMODEL or
     * HASTENNUM arrives as 0 rather than null, while null dates and times stay null.
     */
    public FormBean fetchResult(ResultSet resultSet) throws SQLException {

        Flw_waittaskFormBean bean = new Flw_waittaskFormBean();
        bean.setTaskno(new Long(resultSet.getLong("TASKNO")));
        bean.setInstanceid(new Long(resultSet.getLong("INSTANCEID")));
        // Every text column read here passes through the inherited convert, and every text value
        // written back passes through encodeString.
        bean.setFlowstep(convert(resultSet.getString("FLOWSTEP")));
        bean.setStatus(new Integer(resultSet.getInt("STATUS")));
        bean.setBelong_to(convert(resultSet.getString("BELONG_TO")));
        bean.setPerformer(convert(resultSet.getString("PERFORMER")));
        bean.setTaskmodel(new Integer(resultSet.getInt("TASKMODEL")));
        bean.setTransferid(convert(resultSet.getString("TRANSFERID")));
        bean.setCreate_date(resultSet.getDate("CREATE_DATE"));
        bean.setCreate_time(resultSet.getTime("CREATE_TIME"));
        bean.setAccepte_date(resultSet.getDate("ACCEPTE_DATE"));
        bean.setAccepte_time(resultSet.getTime("ACCEPTE_TIME"));
        bean.setActivation_date(resultSet.getDate("ACTIVATION_DATE"));
        bean.setActivation_time(resultSet.getTime("ACTIVATION_TIME"));
        bean.setHastennum(new Integer(resultSet.getInt("HASTENNUM")));
        bean.setHastendate01(resultSet.getDate("HASTENDATE01"));
        bean.setHastentime01(resultSet.getTime("HASTENTIME01"));
        bean.setHastendate02(resultSet.getDate("HASTENDATE02"));
        bean.setHastentime02(resultSet.getTime("HASTENTIME02"));

        return bean;
    }

    /**
     * Converts rows already loaded into BaseBean maps into beans, one per element at the same
     * index, so an empty array gives an empty result. Unlike the ResultSet version, a missing
     * number stays null. A number stored as another type, for example an Integer under TASKNO,
     * fails the cast with ClassCastException.
     */
    public FormBean[] fetchResult(BaseBean[] baseBeans) throws SQLException {

        Flw_waittaskFormBean[] curForms = new Flw_waittaskFormBean[baseBeans.length];
        for (int i = 0; i < baseBeans.length; i++) {
            BaseBean curBean = baseBeans[i];
            Flw_waittaskFormBean bean = new Flw_waittaskFormBean();
  	   	    bean.setTaskno((Long)curBean.get("TASKNO"));
            bean.setInstanceid((Long)curBean.get("INSTANCEID"));
            bean.setFlowstep(convert((String)curBean.get("FLOWSTEP")));
            bean.setStatus((Integer)curBean.get("STATUS"));
            bean.setBelong_to(convert((String)curBean.get("BELONG_TO")));
            bean.setPerformer(convert((String)curBean.get("PERFORMER")));
            bean.setTaskmodel((Integer)curBean.get("TASKMODEL"));
            bean.setTransferid(convert((String)curBean.get("TRANSFERID")));
            // Date and time values are turned into text with toString and parsed back by
            // DateTimeFormat; a null entry skips parsing and stays null.
            bean.setCreate_date(curBean.get("CREATE_DATE") == null ? null : DateTimeFormat.getFormatDate(curBean.get("CREATE_DATE").toString()));
            bean.setCreate_time(curBean.get("CREATE_TIME") == null ? null : DateTimeFormat.getFormatTime(curBean.get("CREATE_TIME").toString()));
            bean.setAccepte_date(curBean.get("ACCEPTE_DATE") == null ? null : DateTimeFormat.getFormatDate(curBean.get("ACCEPTE_DATE").toString()));
            bean.setAccepte_time(curBean.get("ACCEPTE_TIME") == null ? null : DateTimeFormat.getFormatTime(curBean.get("ACCEPTE_TIME").toString()));
            bean.setActivation_date(curBean.get("ACTIVATION_DATE") == null ? null : DateTimeFormat.getFormatDate(curBean.get("ACTIVATION_DATE").toString()));
            bean.setActivation_time(curBean.get("ACTIVATION_TIME") == null ? null : DateTimeFormat.getFormatTime(curBean.get("ACTIVATION_TIME").toString()));
            bean.setHastennum((Integer)curBean.get("HASTENNUM"));
            bean.setHastendate01(curBean.get("HASTENDATE01") == null ? null : DateTimeFormat.getFormatDate(curBean.get("HASTENDATE01").toString()));
            bean.setHastentime01(curBean.get("HASTENTIME01") == null ? null : DateTimeFormat.getFormatTime(curBean.get("HASTENTIME01").toString()));
            bean.setHastendate02(curBean.get("HASTENDATE02") == null ? null : DateTimeFormat.getFormatDate(curBean.get("HASTENDATE02").toString()));
            bean.setHastentime02(curBean.get("HASTENTIME02") == null ? null : DateTimeFormat.getFormatTime(curBean.get("HASTENTIME02").toString()));

            curForms[i] = bean;
        }

        return curForms;
    }

    /**
     * Column order here fixes parameter positions: TASKNO is 1, TRANSFERID is 8 and HASTENTIME02
     * is 19, and both prepare methods bind by these positions.
     */
    public String getColumnNames() {
        return "TASKNO, INSTANCEID, FLOWSTEP, STATUS, BELONG_TO, PERFORMER, TASKMODEL, TRANSFERID, CREATE_DATE, CREATE_TIME, ACCEPTE_DATE, ACCEPTE_TIME, ACTIVATION_DATE, ACTIVATION_TIME, HASTENNUM, HASTENDATE01, HASTENTIME01, HASTENDATE02, HASTENTIME02";
    }

    /**
     * Exactly nineteen placeholders, one for each column in getColumnNames.
     */
    public String getInsertValuesString() {
        return "?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?";
    }

    public String getTableName() {
        return "FLW_WAITTASK";
    }

    /**
     * Same nineteen columns written as assignments, so every column, TASKNO included, is set on
     * update.
     */
    public String getUpdateValuesString() {
        return "TASKNO=?, INSTANCEID=?, FLOWSTEP=?, STATUS=?, BELONG_TO=?, PERFORMER=?, TASKMODEL=?, TRANSFERID=?, CREATE_DATE=?, CREATE_TIME=?, ACCEPTE_DATE=?, ACCEPTE_TIME=?, ACTIVATION_DATE=?, ACTIVATION_TIME=?, HASTENNUM=?, HASTENDATE01=?, HASTENTIME01=?, HASTENDATE02=?, HASTENTIME02=?";
    }

    /**
     * Copies the held formBean into a map keyed by upper-cased column names; for example
     * "belong_to" becomes BELONG_TO, the same key fetchResult(BaseBean[]) reads. Text values are
     * stored after encodeString, and other values are stored as the bean returns them.
     */
    public BaseBean getBaseBean() {
        BaseBean returnBean = new BaseBean();
		returnBean.put("taskno".toUpperCase(), formBean.getTaskno());
		returnBean.put("instanceid".toUpperCase(), formBean.getInstanceid());
		returnBean.put("flowstep".toUpperCase(), encodeString(formBean.getFlowstep()));
		returnBean.put("status".toUpperCase(), formBean.getStatus());
		returnBean.put("belong_to".toUpperCase(), encodeString(formBean.getBelong_to()));
		returnBean.put("performer".toUpperCase(), encodeString(formBean.getPerformer()));
		returnBean.put("taskmodel".toUpperCase(), formBean.getTaskmodel());
		returnBean.put("transferid".toUpperCase(), encodeString(formBean.getTransferid()));
		returnBean.put("create_date".toUpperCase(), formBean.getCreate_date());
		returnBean.put("create_time".toUpperCase(), formBean.getCreate_time());
		returnBean.put("accepte_date".toUpperCase(), formBean.getAccepte_date());
		returnBean.put("accepte_time".toUpperCase(), formBean.getAccepte_time());
		returnBean.put("activation_date".toUpperCase(), formBean.getActivation_date());
		returnBean.put("activation_time".toUpperCase(), formBean.getActivation_time());
		returnBean.put("hastennum".toUpperCase(), formBean.getHastennum());
		returnBean.put("hastendate01".toUpperCase(), formBean.getHastendate01());
		returnBean.put("hastentime01".toUpperCase(), formBean.getHastentime01());
		returnBean.put("hastendate02".toUpperCase(), formBean.getHastendate02());
		returnBean.put("hastentime02".toUpperCase(), formBean.getHastentime02());
        return returnBean;
    }

    /**
     * Binds the held formBean to an insert built from getInsertValuesString, position for
     * position. TASKNO and INSTANCEID are unboxed with longValue, so both must be set or a
     * NullPointerException is thrown. The three integer columns go through prepareSetInt instead.
     */
    public void prepareInsertStatement(PreparedStatement preparedStatement) throws SQLException {
        preparedStatement.setLong(1, formBean.getTaskno().longValue());
        preparedStatement.setLong(2, formBean.getInstanceid().longValue());
        preparedStatement.setString(3, encodeString(formBean.getFlowstep()));
        prepareSetInt(preparedStatement, 4, formBean.getStatus());
        preparedStatement.setString(5, encodeString(formBean.getBelong_to()));
        preparedStatement.setString(6, encodeString(formBean.getPerformer()));
        prepareSetInt(preparedStatement, 7, formBean.getTaskmodel());
        preparedStatement.setString(8, encodeString(formBean.getTransferid()));
        preparedStatement.setDate(9, formBean.getCreate_date());
        preparedStatement.setTime(10, formBean.getCreate_time());
        preparedStatement.setDate(11, formBean.getAccepte_date());
        preparedStatement.setTime(12, formBean.getAccepte_time());
        preparedStatement.setDate(13, formBean.getActivation_date());
        preparedStatement.setTime(14, formBean.getActivation_time());
        prepareSetInt(preparedStatement, 15, formBean.getHastennum());
        preparedStatement.setDate(16, formBean.getHastendate01());
        preparedStatement.setTime(17, formBean.getHastentime01());
        preparedStatement.setDate(18, formBean.getHastendate02());
        preparedStatement.setTime(19, formBean.getHastentime02());
    }

    /**
     * Binds the same values at the same positions as the insert, matching the nineteen
     * placeholders of getUpdateValuesString. It has the same requirement that TASKNO and
     * INSTANCEID are non-null.
     */
    public void prepareUpdateStatement(PreparedStatement preparedStatement) throws SQLException {
        preparedStatement.setLong(1, formBean.getTaskno().longValue());
        preparedStatement.setLong(2, formBean.getInstanceid().longValue());
        preparedStatement.setString(3, encodeString(formBean.getFlowstep()));
        prepareSetInt(preparedStatement, 4, formBean.getStatus());
        preparedStatement.setString(5, encodeString(formBean.getBelong_to()));
        preparedStatement.setString(6, encodeString(formBean.getPerformer()));
        prepareSetInt(preparedStatement, 7, formBean.getTaskmodel());
        preparedStatement.setString(8, encodeString(formBean.getTransferid()));
        preparedStatement.setDate(9, formBean.getCreate_date());
        preparedStatement.setTime(10, formBean.getCreate_time());
        preparedStatement.setDate(11, formBean.getAccepte_date());
        preparedStatement.setTime(12, formBean.getAccepte_time());
        preparedStatement.setDate(13, formBean.getActivation_date());
        preparedStatement.setTime(14, formBean.getActivation_time());
        prepareSetInt(preparedStatement, 15, formBean.getHastennum());
        preparedStatement.setDate(16, formBean.getHastendate01());
        preparedStatement.setTime(17, formBean.getHastentime01());
        preparedStatement.setDate(18, formBean.getHastendate02());
        preparedStatement.setTime(19, formBean.getHastentime02());
    }

	/**
	 * Returns the same held bean as getFlw_waittaskForm, typed as the FormBean base.
	 */
	public FormBean getFormBean() {
		return this.formBean;
	}
}
