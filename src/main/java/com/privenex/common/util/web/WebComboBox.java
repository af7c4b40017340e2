/*
 * Builds an HTML script block that creates a client-side ComboBox object, configures it and calls
 * its create method. It has two modes: classic mode renders a flat option list, and non-classic
 * mode renders code/text pairs and needs a second text field name. Constructors and setters fill
 * the fields. create(JspWriter) writes the markup, or a message when a required name is missing,
 * while create() throws in that case and returns the markup otherwise. Both delegate to
 * getOutPutStr, which passes every embedded value through escapeJs.
 */
package com.privenex.common.util.web;

import java.util.concurrent.atomic.AtomicLong;

import javax.servlet.jsp.JspWriter;

public class WebComboBox {

	public WebComboBox() {
		super();
	}

	public WebComboBox(String fieldName, String[] options) {
		super();
		this.isClassic = true;
		this.fieldName = fieldName;
		this.options = options;
	}

	public WebComboBox(String fieldName, String[] options, String initValue) {
		super();
		this.isClassic = true;
		this.fieldName = fieldName;
		this.options = options;
		this.initValue = initValue;
	}

	public WebComboBox(String fieldName, String textFieldName,
			String[][] planarOptions) {
		super();
		this.isClassic = false;
		this.fieldName = fieldName;
		this.textFieldName = textFieldName;
		this.planarOptions = planarOptions;
	}

	public WebComboBox(String fieldName, String textFieldName,
			String[][] planarOptions, String initValue) {
		super();
		this.isClassic = false;
		this.fieldName = fieldName;
		this.textFieldName = textFieldName;
		this.planarOptions = planarOptions;
		this.initValue = initValue;
	}

	/**
	 * Shared by all instances and incremented once per getOutPutStr call, so two boxes rendered in
	 * the same millisecond still get different variable names.
	 */
	private static final AtomicLong NAME_SEQ = new AtomicLong();

	/**
	 * Selects which option field is rendered: options when true, planarOptions when false. The
	 * constructors taking a String[][] set it to false.
	 */
	private boolean isClassic = true;
	private String fieldName = null;
	private String textFieldName = null;
	private String initValue = null;
	private String onChange = null;
	private String[] options = null;
	private String[][] planarOptions = null;

	public String getFieldName() {
		return fieldName;
	}

	public void setFieldName(String fieldName) {
		this.fieldName = fieldName;
	}

	public String getInitValue() {
		return initValue;
	}

	public void setInitValue(String initValue) {
		this.initValue = initValue;
	}

	public boolean isClassic() {
		return isClassic;
	}

	public void setClassic(boolean isClassic) {
		this.isClassic = isClassic;
	}

	public String getOnChange() {
		return onChange;
	}

	public void setOnChange(String onChange) {
		this.onChange = onChange;
	}

	public String[] getOptions() {
		return options;
	}

	public void setOptions(String[] options) {
		this.options = options;
	}

	public String getTextFieldName() {
		return textFieldName;
	}

	public void setTextFieldName(String textFieldName) {
		this.textFieldName = textFieldName;
	}

	public String[][] getPlanarOptions() {
		return planarOptions;
	}

	public void setPlanarOptions(String[][] planarOptions) {
		this.planarOptions = planarOptions;
	}

	/**
	 * When fieldName is null, or textFieldName is null in non-classic mode, writes a plain-text
	 * message instead of markup. Exceptions from rendering or writing are printed and not
	 * rethrown.
	 */
	public void create(JspWriter out) throws Exception {
		try {

			if (this.fieldName == null) {
				out.println("域名称不能为空！");
				return;
			}

			if (!this.isClassic && this.textFieldName == null) {
				out.println("对应的text域名称不能为空！");
				return;
			}

			out.print(this.getOutPutStr());

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Runs the same checks as create(JspWriter) but reports a failure by throwing, and returns the
	 * markup for the caller to place.
	 */
	public String create() throws Exception {
		if (this.fieldName == null) {
			throw new Exception("域名称不能为空！");
		}

		if (!this.isClassic && this.textFieldName == null) {
			throw new Exception("对应的text域名称不能为空！");
		}

		return this.getOutPutStr();
	}

	/**
	 * Example: classic mode with fieldName "x", options {"a","b"} and initValue "a" emits calls in
	 * this order: new ComboBox(), isClassic(true), setName("x"), addOptions("a"), addOptions("b"),
	 * setInitValue("a"), create().
	 */
	public String getOutPutStr() throws Exception {
		// The name combines the time with a running sequence number, so each box declares its
		// own variable.
		String objName = "CB" + System.currentTimeMillis() + "_" + NAME_SEQ.incrementAndGet();
		StringBuffer sb = new StringBuffer();

		sb.append("\n<script language=\"javascript\">\n");
		sb.append("var " + objName + " = new ComboBox();\n");
		sb.append(objName + ".isClassic(" + this.isClassic + ");\n");
		sb.append(objName + ".setName(\"" + escapeJs(this.fieldName) + "\");\n");
		sb.append(this.isClassic ? "" : objName + ".setTextFieldName(\""
				+ escapeJs(this.textFieldName) + "\");\n");

		if (this.isClassic) {
			// A null options array produces no addOptions calls rather than an exception.
			for (int i = 0; this.options != null && i < this.options.length; i++) {
				sb.append(objName + ".addOptions(\"" + escapeJs(this.options[i])
						+ "\");\n");
			}
		} else {
			// Each row must hold at least two elements; index 0 is the first addOptions argument
			// and index 1 the second, and a shorter row throws ArrayIndexOutOfBoundsException.
			for (int i = 0; this.planarOptions != null
					&& i < this.planarOptions.length; i++) {
				sb.append(objName + ".addOptions(\"" + escapeJs(this.planarOptions[i][0])
						+ "\", \"" + escapeJs(this.planarOptions[i][1]) + "\");\n");
			}
		}

		// setInitValue is emitted only for a non-null value, and setOnChange only for a non-null,
		// non-empty one.
		sb.append(this.initValue == null ? "" : objName + ".setInitValue(\""
				+ escapeJs(this.initValue) + "\");\n");
		sb.append((this.onChange != null && !this.onChange.equals("")) ? (objName
				+ ".setOnChange(\"" + escapeJs(this.onChange) + "\");\n")
				: "");
		sb.append(objName + ".create();\n");
		sb.append("</script>\n");

		return sb.toString();
	}

	private static String escapeJs(String s) {
		if (s == null) {
			return "null";
		}
		StringBuffer sb = new StringBuffer(s.length());
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			if (c == '\\') {
				sb.append("\\\\");
			} else if (c == '"') {
				sb.append("\\\"");
			} else if (c == '\'') {
				sb.append("\\'");
			} else if (c == '\n') {
				sb.append("\\n");
			} else if (c == '\r') {
				sb.append("\\r");
			} else if (c < 0x20 || c == '<' || c == '>' || c == '&'
					|| c == (char) 0x2028 || c == (char) 0x2029) {
				sb.append(String.format("\\u%04x", (int) c));
			} else {
				sb.append(c);
			}
		}
		return sb.toString();
	}
}
