/*
 * Holds the setup of one table list: default SQL, data source, flags, per-column properties and
 * named subtotal definitions. Column properties live in a vector of maps indexed by column
 * position. Setters and most getters first pad that vector with empty maps up to the requested
 * index, so columns can be set in any order. getDicContent parses a column's dictionary spec with
 * expXmlInfo and returns either a constant or a comma-joined 'key':'value' list built from a query
 * on the named data source.
 */
package com.privenex.common.util.tablelist;

import com.privenex.common.bean.BaseBean;
import com.privenex.common.po.SearchPO;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Vector;

public class TableListDesc implements Serializable {

	public boolean IsEnable = false; // 当前列表是否启用

	public boolean isHaveDataWhileInit = false;// 初始化时，直接生成数据

	public String strSql = null; // 列表默认的SQL

	public String ds = null;// 使用的数据源

	public String name = null;

	/**
	 * One map per column, with the keys fdName, fdDesc, fdEdit, fdHidden, fdListDic and fdTotle.
	 */
	private Vector fdProp = new Vector();

	private SearchPO po = null;

	private int size = 0;

	/**
	 * <code>subTotleDesc</code> 名称描述
	 */
	private HashMap subTotleDesc = null;

	/**
	 * <code>subTotleExpr</code>Expr
	 */
	private HashMap subTotleExpr = null;

	/**
	 * <code>subTotleNameList</code> 小计名称
	 */
	private Vector subTotleNameList = null;

	/**
	 * Creates the three subtotal collections on first use; a repeated totleName overwrites its
	 * desc and expr but is appended to the name list again.
	 */
	public void addSubTotle(String totleName, String desc, String expr) {
		if (subTotleDesc == null)
			subTotleDesc = new HashMap();
		if (subTotleExpr == null)
			subTotleExpr = new HashMap();
		if (subTotleNameList == null)
			subTotleNameList = new Vector();
		subTotleDesc.put(totleName, desc);
		subTotleExpr.put(totleName, expr);
		subTotleNameList.add(totleName);
	}

	public HashMap getSubTotleDesc() {
		return subTotleDesc;
	}

	public void setSubTotleDesc(HashMap subTotleDesc) {
		this.subTotleDesc = subTotleDesc;
	}

	public HashMap getSubTotleExpr() {
		return subTotleExpr;
	}

	public void setSubTotleExpr(HashMap subTotleExpr) {
		this.subTotleExpr = subTotleExpr;
	}

	public Vector getSubTotleNameList() {
		return subTotleNameList;
	}

	public void setSubTotleNameList(Vector subTotleNameList) {
		this.subTotleNameList = subTotleNameList;
	}

	/**
	 * The SearchPO is bound to ds only when first created, so changing ds later does not affect
	 * it.
	 */
	public SearchPO getPo() {
		if (po == null) {
			po = new SearchPO();
			po.setDataSoure(ds);
		}
		return po;
	}

	public void setPo(SearchPO po) {
		this.po = po;
	}

	public int fdSize() {
		return fdProp.size();
	}

	/**
	 * Appends empty maps until index v exists; e.g. size 2 and v=4 adds maps for indexes 2, 3 and
	 * 4.
	 */
	private void addDicLine(int v) {
		if (v > fdProp.size() - 1) {
			for (int s = fdProp.size(); s <= v; s++) {
				HashMap hm = new HashMap();
				fdProp.add(hm);
			}
		} else {
			return;
		}
	}

	public void setFdTotle(int v, Boolean b) {
		addDicLine(v);
		HashMap hm = (HashMap) fdProp.get(v);
		hm.put("fdTotle", b);
	}

	public void setFdname(int v, String s) {
		addDicLine(v);
		HashMap hm = (HashMap) fdProp.get(v);
		// Names are stored upper-cased; a null s throws.
		hm.put("fdName", s.toUpperCase());
	}

	public void setFdDesc(int v, String s) {
		addDicLine(v);
		HashMap hm = (HashMap) fdProp.get(v);
		hm.put("fdDesc", s);
	}

