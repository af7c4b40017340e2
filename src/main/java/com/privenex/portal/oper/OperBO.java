/*
 * Manages portal operators in PORTAL_OPER and their side tables: creation with a generated
 * password, role and extension rows, paged searches, soft deletion, edits, password changes,
 * switching of the settlement org, and login counters. Most methods build SQL text and pass it to
 * the shared OperPO field po, setting its where clause just before the query, so calls on one
 * instance must not overlap. add and update group their writes in an ESSTransaction and roll back
 * on any exception. The later methods use queryRows and execute with ? parameters on a
 * PersistentTool connection and commit or roll back through PersistentTool.
 */
package com.privenex.portal.oper;

import com.privenex.common.bean.BaseBean;
import com.privenex.common.bo.ESSBO;
import com.privenex.common.bo.UserContext;
import com.privenex.common.exp.ESSConnectionGetTimeOutException;
import com.privenex.common.po.ESSTransaction;
import com.privenex.common.po.PortalPO;
import com.privenex.common.security.PasswordGen;
import com.privenex.common.security.passwordchangelog.PasswordchangelogBO;
import com.privenex.common.security.passwordchangelog.PasswordchangelogFormBean;
import com.privenex.common.util.SLD.SLDBO;
import com.privenex.common.util.DateUtility;
import com.privenex.common.util.Result;
import com.privenex.common.util.SQLFormat;
import com.privenex.common.util.seqgener.KeyGen;
import com.privenex.hibernate.PersistentTool;
import com.privenex.portal.PortalParas;
import com.privenex.portal.org.OrgBO;
import com.privenex.portal.org.OrgPO;
import com.privenex.portal.util.SafeUtil;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.HashSet;
import java.util.Vector;

import org.apache.log4j.Logger;

public class OperBO extends ESSBO {
  /**
   * Used only by addOnlineOper and dltOnlineOper to log logins and logouts.
   */
  private static Logger logger = Logger.getLogger(OperBO.class);
  /**
   * Configuration name passed to PersistentTool.getInstance by queryRows and execute.
   */
  private static final String CFG = "resources/workflow.cfg.xml";
  /**
   * Shared by most methods: each one sets the where clause and then queries, and the clause stays
   * on this object until the next call replaces it. getOperName, getLoginID and updatePwd declare
   * a local OperPO, so they leave this clause alone.
   */
  OperPO po = new OperPO();

  /**
   * 转义SQL字符串常量中的单引号
   */
  private static String escapeSql(String value) {
    // Doubles each single quote so the value fits inside a '...' literal, e.g. O'Neil becomes
    // O''Neil. null is returned as null, which string concatenation then writes as the text null.
    return value == null ? null : value.replaceAll("'", "''");
  }

  /**
   * 添加操作员
   *
   * @param bean
   * @return
   */
  public String add(OperFormBean bean) throws Exception, Exception {
    // 防止添加的操作员ID包含admin，这是系统保留字符串
    if (bean.getLoginID().toLowerCase().indexOf("admin") != -1) {
      // The check is case-insensitive because the ID is lowercased first, so "SysAdmin1" becomes
      // "sysadmin1" and is rejected.
      throw new Exception(
          "添加的操作员登录代码不能包含“admin”字串，此字串为系统保留字串！");
    }

    // 判断该操作员是否存在
    if (isAddOperExist(bean.getLoginID())) {
      // Runs before the transaction begins. isAddOperExist throws on a blank login ID, so an empty
      // ID fails here before anything is written.
      throw new Exception("添加的操作员登录代码已经存在！");
    }

    String operID = null;

    ESSTransaction trans = new ESSTransaction();
    trans.begin();
    try {
      // The new key is reused below in every PORTAL_OPERROLE and PORTAL_OPEREXPAND row for this
      // operator and is the method's return value.
      operID = KeyGen.getKey(po.getTableName(), 6);
      bean.setOperID(operID);
      bean.setPasswordlastchangedate(DateUtility.getDate());
      po.setOperForm(bean);
      // password2 keeps the plain generated password so sendPas can deliver it. password holds the
      // getCorePasswd form, which is the value written to PORTAL_USERSAFETY below.
      String password = com.privenex.portal.util.SafeUtil.genPas();
      bean.setPassword2(password);
      bean.setPassword(SafeUtil.getCorePasswd(password));
      // rows adds up the update counts of every statement, but add returns operID, not this total.
      int rows = trans.add(po);

      // 更新用户与角色的对应记录
      if ( (bean.getExRoleID() != null) && (bean.getExRoleID().length != 0)) {
        // INSERT ... SELECT copies only IDs found in PORTAL_ROLE, so an unknown role ID in
        // exRoleID is skipped without an error.
        String sql = "INSERT INTO PORTAL_OPERROLE ( OPERID, ROLEID ) "
            + "SELECT '" + operID + "', ROLEID FROM PORTAL_ROLE "
            + "WHERE ROLEID IN ("
            + SQLFormat.joinAsList(bean.getExRoleID(), true) + ")";
        rows += trans.executeUpdate(sql);
      }

      // 插入用户扩展信息的记录
      if ( (bean.getExpandProp() != null) && (bean.getExpandProp().length != 0)) {
        // expandVal is read at the same index as expandProp, so it must be at least as long. A
        // shorter array throws, and the catch below rolls back all the inserts.
        for (int i = 0; i < bean.getExpandProp().length; i++) {
          String sql = "INSERT INTO PORTAL_OPEREXPAND (OPERID, PROPID, PROPVAL) VALUES ('" +
              operID + "', '" +
              escapeSql(bean.getExpandProp()[i]) + "', '" +
              escapeSql(bean.getExpandVal()[i]) + "')";
          rows += trans.executeUpdate(sql);
        }
      }
      //保存操作员的安全码
      int saferec = KeyGen.getKey("PORTAL_USERSAFETY", "SAFEREC");
      // Type 0 is the same SAFETYPE that reSetPas passes to SafeUtil.saveSafeCode when it replaces
      // this code.
      String sql = "INSERT INTO PORTAL_USERSAFETY(SAFEREC,LOGINID,SAFETYPE,SAFECODE)VALUES(" +
          saferec + ",'" + escapeSql(bean.getLoginID()) + "',0,'" +
          escapeSql(bean.getPassword()) +
          "')";
      rows += trans.executeUpdate(sql); //保存密码
      // Deleting first leaves exactly one register row for the login ID, with its try count
      // starting at 0.
      sql = "delete from PORTAL_USERREGISTER where LOGINID='" +
          escapeSql(bean.getLoginID()) + "'";
      rows += trans.executeUpdate(sql); //清除原来的记录
      sql = "INSERT INTO PORTAL_USERREGISTER(LOGINID,TRYTIMES,SAFEREC)" +
          "VALUES('" +
          escapeSql(bean.getLoginID()) + "',0," + saferec + ")";
      rows += trans.executeUpdate(sql); //产生尝试次数记录

      trans.commit();
      //发送密码 (after the commit: the mail is written by another thread, which reads the new operator)
      com.privenex.portal.util.SafeUtil.sendPas(bean);
      return operID;
    }
    catch (Exception e) {
      trans.rollback();
      throw e;
    }
  }

