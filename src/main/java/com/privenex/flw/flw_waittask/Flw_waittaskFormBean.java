/*
 * Holds one wait-task row for the BO, with one field, getter and setter per column. Dates are
 * java.sql.Date and times java.sql.Time, paired per event: creation, acceptance, activation and
 * two hastening points. Three Flag fields hold a second copy of the key columns instance id, step
 * and owner, which the BO's update uses to pick the row. flowname matches the FLOWNAME column that
 * the BO's listing gets by joining the flow definition.
 */
package com.privenex.flw.flw_waittask;

import com.privenex.common.bean.FormBean;

import java.sql.Date;
import java.sql.Time;

public class Flw_waittaskFormBean extends FormBean{
    /**
     * Overwritten by the BO's add with a new KeyGen key before insertion; getTask selects by it.
     */
    private Long taskno;
    private String flowname;
    /**
     * A Long here, while the BO's own methods take instance ids as strings and quote them into
     * SQL.
     */
    private Long instanceid;
    private String flowstep;
    private Integer status;
    private String belong_to;
    private String performer;
    private Integer taskmodel;
    private String transferid;
    /**
     * Each date field is paired with the time field declared right after it, and the BO's query
     * filters both members of a pair separately.
     */
    private Date create_date;
    private Time create_time;
    private Date accepte_date;
    private Time accepte_time;
    private Date activation_date;
    private Time activation_time;
    private Integer hastennum;
    private Date hastendate01;
    private Time hastentime01;
    private Date hastendate02;
    private Time hastentime02;
    
    /**
     * Read only by the BO's update as its row key, so they must hold the row's current key values
     * when updating. Every other lookup uses the plain fields.
     */
    private Long instanceidFlag = null;
    private String flowstepFlag = null;
    private String belong_toFlag = null;
    /**
     * Sets each column field to null, which is also Java's default. flowname and the Flag fields
     * keep their declared values, which are null as well.
     */
    public Flw_waittaskFormBean() {
    taskno=null;
    instanceid=null;
    flowstep=null;
    status=null;
    belong_to=null;
    performer=null;
    taskmodel=null;
    transferid=null;
    create_date=null;
    create_time=null;
    accepte_date=null;
    accepte_time=null;
    activation_date=null;
    activation_time=null;
    hastennum=null;
    hastendate01=null;
    hastentime01=null;
    hastendate02=null;
    hastentime02=null;
    }
    
    public Long getTaskno() {
        return taskno;
    }

    /**
     * Calling this before the BO's add has no lasting effect, since add replaces the number.
     */
    public void setTaskno(Long taskno) {
        this.taskno = taskno;
    }

    public Long getInstanceid() {
        return instanceid;
    }

    public void setInstanceid(Long instanceid) {
        this.instanceid = instanceid;
    }

    public String getFlowstep() {
        return flowstep;
    }

    public void setFlowstep(String flowstep) {
        this.flowstep = flowstep;
    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public String getBelong_to() {
        return belong_to;
    }

    public void setBelong_to(String belong_to) {
        this.belong_to = belong_to;
    }

    public String getPerformer() {
        return performer;
    }

    public void setPerformer(String performer) {
        this.performer = performer;
    }

    public Integer getTaskmodel() {
        return taskmodel;
    }

    public void setTaskmodel(Integer taskmodel) {
        this.taskmodel = taskmodel;
    }

    public String getTransferid() {
        return transferid;
    }

    public void setTransferid(String transferid) {
        this.transferid = transferid;
    }

    public Date getCreate_date() {
        return create_date;
    }

    public void setCreate_date(Date create_date) {
        this.create_date = create_date;
    }

    public Time getCreate_time() {
        return create_time;
    }

    public void setCreate_time(Time create_time) {
        this.create_time = create_time;
    }

    public Date getAccepte_date() {
        return accepte_date;
    }

    public void setAccepte_date(Date accepte_date) {
        this.accepte_date = accepte_date;
    }

    public Time getAccepte_time() {
        return accepte_time;
    }

    public void setAccepte_time(Time accepte_time) {
        this.accepte_time = accepte_time;
    }

    public Date getActivation_date() {
        return activation_date;
    }

    public void setActivation_date(Date activation_date) {
        this.activation_date = activation_date;
    }

    public Time getActivation_time() {
        return activation_time;
    }

    public void setActivation_time(Time activation_time) {
        this.activation_time = activation_time;
    }

    public Integer getHastennum() {
        return hastennum;
    }

    public void setHastennum(Integer hastennum) {
        this.hastennum = hastennum;
    }

    public Date getHastendate01() {
        return hastendate01;
    }

    public void setHastendate01(Date hastendate01) {
        this.hastendate01 = hastendate01;
    }

    public Time getHastentime01() {
        return hastentime01;
    }

    public void setHastentime01(Time hastentime01) {
        this.hastentime01 = hastentime01;
    }

    public Date getHastendate02() {
        return hastendate02;
    }

    public void setHastendate02(Date hastendate02) {
        this.hastendate02 = hastendate02;
    }

    public Time getHastentime02() {
        return hastentime02;
    }

    public void setHastentime02(Time hastentime02) {
        this.hastentime02 = hastentime02;
    }

    public Long getInstanceidFlag() {
        return instanceidFlag;
    }

    /**
     * Sets the key that the BO's update matches, separate from the new instance id that
     * setInstanceid carries.
     */
    public void setInstanceidFlag(Long instanceidFlag) {
        this.instanceidFlag = instanceidFlag;
    }

    public String getFlowstepFlag() {
        return flowstepFlag;
    }

    public void setFlowstepFlag(String flowstepFlag) {
        this.flowstepFlag = flowstepFlag;
    }

    public String getBelong_toFlag() {
        return belong_toFlag;
    }

    /**
     * Together with the other two Flag setters, this must be filled before an update, or the where
     * clause lacks that key.
     */
    public void setBelong_toFlag(String belong_toFlag) {
        this.belong_toFlag = belong_toFlag;
    }

	/**
	 * Not used in any where clause that the BO builds.
	 */
	public String getFlowname() {
		return flowname;
	}

	public void setFlowname(String flowname) {
		this.flowname = flowname;
	}

}
