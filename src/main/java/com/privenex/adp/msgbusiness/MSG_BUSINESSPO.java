package com.privenex.adp.msgbusiness;

import com.privenex.common.bean.BaseBean;
import com.privenex.common.bean.FormBean;
import com.privenex.common.po.PortalPO;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * 
 * <p>
 * Title: 短信管理模块
 * </p>
 * 
 * <p>
 * Description: 交易类型管理
 * </p>
 */

public class MSG_BUSINESSPO extends PortalPO {
	MSG_BUSINESSFormBean formBean = new MSG_BUSINESSFormBean();

	/**
	 * Constructor for MSG_BUSINESSPO.
	 */
	public MSG_BUSINESSPO() {
		super();
	}

	/**
	 * Returns the MSG_BUSINESSForm.
	 * 
	 * @return MSG_BUSINESSFormBean
	 */
	public MSG_BUSINESSFormBean getMSG_BUSINESSForm() {
		return formBean;
	}

	/**
	 * Sets the MSG_BUSINESSForm.
	 * 
	 * @param ifBean
	 *            MSG_BUSINESSFormBean
	 */
	public void setMSG_BUSINESSForm(MSG_BUSINESSFormBean ifBean) {
		this.formBean = ifBean;
	}

	/**
	 * 
	 * <p>
	 * Title: Fetch Result
	 * </p>
	 * <p>
	 * Description: Retrieve the MSG_BUSINESSFormBean
	 * </p>
	 * <p>
	 * Description: ResultSet rs
	 * </p>
	 * 
	 * @return MSG_BUSINESSFormBean
	 * 
	 */
	public FormBean fetchResult(ResultSet rs) throws SQLException {
		MSG_BUSINESSFormBean bean = new MSG_BUSINESSFormBean();

		bean.setBUSIID(rs.getString("BUSIID"));
		bean.setBUSINAME(rs.getString("BUSINAME"));
		bean.setCREATEDATE(rs.getString("CREATEDATE"));
		bean.setUPDATEDATE(rs.getString("UPDATEDATE"));
		bean.setCREATEOPER(rs.getString("CREATEOPER"));
		bean.setUPDATEOPER(rs.getString("UPDATEOPER"));
		bean.setBUSIDESCRIPTION(rs.getString("BUSIDESCRIPTION"));
		bean.setBUSITYPE(rs.getString("BUSITYPE"));

		return bean;
	}

	/**
	 * 
	 * <p>
	 * Title: Acquire Columns Name
	 * </p>
	 * <p>
	 * Description: get all of Columns Name
	 * </p>
	 */
	public String getColumnNames() {
		return "BUSIID, BUSINAME, CREATEDATE, UPDATEDATE, CREATEOPER, UPDATEOPER, BUSIDESCRIPTION, BUSITYPE";
	}

	/**
	 * 
	 * <p>
	 * Title: Get Insert Value String
	 * </p>
	 * <p>
	 * Description: Get insert value String
	 * </p>
	 */
	public String getInsertValuesString() {
		return "?, ?, ?, ?, ?, ?, ?, ?";
	}

	/**
	 * 
	 * <p>
	 * Title: Get Table Name
	 * </p>
	 * <p>
	 * Description: Get Table Name
	 * </p>
	 */
	public String getTableName() {
		return "MSG_BUSINESS";
	}

	/**
	 * 
	 * <p>
	 * Title: Get Update Value String
	 * </p>
	 * <p>
	 * Description: Get Update Value String
	 * </p>
	 */
	public String getUpdateValuesString() {
		return "BUSIID=?, "
				+ "BUSINAME=?, "
				+ "CREATEDATE=?, "
				+ "UPDATEDATE=?, "
				+ "CREATEOPER=?, "
				+ "UPDATEOPER=?, "
				+ "BUSIDESCRIPTION=?, "
				+ "BUSITYPE=?";
	}

