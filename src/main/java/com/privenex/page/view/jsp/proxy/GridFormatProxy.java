/*
 * Turns one grid row of a page template into ExtJS script text, keeping the parts in public fields
 * for the page head to print. The constructor resolves the grid name, alignment, filter flag and
 * checkbox flag first, because getExtContext reads grid_name, isFilter and query_sm_define while
 * it builds the script. getExtContext walks the td children once, growing three parallel lists:
 * store field names c0, c1 and so on, column configs, and one data row. That row goes into a
 * SimpleStore, pushed once or, when a value expression holds "#", once per pass of a vda loop tag,
 * and a GridPanel renders it into the div named grid_name.
 */
package com.privenex.page.view.jsp.proxy;

import com.privenex.page.view.jsp.JspModel;

import java.util.List;

import org.jdom.Element;
import org.jdom.Parent;

/**
 * 把VDA页面中标记为表格(grid)的动态行(&lt;tr dynamictag="true" grid_positon="above"&gt;)
 * 转换为ExtJS表格的脚本，供IncludesJSP.getJspHead生成JSP页头时使用。
 * <p>
 * 行的属性：grid_name(表格所在div的id)、grid_align(表格对齐,left/center/right)、
 * grid_title(标题)、grid_width/grid_height(宽高,像素)、grid_filter(true时带过滤框)、
 * grid_checkbox(true时带复选列)。<br>
 * 每个td是一列：title(没有时用name)为列头，width为列宽，&lt;value&gt;的文本为取值表达式，
 * 表达式中的[#]为行号。数据在请求时由vda的loop/value标签从数据池中取出。
 */
public class GridFormatProxy {

	/**
	 * Used for a td whose width is missing or not a number; every column width, default or not,
	 * also adds to the grid's default width.
	 */
	private static final int DEFAULT_COLUMN_WIDTH = 100;

	private static final int DEFAULT_HEIGHT = 300;

	/**
	 * 表格所在div的id，也是表格脚本变量的前缀
	 */
	public String grid_name = null;

	/**
	 * 表格的对齐方式
	 */
	public String grid_align = null;

	/**
	 * 是否带过滤框
	 */
	public boolean isFilter = false;

	/**
	 * 过滤函数的脚本（带script标签），页面中只需输出一次
	 */
	public String filter_js = null;

	/**
	 * 复选列(CheckboxSelectionModel)的定义，没有复选列时为null
	 */
	public String query_sm_define = null;

	/**
	 * 表格的ExtJS脚本，放在Ext.onReady的函数体中
	 */
	public String Ext_Context = null;

	public GridFormatProxy(Element grid) {
		grid_name = getAttribute(grid, "grid_name", null);
		if (grid_name == null) {
			// Without a name, the row's position among its parent's tr children names it, so the
			// third tr becomes vda_grid_2; a row whose parent is not an element gets index 0.
			int index = 0;
			Parent parent = grid.getParent();
			if (parent instanceof Element) {
				index = ((Element) parent).getChildren("tr").indexOf(grid);
			}
			grid_name = "vda_grid_" + index;
		}
		// 名称作为脚本变量名和div的id，只保留字母、数字和下划线
		grid_name = grid_name.replaceAll("[^A-Za-z0-9_]", "_");

		grid_align = getAttribute(grid, "grid_align", "center");
		// Any value other than left or right, including a missing one, ends as center.
		if (!grid_align.equals("left") && !grid_align.equals("right")) {
			grid_align = "center";
		}

		// A missing attribute gives null, which equalsIgnoreCase treats as not equal, so only the
		// text true in any case turns the filter on.
		isFilter = "true".equalsIgnoreCase(grid.getAttributeValue("grid_filter"));
		filter_js = getFilterScript();

		boolean hasCheckbox = "true".equalsIgnoreCase(grid.getAttributeValue("grid_checkbox"));
		if (hasCheckbox) {
			query_sm_define = "var " + grid_name + "_sm = new Ext.grid.CheckboxSelectionModel();\n";
		}

		Ext_Context = getExtContext(grid, hasCheckbox);
	}

	/**
	 * The script clears the filter on empty text and otherwise keeps records where any field's
	 * text contains the typed text, matching case exactly.
	 */
	private String getFilterScript() {
		StringBuffer sb = new StringBuffer();
		sb.append("<script>\n");
		sb.append("function vdaGridFilter(store, text){\n");
		sb.append("  if(text==null || text==''){ store.clearFilter(); return; }\n");
		sb.append("  store.filterBy(function(record){\n");
		sb.append("    var found=false;\n");
		sb.append("    record.fields.each(function(f){\n");
		sb.append("      var v=record.get(f.name);\n");
		sb.append("      if(v!=null && String(v).indexOf(text)>=0) found=true;\n");
		sb.append("    });\n");
		sb.append("    return found;\n");
		sb.append("  });\n");
		sb.append("}\n");
		sb.append("</script>\n");
		return sb.toString();
	}

