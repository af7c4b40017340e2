/*
 * Keeps in-memory login counts per operator, per organization-role pair and for the whole system,
 * and decides whether another login may proceed. checkLoginNum reads a role's limits through
 * RoleBO and compares them with the current counts. loginRegister and logoutRegister then raise or
 * lower all three counts together. The getters and register methods are static synchronized on the
 * class, so the register methods re-enter the same lock when they call the getters.
 */
package com.privenex.portal.ctrl;

import com.privenex.portal.role.RoleBO;
import com.privenex.portal.role.RoleFormBean;

import java.sql.SQLException;
import java.util.HashMap;

/**
 * <p>Title: 登陆人数控制类</p>
 *
 * <p>Description: 用于控制用户登陆数量(缓冲区)</p>
 */

public class SessionCtrl {
  /**
   * Keyed by operID and holding Integer counts; an entry is created at 0 on its first lookup.
   */
  public static HashMap OPER_LOGIN_NUM = new HashMap();
  /**
   * Keyed by orgID + "-" + roleID; for example, org "A01" and role "R2" give the key "A01-R2".
   */
  public static HashMap ORGROLE_LOGIN_NUM = new HashMap();
  public static int TOTAL_LOGIN_NUM = 0; //放入缓冲区

  public static int ALLOW_LOGIN = 0; //可以继续登陆
  public static int ORG_ROLE_SATURATION = 1; //机构角色饱和
  public static int OPER_SATURATION = 2; //用户登陆连接数饱和
  public static int TOTAL_SATURATION = 3; //系统登陆连接数饱和

  public SessionCtrl() {}

  public static synchronized int getOperLoginNum(String operID) throws SQLException {
    int loginNum = 0;

    // Looking up an unknown operator stores 0 for it, so even a check leaves an entry behind.
    if (SessionCtrl.OPER_LOGIN_NUM.get(operID) == null) {
      loginNum = 0;
      SessionCtrl.OPER_LOGIN_NUM.put(operID, new Integer(0));
    }
    else {
      loginNum = ( (Integer) SessionCtrl.OPER_LOGIN_NUM.get(operID)).intValue();
    }
    return loginNum;
  }

  public static synchronized int getOrgRoleLoginNum(String orgID, String roleID) throws
      SQLException {
    int loginNum = 0;

    if (SessionCtrl.ORGROLE_LOGIN_NUM.get(orgID + "-" + roleID) == null) {
      loginNum = 0;
      SessionCtrl.ORGROLE_LOGIN_NUM.put(orgID + "-" + roleID, new Integer(0));
    }
    else {
      loginNum = ( (Integer) SessionCtrl.ORGROLE_LOGIN_NUM.get(orgID + "-" +
          roleID)).intValue();
    }
    return loginNum;
  }

  public static synchronized void loginRegister(String orgID, String roleID,
                                   String operID) throws SQLException {
    int operLoginNum = SessionCtrl.getOperLoginNum(operID);
    int orgRoleLoginNum = SessionCtrl.getOrgRoleLoginNum(orgID, roleID);

    // Both counts were read just above under the same lock, so this increment cannot interleave
    // with another register call.
    SessionCtrl.OPER_LOGIN_NUM.put(operID, new Integer(operLoginNum + 1));
    SessionCtrl.ORGROLE_LOGIN_NUM.put(orgID + "-" + roleID,
                                      new Integer(orgRoleLoginNum + 1));
    SessionCtrl.TOTAL_LOGIN_NUM++;
  }

  public static synchronized void logoutRegister(String orgID, String roleID,
                                    String operID) throws SQLException {
    int operLoginNum = SessionCtrl.getOperLoginNum(operID);
    int orgRoleLoginNum = SessionCtrl.getOrgRoleLoginNum(orgID, roleID);

    // Each count stops at 0, so a logout without a matching login leaves the counts at 0 instead
    // of making them negative.
    if (operLoginNum > 0) {
      SessionCtrl.OPER_LOGIN_NUM.put(operID, new Integer(operLoginNum - 1));
    }
    if (orgRoleLoginNum > 0) {
      SessionCtrl.ORGROLE_LOGIN_NUM.put(orgID + "-" + roleID,
                                        new Integer(orgRoleLoginNum - 1));
    }
    if (SessionCtrl.TOTAL_LOGIN_NUM > 0) {
      SessionCtrl.TOTAL_LOGIN_NUM--;
    }
  }

  public static int checkLoginNum(String orgID, String roleID,
                                  String operID) throws SQLException, Exception {
    RoleBO roleBO = new RoleBO();
    RoleFormBean roleFormBean = roleBO.getRole(roleID);
    int curOperLinkNum = 0;
    int curRoleLinkNum = 0;

    if (roleFormBean != null && roleFormBean.getRoleID() != null) {
      curOperLinkNum = getOperLoginNum(operID);
      curRoleLinkNum = getOrgRoleLoginNum(orgID, roleID);

      // Checks run org-role first, then operator, then system. For example, a role total limit of
      // 5 with 5 current logins returns ORG_ROLE_SATURATION even if the operator is below its own
      // limit.
      if (roleFormBean.getTotalLinkNum().intValue() <= curRoleLinkNum) {
        return SessionCtrl.ORG_ROLE_SATURATION;
      }
      if (roleFormBean.getUserLinkNum().intValue() <= curOperLinkNum) {
        return SessionCtrl.OPER_SATURATION;
      }
      // The test is strictly greater: 1000 current logins still allow another login, 1001 do not.
      if (SessionCtrl.TOTAL_LOGIN_NUM > 1000) {
        return SessionCtrl.TOTAL_SATURATION;
      }
      return SessionCtrl.ALLOW_LOGIN;
    }
    else {
      throw new Exception("未取得" + roleID + "对应的角色信息！");
    }
  }
}