  /**
   * 进行查询数据
   *
   * @param pageNO
   * @param bean
   * @return
   * @throws Exception
   * @throws Exception
   */
  public Result query(int pageNO, OperFormBean bean, UserContext user) throws
      Exception, Exception {
    // Limits results to the caller's org and hides any login that contains "admin" anywhere, e.g.
    // "xadminy". The login filter below is an exact match, not a pattern.
    String where = "ORGID = '" + user.getOrgID() + "' "
        + " AND LOGINID NOT LIKE '%admin%'";

    // 登录代码条件
    if ( (bean.getLoginID() != null) && !bean.getLoginID().equals("")) {
      where += " and  loginID='" + escapeSql(bean.getLoginID()) + "'";
    }

    // 状态条件
    if ( (bean.getStatus() != null) && !bean.getStatus().equals("")) {
      where += " and  status='" + escapeSql(bean.getStatus()) + "'";
    }

    po.setWhereClause(where);
    // Pages hold 10 rows. pageNO picks the page and is also stored as the current page number.
    po.setResultPage(10, pageNO);
    po.setCurrpageno(pageNO);
    return po.queryResult();
  }

  /**
   * The reverse of query's filter: only logins containing "admin", across all orgs. bean and user
   * are not used.
   */
  public Result queryAdmin(int pageNO, OperFormBean bean, UserContext user) throws
      Exception, Exception {
    String where = "LOGINID  LIKE '%admin%'";
    po.setWhereClause(where);
    po.setResultPage(10, pageNO);
    po.setCurrpageno(pageNO);
    return po.queryResult();
  }

  /**
   * Searches every org for non-admin logins. An empty login or org value counts as no filter, the
   * same as null.
   */
  public Result queryAllPt(int pageNO, OperFormBean bean, UserContext user) throws
      Exception, Exception {
    String where = "not LOGINID  LIKE '%admin%'";

    if ( (bean.getLoginID() != null) && !bean.getLoginID().equals("")) {
      where += " and  loginID='" + escapeSql(bean.getLoginID()) + "'";
    }

    if ( (bean.getOrgID() != null) && !bean.getOrgID().equals("")) {
      where += " and  orgid='" + escapeSql(bean.getOrgID()) + "'";
    }

    po.setWhereClause(where);
    po.setResultPage(10, pageNO);
    po.setCurrpageno(pageNO);
    return po.queryResult();
  }

  /**
   * Sets the operator's status to valid, then issues a new password. reSetPas replaces po's where
   * clause with the same login condition.
   */
  public void qy(OperFormBean bean) throws Exception {
    po.setWhereClause("loginID='" + escapeSql(bean.getLoginID()) + "'");
    po.update("status", PortalParas.STATUS_VALID);
    reSetPas(bean);
  }

  /**
   * 重置操作员密码
   * @param form OperFormBean
   */
  public void reSetPas(OperFormBean form) throws Exception {
    // Reloads the stored operator so sendPas works from the saved record. Only the send type is
    // taken from the incoming form.
    OperFormBean bean = getOperInfo(form.getLoginID());
    bean.setSendPasType(form.getSendPasType());
    // The new plain password goes out by sendPas. Only its getCorePasswd form is stored, as a
    // type-0 safety code. This method writes no PORTAL_OPER column.
    bean.setPassword2(SafeUtil.genPas());
    SafeUtil.saveSafeCode(bean.getLoginID(),
                          SafeUtil.getCorePasswd(bean.getPassword2()), 0);
    //发送密码
    SafeUtil.sendPas(bean);
  }

  /**
   * 查询该机构用于选择的操作员
   * @return
   * @throws Exception
   * @throws Exception
   */
  public Result querySelList(int pageNO, OperFormBean bean) throws Exception,
      Exception {
    // ORGID LIKE '%x%' matches substrings, so org "01" also matches "1010". A null orgID gives
    // '%%', which matches every non-null ORGID. Deleted operators and admin logins are excluded.
    po.setWhereClause("ORGID like '%" +
                      (bean.getOrgID() == null ? "" : escapeSql(bean.getOrgID())) +
                      "%' AND STATUS <> '" +
                      PortalParas.STATUS_DELETE + "' AND LOGINID NOT LIKE '%admin%'");
    System.out.println(po.getSql());
    po.setResultPage(10, pageNO);

    return po.queryResult();
  }

