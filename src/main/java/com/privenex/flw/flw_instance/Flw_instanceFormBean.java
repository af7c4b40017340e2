/*
 * Holds one workflow instance's column values for the screens and Flw_instancePO, plus fields used
 * only as search filters. ownerid, creatororgid, ownerorg, workflowname and status are read by the
 * query builder in Flw_instanceBO and map to no column, while instanceidFlag carries the key an
 * update matches on. getBusinessInfo derives a display value from the keyInfo text.
 */
package com.privenex.flw.flw_instance;

import com.privenex.common.bean.FormBean;

import java.sql.Date;
import java.sql.Time;

public class Flw_instanceFormBean extends FormBean {

  private String flowid = null;
  /**
   * Filter-only fields: Flw_instanceBO.query turns each into a subselect or, for status, the
   * INSTSTATE filter.
   */
  private String ownerid = null;
  private String creatororgid = null;
  private String ownerorg = null;
  private Long instanceid = null;
  private String   workflowname = null;
  private String status = null;
  private Integer versionid = null;
  private Integer callinstid = null;
  private Integer callversid = null;
  private Long priminstid = null;
  private Integer primversid = null;
  private Date createdate = null;
  private Time createtime = null;
  private String createusr = null;
  private Date stopdate = null;
  private Time stoptime = null;
  /**
   * Stored state of a row, filled by Flw_instancePO and written on insert and update; searches
   * filter by status instead.
   */
  private String inststate = null;
  /**
   * Key used to find the row on update, kept apart from instanceid so an edit can change
   * instanceid itself.
   */
  private Long instanceidFlag = null;
  /**
   * Raw KEYINFO text, in the segmented form that getBusinessInfo parses.
   */
  private String keyInfo = null;

  public Flw_instanceFormBean() {

  }

  public Long getInstanceid() {
    return instanceid;
  }

  public void setInstanceid(Long instanceid) {
    this.instanceid = instanceid;
  }

  public Integer getVersionid() {
    return versionid;
  }

  public void setVersionid(Integer versionid) {
    this.versionid = versionid;
  }

  public Integer getCallinstid() {
    return callinstid;
  }

  public void setCallinstid(Integer callinstid) {
    this.callinstid = callinstid;
  }

  public Integer getCallversid() {
    return callversid;
  }

  public void setCallversid(Integer callversid) {
    this.callversid = callversid;
  }

  public Long getPriminstid() {
    return priminstid;
  }

  public void setPriminstid(Long priminstid) {
    this.priminstid = priminstid;
  }

  public Integer getPrimversid() {
    return primversid;
  }

  public void setPrimversid(Integer primversid) {
    this.primversid = primversid;
  }

  public Date getCreatedate() {
    return createdate;
  }

  public void setCreatedate(Date createdate) {
    this.createdate = createdate;
  }

  public Time getCreatetime() {
    return createtime;
  }

  public void setCreatetime(Time createtime) {
    this.createtime = createtime;
  }

  public String getCreateusr() {
    return createusr;
  }

  public void setCreateusr(String createusr) {
    this.createusr = createusr;
  }

  public Date getStopdate() {
    return stopdate;
  }

  public void setStopdate(Date stopdate) {
    this.stopdate = stopdate;
  }

  public Time getStoptime() {
    return stoptime;
  }

  public void setStoptime(Time stoptime) {
    this.stoptime = stoptime;
  }

  public String getInststate() {
    return inststate;
  }

  public void setInststate(String inststate) {
    this.inststate = inststate;
  }

  public Long getInstanceidFlag() {
    return instanceidFlag;
  }

  public void setInstanceidFlag(Long instanceidFlag) {
    this.instanceidFlag = instanceidFlag;
  }

  public String getWorkflowname() {
    return workflowname;
  }

  public void setWorkflowname(String workflowname) {
    this.workflowname = workflowname;
  }

  public String getFlowid() {
    return flowid;
  }

  public void setFlowid(String flowid) {
    this.flowid = flowid;
  }

  public String getOwnerid() {
	return ownerid;
}

public void setOwnerid(String ownerid) {
	this.ownerid = ownerid;
}

public String getCreatororgid() {
	return creatororgid;
}

public void setCreatororgid(String creatororgid) {
	this.creatororgid = creatororgid;
}

public String getStatus() {
    return status;
  }

  public void setStatus(String status) {
    this.status = status;
  }

  public String getOwnerorg() {
	return ownerorg;
}

public void setOwnerorg(String ownerorg) {
	this.ownerorg = ownerorg;
}

public String getKeyInfo() {
    return keyInfo;
  }

  public void setKeyInfo(String keyInfo) {
    this.keyInfo = keyInfo;
  }

  /**
   * Returns the value of the first "</>" segment that contains _BUSINESS_INFO and has text after a
   * ">". For "A>x</>B_BUSINESS_INFO>hello</>C>y" the segments are "A>x", "B_BUSINESS_INFO>hello"
   * and "C>y"; the second splits into "B_BUSINESS_INFO" and "hello", so "hello" is returned. Only
   * the part between the first and second ">" is kept. Null keyInfo, no match, or text that splits
   * into no segments such as "</>" gives "".
   */
  public String getBusinessInfo()
  {
	 if(keyInfo==null)
		 return "";
	 String[] ks=keyInfo.split("</>");
	 if(ks.length>0)
	 {
		 for(int i=0;i<ks.length;i++)
		 {
			 if(ks[i].indexOf("_BUSINESS_INFO")>-1)
			 {
				 String[] businessInfo=ks[i].split(">");
				 if(businessInfo.length>1)
					 return businessInfo[1];
			 }
		 }
		 return "";
	 }
	 else
		 return "";
  }
}
