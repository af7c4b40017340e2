/*
 * Resolves org, operator, department and role IDs to names, and operator IDs to login IDs, through
 * process-wide caches held in public static Properties. Each getter returns null for a null ID and
 * returns the cached value when there is one. Otherwise it asks the matching BO and stores the
 * answer. Lookup failures are printed and give null. No method in this class removes cache
 * entries.
 */
package com.privenex.portal.util;

import com.privenex.portal.dept.DeptBO;
import com.privenex.portal.oper.OperBO;
import com.privenex.portal.org.OrgBO;
import com.privenex.portal.role.RoleBO;

import java.util.Properties;

public class PortalNameService {
	
	/**
	 * There is one map per kind of lookup, keyed by ID, and login maps an operator ID to a login
	 * ID.
	 */
	public static Properties org = new Properties();
	public static Properties opr = new Properties();
	public static Properties dept = new Properties();
	public static Properties role = new Properties();
	public static Properties login = new Properties();
	
	public static String getOrgName(String orgID){
		if (orgID == null) 
			return null;
		String orgName = org.getProperty(orgID);
		if (orgName == null){
			try {
				OrgBO orgBo=new OrgBO();
				orgName = orgBo.getOrgName(orgID);
				// Properties rejects null values, so a null name from the BO makes setProperty
				// throw. The catch logs it, null is returned and nothing is cached, so the next
				// call queries again. getLoginID and getDeptName behave the same way.
				org.setProperty(orgID,orgName);
			} catch (Exception e) {
				System.out.println("PortalNameService: getOrgName error:" + orgID);
				e.printStackTrace();
			}
		}
		return orgName;
	}
	
	public static String getOperName(String operID) {
		// An empty ID also returns null here, which the other getters do not do.
		if ((operID == null)||operID.equals("")) 
			return null;
		String operName = opr.getProperty(operID);
		if (operName == null)  {
			try {
				OperBO operBo=new OperBO();
				operName = operBo.getOperName(operID);
				// A null name is not cached, so an operator that is missing gets looked up again
				// on every call.
				if(operName != null){
					opr.setProperty(operID, operName);
				}
			} catch (Exception e) {
				System.out.println("PortalNameService: getOperName error:" + operID);
				e.printStackTrace();
			}
		}
		return operName;
	}
	
	public static String getLoginID(String operID) {
		if (operID == null) 
			return null;
		String longinID = login.getProperty(operID);
		if (longinID == null)  {
			try {
				OperBO operBo=new OperBO();
				longinID = operBo.getLoginID(operID);
				login.setProperty(operID, longinID);
			} catch (Exception e) {
				System.out.println("PortalNameService: getLonginID error:" + operID);
				e.printStackTrace();
			}
		}
		return longinID;
	}
	
	public static String getDeptName(String deptID) {
		if (deptID == null) 
			return null;
		String deptName = dept.getProperty(deptID);
		if (deptName == null) {
			try {
				DeptBO deptBo=new DeptBO();
				deptName = deptBo.getDeptName(deptID);
				dept.setProperty(deptID, deptName);
			} catch (Exception e) {
				System.out.println("PortalNameService: getDeptName error:" + deptID);
				e.printStackTrace();
			}
		}
		return deptName;
	}
	
	public static String getRoleName(String roleID) {
		if (roleID == null) 
			return null;
		String roleName = role.getProperty(roleID);
		if (roleName == null) {
			try {
				RoleBO roleBo=new RoleBO();
				roleName = roleBo.getRoleName(roleID);
				if(roleName != null){
					role.setProperty(roleID, roleName);
				}
			} catch (Exception e) {
				System.out.println("PortalNameService: getRoleName error:" + roleID);
				e.printStackTrace();
			}
		}
		return roleName;
	}
}