  /**
   * 根据机构和角色ID查询操作员的列表
   */
  public Result queryOperByOrgRole(int pageNO, OperFormBean bean,
                                   UserContext user, String roleID,
                                   String parentRoleID) throws Exception,
      Exception {
    // roleID takes precedence over parentRoleID. With neither, operators of both the caller's org
    // and its parent org are returned.
    String orgID = user.getOrgID();
    // Looked up on every call, even when the roleID branch does not use it.
    String parentOrgID = new OrgBO().getParentOrgIDByOrgID(user.getOrgID());
    String whereClause = "STATUS <> '" + PortalParas.STATUS_DELETE + "' "
        + "AND LOGINID NOT LIKE '%admin%'";

    // 查询本机构的本级角色
    if ( (roleID != null) && !roleID.equals("")) {
      // An operator qualifies if he holds the role through PORTAL_OPERROLE or as his own
      // PORTAL_OPER.ROLEID. UNION merges both lists without duplicates.
      whereClause += " AND ORGID = '" + orgID + "' "
          + "AND OPERID IN (SELECT distinct OPERID FROM PORTAL_OPERROLE "
          + "WHERE ROLEID = '" + escapeSql(roleID) + "' " +
          "union select distinct OPERID from PORTAL_OPER where ROLEID = '" +
          escapeSql(roleID) + "')";
      // 查询上级机构的本级角色
    }
    else if ( (parentRoleID != null) && !parentRoleID.equals("")) {
      whereClause += " AND ORGID = '" + parentOrgID + "' "
          + "AND OPERID IN (SELECT distinct OPERID FROM PORTAL_OPERROLE "
          + "WHERE ROLEID = '" + escapeSql(parentRoleID) + "' " +
          "union select distinct OPERID from PORTAL_OPER where ROLEID = '" +
          escapeSql(parentRoleID) + "')";
      // 查询本机构的本级角色以及上级机构的本级角色
    }
    else {
      whereClause +=
          " AND (ORGID = '" + orgID + "' OR ORGID = '" + parentOrgID + "')";
    }

    po.setWhereClause(whereClause);
    po.setResultPage(10, pageNO);

    return po.queryResult();
  }

  /**
   * 删除操作员
   *
   * @param ids
   * @return
   * @throws Exception
   */
  public int remove(String[] ids) throws Exception {
    // 删除操作员记录
    String sql = "UPDATE PORTAL_OPER SET STATUS = '" +
        PortalParas.STATUS_DELETE + "' " +
        "WHERE OPERID IN ("
        + ( (ids == null) || (ids.length == 0) ? "''" :
           SQLFormat.joinAsList(ids, true)) + ")";
    // This is a soft delete: rows keep their data and get STATUS_DELETE. With null or empty ids
    // the list becomes IN (''), which matches only an empty OPERID.
    int rows = po.executeUpdate(sql);
    // Removes register rows for every operator with deleted status, not just those in ids, so rows
    // left by earlier deletions are cleared as well. The two statements run separately, outside
    // any ESSTransaction.
    rows += po.executeUpdate("delete from PORTAL_USERREGISTER where loginid in"
                             + "(select loginid from PORTAL_OPER where STATUS = '"
                             + PortalParas.STATUS_DELETE + "' )");
    return rows;
  }

  /**
   * 进行查询详细
   *
   * @param bean
   * @return
   * @throws Exception
   */
  public OperFormBean retrieveForm(OperFormBean bean) throws Exception {
    // Looks up the operator by OperID only. The rest of the bean is ignored.
    po.setWhereClause("OPERID='" + escapeSql(bean.getOperID()) + "'");
    return (OperFormBean) po.retrieveForm();
  }

  /**
   * 根据登录代码进行查询详细
   *
   * @param bean
   * @return
   * @throws Exception
   */
  public OperFormBean retrieveFormByLoginID(OperFormBean bean) throws
      Exception {
    po.setWhereClause("LOGINID='" + escapeSql(bean.getLoginID()) + "'");
    return (OperFormBean) po.retrieveForm();
  }

  /**
   * Same lookup as retrieveFormByLoginID, but takes the login ID directly. reSetPas calls it.
   */
  public OperFormBean getOperInfo(String loginID) throws Exception {
    po.setWhereClause("LOGINID='" + escapeSql(loginID) + "'");
    return (OperFormBean) po.retrieveForm();
  }

  /**
   * A blank or unknown ID gives null. The ID is trimmed before the lookup, so " 000001 " finds
   * 000001.
   */
  public String getOperName(String operID) throws Exception {
    if ( (operID == null) || operID.trim().equals("")) {
      return null;
    }

    OperPO po = new OperPO();
    po.setWhereClause("OPERID = '" + escapeSql(operID.trim()) + "'");

    OperFormBean bean = (OperFormBean) po.retrieveForm();
    if (bean == null) {
      return null;
    }

    return bean.getOperName();
  }

