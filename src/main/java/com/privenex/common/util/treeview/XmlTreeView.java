/*
 * Builds a menu tree from the rows of one SQL query and renders it as an XML data island plus a
 * script block for a JSP page. Each row is read by position: column 0 is an optional link, column
 * 1 the node id, column 2 the parent id and column 3 the title. Rows whose parent column equals
 * parentColValue become the top-level nodes. create or createWhole must run first, because they
 * fill html, which display then extends and writes. Both reuse nodeSet to map ids to built
 * elements, and createWhole also fills wholeBeans and Root for getParent.
 */
package com.privenex.common.util.treeview;

import com.privenex.common.bean.BaseBean;
import com.privenex.hibernate.PersistentTool;
import com.privenex.hibernate.databean.PageRoll;

import java.util.HashMap;

import javax.servlet.jsp.JspWriter;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.output.XMLOutputter;

public class XmlTreeView {
	/**
	 * Null until create or createWhole runs, so calling display before either fails with a
	 * NullPointerException.
	 */
	private StringBuffer html = null;

	// 数据源配置文件
	private String DBSource = "resources/workflow.cfg.xml";

	private String contexPath = null;

	// 菜单DIV
	private String divName = null;

	// 父节点字段值
	private String parentColValue = null;

	// 查询SQL
	private String sql = null;

	// 树Title
	private String title = null;

	// xml Div名
	private String xmlDiv = null;

	/**
	 * @return the xmlDiv
	 */
	public String getXmlDiv() {
		return xmlDiv;
	}

	/**
	 * @param xmlDiv
	 *            the xmlDiv to set
	 */
	public void setXmlDiv(String xmlDiv) {
		this.xmlDiv = xmlDiv;
	}

	/**
	 * @return the contexPath
	 */
	public String getContexPath() {
		return contexPath;
	}

	/**
	 * @param contexPath
	 *            the contexPath to set
	 */
	public void setContexPath(String contexPath) {
		this.contexPath = contexPath;
	}

	/**
	 * @return the parentColValue
	 */
	public String getParentColValue() {
		return parentColValue;
	}

	/**
	 * @param parentColValue
	 *            the parentColValue to set
	 */
	public void setParentColValue(String parentColValue) {
		this.parentColValue = parentColValue;
	}

	/**
	 * @return the sql
	 */
	public String getSql() {
		return sql;
	}

	/**
	 * @param sql
	 *            the sql to set
	 */
	public void setSql(String sql) {
		this.sql = sql;
	}

	/**
	 * @return the title
	 */
	public String getTitle() {
		return title;
	}

	/**
	 * @param title
	 *            the title to set
	 */
	public void setTitle(String title) {
		this.title = title;
	}

	/**
	 * @return the dBSource
	 */
	public String getDBSource() {
		return DBSource;
	}

	/**
	 * @param source
	 *            the dBSource to set
	 */
	public void setDBSource(String source) {
		DBSource = source;
	}

	/**
	 * 树的构建,自顶而下
	 *
	 */
	public void create() throws Exception {
		// 菜单集合
		nodeSet = new HashMap();

		// 数据查询工具类
		PersistentTool commonPersistent = PersistentTool.getInstance(DBSource, false);

		PageRoll roll = new PageRoll();
		roll.setSql(sql);
		BaseBean[] baseBeans = commonPersistent.query(roll);

		Element Root = new Element("Root");
		Document doc = new Document(Root);

		BaseBean curBean;
		for (int i = 0; i < baseBeans.length; i++) {
			curBean = baseBeans[i];

			// Only rows whose parent id equals parentColValue start a top-level node here. Rows
			// that creatXml has already placed under an earlier node are null by the time the loop
			// reaches them.
			if(null==curBean){
				continue;
			}
			if(null==curBean.get(2)){
				continue;
			}
			if (!(curBean.get(2)).equals(parentColValue)) {
				continue;
			}

			Element TreeNode = new Element("TreeNode");
			Root.addContent(TreeNode);

			TreeNode.setAttribute("Title", curBean.get(3).toString());

			if (curBean.get(0) != null) {
				TreeNode.setAttribute("Href", curBean.get(0).toString());
			}

			// Example: rows (null, "A", "0", "Menu") and ("a.jsp", "B", "A", "Item") with
			// parentColValue "0" give Root > TreeNode Title="Menu" > TreeNode Title="Item"
			// Href="a.jsp".
			creatXml(baseBeans, TreeNode, curBean.get(1).toString());

			// Nulling the row marks it as placed, so creatXml and later iterations skip it.
			baseBeans[i] = null;
		}

		html = new StringBuffer();

		// create always names the island xml_div, whatever xmlDiv holds.
		html.append("<xml ID=\"xml_div\" NAME=\"xml_div\">");

		if (doc != null) {
			String temp_xml = null;
			doc.getRootElement().getContent();
			XMLOutputter xmlOut = new XMLOutputter();
			temp_xml = xmlOut.outputString(doc);

			// XMLOutputter begins its output with the XML declaration and a newline, and cutting
			// after the first newline drops that declaration. With no newline, pos is -1 and
			// substring(0) keeps the whole string.
			int pos = temp_xml.indexOf("\n");
			temp_xml = temp_xml.substring(pos + 1);

			html.append(temp_xml);
		}

		html.append("</xml>");
	}

