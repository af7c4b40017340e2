/*
 * Carries one password change log row between the action, the business object and the persistence
 * object: a login ID, a password and a change date, all null until set.
 */
package com.privenex.common.security.passwordchangelog;

import com.privenex.common.bean.FormBean;

import java.sql.Timestamp;

public class PasswordchangelogFormBean extends FormBean
{
	

	private String loginID = null;
	private String password = null;
	private java.sql.Timestamp changedate = null;


	/**
	 * The Flag fields hold the key used to find the row on update: the business object's update
	 * matches PASSWORD and CHANGEDATE against passwordFlag and changedateFlag, while the plain
	 * fields carry the values written.
	 */
	private String passwordchangelogFlag = null;
	private String passwordFlag = null;
	private java.sql.Timestamp changedateFlag = null;


	public java.lang.String getLoginID()
	{
		return loginID;
	}

	public void setLoginID(java.lang.String loginID)
	{
		this.loginID = loginID;
	}

	public java.lang.String getPassword()
	{
		return password;
	}

	public void setPassword(java.lang.String password)
	{
		this.password = password;
	}

	public java.sql.Timestamp getChangedate()
	{
		return changedate;
	}

	public void setChangedate(java.sql.Timestamp changedate)
	{
		this.changedate = changedate;
	}



	public java.lang.String getPasswordchangelogFlag()
	{
		return passwordchangelogFlag;
	}

	public void setPasswordchangelogFlag(java.lang.String passwordchangelogFlag)
	{
		this.passwordchangelogFlag = passwordchangelogFlag;
	}

	public java.lang.String getPasswordFlag()
	{
		return passwordFlag;
	}

	public void setPasswordFlag(java.lang.String passwordFlag)
	{
		this.passwordFlag = passwordFlag;
	}

	public java.sql.Timestamp getChangedateFlag()
	{
		return changedateFlag;
	}

	public void setChangedateFlag(java.sql.Timestamp changedateFlag)
	{
		this.changedateFlag = changedateFlag;
	}

}
