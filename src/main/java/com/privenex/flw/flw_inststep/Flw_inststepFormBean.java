/*
 * Holds one step row's column values plus two key copies, and carries them between the Struts
 * form, the filters in Flw_inststepBO and the statements in Flw_inststepPO. Every field starts as
 * null and uses a boxed or java.sql type, so any field can stay unset.
 */
package com.privenex.flw.flw_inststep;

import com.privenex.common.bean.FormBean;

public class Flw_inststepFormBean extends FormBean {
    /**
     * tracestepid, instanceid and subinstanceid are bound with longValue on insert and update, so
     * they must be non-null before those calls.
     */
    private Long tracestepid = null;
    public Long getTracestepid() { return tracestepid; }
    public void setTracestepid(Long pTracestepid) { this.tracestepid = pTracestepid; }
    
    private Long instanceid = null;
    public Long getInstanceid() { return instanceid; }
    public void setInstanceid(Long pInstanceid) { this.instanceid = pInstanceid; }
    
    private String flowstep = null;
    public String getFlowstep() { return flowstep; }
    public void setFlowstep(String pFlowstep) { this.flowstep = pFlowstep; }
    
    private String stepname = null;
    public String getStepname() { return stepname; }
    public void setStepname(String pStepname) { this.stepname = pStepname; }
    
    private String steptype = null;
    public String getSteptype() { return steptype; }
    public void setSteptype(String pSteptype) { this.steptype = pSteptype; }
    
    private Long subinstanceid = null;
    public Long getSubinstanceid() { return subinstanceid; }
    public void setSubinstanceid(Long pSubinstanceid) { this.subinstanceid = pSubinstanceid; }
    
    /**
     * java.sql.Date and java.sql.Time let the PO pass these straight to setDate and setTime; the
     * query filters dates with LIKE and times with addWhereClause.
     */
    private java.sql.Date createdate = null;
    public java.sql.Date getCreatedate() { return createdate; }
    public void setCreatedate(java.sql.Date pCreatedate) { this.createdate = pCreatedate; }
    
    private java.sql.Time createtime = null;
    public java.sql.Time getCreatetime() { return createtime; }
    public void setCreatetime(java.sql.Time pCreatetime) { this.createtime = pCreatetime; }
    
    /**
     * Integer counts go through prepareSetInt rather than being unboxed directly.
     */
    private Integer allotnums = null;
    public Integer getAllotnums() { return allotnums; }
    public void setAllotnums(Integer pAllotnums) { this.allotnums = pAllotnums; }
    
    private java.sql.Date stopdate = null;
    public java.sql.Date getStopdate() { return stopdate; }
    public void setStopdate(java.sql.Date pStopdate) { this.stopdate = pStopdate; }
    
    private java.sql.Time stoptime = null;
    public java.sql.Time getStoptime() { return stoptime; }
    public void setStoptime(java.sql.Time pStoptime) { this.stoptime = pStoptime; }
    
    private Integer donenums = null;
    public Integer getDonenums() { return donenums; }
    public void setDonenums(Integer pDonenums) { this.donenums = pDonenums; }
    
    /**
     * Holds the instance key of the row before it was edited; update matches on this value, not on
     * instanceid.
     */
    private Long instanceidFlag = null;
    public Long getInstanceidFlag() { return instanceidFlag; }
    public void setInstanceidFlag(Long pInstanceidFlag) { this.instanceidFlag = pInstanceidFlag; }
    
    /**
     * Pairs with instanceidFlag and holds the flow step key from before the edit.
     */
    private String flowstepFlag = null;
    public String getFlowstepFlag() { return flowstepFlag; }
    public void setFlowstepFlag(String pFlowstepFlag) { this.flowstepFlag = pFlowstepFlag; }
    

}
