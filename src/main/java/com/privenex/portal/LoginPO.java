/*
 * Fits the login form into the PortalPO persistence contract by holding one LoginForm that can be
 * swapped through getOperForm and setOperForm, and by turning each row read back into a fresh
 * LoginForm.
 */
package com.privenex.portal;

import com.privenex.common.bean.FormBean;
import com.privenex.common.po.PortalPO;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * 类名称：LoginPO  类描述：注册用户PO类
 */


public class LoginPO extends PortalPO {
    /**
     * Starts with its own empty LoginForm, so getOperForm returns null only after setOperForm has
     * been passed null.
     */
    public LoginForm loginForm = new LoginForm();

    public LoginPO() {

    }

    public LoginForm getOperForm() {
        return loginForm;
    }

    public void setOperForm(LoginForm loginForm) {
        this.loginForm = loginForm;
    }

    /**
     * 注册，获取表名
     * @return
     */
    public String getTableName() {
        return "";
    }

    /**
     * 注册，获取字段名字
     * @return
     */
    public String getColumnNames() {
        return "";
    }

    /**
     * 注册，获取输入的OPER信息
     * @return
     */
    public String getInsertValuesString() {
        return "";
    }

    /**
     * 注册，获取更新的用户信息
     * @return
     */
    public String getUpdateValuesString() {
        return "";
    }

    /**
     * 注册，添加用户信息
     * @param ps
     * @throws SQLException
     */
	public void prepareInsertStatement(PreparedStatement ps)
			throws SQLException {

		
	}


	/**
     * 注册，更新用户信息
     * @param ps
     * @throws SQLException
     */
	public void prepareUpdateStatement(PreparedStatement ps)
			throws SQLException {
		
	}
	
	/**
     * 根据每一行的结果新建一个FormBean
     * @param rs
     * @return
     * @throws SQLException
     */
	@Override
	public FormBean fetchResult(ResultSet rs) throws SQLException {
		// The ResultSet is not read, so every row maps to a new LoginForm with null login ID and
		// password and an empty message.
		return new LoginForm();
	}


}
