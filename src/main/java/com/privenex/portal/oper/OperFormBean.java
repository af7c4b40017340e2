/*
 * Holds the values of one operator form as plain properties, each field starting null and each
 * stored without conversion, so dates, flags and type codes stay the text the page posted. Every
 * field but confirmPassword and ifok has a getter and a setter; those two have only setters, so
 * code outside the class can set them but cannot read them back through this bean. The three array
 * properties hold multi-valued form parameters, and their setters keep the array passed in, so the
 * bean and the caller share one array.
 */
package com.privenex.portal.oper;

import com.privenex.common.bean.FormBean;

/**
 * One PORTAL_OPER row (see OperPO) plus the fields the operator pages post:
 * password2 is the generated plain password that SafeUtil.sendPas sends out, newPassword and
 * confirmPassword belong to the password change, loginIDTag is the login ID before an edit,
 * ifok is the result flag of the password change, sendPasType is "1" (SMS) or "2" (mail),
 * exRoleID holds the extra roles and expandProp/expandVal the extension properties (same index).
 */
public class OperFormBean extends FormBean {
  private String operID = null;
  private String deptID = null;
  private String orgID = null;
  private String loginID = null;
  private String operName = null;
  /**
   * password, password2, newPassword and confirmPassword are separate fields; setting one never
   * changes another, so comparing or copying them is up to the caller.
   */
  private String password = null;
  private String operType = null;
  private String boper = null;
  private String generalMng = null;
  private String busiMng = null;
  private String address = null;
  private String postcode = null;
  private String phone = null;
  private String email = null;
  private String channel = null;
  private String channelCode = null;
  private String language = null;
  private String face = null;
  private String status = null;
  private String recdac = null;
  private String sysType = null;
  private String roleID = null;
  /**
   * Kept as text, so parsing and format checks of this date happen outside the bean.
   */
  private String passwordlastchangedate = null;
  private String password2 = null;
  private String newPassword = null;
  private String confirmPassword = null;
  private String ifok = null;
  /**
   * Kept apart from loginID, so it holds its value when loginID is set to an edited one.
   */
  private String loginIDTag = null;
  /**
   * Only stored; nothing here checks that the value is "1" or "2".
   */
  private String sendPasType = null;
  /**
   * Extra roles sit in this array, apart from the single roleID string.
   */
  private String[] exRoleID = null;
  /**
   * expandProp and expandVal are filled by separate setters and their lengths are not compared
   * here, so keeping entry i of each paired falls to the code that fills them.
   */
  private String[] expandProp = null;
  private String[] expandVal = null;

  public OperFormBean() {
  }

  public String getOperID() {
    return operID;
  }

  public void setOperID(String operID) {
    this.operID = operID;
  }

  public String getDeptID() {
    return deptID;
  }

  public void setDeptID(String deptID) {
    this.deptID = deptID;
  }

  public String getOrgID() {
    return orgID;
  }

  public void setOrgID(String orgID) {
    this.orgID = orgID;
  }

  public String getLoginID() {
    return loginID;
  }

  public void setLoginID(String loginID) {
    this.loginID = loginID;
  }

  public String getOperName() {
    return operName;
  }

  public void setOperName(String operName) {
    this.operName = operName;
  }

  public String getPassword() {
    return password;
  }

  public void setPassword(String password) {
    this.password = password;
  }

  public String getOperType() {
    return operType;
  }

  public void setOperType(String operType) {
    this.operType = operType;
  }

  public String getBoper() {
    return boper;
  }

  public void setBoper(String boper) {
    this.boper = boper;
  }

  public String getGeneralMng() {
    return generalMng;
  }

  public void setGeneralMng(String generalMng) {
    this.generalMng = generalMng;
  }

  public String getBusiMng() {
    return busiMng;
  }

  public void setBusiMng(String busiMng) {
    this.busiMng = busiMng;
  }

  public String getAddress() {
    return address;
  }

  public void setAddress(String address) {
    this.address = address;
  }

  public String getPostcode() {
    return postcode;
  }

  public void setPostcode(String postcode) {
    this.postcode = postcode;
  }

  public String getPhone() {
    return phone;
  }

  public void setPhone(String phone) {
    this.phone = phone;
  }

  public String getEmail() {
    return email;
  }

  public void setEmail(String email) {
    this.email = email;
  }

  public String getChannel() {
    return channel;
  }

  public void setChannel(String channel) {
    this.channel = channel;
  }

  public String getChannelCode() {
    return channelCode;
  }

  public void setChannelCode(String channelCode) {
    this.channelCode = channelCode;
  }

  public String getLanguage() {
    return language;
  }

  public void setLanguage(String language) {
    this.language = language;
  }

  public String getFace() {
    return face;
  }

  public void setFace(String face) {
    this.face = face;
  }

  public String getStatus() {
    return status;
  }

  public void setStatus(String status) {
    this.status = status;
  }

  public String getRecdac() {
    return recdac;
  }

  public void setRecdac(String recdac) {
    this.recdac = recdac;
  }

  public String getSysType() {
    return sysType;
  }

  public void setSysType(String sysType) {
    this.sysType = sysType;
  }

  public String getRoleID() {
    return roleID;
  }

  public void setRoleID(String roleID) {
    this.roleID = roleID;
  }

  public String getPasswordlastchangedate() {
    return passwordlastchangedate;
  }

  public void setPasswordlastchangedate(String passwordlastchangedate) {
    this.passwordlastchangedate = passwordlastchangedate;
  }

  public String getPassword2() {
    return password2;
  }

  public void setPassword2(String password2) {
    this.password2 = password2;
  }

  public String getNewPassword() {
    return newPassword;
  }

  public void setNewPassword(String newPassword) {
    this.newPassword = newPassword;
  }


  /**
   * No getter exists for confirmPassword, so the value can be set on the bean but not read back
   * from it.
   */
  public void setConfirmPassword(String confirmPassword) {
    this.confirmPassword = confirmPassword;
  }


  /**
   * Like confirmPassword, ifok has a setter but no getter.
   */
  public void setIfok(String ifok) {
    this.ifok = ifok;
  }

  public String getLoginIDTag() {
    return loginIDTag;
  }

  public void setLoginIDTag(String loginIDTag) {
    this.loginIDTag = loginIDTag;
  }

  public String getSendPasType() {
    return sendPasType;
  }

  public void setSendPasType(String sendPasType) {
    this.sendPasType = sendPasType;
  }

  public String[] getExRoleID() {
    return exRoleID;
  }

  /**
   * The array passed in is stored as is; getExRoleID returns null until this is called.
   */
  public void setExRoleID(String[] exRoleID) {
    this.exRoleID = exRoleID;
  }

  public String[] getExpandProp() {
    return expandProp;
  }

  public void setExpandProp(String[] expandProp) {
    this.expandProp = expandProp;
  }

  public String[] getExpandVal() {
    return expandVal;
  }

  public void setExpandVal(String[] expandVal) {
    this.expandVal = expandVal;
  }
}
