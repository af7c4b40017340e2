/*
 * Carries one dictionary entry's six fields between the request form, the business layer and the
 * PO, with plain getters and setters and no checks.
 */
package com.privenex.adp.msgdictionary;

import com.privenex.common.bean.FormBean;

/**
 * <p>
 * Description: 数据字典管理
 * </p>
 */

public class MSG_DICTIONARYFormBean extends FormBean {
  /**
   * DICID is the key the BO uses for duplicate checks, lookups, updates and deletes.
   */
  private String DICID = null;// 数据字典编码
  private String DICTYPE = null;// 数据类型
  /**
   * Integer rather than int, so an unset length stays null. Read back from a ResultSet, a NULL
   * column becomes 0.
   */
  private Integer DICLENGTH = null;// 数据长度
  private Integer DIGITS = null;// 数据小数长度
  private String DICNAME = null;// 数据字典名称
  private String DICFLAG = null;// 数据字典标志

  public MSG_DICTIONARYFormBean() {
  }

  public String getDICID() {
    return this.DICID;
  }

  public void setDICID(String DICID) {
    this.DICID = DICID;
  }

  public String getDICTYPE() {
    return this.DICTYPE;
  }

  public void setDICTYPE(String DICTYPE) {
    this.DICTYPE = DICTYPE;
  }

  public Integer getDICLENGTH() {
    return this.DICLENGTH;
  }

  public void setDICLENGTH(Integer DICLENGTH) {
    this.DICLENGTH = DICLENGTH;
  }

  public Integer getDIGITS() {
    return this.DIGITS;
  }

  public void setDIGITS(Integer DIGITS) {
    this.DIGITS = DIGITS;
  }

  public String getDICNAME() {
    return this.DICNAME;
  }

  public void setDICNAME(String DICNAME) {
    this.DICNAME = DICNAME;
  }

  public String getDICFLAG() {
    return this.DICFLAG;
  }

  public void setDICFLAG(String DICFLAG) {
    this.DICFLAG = DICFLAG;
  }

}
