/*
 * Maps rows of the FLW_HISTORYTASK table to Flw_historytaskFormBean objects and back, on top of
 * the inherited PortalPO. Reads come in two forms: one JDBC ResultSet row, or an array of BaseBean
 * maps keyed by upper-case column names. Writes start from the single formBean field, which is
 * turned into a BaseBean or bound to a PreparedStatement built from the column list and
 * placeholder strings. The 23 column names, placeholders and parameter indexes must stay in the
 * same order, and formBean must be set before any write method runs.
 */
package com.privenex.flw.flw_historytask;

import com.privenex.common.bean.BaseBean;
import com.privenex.common.bean.FormBean;
import com.privenex.common.po.PortalPO;
import com.privenex.engine.util.DateTimeFormat;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

public class Flw_historytaskPO extends PortalPO {
    /**
     * The one bean that getBaseBean, prepareInsertStatement, prepareUpdateStatement and
     * getFormBean all read, so replacing it through the setter changes what every later write
     * sends.
     */
    Flw_historytaskFormBean formBean = new Flw_historytaskFormBean();

    public Flw_historytaskFormBean getFlw_historytaskForm() {
        return formBean;
    }

    public void setFlw_historytaskForm(Flw_historytaskFormBean formBean) {
        this.formBean = formBean;
    }

    /**
     * Reads the row the ResultSet cursor is on now, so the caller must have positioned it first.
     * getLong and getInt return 0 for SQL NULL, so a NULL TASKNO, STATUS, TASKMODE or HASTENNUM
     * comes back as 0, never null. getDate and getTime do return null for NULL columns, and text
     * columns go through the inherited convert.
     */
    public FormBean fetchResult(ResultSet rs) throws SQLException {
        Flw_historytaskFormBean bean = new Flw_historytaskFormBean();
        bean.setTaskno(new Long(rs.getLong("TASKNO")));
        bean.setInstanceid(new Long(rs.getLong("INSTANCEID")));
        bean.setFlowstep(convert(rs.getString("FLOWSTEP")));
        bean.setStatus(new Integer(rs.getInt("STATUS")));
        bean.setBelong_to(convert(rs.getString("BELONG_TO")));
        bean.setBelong_to_org(convert(rs.getString("BELONG_TO_ORG")));
        bean.setBelong_to_dept(convert(rs.getString("BELONG_TO_DEPT")));
        bean.setBelong_to_role(convert(rs.getString("BELONG_TO_ROLE")));
        bean.setPerformer(convert(rs.getString("PERFORMER")));
        bean.setPerformer_org(convert(rs.getString("PERFORMER_ORG")));
        bean.setPerformer_dept(convert(rs.getString("PERFORMER_DEPT")));
        bean.setPerformer_role(convert(rs.getString("PERFORMER_ROLE")));
        bean.setTaskmode(new Integer(rs.getInt("TASKMODE")));
        bean.setTransferid(convert(rs.getString("TRANSFERID")));
        bean.setCreate_date(rs.getDate("CREATE_DATE"));
        bean.setCreate_time(rs.getTime("CREATE_TIME"));
        bean.setAccepte_date(rs.getDate("ACCEPTE_DATE"));
        bean.setAccepte_time(rs.getTime("ACCEPTE_TIME"));
        bean.setActivation_date(rs.getDate("ACTIVATION_DATE"));
        bean.setActivation_time(rs.getTime("ACTIVATION_TIME"));
        bean.setCompeletion_date(rs.getDate("COMPELETION_DATE"));
        bean.setCompeletion_time(rs.getTime("COMPELETION_TIME"));
        bean.setHastennum(new Integer(rs.getInt("HASTENNUM")));
        return bean;

    }

