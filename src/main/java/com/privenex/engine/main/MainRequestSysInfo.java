/*
 * Serializable holder for the workflow details of one engine request: operator, role,
 * organization, workflow, instance, step, version, request type, business number and the operators
 * a task is assigned to. Fields are set and read through paired accessors with no checks, except
 * that getAssignOperId throws SSLogiException with code 110 when no assigned operators were set.
 */
package com.privenex.engine.main;

import com.privenex.common.exp.SSException;
import com.privenex.common.exp.SSLogiException;

import java.io.Serializable;

public class MainRequestSysInfo implements Serializable {
	private String strOperatorId = null;

	private String strStepID = null;

	private String strWorkflowId = null;

	private String strInstanceId = null;

	private String strOperatorName = null;

	private String strCustomName;

	private String strVersion;

	private String strRoleId;

	private String strORGId;
    
    private String strShowMode;
    
	private String[] assignOperId = null;

	private String strRequestType = null;
	/*
	 * strOperatorId - 当前操作员编号
	 * strOperatorName - 当前操作员名称
	 * strWorkflowId - 流程定义编号
	 * strCustomName - 业务编号
	 */

	public MainRequestSysInfo() {
		strVersion = null;
	}

	/**
	 * Null is the only rejected value; an empty array set through setAssignOperId is returned as
	 * it is.
	 */
	public String[] getAssignOperId() throws SSException {
		if (assignOperId == null)
			throw new SSLogiException(110, "指派的操作员不存在！", toString(),
					"getAssignOperId");
		return assignOperId;
	}

	/**
	 * Property strRoleId.
	 * 
	 * @param roleid
	 *            The strRoleId to set
	 */
	public void setRoleId(String roleid) {
		strRoleId = roleid;
	}

	/**
	 * Property strORGId.
	 * 
	 * @param ORGId
	 *            The strORGId to set
	 */
	public void setORGId(String ORGId) {
		strORGId = ORGId;
	}

	public String getVersion() {
		return strVersion;
	}
	public void setVersion(String version) {
		strVersion = version;
	}

	/**
	 * Property strRoleId.
	 * 
	 * @return Returns the strRoleId
	 */
	public String getRoleId() {
		return strRoleId;
	}

	/**
	 * Property strORGId.
	 * 
	 * @return Returns the strOrgId
	 */
	public String getORGId() {
		return strORGId;
	}

	public String getOperatorId() {
		return strOperatorId;
	}

	public String getOperatorName() {
		return strOperatorName;
	}

	/**
	 * Declares SSException but only returns the stored value, so callers must still handle the
	 * checked type.
	 */
	public String getCustomName() throws SSException {
		return strCustomName;
	}

	public String getWorkflowId() {
		return strWorkflowId;
	}

	public String getRequestType() {
		return strRequestType;
	}

	public String getStepId() {
		return strStepID;
	}

	public String getInstanceId() {
		return strInstanceId;
	}

	/**
	 * The array is stored by reference, not copied.
	 */
	public void setAssignOperId(String[] strAssignOperId) {
		assignOperId = strAssignOperId;
	}

	public void setOperatorId(String operatorID) {
		strOperatorId = operatorID;
	}

	public void setOperatorName(String operatorName) {
		strOperatorName = operatorName;
	}

	public void setCustomName(String customName) {
		strCustomName = customName;
	}

	public void setWorkflowId(String workflowID) {
		strWorkflowId = workflowID;
	}

	/**
	 * Under JavaBeans naming, setStepID and getStepId describe different properties (stepID and
	 * stepId), so bean tools do not see one read-write step property.
	 */
	public void setStepID(String stepID) {
		strStepID = stepID;
	}

	public void setRequestType(String requestType) {
		strRequestType = requestType;
	}

	public void setInstanceId(String instanceID) {
		strInstanceId = instanceID;
	}

}
