/*
 * Maps SINGLELEVELDIC rows to and from SLDFormBean for the PortalPO base class. The column list,
 * the placeholder strings and both prepare methods name the same ten columns in the same order,
 * because parameters are bound by position. fetchResult builds beans from a JDBC ResultSet or from
 * BaseBeans already queried, and getBaseBean goes the other way from the held form bean.
 */
package com.privenex.common.util.SLD;

import com.privenex.common.bean.BaseBean;
import com.privenex.common.bean.FormBean;
import com.privenex.common.po.PortalPO;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

public class SLDPO extends PortalPO {
    /**
     * Source of the values that insert, update and getBaseBean send; SLDBO replaces it with
     * setSLDForm before writing, and it starts as an empty bean.
     */
    SLDFormBean formBean = new SLDFormBean();

    public SLDPO() {
    }

    /**
     * Returns the same object last passed to setSLDForm, or the initial empty bean.
     */
    public SLDFormBean getMLDForm() {
        return formBean;
    }

     public void setSLDForm(SLDFormBean formBean) {
         this.formBean = formBean;
     }

    public FormBean fetchResult(ResultSet rs) throws SQLException {
        SLDFormBean bean = new SLDFormBean();

        bean.setSystemID(new Integer(rs.getInt("SYSTEMID")));
        bean.setTypeID(rs.getString("TYPEID"));
        bean.setTypeDesc(rs.getString("TYPEDESC"));
        bean.setItemID(rs.getString("ITEMID"));
        bean.setItemVal(rs.getString("ITEMVAL"));
        bean.setUpdMark(rs.getString("UPDMARK"));
        bean.setStatus(rs.getString("STATUS"));
        // OUTORDER is read as a string so a SQL NULL stays null instead of becoming 0, which
        // getInt returns; SYSTEMID uses getInt, so a NULL there becomes 0.
        String outOrder = rs.getString("OUTORDER");
        bean.setOutOrder(outOrder == null ? null : new Integer(outOrder));
        bean.setIsDefault(rs.getString("ISDEFAULT"));
        bean.setRecdec(rs.getString("RECDEC"));

        return bean;
    }

    /**
     * The casts expect the BaseBean values to already be Integer and String; any other type raises
     * ClassCastException. The result keeps the input's length and order.
     */
    public FormBean[] fetchResult(BaseBean[] baseBeans) throws SQLException {
        SLDFormBean[] curForms = new SLDFormBean[baseBeans.length];

        for (int i = 0; i < baseBeans.length; i++) {
            BaseBean curBean = baseBeans[i];
            SLDFormBean bean = new SLDFormBean();

            bean.setSystemID((Integer) curBean.get("SYSTEMID"));
            bean.setTypeID((String) curBean.get("TYPEID"));
            bean.setTypeDesc((String) curBean.get("TYPEDESC"));
            bean.setItemID((String) curBean.get("ITEMID"));
            bean.setItemVal((String) curBean.get("ITEMVAL"));
            bean.setUpdMark((String) curBean.get("UPDMARK"));
            bean.setStatus((String) curBean.get("STATUS"));
            bean.setOutOrder((Integer) curBean.get("OUTORDER"));
            bean.setIsDefault((String) curBean.get("ISDEFAULT"));
            bean.setRecdec((String) curBean.get("RECDEC"));

            curForms[i]=bean;
        }

        return curForms;
    }

    /**
     * This order fixes the parameter positions: SYSTEMID is 1, OUTORDER 7 and ISDEFAULT 10,
     * matching both prepare methods.
     */
    public String getColumnNames() {
        //按顺序指定出所有的栏位
        //内容为标准SQL语句，逗号隔开所有栏位名称
        return "SYSTEMID, TYPEID, ITEMID, ITEMVAL, UPDMARK, STATUS, OUTORDER, " +
               "RECDEC, TYPEDESC, ISDEFAULT";

    }

    /**
     * One placeholder per column named in getColumnNames, ten in all.
     */
    public String getInsertValuesString() {
        //按顺序指定出所有的栏位
        return "?, ?, ?, ?, ?, ?, ?, ?, ?, ?";
    }

    public String getTableName() {
        //指定表名
        return "SINGLELEVELDIC";
    }

    /**
     * Sets all ten columns, SYSTEMID included, which SLDBO also uses in the WHERE clause, so the
     * key is rewritten with its own value.
     */
    public String getUpdateValuesString() {
        //Update的vlaues内容，用Prepared Statement格式
        return "SYSTEMID = ?, TYPEID = ?, ITEMID = ?, ITEMVAL = ?, " +
               "UPDMARK = ?, STATUS = ?, OUTORDER = ?, RECDEC = ?, " +
               "TYPEDESC = ?, ISDEFAULT = ?";

    }

    public BaseBean getBaseBean() {
        //将表单的各栏位值放入BaseBean
        BaseBean returnBean = new BaseBean();

        // Keys are upper-cased field names so they match the column names, e.g. "outOrder" becomes
        // OUTORDER.
        returnBean.put("systemID".toUpperCase(), formBean.getSystemID());
        returnBean.put("typeID".toUpperCase(), formBean.getTypeID());
        returnBean.put("itemID".toUpperCase(), formBean.getItemID());
        returnBean.put("itemVal".toUpperCase(), formBean.getItemVal());
        returnBean.put("updMark".toUpperCase(), formBean.getUpdMark());
        returnBean.put("status".toUpperCase(), formBean.getStatus());
        returnBean.put("outOrder".toUpperCase(), formBean.getOutOrder());
        returnBean.put("recdec".toUpperCase(), formBean.getRecdec());
        returnBean.put("typeDesc".toUpperCase(), formBean.getTypeDesc());
        returnBean.put("isDefault".toUpperCase(), formBean.getIsDefault());

        return returnBean;
    }

    /**
     * Binds the held bean to positions 1 to 10 in getColumnNames order; the two Integer fields go
     * through prepareSetInt and the rest through setString.
     */
    public void prepareInsertStatement(PreparedStatement ps) throws
            SQLException {
        //针对Insert操作的PreparedStatement对象设置参数的传递
        prepareSetInt(ps, 1, formBean.getSystemID());
        ps.setString(2, formBean.getTypeID());
        ps.setString(3, formBean.getItemID());
        ps.setString(4, formBean.getItemVal());
        ps.setString(5, formBean.getUpdMark());
        ps.setString(6, formBean.getStatus());
        prepareSetInt(ps, 7, formBean.getOutOrder());
        ps.setString(8, formBean.getRecdec());
        ps.setString(9, formBean.getTypeDesc());
        ps.setString(10, formBean.getIsDefault());

    }

    /**
     * Binds exactly like the insert because getUpdateValuesString lists the columns in the same
     * order; a column reorder must be made in getColumnNames, getUpdateValuesString and both
     * prepare methods together.
     */
    public void prepareUpdateStatement(PreparedStatement ps) throws
            SQLException  {
        //针对Update操作的PreparedStatement对象设置参数的传递
        prepareSetInt(ps, 1, formBean.getSystemID());
        ps.setString(2, formBean.getTypeID());
        ps.setString(3, formBean.getItemID());
        ps.setString(4, formBean.getItemVal());
        ps.setString(5, formBean.getUpdMark());
        ps.setString(6, formBean.getStatus());
        prepareSetInt(ps, 7, formBean.getOutOrder());
        ps.setString(8, formBean.getRecdec());
        ps.setString(9, formBean.getTypeDesc());
        ps.setString(10, formBean.getIsDefault());

    }
}
