/*
 * After login, fills the UserContext with the organization and department names looked up from
 * their ids, and stores the organization's inner id from an OrgBO lookup under the "_INNERID"
 * attribute.
 */
package com.privenex.portal.sys;

import com.privenex.common.bo.UserContext;
import com.privenex.common.webapp.AppLoginInterface;
import com.privenex.portal.org.OrgBO;
import com.privenex.portal.org.OrgFormBean;
import com.privenex.portal.util.PortalNameService;

/**
 * 门户系统的特有操作：
 * 1、写session
 */
public class PortalLoginInterface implements AppLoginInterface {
  /**
   * 登录后信息写入session（UserContext）
   *
   * @param user UserContext
   */
  public void login(UserContext user) {
    String orgID = user.getOrgID();
    String deptID = user.getDeptID();
    String orgName = PortalNameService.getOrgName(orgID);
    user.setOrgName(orgName);
    OrgBO bo = new OrgBO();
    OrgFormBean bean = new OrgFormBean();
    bean.setOrgID(orgID);
    try {
      // If the lookup throws, the error is only printed and bean stays the probe holding just
      // orgID, which is what getInnerID is then called on.
      bean = bo.retrieve(bean);
    }
    catch (Exception e) {
      e.printStackTrace();
    }
    user.setAttribute("_INNERID", bean.getInnerID());
    String deptName = PortalNameService.getDeptName(deptID);
    user.setDeptName(deptName);

  }

}