  /**
   * 修改操作员
   *
   * @param bean
   * @return
   * @throws Exception
   */
  public int update(OperFormBean bean) throws Exception, Exception {
    int rows = 0;
    ESSTransaction trans = new ESSTransaction();
    trans.begin();
    try {
    // The duplicate check skips the operator's own row, so keeping the same login ID passes.
    if(isUpdateOperExist(bean.getOperID(), bean.getLoginID())) {
      throw new Exception("修改后的操作员登录代码已经存在！");
    }
    // Every edit resets the password change date to today, even when the password is unchanged.
    bean.setPasswordlastchangedate(DateUtility.getDate());
    po.setWhereClause("OPERID='" + escapeSql(bean.getOperID()) + "'");
    po.setOperForm(bean);
    rows = trans.update(po);

    // 更新用户与角色的对应记录
    String sql = "DELETE FROM PORTAL_OPERROLE WHERE OPERID = '" +
        escapeSql(bean.getOperID()) + "'";
    // The old role links are all removed and replaced from exRoleID, so an empty list leaves the
    // operator with no PORTAL_OPERROLE rows. This delete count is not added to rows.
    trans.executeUpdate(sql);
    if ( (bean.getExRoleID() != null) && (bean.getExRoleID().length != 0)) {
      sql = "INSERT INTO PORTAL_OPERROLE ( OPERID, ROLEID ) "
          + "SELECT '" + escapeSql(bean.getOperID())
          + "', ROLEID FROM PORTAL_ROLE "
          + "WHERE ROLEID IN ("
          + SQLFormat.joinAsList(bean.getExRoleID(), true) + ")";
      rows += trans.executeUpdate(sql);
    }
    // loginIDTag must hold the login ID from before the edit. The register and safety rows are
    // keyed by login ID and are renamed here to follow a changed login.
    rows += trans.executeUpdate(
        "update PORTAL_USERREGISTER set LOGINID='" +
        escapeSql(bean.getLoginID()) +
        "' where LOGINID='" + escapeSql(bean.getLoginIDTag()) + "'");
    rows += trans.executeUpdate(
        "update PORTAL_USERSAFETY set LOGINID='" +
        escapeSql(bean.getLoginID()) +
        "' where LOGINID='" + escapeSql(bean.getLoginIDTag()) + "'");
    trans.commit();
    }
    catch (Exception e) {
      trans.rollback();
      throw e;
    }

    return rows;
  }

  /**
   * 获得所有部门的数组
   *
   * @return
   * @throws Exception
   * @throws Exception
   */
  public String[][] getDepts(UserContext user) throws Exception, Exception {
    String[][] depts = null;
    // Returns departments with a valid PORTAL_ORGDEPT link to the user's org. Row i is {DEPTID,
    // DEPTNAME}.
    String sql =
        "SELECT DEPTID, DEPTNAME FROM PORTAL_DEPT WHERE DEPTID IN ("
        + " SELECT DEPTID FROM PORTAL_ORGDEPT WHERE ORGID = '" +
        user.getOrgID() + "' AND STATUS = '" + PortalParas.STATUS_VALID +
        "' )";

    BaseBean[] beans = po.query(sql);
    depts = new String[beans.length][2];

    for (int i = 0; (beans != null) && (beans.length != 0) && (i < beans.length);
         i++) {
      depts[i][0] = (String) beans[i].get("DEPTID");
      depts[i][1] = (String) beans[i].get("DEPTNAME");
    }

    return depts;
  }

  /**
   * 获得当前机构下操作员编号与名称列表
   *
   * @param user
   * @return
   * @throws Exception
   * @throws Exception
   */
  public String[][] getOpers(UserContext user) throws Exception, Exception {
    String[][] opers = null;
    // This filter hides only logins that start with "admin". The other queries use '%admin%', so a
    // login like "myadmin" appears here but not in query.
    String sql = "SELECT OPERID, OPERNAME FROM PORTAL_OPER WHERE " +
        "ORGID = '" + user.getOrgID() + "' AND STATUS = '" +
        PortalParas.STATUS_VALID + "' AND LOGINID NOT LIKE 'admin%'";

    BaseBean[] beans = po.query(sql);
    opers = new String[beans.length][2];

    for (int i = 0; (beans != null) && (beans.length != 0) && (i < beans.length);
         i++) {
      opers[i][0] = (String) beans[i].get("OPERID");
      opers[i][1] = (String) beans[i].get("OPERNAME");
    }

    return opers;
  }

  public String[][] getRolesByOrgID(String orgID) throws Exception, Exception {
    String[][] roles = null;
    // Excludes role ID 00000000 and names matching the $$$$ pattern, ordered by ROLEID.
    // getRolesByParentOrgID applies the same filters.
    String sql = "SELECT ROLEID, ROLENAME FROM PORTAL_ROLE WHERE ORGID = '" +
        escapeSql(orgID) + "' " +
        "AND ROLEID <> '00000000' AND ROLENAME NOT LIKE '$$$$%$$$$' ORDER BY ROLEID";
    BaseBean[] beans = po.query(sql);
    roles = new String[beans.length][2];

    for (int i = 0; (beans != null) && (beans.length != 0) && (i < beans.length);
         i++) {
      roles[i][0] = (String) beans[i].get("ROLEID");
      roles[i][1] = (String) beans[i].get("ROLENAME");
    }

    return roles;
  }

  public String[][] getRolesByParentOrgID(String orgID) throws Exception,
      Exception {
    String[][] roles = null;
    // Reads the roles of the parent org of orgID, found through OrgBO.
    String sql = "SELECT ROLEID, ROLENAME FROM PORTAL_ROLE WHERE ORGID = '" +
        new OrgBO().getParentOrgIDByOrgID(orgID) + "' " +
        "AND ROLEID <> '00000000' AND ROLENAME NOT LIKE '$$$$%$$$$' ORDER BY ROLEID";
    BaseBean[] beans = po.query(sql);
    roles = new String[beans.length][2];

    for (int i = 0; (beans != null) && (beans.length != 0) && (i < beans.length);
         i++) {
      roles[i][0] = (String) beans[i].get("ROLEID");
      roles[i][1] = (String) beans[i].get("ROLENAME");
    }

    return roles;
  }

  public String[][] getRoles(UserContext user) throws Exception, Exception {
    String[][] roles = null;
    // Covers roles of every org, ordered by name. user is not used, and unlike the org-specific
    // lists, role 00000000 is not excluded.
    String sql =
        "SELECT  ROLEID, ROLENAME   "
        +
        "FROM  PORTAL_ROLE where ROLENAME NOT LIKE '$$$$%$$$$' ORDER BY ROLENAME";
    BaseBean[] beans = po.query(sql);
    roles = new String[beans.length][2];

    for (int i = 0; (beans != null) && (beans.length != 0) && (i < beans.length);
         i++) {
      roles[i][0] = (String) beans[i].get("ROLEID");
      roles[i][1] = (String) beans[i].get("ROLENAME");
    }

    return roles;
  }

