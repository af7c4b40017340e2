/*
 * Holds the signed-in user's identity, organisation, role, accounting settings and a free
 * attribute map, all set and read as plain properties. restoreContext works on two DataPool
 * objects kept in that map under temppool and datapool. The log methods pass operID to
 * WorkflowLog, which keeps a buffer per operator until commitLog. The static data list is one list
 * shared by every instance: single calls on it are synchronised, but iterating over it needs a
 * lock on the list.
 */
package com.privenex.common.bo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import com.privenex.engine.util.WorkflowLog;
import com.privenex.pool.DataPool;

/**
 * <p>Title: UserContext</p>
 * <p>Description: 当前登录用户的上下文: 用户信息,业务参数,属性,日志缓冲;
 * 以及所有在线用户的列表</p>
 */
public class UserContext implements Serializable {

    /* 在线用户列表 */
    public static List data = Collections.synchronizedList(new ArrayList());
    /**
     * operID names this user's log buffer in WorkflowLog; writeLog, commitLog and debug read it on
     * each call, so a null here is passed on as it is.
     */
    private String operID;
    private String orgID;
    private String roleID;
    private String loginID;
    private String operName;
    private String orgName;
    private String roleName;
    private String deptID;
    private String deptName;
    private String operType;
    private String password;
    private String custID;
    private String recdac;
    private String netNode;
    private String accDate;
    private String currency;
    private String acctSys;
    private String acctType;
    private String tranDate;
    /**
     * The arrays are stored and returned as the same objects, so changes a caller makes through a
     * getter show in this context.
     */
    private String[][] role;
    private String[][] orgs;
    private String[][] currencys;
    /**
     * True until set otherwise.
     */
    private boolean nativeLanguage = true;
    /**
     * A plain HashMap: storing null under a name keeps the name, and getAttribute then answers
     * null just as it does for a missing one.
     */
    private HashMap attributes = new HashMap();

    public UserContext() {
    }

    public String getOperID() {
        return operID;
    }

    public void setOperID(String operID) {
        this.operID = operID;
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

    public String getOrgName() {
        return orgName;
    }

    public void setOrgName(String orgName) {
        this.orgName = orgName;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public String getDeptID() {
        return deptID;
    }

    public void setDeptID(String deptID) {
        this.deptID = deptID;
    }

    public String getDeptName() {
        return deptName;
    }

    public void setDeptName(String deptName) {
        this.deptName = deptName;
    }

    public String getOperType() {
        return operType;
    }

    public void setOperType(String operType) {
        this.operType = operType;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getCustID() {
        return custID;
    }

    public void setCustID(String custID) {
        this.custID = custID;
    }

    public String getRecdac() {
        return recdac;
    }

    public void setRecdac(String recdac) {
        this.recdac = recdac;
    }

    public String getNetNode() {
        return netNode;
    }

    public void setNetNode(String netNode) {
        this.netNode = netNode;
    }

    public String getAccDate() {
        return accDate;
    }

    public void setAccDate(String accDate) {
        this.accDate = accDate;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public String getAcctSys() {
        return acctSys;
    }

    public void setAcctSys(String acctSys) {
        this.acctSys = acctSys;
    }

    public String getAcctType() {
        return acctType;
    }

    public void setAcctType(String acctType) {
        this.acctType = acctType;
    }

    public String gettranDate() {
        return tranDate;
    }

    public void settranDate(String tranDate) {
        this.tranDate = tranDate;
    }

    public String[][] getRole() {
        return role;
    }

    public void setRole(String[][] role) {
        this.role = role;
    }

    public String[][] getOrgs() {
        return orgs;
    }

    public void setOrgs(String[][] orgs) {
        this.orgs = orgs;
    }

    public String[][] getCurrencys() {
        return currencys;
    }

    public void setCurrencys(String[][] currencys) {
        this.currencys = currencys;
    }

    public boolean isNativeLanguage() {
        return nativeLanguage;
    }

    public void setNativeLanguage(boolean nativeLanguage) {
        this.nativeLanguage = nativeLanguage;
    }

    public Object getAttribute(String name) {
        return attributes.get(name);
    }

    public void setAttribute(String name, Object value) {
        attributes.put(name, value);
    }

    public void removeAttribute(String name) {
        attributes.remove(name);
    }

    /**
     * 出错后恢复上下文: 把temppool中保存的流程变量放回datapool,并清除temppool
     */
    public void restoreContext() {
        // An object of another type under either name makes these casts throw ClassCastException.
        DataPool temppool = (DataPool) getAttribute("temppool");
        DataPool pool = (DataPool) getAttribute("datapool");
        // The five keys are copied only when both pools exist, and each value is read through
        // getString.
        if (temppool != null && pool != null) {
            pool.put("_WF", temppool.getString("_WF"));
            pool.put("_VS", temppool.getString("_VS"));
            pool.put("_ST", temppool.getString("_ST"));
            pool.put("_IS", temppool.getString("_IS"));
            pool.put("_BRANCHID", temppool.getString("_BRANCHID"));
        }
        // temppool is cleared even when nothing was restored, by storing null rather than removing
        // the name.
        setAttribute("temppool", null);
    }

    /* 日志写入用户的日志缓冲 */
    public void writeLog(Object log) {
        // The cast picks the Exception overload at compile time; without it every log would go to
        // the Object overload.
        if (log instanceof Exception)
            WorkflowLog.write(operID, (Exception) log);
        else
            WorkflowLog.write(operID, log);
    }

    /* 日志缓冲写入文件 */
    public void commitLog() {
        WorkflowLog.commitLog(operID);
    }

    public void debug(String tag, String log) {
        WorkflowLog.debug(tag, operID, log);
    }
}
