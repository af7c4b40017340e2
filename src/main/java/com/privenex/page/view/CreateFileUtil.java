/*
 * Helpers for building a view from JDOM configuration elements and a DataPool. Request parameters
 * named by child elements are copied into the pool. Each dataset element's SQL is run through
 * PersistentPool, which stores the result under the element's key and the row count under key +
 * "_rownum". Cell expressions beginning with "=" are then resolved against that pool, either as a
 * key lookup or as an arithmetic expression.
 */
package com.privenex.page.view;

import com.privenex.common.exp.SSException;
import com.privenex.common.util.ReadProperties;
import com.privenex.common.util.StringUtil;
import com.privenex.expression.ParseExpression;
import com.privenex.page.util.DataFormatter;
import com.privenex.pool.DataPool;
import com.privenex.pool.PersistentPool;

import java.util.List;

import javax.servlet.ServletRequest;

import org.jdom.Element;

public class CreateFileUtil {

	/**
	 * Each child element's text is a parameter name; a parameter that is absent or empty leaves
	 * the pool unchanged, so earlier values under that name survive.
	 */
	public void setParaToPool(Element node, ServletRequest req, DataPool pool) {
		String temp = "";
		String para = "";
		List paraChild = node.getChildren();
		for (int i = 0; i < paraChild.size(); i++) {// 得到子结点
			Element pChild = (Element) paraChild.get(i);
			para = pChild.getText();
			temp = req.getParameter(para);
			if (temp != null && temp.length() != 0) {
				pool.put(para, temp);
			}
		}
	}

	/**
	 * Runs every child's query in document order and returns only the last child's row count, or 0
	 * when the node has no children.
	 */
	public int execDataSource(DataPool pool, Element node, String viewName)
			throws SSException, Exception {
		String key = "";
		String isext = "";
		String extvalue = "";
		String sql = "";
		String maxrows = "";
		String scope_all = "";
		String datasource_name = "";
		int maxRowNum = 0;

		List dataChild = node.getChildren();
		for (int k = 0; k < dataChild.size(); k++) {
			Element eChild = (Element) dataChild.get(k);
			key = eChild.getAttributeValue("key");
			isext = eChild.getAttributeValue("isext");
			maxrows = eChild.getAttributeValue("maxrows");
			scope_all = eChild.getAttributeValue("scope_all");
			datasource_name = eChild.getAttributeValue("datasourcename");
			if (scope_all == null || !Boolean.valueOf(scope_all).booleanValue())
				viewName = viewName + key + ",";
			// A missing, blank or "0" maxrows falls back to "2000", so a query is never unbounded
			// here.
			if (maxrows == null || maxrows.trim().length() == 0
					|| maxrows.trim().equals("0")) {
				maxrows = "2000";
			}
			if (datasource_name == null || datasource_name.length() == 0) {
				datasource_name = "workflow.cfg.xml";
			}
			sql = eChild.getText();
			PersistentPool persistent = new PersistentPool();

			// Only the exact text "true" selects the horizontally expanded query, which requires a
			// non-empty extvalue attribute or an SSException is thrown.
			if (isext != null && isext.equals("true")) {
				extvalue = eChild.getAttributeValue("extvalue");
				if (extvalue == null || extvalue.length() == 0) {
					SSException e = new SSException();
					e.addDetail("数据集的类型选为横向扩展，则扩展键值不能为空!");
					throw e;
				}
				persistent.expandQuery(pool, key, sql, extvalue, maxrows,
						datasource_name);
				// The count is read back from the pool; if the query left no numeric value there,
				// String.valueOf yields text such as "null" and parseInt throws
				// NumberFormatException.
				maxRowNum = Integer.parseInt(String.valueOf(pool
						.getString(key + "_rownum"))); // 表示返回的行数
			} else {
				persistent.executeQuery(pool, key, sql, maxrows, false,
						datasource_name);
				maxRowNum = Integer.parseInt(String.valueOf(pool
						.getString(key + "_rownum"))); // 表示返回的行数
			}
		}
		return maxRowNum;
	}

	/**
	 * Returns true at the first element whose "value" child text starts with "=" and contains "#";
	 * elements without a "value" child are skipped.
	 */
	public boolean getIsLoop(List tdlist) {
		boolean flag = false;
		String temp = "";
		for (int i = 0; i < tdlist.size(); i++) {
			Element child = (Element) tdlist.get(i);
			Element value = child.getChild("value");
			if (value != null) {
				temp = value.getText();
				if (temp.indexOf("#") >= 0 && temp.startsWith("=")) {
					flag = true;
					return flag;
				}
			}
		}
		return flag;
	}

	/**
	 * Text not starting with "=" is returned as a literal. With more than one "=", the whole text
	 * is evaluated as arithmetic after num is substituted. With exactly one "=", the rest is a
	 * pool key: it gives "" when the key is absent or null, and otherwise the value formatted by
	 * showtype, which must parse as an integer.
	 */
	public String getCellString(DataPool pool, String exp, int num,
			String showtype, String showstyle) throws SSException {

		String temp = exp;
		if (!exp.startsWith("=")) {
			return temp;
		}
		if (exp.indexOf("=") != exp.lastIndexOf("=")) {
			exp = StringUtil.replaceString(exp.trim(), num);
			temp = ParseExpression.mathExp(pool, exp);
		} else {
			exp = exp.substring(1);
			isExistMapping(pool, exp);
			exp = StringUtil.replaceString(exp.trim(), num);
			if (!pool.containsKey(exp))//池中没有该键时返回空串
				return "";
			
			Object obj = pool.getObject(exp);
			if (obj == null) {
				temp = "";
			} else {
				temp = DataFormatter.format(Integer.valueOf(showtype), obj, showstyle);
			}
		}
		return temp;
	}

	/**
	 * Returns false only when the "is_debug" property equals "y" and the pool lacks the key. A "#"
	 * at position 0 is not substituted, because the test is indexOf > 0.
	 */
	public boolean isExistMapping(DataPool pool, String key) throws SSException{
		boolean flag = true;
		if (key.indexOf("#") > 0) {
			key = StringUtil.replaceString(key, 1);
		}
		if (ReadProperties.getString("is_debug").equals("y") && (!pool.containsKey(key)) )
				flag = false;
		return flag;
	}

	/**
	 * Strips the leading "="; a "#" after the first character makes num be substituted first, and
	 * an empty evaluation result then comes back as "".
	 */
	public String getCellString(DataPool pool, String exp, int num)
			throws SSException {
		String temp = exp;
		if (!exp.startsWith("=")) {
			return temp;
		}
		exp = exp.substring(1);
		if (exp.indexOf("#") > 0) {
			exp = StringUtil.replaceString(exp.trim(), num);
			temp = ParseExpression.mathExp(pool, exp);
			if (temp.length() == 0)
				if (!pool.containsKey(exp))
					return "";
		} else {
			temp = ParseExpression.mathExp(pool, exp);
		}
		return temp;
	}
}
