/*
 * Maps MES_ADAPTER rows to and from Mes_adapterFormBean for the inherited persistence operations
 * that the BO calls. The column list, the placeholder strings and the two prepare methods must
 * keep the same fifteen-column order, since parameters are bound by position. The bean passed to
 * setMes_adapterForm is the one the write methods read. Reads build new beans, either from a
 * ResultSet or from BaseBean maps keyed by upper-case column names.
 */
package com.privenex.adp.mes_adapter;

import com.privenex.common.bean.BaseBean;
import com.privenex.common.bean.FormBean;
import com.privenex.common.po.PortalPO;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * mes适配器数据 PersistentObject
 */
public class Mes_adapterPO extends PortalPO {
	/**
	 * Starts as an empty bean so the write methods have an object before setMes_adapterForm is
	 * called; the BO replaces it on add and update.
	 */
	Mes_adapterFormBean formBean = new Mes_adapterFormBean();

	public Mes_adapterPO() {
	}

	public Mes_adapterFormBean getMes_adapterForm() {
		return formBean;
	}

	public void setMes_adapterForm(Mes_adapterFormBean formBean) {
		// Also stored in the inherited essForm so base-class code works on the same bean.
		this.formBean = formBean;
		this.essForm = formBean;
	}

	/**
	 * Numeric columns are read with getInt, which returns 0 for SQL NULL, so an empty type or
	 * state comes back as 0, not null. Text columns go through convert, dates are taken as
	 * returned, and adapteridFlag stays null.
	 */
	public FormBean fetchResult(ResultSet rs) throws SQLException {

		Mes_adapterFormBean bean = new Mes_adapterFormBean();
		
		//和数据库字段相对应
		bean.setAdapterid(new Integer(rs.getInt("ADAPTERID")));		
		bean.setAdaptertype(new Integer(rs.getInt("ADAPTERTYPE")));
		bean.setAdaptername(convert(rs.getString("ADAPTERNAME")));
		bean.setAdapterstate(new Integer(rs.getInt("ADAPTERSTATE")));
		bean.setCreatedate(rs.getString("CREATEDATE"));
		bean.setUpdatedate(rs.getString("UPDATEDATE"));
		bean.setTechname(convert(rs.getString("TECHNAME")));
		bean.setEndname(convert(rs.getString("ENDNAME")));
		bean.setDescription(convert(rs.getString("DESCRIPTION")));
		bean.setPackagename(convert(rs.getString("PACKAGENAME")));
		bean.setSrfun(convert(rs.getString("SRFUN")));
		bean.setRfun(convert(rs.getString("RFUN")));
		bean.setMacfun(convert(rs.getString("MACFUN")));
		bean.setGetmac(convert(rs.getString("GETMAC")));
		bean.setGetcode(convert(rs.getString("GETCODE")));
	
		return bean; 
	}

	public String getColumnNames() {
		
		// This order fixes both the insert placeholder order and the binding order in
		// prepareInsertStatement.
		return "ADAPTERID, ADAPTERTYPE, ADAPTERNAME, ADAPTERSTATE, CREATEDATE, UPDATEDATE, TECHNAME, ENDNAME, DESCRIPTION, PACKAGENAME, SRFUN, RFUN, MACFUN, GETMAC, GETCODE";
	}

	public String getInsertValuesString() {
	
		// Fifteen placeholders, one for each column in getColumnNames.
		return "?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?";
	}

	public String getTableName() {
		
		return "MES_ADAPTER";
	}
	
	public String getUpdateValuesString(){
		
		// ADAPTERID is among the set columns, so the bean's adapterid is bound at position 1 and
		// written into the key column.
		return "ADAPTERID=?, ADAPTERTYPE=?, ADAPTERNAME=?, ADAPTERSTATE=?, CREATEDATE=?, UPDATEDATE=?, TECHNAME=?, ENDNAME=?, DESCRIPTION=?, PACKAGENAME=?, SRFUN=?, RFUN=?, MACFUN=?, GETMAC=?, GETCODE=?";
	}

	
	public BaseBean getBaseBean() {
	
		BaseBean returnBean = new BaseBean();
		
		// Keys are the upper-cased field names, matching the column names that
		// fetchResult(BaseBean[]) reads back. Text values are encoded, and numbers and dates are
		// stored as held.
		returnBean.put("adapterid".toUpperCase(), formBean.getAdapterid());		
		returnBean.put("adaptertype".toUpperCase(), formBean.getAdaptertype());
		returnBean.put("adaptername".toUpperCase(), encodeString(formBean.getAdaptername()));
		returnBean.put("adapterstate".toUpperCase(), formBean.getAdapterstate());
		returnBean.put("createdate".toUpperCase(), formBean.getCreatedate());
		returnBean.put("updatedate".toUpperCase(), formBean.getUpdatedate());
		returnBean.put("techname".toUpperCase(), encodeString(formBean.getTechname()));
		returnBean.put("endname".toUpperCase(), encodeString(formBean.getEndname()));
		returnBean.put("description".toUpperCase(), encodeString(formBean.getDescription()));
		returnBean.put("packagename".toUpperCase(), encodeString(formBean.getPackagename()));
		returnBean.put("srfun".toUpperCase(), encodeString(formBean.getSrfun()));
		returnBean.put("rfun".toUpperCase(), encodeString(formBean.getRfun()));
		returnBean.put("macfun".toUpperCase(), encodeString(formBean.getMacfun()));
		returnBean.put("getmac".toUpperCase(), encodeString(formBean.getGetmac()));
		returnBean.put("getcode".toUpperCase(), encodeString(formBean.getGetcode()));
		
		return returnBean;
	}
	