	/**
	 * Maps node ids to their built elements, so the bottom-up pass can find a parent that is
	 * already in the tree.
	 */
	private HashMap nodeSet = null;
	private String noWhereSql = null;
	/**
	 * All rows of the unfiltered query, searched by getParent for ancestors that the filtered
	 * result lacks.
	 */
	private BaseBean[] wholeBeans = null;
	/**
	 * create uses a local variable of the same name, so only createWhole replaces this field, and
	 * getParent attaches top-level ancestors to it.
	 */
	Element Root = new Element("Root");

	/**
	 * 下向上树的构建
	 *
	 */
	public void createWhole() throws Exception {
		nodeSet = new HashMap();

		PersistentTool commonPersistent = PersistentTool.getInstance(DBSource, false);

		PageRoll roll = new PageRoll();
		roll.setSql(sql);
		BaseBean[] baseBeans = commonPersistent.query(roll);

		Root = new Element("Root");
		Document doc = new Document(Root);
		BaseBean curBean;
		for (int i = 0; i < baseBeans.length; i++) {
			curBean = baseBeans[i];

			if(null==curBean){
				continue;
			}

			if(null==curBean.get(2)){
				continue;
			}

			if (!(curBean.get(2)).equals(parentColValue)) {
				continue;
			}

			Element TreeNode = new Element("TreeNode");
			Root.addContent(TreeNode);

			TreeNode.setAttribute("Title", curBean.get(3).toString());

			if (curBean.get(0) != null) {
				TreeNode.setAttribute("Href", curBean.get(0).toString());
			}

			creatXml(baseBeans, TreeNode, curBean.get(1).toString());

			// creatXml registers the descendants, and this line registers the top-level node, so
			// the later pass and getParent can find either by id.
			nodeSet.put(curBean.get(1), TreeNode);

			baseBeans[i] = null;
		}

		// When every row was placed top-down, nodeSet holds one entry per row and the second pass
		// is skipped. Otherwise it handles the rows left non-null, whose parents were not in the
		// result.
		if (nodeSet.size() == baseBeans.length) {
			;
		} else {
			// 取得下面循环使用的全部节点的sql
			noWhereSql = sql.split("where")[0];
			// noWhereSql keeps the text before the first lowercase "where", because String.split
			// is case sensitive, and anything after it is dropped, order clauses included. For
			// example, "select ... from menu where kind=1" becomes "select ... from menu ". With
			// no lowercase "where", the same query runs again.
			roll.setSql(noWhereSql);
			wholeBeans = commonPersistent.query(roll);

			// A row whose id getParent already built as an ancestor is found in nodeSet and
			// skipped, so that node keeps only the Title getParent gave it and no Href.
			for (int i = 0; i < baseBeans.length; i++) {
				curBean = baseBeans[i];

				if(null==curBean){
					continue;
				}

				// 如果节点不属于已构建的树节，开始至下向上构建
				if (nodeSet.get(curBean.get(1)) == null) {
					Element TreeNode = new Element("TreeNode");

					TreeNode.setAttribute("Title", curBean.get(3).toString());

					if (curBean.get(0) != null) {
						TreeNode.setAttribute("Href", curBean.get(0).toString());
					}

					// Column 2 must be non-null here. getParent builds any missing chain of
					// ancestors and returns the element to attach to.
					Element ptn = getParent(curBean.get(2).toString());
					ptn.addContent(TreeNode);

					nodeSet.put(curBean.get(1), TreeNode);
				}
			}
		}

		html = new StringBuffer();

		if (xmlDiv == null) {
			html.append("<xml ID=\"xml_div\" NAME=\"xml_div\">");
		} else {
			html.append("<xml ID=\"" + xmlDiv + "\" NAME=\"" + xmlDiv
					+ "\">");
		}

		if (doc != null) {
			String temp_xml = null;
			doc.getRootElement().getContent();
			XMLOutputter xmlOut = new XMLOutputter();
			temp_xml = xmlOut.outputString(doc);

			int pos = temp_xml.indexOf("\n");
			temp_xml = temp_xml.substring(pos + 1);

			html.append(temp_xml);
		}

		html.append("</xml>");
	}

