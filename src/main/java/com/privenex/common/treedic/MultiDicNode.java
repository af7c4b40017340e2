package com.privenex.common.treedic;

/**
 * One node of the multi-level dictionary (MULTILEVELDIC joined with MULTI_INTERFACE):
 * systemid/upsystemid are the node and its parent, itemid/itemvalue the code and its label.
 */
public class MultiDicNode {
	private String systemid = null;
	private String upsystemid = null;
	private String itemid = null;
	private String itemvalue = null;
	private String bankcode = null;

	public MultiDicNode() {
	}

	public String getSystemid() {
		return systemid;
	}

	public void setSystemid(String systemid) {
		this.systemid = systemid;
	}

	public String getUpsystemid() {
		return upsystemid;
	}

	public void setUpsystemid(String upsystemid) {
		this.upsystemid = upsystemid;
	}

	public String getItemid() {
		return itemid;
	}

	public void setItemid(String itemid) {
		this.itemid = itemid;
	}

	public String getItemvalue() {
		return itemvalue;
	}

	public void setItemvalue(String itemvalue) {
		this.itemvalue = itemvalue;
	}

	public String getBankcode() {
		return bankcode;
	}

	public void setBankcode(String bankcode) {
		this.bankcode = bankcode;
	}
}
