package com.privenex.common.exp;

public class ESSParameterParseException extends ESSException {

	/**
	 * Null unless the two-argument constructor or setParaName sets it.
	 */
	private String paraName = null;

	public ESSParameterParseException() {
		super();
	}

	public ESSParameterParseException(String strExDesc) {
		super(strExDesc);
	}

	public ESSParameterParseException(String strExDesc, String paraName) {
		// A null description gives "null". For example, "格式错误" and "amt" give
		// "格式错误:amt".
		super(strExDesc + ":" + paraName);
		this.paraName = paraName;
	}

	public String getParaName() {
		return paraName;
	}

	public void setParaName(String paraName) {
		this.paraName = paraName;
	}

}
