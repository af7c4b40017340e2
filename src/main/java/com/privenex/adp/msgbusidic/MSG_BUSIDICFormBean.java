/*
 * Struts form for one business-to-data-code pairing: the key pair BUSIID and DICID, the SENDFLAG
 * value, and the BUSINAME and DICNAME display names.
 */
package com.privenex.adp.msgbusidic;

import com.privenex.common.bean.FormBean;

public class MSG_BUSIDICFormBean extends FormBean {

	//业务名称
	private String BUSINAME = null;

	//编码配置描述
	private String DICNAME = null;

	//业务代码
	private String BUSIID = null;

	//数据编码
	private String DICID = null;

	//发送标志
	private String SENDFLAG = null;

	public MSG_BUSIDICFormBean() {
	}

	public String getBUSIID() {
		return BUSIID;
	}

	public void setBUSIID(String BUSIID) {
		this.BUSIID = BUSIID;
	}

	public String getDICID() {
		return DICID;
	}

	public void setDICID(String DICID) {
		this.DICID = DICID;
	}

	public String getSENDFLAG() {
		return SENDFLAG;
	}

	public void setSENDFLAG(String SENDFLAG) {
		this.SENDFLAG = SENDFLAG;
	}

	/**
	 * The PO insert and update never write BUSINAME or DICNAME; these are filled only from fetched
	 * result rows.
	 */
	public String getBUSINAME() {
		return this.BUSINAME;
	}

	public void setBUSINAME(String businame) {
		this.BUSINAME = businame;
	}

	public String getDICNAME() {
		return this.DICNAME;
	}

	public void setDICNAME(String dicname) {
		this.DICNAME = dicname;
	}
}
