/*
 * Persistence object for AuthFormBean. It gives PortalPO the table name "AUTH" and insert and
 * update strings, each naming operid, opername and roleid in that order. fetchResult returns a new
 * empty bean for each row, and the two prepare methods bind no parameters.
 */
package com.privenex.auth;

import com.privenex.common.bean.FormBean;
import com.privenex.common.po.PortalPO;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

public class AuthPO extends PortalPO{

	AuthFormBean formBean = new AuthFormBean();

	public AuthPO() {
	}

	public AuthFormBean getAuthForm() {
		return formBean;
	}

	public void setAuthForm(AuthFormBean formBean) {
		this.formBean = formBean;
	}

	public FormBean fetchResult(ResultSet rs)
			throws SQLException {
		return new AuthFormBean();
	}

	public String getColumnNames() {
		return "OPERID,OPERNAME,ROLEID";
	}

	public void prepareUpdateStatement(PreparedStatement ps)
			throws SQLException {}

	public void prepareInsertStatement(PreparedStatement ps)
			throws SQLException {}

	public String getInsertValuesString() {
		return "?, ?, ?";
	}

	public String getUpdateValuesString() {
		return "operid=?,opername=?,roleid=?";
	}

	public String getTableName() {
		return "AUTH";
	}

	public FormBean getFormBean() {
		return formBean;
	}

}
