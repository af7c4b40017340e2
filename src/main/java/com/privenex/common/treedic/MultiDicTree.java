/*
 * Caches a multilevel dictionary, joined from MULTILEVELDIC and MULTI_INTERFACE, as nodes keyed by
 * system id and bank code, and answers lookups from that cache. getInstance starts a one-time load
 * through init and reload, and most lookups then scan every cached entry. Child lists for each
 * parent id are built on demand into a second cache, which reload empties along with the main one.
 */
package com.privenex.common.treedic;

import com.privenex.common.bean.BaseBean;
import com.privenex.hibernate.PersistentTool;
import com.privenex.hibernate.databean.PageRoll;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class MultiDicTree {

	/**
	 * Maps "systemid-bankcode" to MultiDicNode, for example system id A1 with bank code 001 is
	 * stored under "A1-001"; a later row with the same key replaces the earlier one.
	 */
	private static HashMap cache = new HashMap();

	public static HashMap close_flow = new HashMap(); // 多级字典中定义的不适用的工作流

	public static HashMap close_dayend_map = new HashMap();

	private static HashMap listCache = new HashMap(); // 一级数据的缓存

	private static MultiDicTree tree = new MultiDicTree();

	public static boolean isLoad = false;

	private static boolean loadOk = false;

	private MultiDicTree() {
	}

	public static MultiDicTree getInstance() {
		if (!isLoad)
			init();
		return tree;
	}

	/**
	 * Synchronized together with the isLoad check so that concurrent first callers run reload only
	 * once.
	 */
	public static synchronized void init() {
		if (isLoad)
			return;
		reload();
		// reload catches its own exceptions; isLoad stays false when the query failed, so the next
		// call loads again.
		isLoad = loadOk;
	}

	/**
	 * 根据多级字典编码取得字典项编码
	 * 
	 * @param bankcode
	 * @param systemid
	 *            当前多级字典编码
	 * @return
	 */
	public String upMultiDic(String bankcode, String systemid) {

		// The key must be built in the same systemid-bankcode order that reload uses; a missing
		// entry throws instead of returning empty.
		Object obj = cache.get(systemid + "-" + bankcode);
		if (obj == null)
			throw new RuntimeException("多级字典信息不存在,多级字典编码为" + systemid);
		return ((MultiDicNode) obj).getItemid() == null ? ""
				: ((MultiDicNode) obj).getItemid();
	}

	/**
	 * 找出多级字典里对应的值
	 * 
	 * @param bankcode
	 * @param upsysid
	 * @param itemid
	 * @return
	 */
	public String getMultiDicVal(String bankcode, String upsysid, String itemid) {
		// Returns the value of the first node, in hash order, whose parent id and item id match
		// ignoring case and whose bank code matches exactly, or "" when none does.
		Iterator iterator = cache.keySet().iterator();
		MultiDicNode node = null;
		while (iterator.hasNext()) {
			node = (MultiDicNode) cache.get(iterator.next().toString());
			if (node != null && node.getUpsystemid().equalsIgnoreCase(upsysid)
					&& node.getItemid().equalsIgnoreCase(itemid)
					&& node.getBankcode().equals(bankcode))
				return node.getItemvalue();
		}
		return "";
	}

	/**
	 * 找出多级字典里对应的描述
	 * 
	 * @param bankcode
	 * @param systemid
	 * @return
	 */
	public String getMultiDicVal(String bankcode, String systemid) {
		Object obj = cache.get(systemid + "-" + bankcode);
		if (obj == null)
			return "";
		return ((MultiDicNode) obj).getItemvalue() == null ? ""
				: ((MultiDicNode) obj).getItemvalue();
	}

	/**
	 * 找出多级字典里对应的编码和描述
	 * 
	 * @param bankcode
	 * @param upsysid
	 * @return
	 */
	public String getMultiDicFromUpSysId(String bankcode, String upsysid) {
		Iterator iterator = cache.keySet().iterator();
		MultiDicNode node = null;
		String returnstring = "";
		// Joins each child of upsysid as itemid|itemvalue plus a comma, e.g. items 01/Yes and
		// 02/No give "01|Yes,02|No," or the reverse order, since hash order decides; bank code is
		// not compared.
		while (iterator.hasNext()) {
			node = (MultiDicNode) cache.get(iterator.next().toString());
			if (node.getUpsystemid().equalsIgnoreCase(upsysid)) {
				returnstring = returnstring + node.getItemid() + "|"
						+ node.getItemvalue() + ",";
			}
		}
		return returnstring;
	}

	/**
	 * 获取一级数据的缓存-加快查询速度
	 * 
	 * @param upSysID
	 * @return
	 */
	public synchronized List getChildMultiDic(String upSysID) {
		// The cached list object itself is returned and shared by every caller; an empty list is
		// cached too, so later calls skip the rescan.
		List childList = ((List) listCache.get("list_" + upSysID));
		if (childList != null)
			return childList;
		loadChildList(upSysID);
		return (List) listCache.get("list_" + upSysID);
	}

	private synchronized void loadChildList(String upSysID) {
		if (listCache.get("list_" + upSysID) != null)
			return;
		List childList = new ArrayList();
		Iterator iterator = cache.keySet().iterator();
		MultiDicNode node = null;
		while (iterator.hasNext()) {
			node = (MultiDicNode) cache.get(iterator.next().toString());
			if (node.getUpsystemid().equalsIgnoreCase(upSysID)) {
				childList.add(node);
			}
		}
		listCache.put("list_" + upSysID, childList);
	}

	/**
	 * 获取字典编码
	 * 
	 * @param bankcode
	 * @param upsysid
	 *            父编码
	 * @param itemid
	 *            字典项编码
	 * @return
	 */
	public String downMultiDic(String bankcode, String upsysid, String itemid) {
		// Finds the system id from parent id, item id and bank code, taking the first match in
		// hash order, or "" if none.
		Iterator iterator = cache.keySet().iterator();
		MultiDicNode node = null;
		while (iterator.hasNext()) {
			node = (MultiDicNode) cache.get(iterator.next().toString());
			if (node.getUpsystemid().equalsIgnoreCase(upsysid)
					&& node.getItemid().equalsIgnoreCase(itemid)
					&& node.getBankcode().equals(bankcode))
				return node.getSystemid();
		}
		return "";
	}

	public static void reload() {
		// 初始化缓存...
		System.out.println("开始初始化多级字典.");
		loadOk = false;
		cache.clear();
		close_flow.clear();
		// getChildMultiDic and loadChildList lock the single instance tree, so clearing under that
		// same lock keeps a list build from overlapping the clear.
		synchronized (tree) {
			listCache.clear();
		}
		close_dayend_map.clear();
		PersistentTool persistenttool = PersistentTool.getInstance(
				"resources/workflow.cfg.xml", false);
		PageRoll pr = new PageRoll();
		String sql = "SELECT b.SYSTEMID,b.UPSYSID,b.ITEMID,b.BANKCODE,a.ITEMVAL FROM MULTILEVELDIC a,MULTI_INTERFACE b WHERE a.SYSTEMID=b.SYSTEMID";
		pr.setSql(sql);
		try {

			BaseBean[] beans = persistenttool.query(pr);
			if (beans == null || beans.length < 0)
				throw new RuntimeException("多级字典初始化失败.");

			BaseBean bean = null;
			MultiDicNode node = null;
			for (int i = 0; i < beans.length; i++) {
				bean = beans[i];
				node = new MultiDicNode();
				// A null column value makes toString throw; the catch below then leaves loadOk
				// false with the cache only partly filled.
				node.setSystemid(bean.get("SYSTEMID").toString());
				node.setItemid(bean.get("ITEMID").toString());
				node.setUpsystemid(bean.get("UPSYSID").toString());
				node.setItemvalue(bean.get("ITEMVAL").toString());
				node.setBankcode(bean.get("BANKCODE").toString());

				// Rows under this parent id are also copied into close_flow as item id to item
				// value.
				if (bean.get("UPSYSID").toString().equals("8783"))
					close_flow.put(bean.get("ITEMID").toString(), bean.get(
							"ITEMVAL").toString());

				cache.put(node.getSystemid() + "-" + node.getBankcode(), node);
				System.out.println("装载多级字典[SYSTEMID/ITEMVAL]-["
						+ node.getSystemid() + "/" + node.getItemvalue() + "]");
			}
			// Reached only after every row is loaded, so init marks the cache ready only on a full
			// load.
			loadOk = true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		System.out.println("多级字典初始化完毕");
	}

}
