/*
 * Holds one SINGLELEVELDIC row plus two edit-only fields. SLDPO copies it to and from the table's
 * columns, and SLDBO uses it for both input and lookup results.
 */
package com.privenex.common.util.SLD;

import com.privenex.common.bean.FormBean;

public class SLDFormBean extends FormBean {
    /**
     * Table key, issued by KeyGen in SLDBO.add and used to match a single row in SLDBO's WHERE
     * clauses.
     */
    private Integer systemID = null;
    private String typeID = null;
    private String typeDesc = null;
    private String itemID = null;
    private String itemVal = null;
    private String updMark = null;
    private String status = null;
    /**
     * Position within the type; SLDBO keeps positions contiguous by shifting siblings on add,
     * remove, update and delItem.
     */
    private Integer outOrder = null;
    /**
     * Only the value "1" marks the item as a default in SLDBO.read.
     */
    private String isDefault = null;
    private String recdec = null;
    /**
     * Target position for SLDBO.update; it is not a column, so SLDPO never reads or writes it.
     */
    private Integer newOutOrder = null;
    /**
     * SLDBO.update copies this into itemID unconditionally, so it must be set even when the ID is
     * unchanged.
     */
    private String newItemID = null;

    public SLDFormBean() {
    }

    public String getItemID() {
        return itemID;
    }

    public void setItemID(String itemID) {
        this.itemID = itemID;
    }

    public String getItemVal() {
        return itemVal;
    }

    public void setItemVal(String itemVal) {
        this.itemVal = itemVal;
    }

    public Integer getOutOrder() {
        return outOrder;
    }

    public void setOutOrder(Integer outOrder) {
        this.outOrder = outOrder;
    }

    public String getRecdec() {
        return recdec;
    }

    public void setRecdec(String recdec) {
        this.recdec = recdec;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public Integer getSystemID() {
        return systemID;
    }

    public void setSystemID(Integer systemID) {
        this.systemID = systemID;
    }

    public String getTypeID() {
        return typeID;
    }

    public void setTypeID(String typeID) {
        this.typeID = typeID;
    }

    public String getUpdMark() {
        return updMark;
    }

    public void setUpdMark(String updMark) {
        this.updMark = updMark;
    }

    public Integer getNewOutOrder() {
        return newOutOrder;
    }

    public void setNewOutOrder(Integer newOutOrder) {
        this.newOutOrder = newOutOrder;
    }

    public String getNewItemID() {
        return newItemID;
    }

    public void setNewItemID(String newItemID) {
        this.newItemID = newItemID;
    }

    public String getIsDefault() {
        return isDefault;
    }

    public void setIsDefault(String isDefault) {
        this.isDefault = isDefault;
    }

    public String getTypeDesc() {
        return typeDesc;
    }

    public void setTypeDesc(String typeDesc) {
        this.typeDesc = typeDesc;
    }

}
