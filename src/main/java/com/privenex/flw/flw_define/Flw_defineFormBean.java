/*
 * Holds the values of one flow-definition edit form as bean properties, with one getter and setter
 * pair per field. Setters store the given value as it is, with no check, trimming or conversion,
 * and getters return it unchanged, so whatever fills the form decides the content. Every field
 * starts as null, so a property that was never set reads as null.
 */
package com.privenex.flw.flw_define;

import com.privenex.common.bean.FormBean;

/**
 * One FLW_DEFINE row (see Flw_definePO) plus searchkeys, the FLW_SEARCHKEY rows as
 * "name,desc" lines, and flowidFlag, the flow id the edit page was opened with (the row to update).
 */
public class Flw_defineFormBean extends FormBean {
    /**
     * An Integer rather than an int, so a missing flow id stays null and is not read as 0.
     */
    private Integer flowid = null;
    private String flowname = null;
    private Integer currvers = null;
    private Integer newvers = null;
    /**
     * Dates and times are plain Strings; this class enforces no format on them.
     */
    private String upgrdate = null;
    private Integer flowsort = null;
    private String admindep = null;
    private String intclass = null;
    private String createdate = null;
    private String createtime = null;
    private String updatedate = null;
    private String updatetime = null;
    private String createusr = null;
    private String updateusr = null;
    /**
     * Null when not set; the meaning of each state number is not defined in this class.
     */
    private Integer flowstate = null;
    private String flowmemo = null;
    /**
     * A single String holds all the search keys; splitting it into lines and into name and desc is
     * left to the code that reads it.
     */
    private String searchkeys = null;
    /**
     * Kept separate from flowid, so if the form changes flowid, this still holds the id the page
     * was opened with.
     */
    private Integer flowidFlag = null;

    public Flw_defineFormBean() {
    }

    public Integer getFlowid() {
        return flowid;
    }

    /**
     * Any Integer is accepted, null included.
     */
    public void setFlowid(Integer flowid) {
        this.flowid = flowid;
    }

    public String getFlowname() {
        return flowname;
    }

    public void setFlowname(String flowname) {
        this.flowname = flowname;
    }

    public Integer getCurrvers() {
        return currvers;
    }

    public void setCurrvers(Integer currvers) {
        this.currvers = currvers;
    }

    public Integer getNewvers() {
        return newvers;
    }

    public void setNewvers(Integer newvers) {
        this.newvers = newvers;
    }

    public String getUpgrdate() {
        return upgrdate;
    }

    public void setUpgrdate(String upgrdate) {
        this.upgrdate = upgrdate;
    }

    public Integer getFlowsort() {
        return flowsort;
    }

    public void setFlowsort(Integer flowsort) {
        this.flowsort = flowsort;
    }

    public String getAdmindep() {
        return admindep;
    }

    public void setAdmindep(String admindep) {
        this.admindep = admindep;
    }

    public String getIntclass() {
        return intclass;
    }

    public void setIntclass(String intclass) {
        this.intclass = intclass;
    }

    public String getCreatedate() {
        return createdate;
    }

    public void setCreatedate(String createdate) {
        this.createdate = createdate;
    }

    public String getCreatetime() {
        return createtime;
    }

    public void setCreatetime(String createtime) {
        this.createtime = createtime;
    }

    public String getUpdatedate() {
        return updatedate;
    }

    public void setUpdatedate(String updatedate) {
        this.updatedate = updatedate;
    }

    public String getUpdatetime() {
        return updatetime;
    }

    public void setUpdatetime(String updatetime) {
        this.updatetime = updatetime;
    }

    public String getCreateusr() {
        return createusr;
    }

    public void setCreateusr(String createusr) {
        this.createusr = createusr;
    }

    public String getUpdateusr() {
        return updateusr;
    }

    public void setUpdateusr(String updateusr) {
        this.updateusr = updateusr;
    }

    public Integer getFlowstate() {
        return flowstate;
    }

    public void setFlowstate(Integer flowstate) {
        this.flowstate = flowstate;
    }

    public String getFlowmemo() {
        return flowmemo;
    }

    public void setFlowmemo(String flowmemo) {
        this.flowmemo = flowmemo;
    }

    public String getSearchkeys() {
        return searchkeys;
    }

    public void setSearchkeys(String searchkeys) {
        this.searchkeys = searchkeys;
    }

    public Integer getFlowidFlag() {
        return flowidFlag;
    }

    /**
     * Not compared with flowid here, so the two values may differ.
     */
    public void setFlowidFlag(Integer flowidFlag) {
        this.flowidFlag = flowidFlag;
    }
}
