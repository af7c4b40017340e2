package com.privenex.portal.dept;

import com.privenex.common.bean.FormBean;

/**
 * One PORTAL_DEPT row (see DeptPO) plus status, the PORTAL_ORGDEPT status of the department in
 * the current organisation, and orgID, the checked organisations the department is assigned to.
 */
public class DeptFormBean extends FormBean {
    private String deptID = null;
    private String deptName = null;
    private String status = null;
    private String[] orgID = null;

    public DeptFormBean() {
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

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String[] getOrgID() {
        return orgID;
    }

    public void setOrgID(String[] orgID) {
        this.orgID = orgID;
    }
}