	/**
	 * 寻找树节的父节
	 *
	 * @param id
	 */
	private Element getParent(String id) throws Exception {
		// Returns the known element when the id is already in nodeSet. Otherwise it builds one
		// from the matching wholeBeans row and recurses upward until a parent id equals
		// parentColValue, where the node hangs on Root. This needs createWhole to have set
		// wholeBeans, nodeSet and Root.
		if (nodeSet.get(id) != null) {
			return (Element) nodeSet.get(id);
		}

		Element TreeNode = new Element("TreeNode");
		BaseBean curBean = null;

		for (int i = 0; i < wholeBeans.length; i++) {
			if (wholeBeans[i].get(1).equals(id)) {
				curBean = wholeBeans[i];

				break;
			}
		}

		// An id absent from wholeBeans means the chain cannot reach the top, so an Exception
		// aborts createWhole.
		if (null == curBean) {
			throw new Exception("树结构不完整");
		}

		TreeNode.setAttribute("Title", curBean.get(3).toString());
		// Registering the node lets later siblings with the same parent reuse it instead of
		// building a duplicate.
		nodeSet.put(id, TreeNode);

		if (curBean.get(2).toString().equals(this.parentColValue)) {
			Root.addContent(TreeNode);
		} else {
			Element ptn = getParent(curBean.get(2).toString());
			ptn.addContent(TreeNode);
		}

		return TreeNode;
	}

	/**
	 * 树显示
	 *
	 * @param out
	 * @throws Exception
	 */
	public void display(JspWriter out) throws Exception {
		// Everything is appended to the buffer left by create or createWhole, so a second call
		// prints the whole markup again with the script parts twice.
		html.append("<link rel='stylesheet' type='text/css' href="
				+ contexPath
				+ "/includes/js/XmlTreeView/XMLSelTree.css>\n");
		html.append("<SCRIPT LANGUAGE=javascript src=" + contexPath
				+ "/includes/js/XmlTreeView/XMLSelTree.js></SCRIPT>\n");
		// Without divName, a table holding the title and a cell with id SrcDiv serves as the tree
		// container. With divName set, the page must provide that element.
		if (divName == null) {
			html.append("<TABLE>\n");
			html.append("\t        <TR>\n");
			html.append("\t        \t<TD>" + title
					+ "</TD>\n");
			html.append("\t        </TR>\n");
			html.append("\t        <TR>\n");
			html.append("\t        \t<TD id=SrcDiv></TD>\n");
			html.append("\t        </TR>\n");
			html.append("\t        </TABLE>\n");
		}

		html.append("<SCRIPT LANGUAGE=javascript>\n");
		html.append("var m_sXSLPath\t= '" + contexPath
				+ "/includes/js/XmlTreeView/';\n");
		html.append("var m_oSrcDiv ;\t\n");
		html.append("// HTML标记(菜单容器，菜单在此容器显示)\n");
		// temp refers to the XML island by its id, which must match the id the build step wrote.
		if (xmlDiv == null) {
			html.append("var temp = xml_div;\n");
		} else {
			html.append("var temp = " + xmlDiv + ";\n");
		}
		html.append("function window.onload()\n");
		html.append("{\n");

		if (divName == null) {
			html.append(" m_oSrcDiv\t= SrcDiv;\t\t\n");
		} else {
			html.append(" m_oSrcDiv\t= " + divName + ";\t\t\n");
		}

		// On page load the client script receives the island, the folder holding its XSL and
		// script files, and the container element.
		html.append("\t LeftTree_xml(temp,m_sXSLPath,m_oSrcDiv);\n");
		html.append("}\n");
		html.append("</script>\n");

		out.println(html.toString());

	}

	/**
	 * 建立XML
	 *
	 * @param baseBeans
	 * @param TreeNode
	 * @param pid
	 */
	public void creatXml(BaseBean[] baseBeans, Element TreeNode, String pid) {
		BaseBean curBean;
		// Works depth-first. Each unplaced row whose parent id equals pid becomes a child, its own
		// children are added recursively, and then it is nulled and registered in nodeSet. Every
		// non-null row must have a non-null column 2, and parent links must not loop, because a
		// row is nulled only after its subtree returns.
		for (int j = 0; j < baseBeans.length; j++) {
			if (baseBeans[j] != null) {
				curBean = baseBeans[j];
				if (curBean.get(2).equals(pid)) {
					Element TreeNode_child = new Element("TreeNode");
					TreeNode.addContent(TreeNode_child);

					TreeNode_child
							.setAttribute("Title", curBean.get(3).toString());

					if (curBean.get(0) != null) {
						TreeNode_child.setAttribute("Href", curBean.get(0)
								.toString());
					}

					creatXml(baseBeans, TreeNode_child, curBean.get(1)
							.toString());
					baseBeans[j] = null;

					nodeSet.put(curBean.get(1), TreeNode_child);
				}
			}
		}
	}

	/**
	 * 构造器
	 *
	 */
	public XmlTreeView(String contexPath, String sql, String title,
			String parentColValue) {
		// divName and xmlDiv stay null and DBSource keeps its default unless their setters are
		// called.
		setContexPath(contexPath);
		setSql(sql);
		setTitle(title);
		setParentColValue(parentColValue);
	}

	/**
	 * @return the divName
	 */
	public String getDivName() {
		return divName;
	}

	/**
	 * @param divName
	 *            the divName to set
	 */
	public void setDivName(String divName) {
		this.divName = divName;
	}
}
