/*
 * Carries one operator's ID and login count as a form bean; both fields start null until set, and
 * OperLoginNumPO fills and reads them.
 */
package com.privenex.portal.ctrl;

import com.privenex.common.bean.FormBean;

public class OperLoginNumFormBean
    extends FormBean {
  private String operID = null;
  private Integer loginNum = null;

  public OperLoginNumFormBean() {
  }

  public String getOperID() {
    return operID;
  }

  public void setOperID(String operID) {
    this.operID = operID;
  }

  public Integer getLoginNum() {
    return loginNum;
  }

  public void setLoginNum(Integer loginNum) {
    this.loginNum = loginNum;
  }
}