	/**
	 * 
	 * <p>
	 * Title: Prepare Insert Statement
	 * </p>
	 * <p>
	 * Description: Prepare Insert Statement
	 * </p>
	 */
	public void prepareInsertStatement(PreparedStatement ps) throws SQLException {
		ps.setString(1, formBean.getBUSIID());
		ps.setString(2, formBean.getBUSINAME());
		ps.setString(3, formBean.getCREATEDATE());
		ps.setString(4, formBean.getUPDATEDATE());
		ps.setString(5, formBean.getCREATEOPER());
		ps.setString(6, formBean.getUPDATEOPER());
		ps.setString(7, formBean.getBUSIDESCRIPTION());
		ps.setString(8, formBean.getBUSITYPE());
	}

	/**
	 * 
	 * <p>
	 * Title: Prepare Update Statement
	 * </p>
	 * <p>
	 * Description: Prepare Update Statement
	 * </p>
	 */
	public void prepareUpdateStatement(PreparedStatement ps) throws SQLException {
		ps.setString(1, formBean.getBUSIID());
		ps.setString(2, formBean.getBUSINAME());
		ps.setString(3, formBean.getCREATEDATE());
		ps.setString(4, formBean.getUPDATEDATE());
		ps.setString(5, formBean.getCREATEOPER());
		ps.setString(6, formBean.getUPDATEOPER());
		ps.setString(7, formBean.getBUSIDESCRIPTION());
		ps.setString(8, formBean.getBUSITYPE());
	}

	/**
	 * 
	 * <p>
	 * Title: 获取当前的基础Bean
	 * </p>
	 * <p>
	 * Description: 获取当前的基础Bean
	 * </p>
	 */
	public BaseBean getBaseBean() {
		BaseBean returnBean = new BaseBean();
		returnBean.put("busiid".toUpperCase(), formBean.getBUSIID());
		returnBean.put("businame".toUpperCase(), formBean.getBUSINAME());
		returnBean.put("busidescription".toUpperCase(), formBean
				.getBUSIDESCRIPTION());
		returnBean.put("busitype".toUpperCase(), formBean.getBUSITYPE());
		returnBean.put("createdate".toUpperCase(), formBean.getCREATEDATE());
		returnBean.put("createoper".toUpperCase(), formBean.getCREATEOPER());
		returnBean.put("updatedate".toUpperCase(), formBean.getUPDATEDATE());
		returnBean.put("updateoper".toUpperCase(), formBean.getUPDATEOPER());
		return returnBean;
	}

	/**
	 * 
	 * <p>
	 * Title: 以BaseBean 填充FormBean
	 * </p>
	 * <p>
	 * Description: 以BaseBean 填充FormBean
	 * </p>
	 */
	public FormBean[] fetchResult(BaseBean[] baseBeans) throws SQLException {
		MSG_BUSINESSFormBean[] curForms = new MSG_BUSINESSFormBean[baseBeans.length];
		for (int i = 0; i < baseBeans.length; i++) {
			BaseBean curBean = baseBeans[i];
			MSG_BUSINESSFormBean bean = new MSG_BUSINESSFormBean();
			bean.setBUSIID((String) curBean.get("BUSIID"));
			bean.setBUSINAME((String) curBean.get("BUSINAME"));
			bean.setBUSIDESCRIPTION((String) curBean.get("BUSIDESCRIPTION"));
			bean.setBUSITYPE((String) curBean.get("BUSITYPE"));
			bean.setCREATEDATE(curBean.get("CREATEDATE") == null ? null
					: (curBean.get("CREATEDATE")).toString());
			bean.setCREATEOPER((String) curBean.get("CREATEOPER"));
			bean.setUPDATEDATE(curBean.get("UPDATEDATE") == null ? null
					: (curBean.get("UPDATEDATE")).toString());
			bean.setUPDATEOPER((String) curBean.get("UPDATEOPER"));
			curForms[i] = bean;
		}
		return curForms;

	}

}
