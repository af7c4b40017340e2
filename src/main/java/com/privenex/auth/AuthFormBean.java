package com.privenex.auth;

import com.privenex.common.bean.FormBean;

/**
 * Form of the customer-manager assignment: climgrID is the chosen customer manager, custID
 * the checked customer organisations (see AuthBO.disCust).
 */
public class AuthFormBean extends FormBean {
	private String climgrID = null;
	private String[] custID = null;

	public AuthFormBean() {
	}

	public String getClimgrID() {
		return climgrID;
	}

	public void setClimgrID(String climgrID) {
		this.climgrID = climgrID;
	}

	public String[] getCustID() {
		return custID;
	}

	public void setCustID(String[] custID) {
		this.custID = custID;
	}
}
