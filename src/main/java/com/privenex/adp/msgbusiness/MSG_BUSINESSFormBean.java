package com.privenex.adp.msgbusiness;

import com.privenex.common.bean.FormBean;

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
public class MSG_BUSINESSFormBean extends FormBean {
	/**
	 * BUSIID
	 */
	private String BUSIID = null;

	/**
	 * BUSINAME
	 */
	private String BUSINAME = null;
	/**
	 * CREATEDATE
	 */
	private String CREATEDATE = null;
	/**
	 * UPDATEDATE
	 */
	private String UPDATEDATE = null;

	/**
	 * CREATEOPER
	 */
	private String CREATEOPER = null;
	/**
	 * UPDATEOPER
	 */
	private String UPDATEOPER = null;
	/**
	 * BUSIDESCRIPTION
	 */
	private String BUSIDESCRIPTION = null;
	/**
	 * BUSITYPE
	 */
	private String BUSITYPE = null;

	/**
	 * Constructor for MSG_BUSINESSFormBean.
	 */
	public MSG_BUSINESSFormBean() {
		super();
	}

	/**
	 * Returns the BUSIID.
	 * 
	 * @return String
	 */
	public String getBUSIID() {
		return BUSIID;
	}

	/**
	 * Sets the BUSIID.
	 * 
	 * @param BUSIID
	 *            The BUSIID to set
	 */
	public void setBUSIID(String BUSIID) {
		this.BUSIID = BUSIID;
	}

	/**
	 * Returns the BUSINAME.
	 * 
	 * @return String
	 */
	public String getBUSINAME() {
		return BUSINAME;
	}

	/**
	 * Sets the BUSINAME.
	 * 
	 * @param BUSINAME
	 *            The BUSINAME to set
	 */
	public void setBUSINAME(String BUSINAME) {
		this.BUSINAME = BUSINAME;
	}

	/**
	 * Returns the CREATEDATE.
	 * 
	 * @return String
	 */
	public String getCREATEDATE() {
		return CREATEDATE;
	}

	/**
	 * Sets the CREATEDATE.
	 * 
	 * @param createdate
	 *            The CREATEDATE to set
	 */
	public void setCREATEDATE(String createdate) {
		CREATEDATE = createdate;
	}

	/**
	 * Returns the UPDATEDATE.
	 * 
	 * @return String
	 */
	public String getUPDATEDATE() {
		return UPDATEDATE;
	}

	/**
	 * Sets the UPDATEDATE.
	 * 
	 * @param updatedate
	 *            The UPDATEDATE to set
	 */
	public void setUPDATEDATE(String updatedate) {
		UPDATEDATE = updatedate;
	}

	/**
	 * Returns the CREATEOPER.
	 * 
	 * @return String
	 */
	public String getCREATEOPER() {
		return CREATEOPER;
	}

	/**
	 * Sets the CREATEOPER.
	 * 
	 * @param CREATEOPER
	 *            The CREATEOPER to set
	 */
	public void setCREATEOPER(String CREATEOPER) {
		this.CREATEOPER = CREATEOPER;
	}

	/**
	 * Returns the UPDATEOPER.
	 * 
	 * @return String
	 */
	public String getUPDATEOPER() {
		return UPDATEOPER;
	}

	/**
	 * Sets the UPDATEOPER.
	 * 
	 * @param UPDATEOPER
	 *            The UPDATEOPER to set
	 */
	public void setUPDATEOPER(String UPDATEOPER) {
		this.UPDATEOPER = UPDATEOPER;
	}

	/**
	 * Returns the BUSIDESCRIPTION.
	 * 
	 * @return String
	 */
	public String getBUSIDESCRIPTION() {
		return BUSIDESCRIPTION;
	}

	/**
	 * Sets the BUSIDESCRIPTION.
	 * 
	 * @param BUSIDESCRIPTION
	 *            The BUSIDESCRIPTION to set
	 */
	public void setBUSIDESCRIPTION(String BUSIDESCRIPTION) {
		this.BUSIDESCRIPTION = BUSIDESCRIPTION;
	}

	/**
	 * Returns the BUSITYPE.
	 * 
	 * @return String
	 */
	public String getBUSITYPE() {
		return BUSITYPE;
	}

	/**
	 * Sets the BUSITYPE.
	 * 
	 * @param BUSITYPE
	 *            The BUSITYPE to set
	 */
	public void setBUSITYPE(String BUSITYPE) {
		this.BUSITYPE = BUSITYPE;
	}

}