  public String[][] getOrgs() throws Exception, Exception {
    String[][] orgs = null;
    // Returns {ORGID, ORGNAME} for every valid org.
    String sql = "SELECT ORGID,ORGNAME FROM PORTAL_ORG " +
        "WHERE STATUS='" + PortalParas.STATUS_VALID + "'";
    BaseBean[] beans = po.query(sql);
    orgs = new String[beans.length][2];
    for (int i = 0; (beans != null) && (beans.length != 0) && (i < beans.length);
         i++) {
      orgs[i][0] = (String) beans[i].get("ORGID");
      orgs[i][1] = (String) beans[i].get("ORGNAME");
    }
    return orgs;
  }

  /**
   * 获得该操作员被授予的角色
   *
   * @param bean
   * @return
   * @throws Exception
   * @throws Exception
   */
  public HashSet getSelRoles(OperFormBean bean) throws Exception, Exception {
    // Holds only the roles granted through PORTAL_OPERROLE. The operator's own PORTAL_OPER.ROLEID
    // is not added.
    HashSet roles = new HashSet();
    BaseBean[] beans = po.query(
        "SELECT ROLEID FROM PORTAL_OPERROLE WHERE OPERID = '" +
        escapeSql(bean.getOperID()) + "'");
    for (int i = 0; (beans != null) && (beans.length != 0) && (i < beans.length);
         i++) {
      roles.add(beans[i].get("ROLEID"));
    }
    return roles;
  }

  public boolean isPasswordValid(String loginID, String password) throws
      Exception {
    System.out.println("checking the password...");
    // The input is transformed with getCorePasswd and then compared with the stored column.
    String sql = "SELECT OPERID,status FROM PORTAL_OPER "
        + "WHERE LOGINID = '" + escapeSql(loginID) + "' "
        + "AND PASSWORD = '" + escapeSql(SafeUtil.getCorePasswd(password)) + "'";
    BaseBean baseBean = po.queryBean(sql);
    if (baseBean != null) {
      // A matching password on an operator that is not valid throws instead of returning false.
      // Callers can therefore tell a wrong password (false) from a disabled operator (exception).
      if (!baseBean.get("status").equals(PortalParas.STATUS_VALID)) {
        throw new Exception("该柜员不是启用状态");
      }
      else {
        return true;
      }
    }
    else {
      return false;
    }
  }

  public String[][] getOperRoles(String operID) throws Exception {
    String[][] roles = null;
    String sql = "SELECT ROLEID, ROLENAME FROM PORTAL_ROLE WHERE "
        + "ROLEID IN ( SELECT ROLEID FROM PORTAL_OPERROLE WHERE OPERID = '" +
        escapeSql(operID) + "' )";
    BaseBean[] beans = po.query(sql);
    // With no roles the result is null, not an empty array.
    if ( (beans != null) && (beans.length != 0)) {
      roles = new String[beans.length][];
      for (int i = 0; i < beans.length; i++) {
        roles[i] = new String[2];
        roles[i][0] = (String) beans[i].get("ROLEID");
        roles[i][1] = (String) beans[i].get("ROLENAME");
      }
    }
    return roles;
  }

  /**
   * 通过OperID获得LoginID
   *
   * @param operID
   * @return
   * @throws Exception
   */
  public String getLoginID(String operID) throws Exception {
    // A blank ID throws. The lookup uses a local OperPO, so the shared where clause is kept.
    if ( (operID == null) || operID.trim().equals("")) {
      throw new Exception("操作员代码无效");
    }

    OperPO po = new OperPO();
    po.setWhereClause("OPERID = '" + escapeSql(operID) + "'");
    OperFormBean bean = (OperFormBean) po.retrieveForm();
    return bean.getLoginID();
  }

  /**
   * 判断添加的该操作员是否存在
   *
   * @param loginID
   * @return
   * @throws Exception
   */
  public boolean isAddOperExist(String loginID) throws Exception {
    if ( (loginID == null) || loginID.trim().equals("")) {
      throw new Exception("操作员登录代码参数无效");
    }

    // sql语句
    String sql = "SELECT COUNT(*) c FROM PORTAL_OPER WHERE LOGINID = '" +
        escapeSql(loginID) + "'";
    BaseBean baseBean = po.queryBean(sql);

    // 如果记录数不为0，说明已经存在
    if ( (baseBean != null) && (new Integer(baseBean.get("c").toString()).intValue() != 0)) {
      return true;
    }
    else {
      return false;
    }
  }

  /**
   * 判断更新后的该操作员是否存在
   *
   * @param operID
   * @param loginID
   * @return
   * @throws Exception
   */
  public boolean isUpdateOperExist(String operID, String loginID) throws Exception {
    if ( (loginID == null) || loginID.trim().equals("")) {
      throw new Exception("操作员登录代码参数无效");
    }

    // sql语句
    String sql = "SELECT COUNT(*) c FROM PORTAL_OPER WHERE LOGINID = '" +
        escapeSql(loginID) + "' and OPERID != '"+escapeSql(operID)+"'";
    BaseBean baseBean = po.queryBean(sql);

    // 如果记录数不为0，说明已经存在
    if ( (baseBean != null) && (new Integer(baseBean.get("c").toString()).intValue() != 0)) {
      return true;
    }
    else {
      return false;
    }
  }

  /**
   * Returns null for a null or unknown login and an empty string when the column is NULL, so
   * callers can tell "no operator" from "no password".
   */
  public String getPasswordByLoginID(String loginID) throws Exception {
    if (loginID == null) {
      return null;
    }

    String password = null;

    // sql语句
    String sql = "SELECT PASSWORD FROM PORTAL_OPER WHERE LOGINID = '" +
        escapeSql(loginID) + "'";
    BaseBean baseBean = po.queryBean(sql);
    if (baseBean == null) {
      return null;
    }
    password = (String) baseBean.get("PASSWORD");
    if (password == null) {
      password = "";
    }
    return password;
  }

