/*
 * Form data for the operator mapping pages. It carries the system ID and property names posted by
 * the edit form, the operator search filters read by queryOper, and one PORTAL_OPERMAP row's
 * operator, property and value as read back in getOperMapPropString.
 */
package com.privenex.portal.opermap;

import com.privenex.common.bean.FormBean;

public class OperMapFormBean extends FormBean {

    private String sysID = null;
    private String operID = null;
    private String propID = null;
    private String propVal = null;
    /**
     * Names of the request parameters that hold the property values; their order sets the grid
     * columns in the action and the PROPID written for each column.
     */
    private String[] props = null;

    private String searOperID = null;
    private String searOperName = null;

    /**
     * Defaults to "1"; the action reads the page from the request parameter directly rather than
     * from this field.
     */
    private String pageNO = "1";

    public String getSysID() {
        return sysID;
    }

    public void setSysID(String sysID) {
        this.sysID = sysID;
    }

    public String getOperID() {
        return operID;
    }

    public void setOperID(String operID) {
        this.operID = operID;
    }

    public String getPropID() {
        return propID;
    }

    public void setPropID(String propID) {
        this.propID = propID;
    }

    public String getPropVal() {
        return propVal;
    }

    public void setPropVal(String propVal) {
        this.propVal = propVal;
    }

    public String[] getProps() {
        return props;
    }

    public void setProps(String[] props) {
        this.props = props;
    }

    public String getSearOperID() {
        return searOperID;
    }

    public void setSearOperID(String searOperID) {
        this.searOperID = searOperID;
    }

    public String getSearOperName() {
        return searOperName;
    }

    public void setSearOperName(String searOperName) {
        this.searOperName = searOperName;
    }
    
    public String getPageNO() {
        return pageNO;
    }

    public void setPageNO(String pageNO) {
        this.pageNO = pageNO;
    }
    
}
