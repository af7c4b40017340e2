/*
 * Struts form and data holder for one system record. Seven scalar fields map to PORTAL_SYSTEMS
 * columns, and the three arrays carry the property mapping list that SystemsBO writes to
 * PORTAL_SYSMAPPROP.
 */
package com.privenex.portal.systems;

import com.privenex.common.bean.FormBean;

public class SystemsFormBean
    extends FormBean {
  /**
   * Key for every SystemsBO lookup, update and delete; add overwrites it with a generated key.
   */
  private String sysID = null;
  private String sysName = null;
  private String urlPre = null; //WEB面URL前缀
  private String manner = null; //连接方式
  /**
   * Parallel to propDesc: entry i of each array forms one mapping row, so both arrays must keep
   * the same order.
   */
  private String[] propID = null;
  private String[] propDesc = null;
  /**
   * SystemsBO.update compares this array with propID: ids found only here are deleted, and ids
   * found only in propID are inserted.
   */
  private String[] oldPropID = null; //用于记录原有的属性操作ID，以便修改属性后删除该属性，并删除相应的操作对应
  private String interFace = null; //此系统提供的接口名称
  private String homePage = null; //主页面
  private String proxy = null; //业务层名称
  public SystemsFormBean() {
  }

  public String getSysID() {
    return this.sysID;
  }

  public void setSysID(String sysID) {
    this.sysID = sysID;
  }

  public String getSysName() {
    return this.sysName;
  }

  public void setSysName(String sysName) {
    this.sysName = sysName;
  }

  public String getUrlPre() {
    return this.urlPre;
  }

  public void setUrlPre(String urlPre) {
    this.urlPre = urlPre;
  }

  public String getManner() {
    return this.manner;
  }

  public void setManner(String manner) {
    this.manner = manner;
  }

  public String[] getPropDesc() {
    return propDesc;
  }

  public void setPropDesc(String[] propDesc) {
    this.propDesc = propDesc;
  }

  public String[] getPropID() {
    return propID;
  }

  public void setPropID(String[] propID) {
    this.propID = propID;
  }

  public String[] getOldPropID() {
    return oldPropID;
  }

  public void setOldPropID(String[] oldPropID) {
    this.oldPropID = oldPropID;
  }

  public String getHomePage() {
    return homePage;
  }

  public void setHomePage(String homePage) {
    this.homePage = homePage;
  }

  public String getInterFace() {
    return interFace;
  }

  public void setInterFace(String interFace) {
    this.interFace = interFace;
  }

  public String getProxy() {
    return proxy;
  }

  public void setProxy(String proxy) {
    this.proxy = proxy;
  }
}
