/*
 * Holds the fields of one FLW_CTRLTRACE row as a Struts form, which the action casts from
 * ActionForm and Flw_ctrltraceBO reads to build its where clauses.
 */
package com.privenex.flw.flw_ctrltrace;

import com.privenex.common.bean.FormBean;

import java.sql.Date;
import java.sql.Time;

public class Flw_ctrltraceFormBean extends FormBean {

	/**
	 * Form Bean for the table FLW_CTRLTRACE
	 */

	private Long traceid = null; /**轨迹表主键*/
	private Long instanceid = null; /**流程实例ID*/
	private String flowstep = null; /**流程环节的名称*/
	private String operid = null; /**操作者ID*/
	/**
	 * opercmd is an Integer that the BO query compares through addWhereClause rather than
	 * addLikeClause.
	 */
	private Integer opercmd = null; /**操作命令*/
	/**
	 * Date and time of the operation are kept as separate java.sql.Date and java.sql.Time fields;
	 * the BO query tests operdate with addLikeClause and opertime with addWhereClause.
	 */
	private Date operdate = null; /**操作日期*/
	private Time opertime = null; /**操作时间*/
	private Long pretaskid = null; /**前继任务ID*/
	private Long sithtaskid = null; /**当前任务ID*/
	private String operresult = null; /**操作的结果的文字信息*/

	/** 将该Bean的主键置为该类型 */
	private Long traceidFlag = null;

	public Long getTraceid() {
		return this.traceid;
	}

	public void setTraceid(Long traceid) {
		this.traceid = traceid;
	}

	public Long getInstanceid() {
		return this.instanceid;
	}

	public void setInstanceid(Long instanceid) {
		this.instanceid = instanceid;
	}

	public String getFlowstep() {
		return this.flowstep;
	}

	public void setFlowstep(String flowstep) {
		this.flowstep = flowstep;
	}

	public String getOperid() {
		return this.operid;
	}

	public void setOperid(String operid) {
		this.operid = operid;
	}

	public Integer getOpercmd() {
		return this.opercmd;
	}

	public void setOpercmd(Integer opercmd) {
		this.opercmd = opercmd;
	}

	public Date getOperdate() {
		return this.operdate;
	}

	public void setOperdate(Date operdate) {
		this.operdate = operdate;
	}

	public Time getOpertime() {
		return this.opertime;
	}

	public void setOpertime(Time opertime) {
		this.opertime = opertime;
	}

	public Long getPretaskid() {
		return this.pretaskid;
	}

	public void setPretaskid(Long pretaskid) {
		this.pretaskid = pretaskid;
	}

	public Long getSithtaskid() {
		return this.sithtaskid;
	}

	public void setSithtaskid(Long sithtaskid) {
		this.sithtaskid = sithtaskid;
	}

	public String getOperresult() {
		return this.operresult;
	}

	public void setOperresult(String operresult) {
		this.operresult = operresult;
	}

	/**
	 * traceidFlag is the key Flw_ctrltraceBO.update matches on, so an edit submit must carry it,
	 * while retrieveForm and the list query use traceid.
	 */
	public Long getTraceidFlag() {
		return this.traceidFlag;
	}

	public void setTraceidFlag(Long traceidFlag) {
		this.traceidFlag = traceidFlag;
	}
}