	/**
	 * The ++i counter binds parameters 1 to 15 in getColumnNames order, so adding a column means
	 * changing the column list, the placeholders and these bindings together. Integer fields go
	 * through prepareSetInt with the Integer as held, which may be null.
	 */
	public void prepareInsertStatement(PreparedStatement ps) throws SQLException {
		int i = 0;
		prepareSetInt(ps, ++i, formBean.getAdapterid());
		prepareSetInt(ps, ++i, formBean.getAdaptertype());
		ps.setString(++i, encodeString(formBean.getAdaptername()));
		prepareSetInt(ps, ++i, formBean.getAdapterstate());
		ps.setString(++i, formBean.getCreatedate());
		ps.setString(++i, formBean.getUpdatedate());
		ps.setString(++i, encodeString(formBean.getTechname()));
		ps.setString(++i, encodeString(formBean.getEndname()));
		ps.setString(++i, encodeString(formBean.getDescription()));
		ps.setString(++i, encodeString(formBean.getPackagename()));
		ps.setString(++i, encodeString(formBean.getSrfun()));
		ps.setString(++i, encodeString(formBean.getRfun()));
		ps.setString(++i, encodeString(formBean.getMacfun()));
		ps.setString(++i, encodeString(formBean.getGetmac()));
		ps.setString(++i, encodeString(formBean.getGetcode()));
	}

	/**
	 * Uses the same binding sequence as the insert, matching the field order in
	 * getUpdateValuesString.
	 */
	public void prepareUpdateStatement(PreparedStatement ps) throws SQLException {
		int i = 0;
		prepareSetInt(ps, ++i, formBean.getAdapterid());
		prepareSetInt(ps, ++i, formBean.getAdaptertype());
		ps.setString(++i, encodeString(formBean.getAdaptername()));
		prepareSetInt(ps, ++i, formBean.getAdapterstate());
		ps.setString(++i, formBean.getCreatedate());
		ps.setString(++i, formBean.getUpdatedate());
		ps.setString(++i, encodeString(formBean.getTechname()));
		ps.setString(++i, encodeString(formBean.getEndname()));
		ps.setString(++i, encodeString(formBean.getDescription()));
		ps.setString(++i, encodeString(formBean.getPackagename()));
		ps.setString(++i, encodeString(formBean.getSrfun()));
		ps.setString(++i, encodeString(formBean.getRfun()));
		ps.setString(++i, encodeString(formBean.getMacfun()));
		ps.setString(++i, encodeString(formBean.getGetmac()));
		ps.setString(++i, encodeString(formBean.getGetcode()));
	}

	/**
	 * Builds one bean per map, reading values by upper-case column name. The casts expect Integer
	 * and String values, dates are turned into text with toString, and adapteridFlag is taken from
	 * an ADAPTERIDFLAG entry.
	 */
	public FormBean[] fetchResult(BaseBean[] baseBeans) throws SQLException {
		Mes_adapterFormBean[] curForms = new Mes_adapterFormBean[baseBeans.length];
		for (int i = 0; i < baseBeans.length; i++) {
			BaseBean curBean = baseBeans[i];
			Mes_adapterFormBean bean = new Mes_adapterFormBean();
			bean.setAdapterid((Integer)curBean.get("ADAPTERID"));
			bean.setAdapteridFlag((Integer)curBean.get("ADAPTERIDFLAG"));
			
			bean.setAdaptername((String)curBean.get("ADAPTERNAME"));
			bean.setAdapterstate((Integer)curBean.get("ADAPTERSTATE"));
			bean.setAdaptertype((Integer)curBean.get("ADAPTERTYPE"));
			bean.setCreatedate(curBean.get("CREATEDATE").toString());
			bean.setUpdatedate(curBean.get("UPDATEDATE").toString());
			bean.setDescription((String)curBean.get("DESCRIPTION"));
			bean.setEndname((String)curBean.get("ENDNAME"));
			bean.setGetcode((String)curBean.get("GETCODE"));
			bean.setGetmac((String)curBean.get("GETMAC"));
			bean.setMacfun((String)curBean.get("MACFUN"));
			bean.setPackagename((String)curBean.get("PACKAGENAME"));
			bean.setTechname((String)curBean.get("TECHNAME"));
			bean.setSrfun((String)curBean.get("SRFUN"));
			bean.setRfun((String)curBean.get("RFUN"));
			curForms[i] = bean;
		}
		return curForms;	
	}
	/**
	 * Returns the bean last given to setMes_adapterForm, or the initial empty one.
	 */
	public FormBean getFormBean() {
		return formBean;
	}
}
