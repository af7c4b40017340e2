/*
 * Renders accounting subjects as an HTML page holding a tree-shaped table. The constructor writes
 * the script and stylesheet tags and a header row. build reads each result row from SQL into a
 * Node, hangs it under its parent by code, then walks the tree depth-first and appends one table
 * row per node. toString appends the closing tags and returns the markup. All output builds up in
 * the shared table buffer, so calls go constructor, build, then toString once, because each
 * toString call appends the closing tags again.
 */
package com.privenex.common.util.treeview;

import java.sql.ResultSet;
import java.text.DecimalFormat;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 作用：输出以层状机构方式显示的表格
 */
public class CreateTableTree {

	/**
	 * Holds the whole page; it is only ever appended to.
	 */
	StringBuffer table = new StringBuffer();

	/**
	 * heads[0] becomes the label of the level-0 first row and heads[1..] become centered caption
	 * cells, e.g. seven heads give one label cell plus six captions matching the six numeric
	 * columns; a null or empty array falls back to a single "root" label.
	 */
	public CreateTableTree(String contextpath, String[] heads,
			boolean showborder) {
		String otherhead = "";
		table.append("<script src=\""
				+ escapeAttribute(contextpath)
				+ "/includes/js/TreeView/xtree3.js\"></script>\n");
		table.append("<html>\n");
		table
				.append("<link rel=\"stylesheet\" type=\"text/css\" href=\"includes/css/default_css.jsp\">\n");
		table.append("<body>\n");
		String border = "0";
		if (showborder) {
			border = "1";
		}
		table
				.append("<table id=\"tabletree\" border=\""
						+ border
						+ "\" cellpadding=\"0\" cellspacing=\"0\"><THEAD></THEAD>\n");
		table.append("<TBODY>\n");
		if (heads != null && heads.length >= 1) {
			// 开始处理最后几列余额信息以及其他信息。
			for (int i = 1; i < heads.length; i++) {
				otherhead += "<td align=\"center\">" + heads[i] + "</td>";
			}
		} else {
			heads = new String[] { "root" };
		}
		table
				.append("<tr><td width=\"250px\"><a level=\"0\" type=\"node\" href=\"javascript:void(0);\">"
						+ heads[0] + "</a></td>");
		if (otherhead == null) {
			table.append("</tr>\n");
		} else {
			table.append(otherhead + "</tr>\n");
		}
	}

	/**
	 * Replaces &, <, >, double quote and single quote with HTML entities and copies every other
	 * character; null yields an empty string.
	 */
	private static String escapeAttribute(String value) {
		if (value == null) {
			return "";
		}
		StringBuffer sb = new StringBuffer(value.length());
		for (int i = 0; i < value.length(); i++) {
			char c = value.charAt(i);
			switch (c) {
			case '&':
				sb.append("&amp;");
				break;
			case '<':
				sb.append("&lt;");
				break;
			case '>':
				sb.append("&gt;");
				break;
			case '"':
				sb.append("&quot;");
				break;
			case '\'':
				sb.append("&#39;");
				break;
			default:
				sb.append(c);
			}
		}
		return sb.toString();
	}

	/**
	 * The first cell reads code/name. Each extend entry must be a Double and prints as "-" when
	 * exactly zero, otherwise with grouping and two decimals, e.g. 1234.5 becomes 1,234.50.
	 */
	private void addNewRow(String level, String type, String title,
			String name, Object[] extend) {
		StringBuffer rowHtml = new StringBuffer();
		rowHtml.append("<tr style=display:\"none\"><td nowrap><a level=\""
				+ level + "\" " + "type=\"" + type
				+ "\" href=\"javascript:void(0);\">" + title + "/" + name
				+ "</a></td>");
		if (extend != null && extend.length > 0) {
			String s = "-";
			for (int i = 0; i < extend.length; i++) {
				s = "-";
				if (0.0 != ((Double) extend[i]).doubleValue()) {
					s = new java.text.DecimalFormat("#,##0.00")
							.format(((Double) extend[i]).doubleValue());
				}
				rowHtml.append("<td nowrap align=\"right\">" + s + "</td>");
			}
		}
		table.append(rowHtml.toString() + "</tr>\n");
	}