  public String getLoginIDFromDN(String DN) {
    if (DN == null) {
      return null;
    }
    // Takes the text after the first "CN=" (case-sensitive) up to the next comma or the end.
    // "CN=ops1,OU=a,O=b" and "O=b,CN=ops1" both give "ops1".
    int pos1 = DN.indexOf("CN=");
    if (pos1 == -1) {
      return null;
    }
    int pos2 = DN.indexOf(",", pos1 + 3);
    if (pos2 == -1) {
      return DN.substring(pos1 + 3);
    }
    else {
      return DN.substring(pos1 + 3, pos2);
    }
  }

  public String formatDN(String DN) {
    if (DN == null) {
      return null;
    }

    // A DN that starts with O= keeps its order and gets a space after each comma: "O=b,OU=a,CN=u"
    // becomes "O=b, OU=a, CN=u".
    if (DN.startsWith("O=")) {
      String fDN = "";

      int pos1 = 0;
      int pos2 = DN.indexOf(",");
      while (pos2 != -1) {
        fDN += DN.substring(pos1, pos2 + 1) + " ";
        pos1 = pos2 + 1;
        pos2 = DN.indexOf(",", pos1);
      }
      String last = DN.substring(pos1);
      fDN += last;

      return fDN;
    }
    else {
      // Other DNs are reversed part by part. For "CN=u,OU=a,O=b", fDN builds up " CN=u," and then
      // " OU=a, CN=u,". The last part gives "O=b, OU=a, CN=u,", and the trailing comma is cut,
      // giving "O=b, OU=a, CN=u".
      String fDN = "";

      int pos1 = 0;
      int pos2 = DN.indexOf(",");
      while (pos2 != -1) {
        fDN = " " + DN.substring(pos1, pos2 + 1) + fDN;
        pos1 = pos2 + 1;
        pos2 = DN.indexOf(",", pos1);
      }
      String last = DN.substring(pos1);
      fDN = last + "," + fDN;
      if (fDN.endsWith(",")) {
        fDN = fDN.substring(0, fDN.length() - 1);
      }

      return fDN;
    }
  }

  /**
   * 根据操作员代码获取对应机构的子行客户号
   * @param operID String
   * @return String[]
   */
  public String[] getGroupCustIDByBankLoginID(String operID) {
    // Takes an OperID despite the method name. Every failed lookup or query ends in null rather
    // than an exception.
    OperFormBean operBean = new OperFormBean();
    operBean.setOperID(operID);
    try {
      operBean = retrieveForm(operBean);
    }
    catch (Exception e) {
      return null;
    }

    if (operBean == null) { //未查询到此操作员
      return null;
    }

    if (!"1".equals(operBean.getOperType())) { //非营业员
      return null;
    }

    String orgID = operBean.getOrgID();
    BaseBean[] bGCustIDs = null;

    OrgPO oPO = new OrgPO();
    if ("00000000".equals(orgID)) { //总行
      oPO = new OrgPO();
      try {
        bGCustIDs = oPO.query(
            "SELECT CUSTID FROM UNITINFO WHERE UNITSIZE='0' AND ISWEBBANKACCT='1' ");
      }
      catch (ESSConnectionGetTimeOutException e1) {
        return null;
      }
      catch (Exception e1) {
        return null;
      }
    }
    else { //分行或支行
      String areaID = "";
      try {
        // The org's AREAID is matched against UNITINFO.OPENBANKNUM. If it is missing, areaID stays
        // "", so the query then looks for an empty OPENBANKNUM.
        oPO.setWhereClause("ORGID = '" + orgID.trim() + "'");
        BaseBean baseBean = oPO.queryBean();
        if (baseBean != null) {
          if (baseBean.get("AREAID") != null) {
            areaID = (String) baseBean.get("AREAID");
          }
        }
      }
      catch (Exception e) {
        return null;
      }

      oPO = new OrgPO();
      try {
        bGCustIDs = oPO.query(
            "SELECT CUSTID FROM UNITINFO WHERE UNITSIZE='0' AND ISWEBBANKACCT='1' AND OPENBANKNUM ='" +
            areaID + "'");
      }
      catch (ESSConnectionGetTimeOutException e1) {
        return null;
      }
      catch (Exception e1) {
        return null;
      }
    }

    if (bGCustIDs == null) {
      return null;
    }

    String[] gCustIDs = new String[bGCustIDs.length];
    for (int i = 0; i < bGCustIDs.length; i++) {
      gCustIDs[i] = (String) bGCustIDs[i].get("CUSTID");
    }

    return gCustIDs;
  }

  public BaseBean[] getExpands(String operID) throws Exception, Exception {
    // The inner join drops extension rows whose PROPID has no OPEREXPAND dictionary item.
    String sql = "SELECT A.PROPID, A.PROPVAL, B.ITEMVAL "
        + "FROM PORTAL_OPEREXPAND A, SINGLELEVELDIC B "
        + "WHERE B.TYPEID = 'OPEREXPAND' "
        + "AND A.PROPID = B.ITEMID "
        + "AND A.OPERID = '" + escapeSql(operID) + "'";
    return new PortalPO().query(sql);
  }

