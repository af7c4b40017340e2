package com.privenex.adp.fun_parameter;

import com.privenex.common.bean.FormBean;

public class Fun_parameterFormBean extends FormBean {
  /**
   * 对应数据库表中的 parid 字段。
   */
  private Long parid = null;
  /**
   * 对应数据库表中的 infid 字段。
   */
  private Integer infid = null;
  /**
   * 对应数据库表中的 funtype 字段。
   */
  private String funtype = null;
  /**
   * 对应数据库表中的 parname 字段。
   */
  private String parname = null;
  private String partype = null;
  private String pardefinition = null;
  /**
   * 对应数据库表中的 orderid 字段。
   */
  private Long orderid = null;
  /**
   * 这个字段用来显示隐含的原来的主键域值。
   */
  private Long paridFlag = null;
  /**
   * 排序方向标志：0 与后一项交换，1 与前一项交换。
   */
  private String move=null;
  /**
   * 持久化标志，非空时视为已设置。
   */
  private String persist = null;  

  public Fun_parameterFormBean() {
    super();
  }


/**
 * Returns the parid.
 * @return Long
 */
  public Long getParid() {
    return parid;
  }

  /**
   * Returns the infid.
   * @return Integer
   */
  public Integer getInfid() {
    return infid;
  }

  /**
   * Returns the funtype.
   * @return String
   */
  public String getFuntype() {
    return funtype;
  }

  /**
   * Returns the parname.
   * @return String
   */
  public String getParname() {
    return parname;
  }

  /**
   * @return String
   */
  public String getPartype() {
    return partype;
  }

  /**
   * @return String
   */
  public String getPardefinition() {
    return pardefinition;
  }

  /**
   * Returns the orderid.
   * @return Long
   */
  public Long getOrderid() {
    return orderid;
  }

  /**
   * Returns the paridFlag.
   * @return Long
   */
  public Long getParidFlag() {
    return paridFlag;
  }

  /**
   * Sets the parid.
   * @param parid The parid to set
   */
  public void setParid(Long parid) {
    this.parid = parid;
  }

  /**
   * Sets the infid.
   * @param infid The infid to set
   */
  public void setInfid(Integer infid) {
    this.infid = infid;
  }

  /**
   * Sets the funtype.
   * @param funtype The funtype to set
   */
  public void setFuntype(String funtype) {
    this.funtype = funtype;
  }

  /**
   * Sets the parname.
   * @param parname The parname to set
   */
  public void setParname(String parname) {
    this.parname = parname;
  }

  /**
   * @param partype
   */
  public void setPartype(String partype) {
    this.partype = partype;
  }

  /**
   * @param pardefinition
   */
  public void setPardefinition(String pardefinition) {
    this.pardefinition = pardefinition;
  }

  /**
   * Sets the orderid.
   * @param orderid The orderid to set
   */
  public void setOrderid(Long orderid) {
    this.orderid = orderid;
  }

  /**
   * Sets the paridFlag.
   * @param paridFlag The paridFlag to set
   */
  public void setParidFlag(Long paridFlag) {
    this.paridFlag = paridFlag;
  }
  /**
   * 返回此类的move字段的值。
   * @return
   */
  public String getMove() {
  	return move;
  }
  /**
   * 设置此类的move字段的值。
   * @param string
   */
  public void setMove(String string) {
  	move = string;
  }
  /**
   *获得持久化标志的值。 
   * @return
   */
  public String getPersist() {
  	return persist;
  }
  /**
   * 设置持久化标志对象的值。 
   * @param string
   */
  public void setPersist(String string) {
  	persist = string;
  }

}