	private String getExtContext(Element grid, boolean hasCheckbox) {
		List tds = grid.getChildren("td");
		String indexId = grid_name + "_index";
		StringBuffer fields = new StringBuffer();
		StringBuffer columns = new StringBuffer();
		StringBuffer row = new StringBuffer();
		boolean isLoop = false;
		int totalWidth = 0;
		int col = 0;

		if (hasCheckbox) {
			columns.append(grid_name).append("_sm");
			totalWidth += 25;
		}
		for (int i = 0; i < tds.size(); i++) {
			Element td = (Element) tds.get(i);
			Element value = td.getChild("value");
			String exp = (value == null) ? "" : value.getTextTrim();
			// A td with no value child or blank text is skipped without using a column number, so
			// for tds A, empty, B the store fields are c0 and c1.
			if (exp.length() == 0) {
				continue;
			}
			if (exp.startsWith("=") && exp.indexOf("#") >= 0) {
				isLoop = true;
			}
			String header = getAttribute(td, "title", getAttribute(td, "name", ""));
			int width = parseInt(td.getAttributeValue("width"), DEFAULT_COLUMN_WIDTH);
			totalWidth += width;

			if (col > 0) {
				fields.append(",");
				row.append(",");
			}
			// Checked apart from col because the checkbox model may already be the first entry in
			// columns.
			if (columns.length() > 0) {
				columns.append(",");
			}
			fields.append("'c").append(col).append("'");
			columns.append("{header:'").append(escapeScript(header)).append("',dataIndex:'c")
					.append(col).append("',width:").append(width).append(",sortable:true}");
			if (exp.startsWith("=")) {
				// value标签对表达式的结果做HTML转义，单引号成为&#39;，可直接放在单引号字符串中
				row.append("'<").append(JspModel.PREFIX).append(":value value=\"").append(JspModel.escapeAttribute(exp))
						.append("\"");
				// Only expressions holding # are given the loop's index variable, named grid_name
				// plus _index.
				if (exp.indexOf("#") >= 0) {
					row.append(" index=\"").append(indexId).append("\"");
				}
				row.append("/>'");
			} else {
				row.append("'").append(escapeScript(exp)).append("'");
			}
			col++;
		}

		StringBuffer sb = new StringBuffer();
		if (query_sm_define != null) {
			sb.append(query_sm_define);
			// Selections are copied into the page-wide grid_checkbox_save variable on every
			// change.
			sb.append(grid_name).append("_sm.on('selectionchange', function(sm){ grid_checkbox_save = sm.getSelections(); });\n");
		}
		sb.append("var ").append(grid_name).append("_data = [];\n");
		if (isLoop) {
			// 逐行输出，直到某一列的行号超出数据集(value标签置loop_break)
			sb.append("<").append(JspModel.PREFIX).append(":loop indexId=\"").append(indexId).append("\">");
			sb.append(grid_name).append("_data.push([").append(row).append("]);\n");
			sb.append("</").append(JspModel.PREFIX).append(":loop>\n");
		} else if (col > 0) {
			sb.append(grid_name).append("_data.push([").append(row).append("]);\n");
		}
		sb.append("var ").append(grid_name).append("_store = new Ext.data.SimpleStore({fields:[")
				.append(fields).append("], data:").append(grid_name).append("_data});\n");
		sb.append("var ").append(grid_name).append("_grid = new Ext.grid.GridPanel({\n");
		sb.append("  id:'").append(grid_name).append("_grid',\n");
		sb.append("  store:").append(grid_name).append("_store,\n");
		sb.append("  columns:[").append(columns).append("],\n");
		if (hasCheckbox) {
			sb.append("  sm:").append(grid_name).append("_sm,\n");
		}
		String title = grid.getAttributeValue("grid_title");
		if (title != null && title.length() > 0) {
			sb.append("  title:'").append(escapeScript(title)).append("',\n");
		}
		if (isFilter) {
			sb.append("  tbar:[new Ext.form.TextField({id:'").append(grid_name).append("_filter'}),");
			sb.append("{text:'过滤',handler:function(){ vdaGridFilter(").append(grid_name)
					.append("_store, Ext.getCmp('").append(grid_name).append("_filter').getValue()); }}],\n");
		}
		// Default width is the column total plus 20: a checkbox (25) and columns of 100 and 80
		// give 225.
		sb.append("  width:").append(parseInt(grid.getAttributeValue("grid_width"), totalWidth + 20)).append(",\n");
		sb.append("  height:").append(parseInt(grid.getAttributeValue("grid_height"), DEFAULT_HEIGHT)).append(",\n");
		sb.append("  stripeRows:true,\n");
		sb.append("  renderTo:'").append(grid_name).append("'\n");
		sb.append("});\n");
		return sb.toString();
	}

	private String getAttribute(Element e, String name, String def) {
		String value = e.getAttributeValue(name);
		if (value == null || value.trim().length() == 0) {
			return def;
		}
		return value.trim();
	}

	private int parseInt(String value, int def) {
		if (value == null) {
			return def;
		}
		try {
			// A trailing px is stripped after trimming, so " 250px" gives 250, while "250 px"
			// keeps a space, fails to parse and falls back to the default.
			return Integer.parseInt(value.trim().replaceAll("px$", ""));
		} catch (NumberFormatException e) {
			return def;
		}
	}

	/**
	 * 转义为JavaScript单引号字符串的内容（也不能出现JSP的脚本标记）
	 */
	private String escapeScript(String s) {
		// For example a'b<c becomes a\'b\x3cc; the < and % escapes keep the text from forming a
		// closing script tag or a JSP marker.
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			switch (c) {
				case '\\': sb.append("\\\\"); break;
				case '\'': sb.append("\\'"); break;
				case '\n': sb.append("\\n"); break;
				case '\r': sb.append("\\r"); break;
				case '<': sb.append("\\x3c"); break;
				case '%': sb.append("\\x25"); break;
				default: sb.append(c);
			}
		}
		return sb.toString();
	}
}