    /**
     * convert BaseBean to FormBean
     * @param baseBeans the original BaseBean object array
     * @return the new FormBean object array
     */
    public FormBean[] fetchResult(BaseBean[] baseBeans) throws SQLException
    {
         Flw_historytaskFormBean[] curForms = new Flw_historytaskFormBean[baseBeans.length ];
        for (int i = 0; i < baseBeans.length ; i ++)
        {
            BaseBean curBean = baseBeans[i];
            Flw_historytaskFormBean bean = new Flw_historytaskFormBean();
            bean.setTaskno( (Long)curBean.get( "TASKNO" ) );
            bean.setInstanceid( (Long)curBean.get( "INSTANCEID" ) );
            bean.setFlowstep( convert( (String)curBean.get( "FLOWSTEP" ) ) );
            bean.setStatus( (Integer)curBean.get( "STATUS" ) );
            bean.setBelong_to( convert( (String)curBean.get( "BELONG_TO" ) ) );
            bean.setBelong_to_org( convert( (String)curBean.get( "BELONG_TO_ORG" ) ) );
            bean.setBelong_to_dept( convert( (String)curBean.get( "BELONG_TO_DEPT" ) ) );
            bean.setBelong_to_role( convert( (String)curBean.get( "BELONG_TO_ROLE" ) ) );
            bean.setPerformer( convert( (String)curBean.get( "PERFORMER" ) ) );
            bean.setPerformer_org( convert( (String)curBean.get( "PERFORMER_ORG" ) ) );
            bean.setPerformer_dept( convert( (String)curBean.get( "PERFORMER_DEPT" ) ) );
            bean.setPerformer_role( convert( (String)curBean.get( "PERFORMER_ROLE" ) ) );
            bean.setTaskmode( (Integer)curBean.get( "TASKMODE" ) );
            bean.setTransferid( convert( (String)curBean.get( "TRANSFERID" ) ) );
            // Date and time columns are expected as String in the map and parsed by
            // DateTimeFormat, unlike the JDBC path, which reads them as typed SQL values.
            bean.setCreate_date( DateTimeFormat.getFormatDate( (String)curBean.get( "CREATE_DATE" ) ) );
            bean.setCreate_time( DateTimeFormat.getFormatTime( (String)curBean.get( "CREATE_TIME" ) ) );
            bean.setAccepte_date( DateTimeFormat.getFormatDate( (String)curBean.get( "ACCEPTE_DATE" ) ) );
            bean.setAccepte_time( DateTimeFormat.getFormatTime( (String)curBean.get( "ACCEPTE_TIME" ) ) );
            bean.setActivation_date( DateTimeFormat.getFormatDate( (String)curBean.get( "ACTIVATION_DATE" ) ) );
            bean.setActivation_time( DateTimeFormat.getFormatTime( (String)curBean.get( "ACTIVATION_TIME" ) ) );
            bean.setCompeletion_date( DateTimeFormat.getFormatDate( (String)curBean.get( "COMPELETION_DATE" ) ) );
            bean.setCompeletion_time( DateTimeFormat.getFormatTime( (String)curBean.get( "COMPELETION_TIME" ) ) );
            bean.setHastennum( (Integer)curBean.get( "HASTENNUM" ) );
            curForms[i] = bean;
        }

        return curForms;
    }

    /**
     * The order here fixes parameter positions: TASKNO is index 1, CREATE_DATE index 15 and
     * HASTENNUM index 23 in both prepare methods. Adding, removing or reordering a column means
     * changing this string, the placeholder and update strings, and both prepare methods together.
     */
    public String getColumnNames() {
        return "TASKNO, INSTANCEID, FLOWSTEP, STATUS, BELONG_TO, BELONG_TO_ORG, BELONG_TO_DEPT, BELONG_TO_ROLE, PERFORMER, PERFORMER_ORG, PERFORMER_DEPT, PERFORMER_ROLE, TASKMODE, TRANSFERID, CREATE_DATE, CREATE_TIME, ACCEPTE_DATE, ACCEPTE_TIME, ACTIVATION_DATE, ACTIVATION_TIME, COMPELETION_DATE, COMPELETION_TIME, HASTENNUM";
    }

