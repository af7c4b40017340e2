package com.privenex.portal.ctrl;

import com.privenex.common.bean.FormBean;

/**
 * One row of PORTAL_ORGROLELOGINNUM: an org ID, a role ID and the login count of that pair.
 */
public class OrgRoleLoginNumFormBean extends FormBean {
  private String orgID = null;
  private String roleID = null;
  private Integer loginNum = null;

  public OrgRoleLoginNumFormBean() {
  }

  public String getOrgID() {
    return orgID;
  }

  public void setOrgID(String orgID) {
    this.orgID = orgID;
  }

  public String getRoleID() {
    return roleID;
  }

  public void setRoleID(String roleID) {
    this.roleID = roleID;
  }

  public Integer getLoginNum() {
    return loginNum;
  }

  public void setLoginNum(Integer loginNum) {
    this.loginNum = loginNum;
  }
}
