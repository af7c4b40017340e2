/*
 * Maps the PASSWORDCHANGELOG table's three columns to and from PasswordchangelogFormBean for the
 * PortalPO base class, which takes column lists, placeholder strings and statement binding from
 * these overrides. The business object calls setPasswordchangelogForm before add or update, and
 * the insert, update and base bean paths read that shared bean. Reads build fresh beans, either
 * from a ResultSet row or from BaseBean maps.
 */
package com.privenex.common.security.passwordchangelog;

import com.privenex.common.bean.BaseBean;
import com.privenex.common.bean.FormBean;
import com.privenex.common.po.PortalPO;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;

public class PasswordchangelogPO extends PortalPO
{
	PasswordchangelogFormBean formBean = new PasswordchangelogFormBean();

	public PasswordchangelogFormBean getPasswordchangelogForm()
	{
		return formBean;
	}

	public void setPasswordchangelogForm(PasswordchangelogFormBean formBean)
	{
		this.formBean = formBean;
	}

	// returns a populated form bean from the current ResultSet
	// position
	@Override
	public FormBean fetchResult(ResultSet rs) throws SQLException
	{
		PasswordchangelogFormBean bean = new PasswordchangelogFormBean();
		bean.setLoginID(convert(rs.getString("LOGINID")));
		bean.setPassword(convert(rs.getString("PASSWORD")));
		bean.setChangedate(rs.getTimestamp("CHANGEDATE"));
		return (bean);
	}

	// returns populated form beans from the base beans
	@Override
	public FormBean[] fetchResult(BaseBean[] baseBeans) throws SQLException
	{
		PasswordchangelogFormBean[] curForms = new PasswordchangelogFormBean[baseBeans.length];
		for (int i = 0; i < baseBeans.length; i++)
		{
			BaseBean curBean = baseBeans[i];
			PasswordchangelogFormBean bean = new PasswordchangelogFormBean();
			bean.setLoginID(convert((String)curBean.get("LOGINID")));
			bean.setPassword(convert((String)curBean.get("PASSWORD")));
			bean.setChangedate((java.sql.Timestamp)curBean.get("CHANGEDATE"));
			curForms[i] = bean;
		} // end for
		return (curForms);
	}

	@Override
	public String getColumnNames()
	{
		return ("LOGINID, " + "PASSWORD, " + "CHANGEDATE");
	}

	@Override
	public String getInsertValuesString()
	{
		// Three placeholders, bound in the getColumnNames order by prepareInsertStatement.
		return ("?, " + "?, " + "?");
	}

	@Override
	public String getTableName()
	{
		return "PASSWORDCHANGELOG";
	}

	@Override
	public String getUpdateValuesString()
	{
		// Only LOGINID and PASSWORD are written on update, so CHANGEDATE keeps its stored value;
		// prepareUpdateStatement binds the two placeholders in this order.
		return ("LOGINID=?, " + "PASSWORD=?");
	}

	@Override
	public BaseBean getBaseBean()
	{
		BaseBean returnBean = new BaseBean();
		
		// Keys are upper-cased to match the column names that fetchResult reads back from BaseBean
		// maps.
		returnBean.put("loginID".toUpperCase(), encodeString(formBean.getLoginID()));
		returnBean.put("password".toUpperCase(), encodeString(formBean.getPassword()));
		returnBean.put("changedate".toUpperCase(), new Timestamp(System.currentTimeMillis()));
		return (returnBean);
	}

	@Override
	public void prepareInsertStatement(PreparedStatement ps)
		throws SQLException
	{
		ps.setString(1, encodeString(formBean.getLoginID()));
		ps.setString(2, encodeString(formBean.getPassword()));
		// The change date is stamped with the current time, so a changedate set on the bean is not
		// used when inserting.
		ps.setTimestamp(3, new Timestamp(System.currentTimeMillis()));
	}

	@Override
	public void prepareUpdateStatement(PreparedStatement ps)
		throws SQLException
	{
		ps.setString(1, encodeString(formBean.getLoginID()));
		ps.setString(2, encodeString(formBean.getPassword()));
	}

	public FormBean getFormBean()
	{
		return formBean;
	}
}