    /**
     * Has exactly 23 placeholders, one for each name in getColumnNames.
     */
    public String getInsertValuesString() {
        return "?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?";
    }

    public String getTableName() {
        return "FLW_HISTORYTASK";
    }

    /**
     * Assigns every column, TASKNO included, with placeholders in the same order as
     * getColumnNames, so prepareUpdateStatement can reuse the insert binding order.
     */
    public String getUpdateValuesString() {
        return "TASKNO=?, INSTANCEID=?, FLOWSTEP=?, STATUS=?, BELONG_TO=?, BELONG_TO_ORG=?, BELONG_TO_DEPT=?, BELONG_TO_ROLE=?, PERFORMER=?, PERFORMER_ORG=?, PERFORMER_DEPT=?, PERFORMER_ROLE=?, TASKMODE=?, TRANSFERID=?, CREATE_DATE=?, CREATE_TIME=?, ACCEPTE_DATE=?, ACCEPTE_TIME=?, ACTIVATION_DATE=?, ACTIVATION_TIME=?, COMPELETION_DATE=?, COMPELETION_TIME=?, HASTENNUM=?";
    }

    /**
     * Used for PO to generate a BaseBean
     * make sure that the map key should be upper-case
     * @return BaseBean for the java object
     */
    public BaseBean getBaseBean() {
        BaseBean returnBean = new BaseBean();
        returnBean.put("taskno".toUpperCase(),formBean.getTaskno());
        returnBean.put("instanceid".toUpperCase(),formBean.getInstanceid());
        returnBean.put("flowstep".toUpperCase(),encodeString(formBean.getFlowstep()));
        returnBean.put("status".toUpperCase(),formBean.getStatus());
        returnBean.put("belong_to".toUpperCase(),encodeString(formBean.getBelong_to()));
        returnBean.put("belong_to_org".toUpperCase(),encodeString(formBean.getBelong_to_org()));
        returnBean.put("belong_to_dept".toUpperCase(),encodeString(formBean.getBelong_to_dept()));
        returnBean.put("belong_to_role".toUpperCase(),encodeString(formBean.getBelong_to_role()));
        returnBean.put("performer".toUpperCase(),encodeString(formBean.getPerformer()));
        returnBean.put("performer_org".toUpperCase(),encodeString(formBean.getPerformer_org()));
        returnBean.put("performer_dept".toUpperCase(),encodeString(formBean.getPerformer_dept()));
        returnBean.put("performer_role".toUpperCase(),encodeString(formBean.getPerformer_role()));
        returnBean.put("taskmode".toUpperCase(),formBean.getTaskmode());
        returnBean.put("transferid".toUpperCase(),encodeString(formBean.getTransferid()));
        returnBean.put("create_date".toUpperCase(),formBean.getCreate_date());
        returnBean.put("create_time".toUpperCase(),formBean.getCreate_time());
        returnBean.put("accepte_date".toUpperCase(),formBean.getAccepte_date());
        returnBean.put("accepte_time".toUpperCase(),formBean.getAccepte_time());
        returnBean.put("activation_date".toUpperCase(),formBean.getActivation_date());
        returnBean.put("activation_time".toUpperCase(),formBean.getActivation_time());
        returnBean.put("compeletion_date".toUpperCase(),formBean.getCompeletion_date());
        returnBean.put("compeletion_time".toUpperCase(),formBean.getCompeletion_time());
        returnBean.put("hastennum".toUpperCase(),formBean.getHastennum());
        return returnBean;
    }