	public void setFdEdit(int v, Boolean b) {
		addDicLine(v);
		HashMap hm = (HashMap) fdProp.get(v);
		hm.put("fdEdit", b);
	}

	public void setFdHidden(int v, Boolean b) {
		addDicLine(v);
		HashMap hm = (HashMap) fdProp.get(v);
		hm.put("fdHidden", b);
	}

	public void setFdListDic(int v, String dic) {
		addDicLine(v);
		HashMap hm = (HashMap) fdProp.get(v);
		hm.put("fdListDic", dic);
	}

	/**
	 * getFdname and getFdTotle do not pad, so an index at or past fdSize() throws.
	 */
	public String getFdname(int v) {
		HashMap hm = (HashMap) fdProp.get(v);
		return (String) hm.get("fdName");
	}

	public Boolean getFdTotle(int i) {
		HashMap hm = (HashMap) fdProp.get(i);
		Object t = hm.get("fdTotle");
		if (t != null)
			return (Boolean) t;
		else
			return new Boolean(false);
	}

	public String getFdDesc(int v) {
		addDicLine(v);
		HashMap hm = (HashMap) fdProp.get(v);
		return (String) hm.get("fdDesc");
	}

	public Boolean getFdEdit(int v) {
		addDicLine(v);
		HashMap hm = (HashMap) fdProp.get(v);
		Object t = hm.get("fdEdit");
		if (t != null)
			return (Boolean) t;
		else
			return new Boolean(false);
	}

	public Boolean getFdHidden(int v) {
		addDicLine(v);
		HashMap hm = (HashMap) fdProp.get(v);
		Object t = hm.get("fdHidden");
		if (t != null)
			return (Boolean) t;
		else
			return new Boolean(false);
	}

	public String getFdListDic(int v) {
		addDicLine(v);
		HashMap hm = (HashMap) fdProp.get(v);
		return (String) hm.get("fdListDic");
	}

	/**
	 * Returns null when the spec lacks dt, has blank content, or is non-const without a data
	 * source. A dt of const returns content as is. Otherwise content runs as a query, and the
	 * first two columns of each row are joined into pairs. For example, rows (1,A),(2,B) give
	 * '1':'A','2':'B'.
	 */
	public String getDicContent(int v) throws Exception {
		addDicLine(v);
		String strDic = getFdListDic(v);
		HashMap hm = expXmlInfo(strDic);
		if (hm.get("dt") == null)
			return null;
		String dt = (String) hm.get("dt");
		String content = (String) hm.get("content");
		if (content == null)
			return null;
		if (content.trim().equals(""))
			return null;
		if (dt.equals("const"))
			return (String) hm.get("content");
		String ds = (String) hm.get("ds");
		if (ds == null)
			return null;
		if (ds.trim().equals(""))
			return null;
		SearchPO po = new SearchPO();
		po.setDataSoure(ds);
		BaseBean[] beans = po.query(content);
		if (beans.length == 0)
			return null;
		StringBuffer sb = new StringBuffer("");
		for (int i = 0; i < beans.length; i++) {
			if (i != 0) {
				sb.append(",");
			}
			sb.append("'" + beans[i].get(0) + "':'" + beans[i].get(1) + "'");
		}
		return sb.toString();
	}

	/**
	 * Splits on </> and, for each segment, takes the text from the second character to the first >
	 * as the key and the rest as the value. For example, <dt>const</> yields dt=const. A segment
	 * without > throws.
	 */
	public static HashMap expXmlInfo(String info) {
		HashMap hm = new HashMap();
		if (info == null)
			return hm;
		if (info.equals(""))
			return hm;
		String[] infos = info.split("</>");
		for (int i = 0; i < infos.length; i++) {
			int wz = infos[i].indexOf(">");
			String key = infos[i].substring(1, wz);
			String value = infos[i].substring(wz + 1);
			hm.put(key, value);
		}
		return hm;
	}

	public int getSize() {
		return size;
	}

	public void setSize(int size) {
		this.size = size;
	}

}