	@Override
	public String toString() {
		table.append("</TBODY>\n");
		table.append("</table>\n");
		table.append("</body>\n");
		table.append("</html>\n");
		return table.toString();
	}

	/**
	 * Rows are appended to target, which need not be this instance.
	 */
	public void build(CreateTableTree target, SQL sql) throws Exception {
		Map map = new LinkedHashMap();
		ResultSet rs = sql.getResult();
		while (rs.next()) {
			String code = rs.getString("SUBCTRLCODE").trim();
			// Takes the name's bytes as ISO8859-1 and decodes them again with the platform default
			// charset.
			String name = new String(rs.getString("SUBNAME").getBytes(
					"ISO8859-1"));
			String parentcode = rs.getString("UPCTRLCODE");
			if (parentcode != null) {
				parentcode = parentcode.trim();
			}
			Node node = new Node(name, code, parentcode);
			// 开始处理最后几列余额信息以及其他信息。
			Double[] extend = { new Double(rs.getDouble("STRBAL")),
					new Double(rs.getDouble("DBTRANAMT")),
					new Double(rs.getDouble("CRTRANAMT")),
					new Double(rs.getDouble("ENDBAL")),
					new Double(rs.getDouble("TOLDBTRANAMT")),
					new Double(rs.getDouble("TOLCRTRANAMT")) };
			node.setExtend(extend);
			// Rows without a parent code become level-1 roots keyed by code. Any other row is
			// attached only under a node read earlier, so a child is placed only when its parent's
			// row came first; the query orders rows by subctrlcode.
			if (parentcode == null) {
				node.setLevel(1);
				map.put(code, node);
			} else {
				Iterator iterator = map.keySet().iterator();
				while (iterator.hasNext()) {
					Node existing = (Node) map.get(iterator.next());
					searchParent(existing, node);
				}
			}
		}
		// Roots are written in insertion order as node rows, each followed by its subtree.
		Iterator iterator = map.keySet().iterator();
		String key = "";
		while (iterator.hasNext()) {
			key = iterator.next().toString();
			Node top = (Node) map.get(key);
			target.addNewRow(top.getLevel() + "", "node", top.getCode(), top
					.getName(), top.getExtend());
			draw(target, top);
		}
	}

	/**
	 * Walks the tree pre-order: a child that has children is written as a node row before its own
	 * subtree, and a child without children is written as a leaf row.
	 */
	private void draw(CreateTableTree target, Node parent) {
		List list = parent.getChildren();
		if (list == null) {
			return;
		}
		for (int i = 0; i < list.size(); i++) {
			Node child = (Node) list.get(i);
			if (child.getChildren() != null && child.getChildren().size() > 0) {
				target.addNewRow(child.getLevel() + "", "node", child.getCode(),
						child.getName(), child.getExtend());
				draw(target, child);
			} else {
				target.addNewRow(child.getLevel() + "", "leaf", child.getCode(),
						child.getName(), child.getExtend());
			}
		}
	}

	/**
	 * Matches codes case-insensitively and gives the child its parent's level plus one, e.g. a
	 * level-1 root 1001 and a child whose upcode is 1001 yield level 2. Otherwise it checks each
	 * direct child and recurses into it, returning from this call once a direct child matches.
	 */
	private void searchParent(Node parent, Node child) {
		if (parent.getCode().equalsIgnoreCase(child.getUpcode())) {
			child.setLevel(parent.getLevel() + 1);
			parent.addChild(child); // 通过级别确定该child应该属于哪一级的，级别从1开始。
			return;
		} else {
			List list = parent.getChildren();
			if (list == null) {
				// 如果父节点的孩子没有那么就可以直接返回了
				return;
			}
			for (int i = 0; i < list.size(); i++) {
				Node temp = (Node) list.get(i);
				// 遍历每一个节点的下一级
				if (child.getUpcode().equalsIgnoreCase(temp.getCode())) {
					child.setLevel(temp.getLevel() + 1);
					temp.addChild(child); // 通过级别确定该child应该属于哪一级的，级别从1开始。
					return;
				} else {
					searchParent(temp, child);
				}
			}
		}
	}
}