  /**
   * 修改密码
   * @param bean
   * @return
   * @throws Exception
   * @throws Exception
   */
  public int updatePwd(OperFormBean bean) throws Exception, Exception {
    String whereClause = "";
    boolean succ;
    int rows;
    String ifok = "NO";
    OperPO po = new OperPO();

    // Checks run in this order: policy, reuse, then the old password. Any failure throws before
    // anything is written.
    boolean isValidPassword = new PasswordGen().checkPwdValid(bean.getNewPassword().
        getBytes());
    if (!isValidPassword) {
      throw new Exception(
          "密码不符合安全策略");
    }

    //判断密码是否在最近8次内重复
    String sql = "SELECT A.PASSWORD FROM "
        +
        "(SELECT '"+escapeSql(SafeUtil.getCorePasswd(bean.getNewPassword()))+"' PASSWORD from SYSIBM.SYSDUMMY1) a, "
        + "     (SELECT PASSWORD FROM PASSWORDCHANGELOG "
        + "WHERE LOGINID = '" + escapeSql(bean.getLoginID()) + "'"
        + "     ORDER BY CHANGEDATE DESC FETCH FIRST 8 ROWS ONLY) B"
        + " WHERE A.PASSWORD = B.PASSWORD";
    Result result = po.queryResult(sql);
    int iRslt = result.getCounter();
    if (iRslt > 0) {
      throw new Exception("密码8次内不能重复");
    }

    //校验旧密码
    OperBO oper = new OperBO();
    succ = oper.isPasswordValid(bean.getLoginID(), bean.getPassword());
    if (!succ) {
      throw new Exception("旧密码输入不正确");
    }

    ifok = "YES";
    String uptSQL = "UPDATE PORTAL_OPER SET PASSWORD = '" +
        escapeSql(SafeUtil.getCorePasswd(bean.getNewPassword())) + "', " +
        "PASSWORDLASTCHANGEDATE  = CURRENT_DATE " +
        "WHERE LOGINID = '" + escapeSql(bean.getLoginID()) + "'";
    //记录下密码用来进行密码的核查
    PasswordchangelogBO changeLogBO = new PasswordchangelogBO();
    PasswordchangelogFormBean changeLog = new PasswordchangelogFormBean();
    changeLog.setLoginID(bean.getLoginID());
    changeLog.setPassword(SafeUtil.getCorePasswd(bean.getNewPassword()));
    // The update runs first and the log entry is added after it, so the next reuse check sees this
    // password.
    rows = po.executeUpdate(uptSQL);
    changeLogBO.add(changeLog);
    bean.setIfok("YES");
    // The password fields are cleared so the bean does not carry them back to the caller after a
    // successful change.
    bean.setPassword("");
    bean.setNewPassword("");
    bean.setConfirmPassword("");
    return rows;
  }

  /**
   * 操作员可以切换的结算网点: his own org, his RECDAC and every org in which PORTAL_OPERORGFUNC
   * gives him functions, as {ORGID, ORGNAME} rows of the valid orgs.
   */
  public String[][] getOperOrgs(String operID) throws Exception {
    // Binds operID three times, once per subquery. UNION drops duplicates, so an own org that is
    // also the RECDAC is listed once.
    return queryRows("SELECT ORGID, ORGNAME FROM PORTAL_ORG WHERE STATUS = ? AND ORGID IN ("
        + "SELECT ORGID FROM PORTAL_OPER WHERE OPERID = ? "
        + "UNION SELECT RECDAC FROM PORTAL_OPER WHERE OPERID = ? "
        + "UNION SELECT ORGID FROM PORTAL_OPERORGFUNC WHERE OPERID = ?) ORDER BY ORGID",
        new String[] {PortalParas.STATUS_VALID, operID, operID, operID});
  }

  /**
   * 切换结算网点: the org the user context now holds must be one of getOperOrgs; it is stored
   * as the operator's RECDAC (the org the next login starts in) and his online count moves
   * with him. An org he may not use restores the context to his RECDAC and throws.
   */
  public void updateOrg(UserContext user) throws Exception {
    String operID = user.getOperID();
    String orgID = user.getOrgID();
    String[][] rows = queryRows("SELECT RECDAC FROM PORTAL_OPER WHERE OPERID = ?",
                                new String[] {operID});
    // The stored RECDAC, or null when the operator has no row. It is the value restored on refusal
    // and the org whose counter is decreased.
    String oldOrgID = rows.length == 0 ? null : rows[0][0];
    boolean allowed = false;
    String[][] orgs = getOperOrgs(operID);
    // A null orgID never matches, so it is always refused.
    for (int i = 0; orgID != null && i < orgs.length; i++) {
      if (orgID.equals(orgs[i][0])) {
        allowed = true;
      }
    }
    if (!allowed) {
      user.setOrgID(oldOrgID);
      throw new Exception("操作员不能切换到网点" + orgID);
    }
    try {
      execute("UPDATE PORTAL_OPER SET RECDAC = ? WHERE OPERID = ?",
              new Object[] {orgID, operID});
      // The counters move only on a real change from a known org. Moving from org A to org B with
      // role R takes one from (A, R) and adds one to (B, R).
      if (oldOrgID != null && !oldOrgID.equals(orgID)) {
        changeOrgRoleLoginNum(oldOrgID, user.getRoleID(), -1);
        changeOrgRoleLoginNum(orgID, user.getRoleID(), 1);
      }
      // The RECDAC update and both counter changes are committed together. On failure all three
      // are rolled back.
      PersistentTool.commit();
    }
    catch (Exception e) {
      PersistentTool.rollback();
      throw e;
    }
    // Runs only after a successful commit, and only for the staff operator type.
    if (PortalParas.OPER_TYPE_STUFF.equals(user.getOperType())) {
      user.setNetNode(orgID);
    }
  }

  /**
   * 币种列表: the SINGLELEVELDIC entries of type "currency" as {ITEMID, ITEMVAL} rows, or null
   * when there is none.
   */
  public String[][] getCurrencys() throws Exception {
    return new SLDBO().getSLDInfoByTypeID("currency");
  }