    /**
     * Binds all 23 parameters from formBean in column order. TASKNO and INSTANCEID are unboxed
     * with longValue(), so a null in either throws NullPointerException before the statement runs.
     * The three Integer fields go through the inherited prepareSetInt rather than setInt.
     */
    public void prepareInsertStatement(PreparedStatement ps) throws SQLException {
            ps.setLong(1,formBean.getTaskno().longValue());
            ps.setLong(2,formBean.getInstanceid().longValue());
            ps.setString(3,encodeString(formBean.getFlowstep()));
            // STATUS sits at index 4 because it is the fourth name in getColumnNames.
            prepareSetInt(ps, 4,formBean.getStatus());
            ps.setString(5,encodeString(formBean.getBelong_to()));
            ps.setString(6,encodeString(formBean.getBelong_to_org()));
            ps.setString(7,encodeString(formBean.getBelong_to_dept()));
            ps.setString(8,encodeString(formBean.getBelong_to_role()));
            ps.setString(9,encodeString(formBean.getPerformer()));
            ps.setString(10,encodeString(formBean.getPerformer_org()));
            ps.setString(11,encodeString(formBean.getPerformer_dept()));
            ps.setString(12,encodeString(formBean.getPerformer_role()));
            prepareSetInt(ps, 13,formBean.getTaskmode());
            ps.setString(14,encodeString(formBean.getTransferid()));
            // Date and time values are passed to setDate and setTime as stored, one date/time pair
            // per event, at indexes 15 to 22.
            ps.setDate(15,formBean.getCreate_date());
            ps.setTime(16,formBean.getCreate_time());
            ps.setDate(17,formBean.getAccepte_date());
            ps.setTime(18,formBean.getAccepte_time());
            ps.setDate(19,formBean.getActivation_date());
            ps.setTime(20,formBean.getActivation_time());
            ps.setDate(21,formBean.getCompeletion_date());
            ps.setTime(22,formBean.getCompeletion_time());
            prepareSetInt(ps, 23,formBean.getHastennum());
    }

    /**
     * Binds exactly the same values at the same indexes as prepareInsertStatement, since
     * getUpdateValuesString lists the columns in the same order. A change to one method must be
     * copied to the other.
     */
    public void prepareUpdateStatement(PreparedStatement ps) throws SQLException {
            // TASKNO is written as an ordinary column here too, so it is bound at index 1 like
            // every other value.
            ps.setLong(1,formBean.getTaskno().longValue());
            ps.setLong(2,formBean.getInstanceid().longValue());
            ps.setString(3,encodeString(formBean.getFlowstep()));
            prepareSetInt(ps, 4,formBean.getStatus());
            ps.setString(5,encodeString(formBean.getBelong_to()));
            ps.setString(6,encodeString(formBean.getBelong_to_org()));
            ps.setString(7,encodeString(formBean.getBelong_to_dept()));
            ps.setString(8,encodeString(formBean.getBelong_to_role()));
            ps.setString(9,encodeString(formBean.getPerformer()));
            ps.setString(10,encodeString(formBean.getPerformer_org()));
            ps.setString(11,encodeString(formBean.getPerformer_dept()));
            ps.setString(12,encodeString(formBean.getPerformer_role()));
            prepareSetInt(ps, 13,formBean.getTaskmode());
            ps.setString(14,encodeString(formBean.getTransferid()));
            ps.setDate(15,formBean.getCreate_date());
            ps.setTime(16,formBean.getCreate_time());
            ps.setDate(17,formBean.getAccepte_date());
            ps.setTime(18,formBean.getAccepte_time());
            ps.setDate(19,formBean.getActivation_date());
            ps.setTime(20,formBean.getActivation_time());
            ps.setDate(21,formBean.getCompeletion_date());
            ps.setTime(22,formBean.getCompeletion_time());
            // HASTENNUM is the last column, index 23, matching the last placeholder in
            // getUpdateValuesString.
            prepareSetInt(ps, 23,formBean.getHastennum());
    }

    /**
     * Returns the same instance the write methods use, so the caller's changes to it take effect
     * in later inserts and updates.
     */
    public FormBean getFormBean() {
        return formBean;
    }
}
