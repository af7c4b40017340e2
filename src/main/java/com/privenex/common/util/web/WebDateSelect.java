/*
 * Emits a script element that creates a client-side DateSelect object and stores it in a variable
 * derived from the field name. Constructors and setters fill name, init, readonly and isInput.
 * display(JspWriter) writes, and display() returns, the same string built by getOutPutStr. The
 * name is used twice: reduced to identifier characters for the variable name, and escaped as the
 * first string argument.
 */
package com.privenex.common.util.web;

import javax.servlet.jsp.JspWriter;

public class WebDateSelect {

	public WebDateSelect() {
		super();
	}

	public WebDateSelect(String name) {
		super();
		setName(name);
	}

	public WebDateSelect(String name, boolean isInput) {
		super();
		setName(name);
		setInput(isInput);
	}

	public WebDateSelect(String name, String init) {
		super();
		setName(name);
		setInit(init);
	}

	public WebDateSelect(String name, String init, boolean isInput) {
		super();
		setName(name);
		setInit(init);
		setInput(isInput);
	}

	public WebDateSelect(String name, String init, boolean readonly,
			boolean isInput) {
		super();
		setName(name);
		setInit(init);
		setReadonly(readonly);
		setInput(isInput);
	}

	private String name = null;
	private String init = null;
	private boolean readonly = false;
	private boolean isInput = false;

	public String getInit() {
		return init;
	}

	public void setInit(String init) {
		this.init = init;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public boolean isReadonly() {
		return readonly;
	}

	public void setReadonly(boolean readonly) {
		this.readonly = readonly;
	}

	public void display(JspWriter out) throws Exception {
		out.print(this.getOutPutStr());
	}

	public String display() throws Exception {
		return this.getOutPutStr();
	}

	/**
	 * Example: name "start-day", isInput true, init null and readonly false give var
	 * startday_DateSelect = new DateSelect('start-day', true, null,false); so a null init is
	 * passed as the JavaScript literal null, not as a string.
	 */
	public String getOutPutStr() throws Exception {
		StringBuffer sb = new StringBuffer("<script language='javascript'> ");
		sb.append("var " + jsIdentifier(name) + "_DateSelect = new DateSelect('" + escapeJs(name)
				+ "', " + (isInput ? "true" : "false")
				+ (init == null ? ", null" : (", '" + escapeJs(init) + "'")) + (readonly ? ",true" : ",false") + ");");
		sb.append(" </script>");
		return sb.toString();
	}

	/**
	 * Keeps only characters Java accepts in identifiers and drops ignorable ones, so "a.b c"
	 * becomes "abc". Different names such as "a.b" and "ab" therefore map to the same variable
	 * name. A null name gives "null".
	 */
	private static String jsIdentifier(String s) {
		if (s == null) {
			return "null";
		}
		StringBuffer sb = new StringBuffer(s.length());
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			if (Character.isJavaIdentifierPart(c) && !Character.isIdentifierIgnorable(c)) {
				sb.append(c);
			}
		}
		return sb.toString();
	}

	/**
	 * Backslash-escapes backslashes and both quote kinds, and turns control characters, <, >, &
	 * and U+2028/U+2029 into escapes, so the value stays inside the single-quoted argument and
	 * cannot end the script element.
	 */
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

	public boolean isInput() {
		return isInput;
	}

	public void setInput(boolean isInput) {
		this.isInput = isInput;
	}
}