  /**
   * 业务日期 (yyyy-MM-dd): the common_para entry "businessDate" of SINGLELEVELDIC, read on every
   * call; null when it is not set (LoginAction then uses today).
   */
  public String getBusinessDate() throws Exception {
    // Trims the stored value. A missing row or a NULL value gives null.
    String[][] rows = queryRows("SELECT ITEMVAL FROM SINGLELEVELDIC WHERE TYPEID = ? AND ITEMID = ?",
                                new String[] {"common_para", "businessDate"});
    return (rows.length == 0 || rows[0][0] == null) ? null : rows[0][0].trim();
  }

  /**
   * 客户的结算网点: the org of the customer (CIF_CUSTOMERINFO.ORGID), null when unknown.
   */
  public String getBusinessOrg(String boper) throws Exception {
    if (boper == null) {
      return null;
    }
    // boper is matched against CIF_CUSTOMERINFO.CUST_ID. If several rows match, the first row
    // returned is used.
    String[][] rows = queryRows("SELECT ORGID FROM CIF_CUSTOMERINFO WHERE CUST_ID = ?",
                                new String[] {boper});
    return rows.length == 0 ? null : rows[0][0];
  }

  /**
   * 客户名称 (CIF_CUSTOMERINFO.CUST_NAME), null when unknown.
   */
  public String getCustomerName(String boper) throws Exception {
    if (boper == null) {
      return null;
    }
    String[][] rows = queryRows("SELECT CUST_NAME FROM CIF_CUSTOMERINFO WHERE CUST_ID = ?",
                                new String[] {boper});
    return rows.length == 0 ? null : rows[0][0];
  }

  /**
   * 记录登录的操作员: one more login of the operator (PORTAL_OPERLOGINNUM) and of his org and
   * role (PORTAL_ORGROLELOGINNUM).
   */
  public void addOnlineOper(UserContext user, String remoteAddr) throws Exception {
    changeOnlineNum(user, 1);
    logger.info("online: " + user.getLoginID() + " (" + user.getOperID() + ") from " + remoteAddr);
  }

  /**
   * 注销登录的操作员: one login less (never below 0) in the tables addOnlineOper counts in.
   */
  public void dltOnlineOper(UserContext user, String remoteAddr) throws Exception {
    changeOnlineNum(user, -1);
    logger.info("offline: " + user.getLoginID() + " (" + user.getOperID() + ") from " + remoteAddr);
  }

  private void changeOnlineNum(UserContext user, int delta) throws Exception {
    try {
      // COALESCE treats a NULL count as 0, and GREATEST clamps at 0, so 0 + -1 stays 0.
      int rows = execute("UPDATE PORTAL_OPERLOGINNUM SET LOGINNUM = GREATEST(COALESCE(LOGINNUM, 0) + ?, 0) "
                         + "WHERE OPERID = ?", new Object[] {new Integer(delta), user.getOperID()});
      // A missing row is created only when adding. A logout with no row writes nothing.
      if (rows == 0 && delta > 0) {
        execute("INSERT INTO PORTAL_OPERLOGINNUM (OPERID, LOGINNUM) VALUES (?, ?)",
                new Object[] {user.getOperID(), new Integer(delta)});
      }
      // Both tables change in one PersistentTool transaction and are committed or rolled back
      // together.
      changeOrgRoleLoginNum(user.getOrgID(), user.getRoleID(), delta);
      PersistentTool.commit();
    }
    catch (Exception e) {
      PersistentTool.rollback();
      throw e;
    }
  }

  private void changeOrgRoleLoginNum(String orgID, String roleID, int delta) throws Exception {
    // With no org or no role, the org-role count is skipped, but changeOnlineNum still changes the
    // operator count.
    if (orgID == null || roleID == null) {
      return;
    }
    int rows = execute("UPDATE PORTAL_ORGROLELOGINNUM SET LOGINNUM = GREATEST(COALESCE(LOGINNUM, 0) + ?, 0) "
                       + "WHERE ORGID = ? AND ROLEID = ?", new Object[] {new Integer(delta), orgID, roleID});
    if (rows == 0 && delta > 0) {
      execute("INSERT INTO PORTAL_ORGROLELOGINNUM (ORGID, ROLEID, LOGINNUM) VALUES (?, ?, ?)",
              new Object[] {orgID, roleID, new Integer(delta)});
    }
  }

  /**
   * Runs a query with ? parameters; every row becomes the String values of its columns.
   */
  private String[][] queryRows(String sql, String[] params) throws Exception {
    // Parameters are bound by position with setString, starting at 1. Every column is read with
    // getString, so numbers come back as text and SQL NULL as null.
    PreparedStatement ps = PersistentTool.getInstance(CFG, false).getConnection().prepareStatement(sql);
    ResultSet rs = null;
    try {
      for (int i = 0; i < params.length; i++) {
        ps.setString(i + 1, params[i]);
      }
      rs = ps.executeQuery();
      int cols = rs.getMetaData().getColumnCount();
      Vector rows = new Vector();
      while (rs.next()) {
        String[] row = new String[cols];
        for (int j = 0; j < cols; j++) {
          row[j] = rs.getString(j + 1);
        }
        rows.add(row);
      }
      // Zero rows give an empty array, not null, which is why callers test rows.length == 0.
      return (String[][]) rows.toArray(new String[rows.size()][]);
    }
    finally {
      // finally closes the result set and statement even when binding or the query throws.
      if (rs != null) {
        rs.close();
      }
      ps.close();
    }
  }

  /**
   * Runs a statement with ? parameters in the thread's transaction of workflow.cfg.xml (the
   * caller commits); returns the update count.
   */
  private int execute(String sql, Object[] params) throws Exception {
    PreparedStatement ps = PersistentTool.getInstance(CFG, true).getConnection().prepareStatement(sql);
    try {
      for (int i = 0; i < params.length; i++) {
        // setObject lets Integer deltas bind as numbers. No commit is made here.
        ps.setObject(i + 1, params[i]);
      }
      return ps.executeUpdate();
    }
    finally {
      ps.close();
    }
  }

}
