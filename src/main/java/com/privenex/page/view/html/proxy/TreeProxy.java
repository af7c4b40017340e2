/*
 * Renders a tree picker: a read-only text box showing a description, a hidden input carrying the
 * key and the tree settings, and a dispTreeIcon script call unless the control is read-only. The
 * constructor resolves the "=" expressions for the sql and root value. getScript looks up the
 * description by running treeSql restricted to the current value.
 */
package com.privenex.page.view.html.proxy;

import com.privenex.common.bean.BaseBean;
import com.privenex.common.exp.SSException;
import com.privenex.common.po.PortalPO;
import com.privenex.expression.ParseExpression;
import com.privenex.pool.DataPool;

import org.jdom.Element;
import org.apache.struts.util.ResponseUtils;

public class TreeProxy extends DefaultProxy implements CtrlProxy {
	String name = null;

	String value = null;

	String size = null;

	String validate = null;

	String treeSql = null;

	String treeRoot = null;

	String treeDesc = null;

	String isInt = null;

	String isWholePath = null;

	String levelNum = null;

	boolean isReadonly = false;



	/**
	 * onkeydown turns Enter (key code 13) into Tab (9).
	 */
	StringBuffer firstPart = new StringBuffer(
			"<input onkeydown='if(event.keyCode==13) event.keyCode=9' ");


	private boolean flag = true;

	public TreeProxy(Element input, DataPool pool, int sn) throws SSException {
		super(pool);
		name = getAttributeValue(input, "name");
		if(sn > 0) {
			name = name + "_" + sn;
		}
		value = getAttributeValue(input, "value");

		treeSql = getAttributeValue(input, "sql");
		// "=" expressions in sql and prValue are evaluated once, at construction.
		if(treeSql!=null && treeSql.startsWith("="))
			treeSql = ParseExpression.mathExp(pool,treeSql.substring(1));

		treeRoot = getAttributeValue(input, "prValue");
		if(treeRoot!=null&&treeRoot.startsWith("="))
			treeRoot = ParseExpression.mathExp(pool,treeRoot.substring(1));

		treeDesc = getAttributeValue(input, "desc");

		isInt = getAttributeValue(input, "isint");

		flag = setPublicInfo(input, firstPart);
		
		isWholePath = getAttributeValue(input,"isWholePath");

		levelNum = getAttributeValue(input,"levelnum");

		// When setPublicInfo rejects the control, getScript emits only a hidden field.
		if (!flag) {
			firstPart.delete(0, firstPart.capacity());
			return;
		}

		String temp = input.getAttributeValue("readOnlyExp");
		if (temp != null && temp.length() > 0) {
			if (ParseExpression.logicExp(pool, temp)) {
				isReadonly = true;
			}
		}
	}

	public String getScript(String value) throws SSException {
		if (value.startsWith("=")) {
			value = value.substring(1);
			value = ParseExpression.mathExp(pool, value);
		}

		if (!flag) {
			return getHiddenSting(name, value);
		}

		String idstr = null;
		String dispValue = "";

		if (value != null && !value.equals("")) {
			PortalPO po = new PortalPO();
			BaseBean bean = null;
			String value1 = null;
			// With isint "true" and an integer value, e.g. "-12", the value is used unquoted.
			// Anything else is quoted with its single quotes doubled, e.g. O'Neil becomes
			// 'O''Neil'.
			if(isInt.equals("true") && value.trim().matches("-?\\d+")) {
				value1 = value.trim();
			}
			else {
				// escape single quotes so the value stays a string literal
				value1 = "'" + value.replace("'", "''") + "'";
			}
			try {
				// The key column is the second comma-separated item of treeSql. For "select id,
				// code, pid, name from t where x=1 order by code" with value 5, ORDER BY is cut
				// and " and  code=5" is appended; without WHERE, " where " is used.
				idstr = treeSql.split(",")[1];
				String tmpSql = treeSql;
				if(treeSql.toUpperCase().indexOf("ORDER BY")>0)
					tmpSql = treeSql.substring(0, treeSql.toUpperCase().indexOf("ORDER BY"));
				if(tmpSql.toUpperCase().indexOf("WHERE")>0)
					bean = po.queryBean(tmpSql + " and " + idstr + "=" + value1);
				else
					bean = po.queryBean(tmpSql + " where " + idstr + "=" + value1);
			} catch (Exception e) {
				e.printStackTrace();
				// A failed query returns an inline error message that carries the sql in an HTML
				// comment.
				return "显示控件时出错<!--treesql " + treeSql + " -->";
			}
			// The display text is the bean's value at index 3; without a matching row it stays
			// empty.
			if (bean != null)
				dispValue = bean.get(3).toString();
		}

		// The visible box is named name_disp, and the hidden input carries the real name, the tree
		// settings and _required="true".
		firstPart.append("type=\"text\" " + (size != null ? "size='" + size + "' " : "") + "name='" + name
				+ "_disp" + "' class=readOnly value='"
				+ ResponseUtils.filter(dispValue)
				+ "' readOnly>"
				+ "<input type='hidden' name='"+ name + "'" 
				+ " treeSql=\"" + treeSql + "\" treeRoot=\"" + treeRoot
				+ "\"" + " treeDesc=\"" + treeDesc + "\""
				+ " _desc=\"" + treeDesc + "\""
				+ " isWholePath=\"" + isWholePath + "\""
				+ " levelNum=\"" + levelNum + "\""
				+ " isInt=\"" + isInt + "\""
				+ " value='" + ResponseUtils.filter(value) + "' _required=\"true\" >");
		// A read-only tree gets no dispTreeIcon call.
		if (!isReadonly) {
			firstPart.append("<script>dispTreeIcon('" + name + "')</script>");
		}
		return firstPart.toString();
	}
}
