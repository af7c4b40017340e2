/*
 * Caches parsed workflow definitions in memory so step, variable and attachment lookups need not
 * hit the database each time. init or reload runs load(null) over every current version; load
 * parses each FLOWFILE text into a JDOM document, splits it into a per-version map in flowMap,
 * records flow-to-version in flowversionMap, then patches node names and task indexes from extra
 * property configs. Lookup methods read flowMap and call load for a single version on a miss,
 * while getWorkflowDocVersion keeps whole parsed documents in a separate small map. All state is
 * static, shared by the single instance getInstance returns.
 */
package com.privenex.engine.cache;

import com.privenex.workflow.enums.EElementType;
import com.privenex.common.bean.BaseBean;
import com.privenex.common.exp.SSException;
import com.privenex.common.util.XMLUtil;
import com.privenex.engine.exception.EngineBaseRuntimeException;
import com.privenex.engine.util.WorkflowLog;
import com.privenex.flw.flw_define.Flw_defineBO;
import com.privenex.flw.flw_define.NodeProperty;
import com.privenex.flw.flw_define.NodePropertyConfig;
import com.privenex.hibernate.PersistentTool;
import com.privenex.hibernate.databean.PageRoll;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.JDOMException;

/**
 * 对工作流进行缓存
 * 优化性能 主要是使用hashmap存放工作流相关信息,不用每次都查库
 * 
 */
public class FlowXMLCache implements ICache {
	/**
	 * Maps a version id to that version's map of entries: each element keyed by its elementid
	 * attribute, the affixes and variables containers under those names, and a "variable" flag of
	 * "0" or "1"; access order is kept but nothing in this class trims it.
	 */
	public static Map flowMap = Collections.synchronizedMap(new LinkedHashMap(30, 0.8f, true));

	// 通过查询数据库,得到符合条件的工作流流程编号对应的版本号进行缓存.
	public static Map flowversionMap = new HashMap();

	/**
	 * The one instance handed out by getInstance; it holds no fields of its own, so all state
	 * lives in the static maps.
	 */
	private static ICache cache = new FlowXMLCache();

	private static Logger logger = Logger.getLogger(FlowXMLCache.class);

	/**
	 * Set only after a full load returns, so a load that throws leaves it false and the next init
	 * tries again; reload clears it to force a rerun.
	 */
	public static boolean isLoad = false;

	public synchronized static ICache getInstance() {
		return cache;
	}

	/**
	 * 系统初始化时,查询出系统中所有的在用的工作流进行缓存(MAP方式)
	 * 
	 * @throws SSException
	 */
	public static void init() throws SSException {
		System.out.println("[+] FlowXMLCache ,init() isLoad=" + isLoad);
		if (isLoad) {
			return;
		}

		load(null);
		isLoad = true;

		System.out.println("[-] FlowXMLCache ,init()  isLoad=" + isLoad);
	}

	/**
	 * 从数据库中取流程内容
	 * 
	 * @param versionid
	 * @throws SSException
	 */
	public static void load(String versionid) throws SSException {
		System.out.println("[+] FlowXMLCache ,reload(String versionid))");
		// 查询该版本编号下的流程定义的内容
		String sql = "SELECT FLOWFILE, VERSIONID,FLOWID FROM FLW_VERSION";

		try {
			// With no id, every version named as current in FLW_DEFINE is read; otherwise the id
			// passes through numericId, which throws for non-numeric text and so ends in the
			// SSException below.
			if (versionid == null) {
				sql += " WHERE VERSIONID IN (SELECT CURRVERS FROM FLW_DEFINE )";
			} else {
				sql += " WHERE VERSIONID = " + numericId(versionid);
			}
			PageRoll pr = new PageRoll();
			pr.setSql(sql);

			PersistentTool ptool = PersistentTool.getInstance(
					"resources/workflow.cfg.xml", false);
			BaseBean[] basebean = ptool.query(pr);

			System.out.println("===解系xml");
			String flowFileStr = null;
			String versionID = null;
			String flowid = null;
			System.out.println("共" + basebean.length + "流程 ");
			// Order matters per row: loadSingleXML builds the version's map before
			// loadNodeProperties looks nodes up through getWorkStepInfo, which therefore finds the
			// version already present and does not query again.
			for (int i = 0; i < basebean.length; i++) {
				flowFileStr = (String) basebean[i].get("FLOWFILE");
				versionID = basebean[i].get("VERSIONID").toString();
				flowid = basebean[i].get("FLOWID").toString();
				System.out.println("第" + (i + 1) + " 将要载入流程编号为====="
						+ flowid);
				// Records the version from this row on a full load, or for a flow not mapped yet, so
				// loading a single older version leaves its flow id pointing at the current version.
				if (versionid == null || !flowversionMap.containsKey(flowid)) {
					flowversionMap.put(flowid, versionID);
				}
				// A parse failure here is not caught per row, so it stops the loop and later rows
				// stay unloaded, whereas a property failure below is only logged.
				loadSingleXML(flowFileStr, versionID);

				try {
					loadNodeProperties(flowid, versionID);
				} catch (Exception ex) {
					logger.error("装载流程额外配置信息失败,流程号[" + flowid + "],版本号[" + versionID + "].",
							ex);
				}
			}
		} catch (Exception e) {
			logger.error("装载流程信息至缓存出错", e);
			SSException ss = new SSException();
			e.printStackTrace();
			ss.addDetail("装载流程信息至缓存出错");
			throw ss;
		}

		System.out.println("[-] FlowXMLCache ,reload(String versionid))");
	}

	/**
	 * Parses and reprints the id as a long, so " 042 " becomes "42" and text that is not a whole
	 * number throws NumberFormatException before it reaches the SQL.
	 */
	private static String numericId(String id) {
		return String.valueOf(Long.parseLong(id.trim()));
	}

	private static void loadNodeProperties(String flowId, String versionID)
			throws Exception {
		logger.info("开始装载流程扩展配置信息,流程号[" + flowId + "],versionId[" + versionID + "]...");

		Flw_defineBO flwBO = new Flw_defineBO();
		// Each config names a node id, a property and a value for this flow and version.
		List<NodePropertyConfig> nodePropCfgs = flwBO.getNodePropertyConfigs(
				Integer.parseInt(flowId), versionID, null);
		for (Iterator iterator = nodePropCfgs.iterator(); iterator.hasNext();) {
			NodePropertyConfig nc = (NodePropertyConfig) iterator.next();

			Element e = getInstance().getWorkStepInfo(versionID,
					nc.getNodeId());
			// Configs for nodes absent from the parsed definition are skipped.
			if (e == null) {
				continue;
			}

			int eType = FlowService.getType(e);
			// Only elements whose type attribute equals EElementType.ELE_NODE are patched; other
			// types are left as parsed.
			switch (eType) {
			case EElementType.ELE_NODE:
				loadENodeProperties(e, nc);
				break;
			}
		}

		logger.info("流程扩展配置信息装载完毕,流程号[" + flowId + "],versionId[" + versionID + "].");
	}

	private static void loadENodeProperties(Element e, NodePropertyConfig nc)
			throws Exception {
		// A node name config overwrites the element's name attribute in the cached tree, so every
		// later reader of this version sees the configured name.
		if (nc.getProperty() == NodeProperty.NODENAME) {
			e.setAttribute("name", nc.getValue());

			logger.info("装载属性,节点号[" + nc.getNodeId() + "],属性["
						+ nc.getProperty() + "],属性值[" + nc.getValue()
						+ "]");
			return;
		}
		// The task index text is rewritten, keeping any parentheses: for text "(3,5)" and value 9
		// the inner "3,5" splits in two and becomes "(3,9)", "4" becomes "(9)" since a single part
		// always gets parentheses, "3,5" becomes "3,9", and three or more parts are left unchanged
		// but still logged.
		if (nc.getProperty() == NodeProperty.TASKINDEX) {
			if (e == null) {
				return;
			}
			if (StringUtils.isEmpty(nc.getValue())) {
				return;
			}

			Element e1 = e.getChild("taskindex");
			if (e1 == null) {
				return;
			}

			String index = e1.getText();
			String oindex = index;
			if (index.indexOf("(") != -1) {
				index = StringUtils.substringBetween(index, "(", ")");
			}
			if (StringUtils.isEmpty(index)) {
				return;
			}

			String[] indexs = index.split(",");
			if (indexs.length == 1) {
				e1.setText("(" + nc.getValue() + ")");
			} else if (indexs.length == 2) {
				if (oindex.indexOf("(") != -1) {
					e1.setText("(" + indexs[0] + "," + nc.getValue() + ")");
				} else {
					e1.setText(indexs[0] + "," + nc.getValue());
				}
			}

			logger.info("装载属性,节点号[" + nc.getNodeId() + "],属性["
						+ nc.getProperty() + "],属性值[" + nc.getValue()
						+ "]");
		}
	}

	/**
	 * 得到单个流程的节点内容
	 * 
	 * @param flowFileStr
	 * @param versionID
	 * @throws Exception
	 */
	private static void loadSingleXML(String flowFileStr, String versionID)
			throws Exception {
		// 解析字符串,并进行缓存
		String enCodeing = "GBK";
		// Encodes the stored text as GBK bytes for the parser; getWorkflowDocVersion uses the same
		// charset, so both paths read the text alike.
		InputStream input = new ByteArrayInputStream(flowFileStr
				.getBytes(enCodeing));
		// All three loaders write into the same per-version map in flowMap; loadElement runs last
		// and adds the variable flag to that map.
		Document doc = XMLUtil.getDocumentByXMLFile(input);

		// 载入附件节点 <affixes>
		loadInfo(doc, "affixes", "//workflow/affixes", versionID);
		// 载入变量节点 <variables>
		loadInfo(doc, "variables", "//workflow/variables", versionID);
		// 载入元素节点 <element>
		loadElement(doc, "element", "//workflow/elements", versionID);

	}

	/**
	 * 载入基本节点
	 * 
	 * @param doc
	 *            流程定义的内容
	 * @param elementType
	 *            在流程内容中的配置
	 * @param xPath
	 *            查询路径
	 * @throws Exception
	 */
	private static void loadInfo(Document doc, String elementType,
			String xPath, String versionID) throws Exception {
		// Only a container with at least one child is stored, under the given name, replacing any
		// earlier entry; an empty or missing container leaves no key, which getElmentList treats
		// as an empty list.
		Element curElement = XMLUtil.getNode(doc, xPath);
		// 判断节点是否存在
		if (curElement != null && curElement.getChildren().size() > 0) {

			Map elementMap = (Map) flowMap.get(versionID);
			if (elementMap == null) {
				elementMap = new HashMap();
				flowMap.put(versionID, elementMap);
			}

			elementMap.put(elementType, curElement);
		}
	}

	/**
	 * 通过xpath获取所有元素
	 * 
	 * @param doc
	 *            流程定义的内容
	 * @param elementType
	 *            在流程内容中的配置
	 * @param xPath
	 *            查询路径
	 * @throws Exception
	 */
	private static void loadElement(Document doc, String elementType,
			String xPath, String versionID) throws Exception {
		// Each child of the elements container is stored under its elementid attribute, so a
		// repeated id keeps the last element; the affixes and variables branches would store only
		// the first child, and this file calls it only with "element".
		List elements = XMLUtil.getChildNodes(doc, xPath);
		Element curElement = null;
		String elementID = "";
		Iterator iterator = elements.iterator();

		Map elementMap = (Map) flowMap.get(versionID);
		while (iterator.hasNext()) {
			curElement = (Element) iterator.next();
			if (elementMap == null) {
				elementMap = new HashMap();
				flowMap.put(versionID, elementMap);
			}
			if (elementType.equals("affixes") || elementType.equals("variables")) {
				elementID = elementType;
				elementMap.put(elementType, curElement);
				break;
			} else if (elementType.equals("element")) {
				elementID = curElement.getAttributeValue("elementid");
				elementMap.put(elementID, curElement);
			}
		}
		// 是否有流程变量,记录标志:为0说明其没有配置流程变量,
		// 否则说明其有配置流程变量
		String hasvars = doc.getRootElement().getAttributeValue("variable");
		// The flag is "0" only when the root has a variable attribute other than "1" ignoring
		// case; a missing attribute counts as having variables, so variable="0" gives "0" and no
		// attribute gives "1".
		if (hasvars != null && !"1".equalsIgnoreCase(hasvars)) {
			elementMap.put("variable", "0");
		} else {
			elementMap.put("variable", "1");
		}
	}

	/**
	 * 重装新的工作流信息至MAP中
	 * 
	 * @throws SSException
	 */
	public static void reload() throws SSException {
		System.out.println("[+] FlowXMLCache ,reload()");

		// Replacing the document map and clearing isLoad makes init run a full load again; flowMap
		// and flowversionMap are not cleared, so entries are overwritten per key and versions no
		// longer current stay cached.
		vsersionMap = new HashMap();
		isLoad = false;
		init();

		System.out.println("[-] FlowXMLCache ,reload()");
	}

	/**
	 * 通过默认的流程ID
	 * 
	 * @param workflowid
	 * @return 流程定义xml
	 * @throws IOException
	 * @throws JDOMException
	 */
	public Document getWorkflowDoc(String workflowid) throws IOException,
			JDOMException, SSException {
		// Returns null for every id and reads no cache.
		return null;
	}

	/**
	 * Holds whole parsed documents by version id, apart from flowMap, in a plain HashMap.
	 */
	static HashMap vsersionMap = new HashMap();

	/**
	 * 通过版本ID获取流程定义文件
	 * 
	 * @param versionid
	 * @return
	 * @throws IOException
	 * @throws JDOMException
	 * @throws SSException
	 */
	public Document getWorkflowDocVersion(String versionid) throws IOException,
			JDOMException, SSException {

		Document doc = null;
		WorkflowLog.userWrite("[+]using versionid to get workflow xml.");
		// A stored null reads the same as a miss, so a version whose query found no row is queried
		// again on each call.
		Object obj = vsersionMap.get(versionid);
		if (null == obj) {
			InputStream is = null;
			String sql = "SELECT FLOWFILE FROM FLW_VERSION where VERSIONID= ";

			try {
				sql += numericId(versionid);
				PageRoll pr = new PageRoll();
				pr.setSql(sql);

				PersistentTool ptool = PersistentTool.getInstance(
						"resources/workflow.cfg.xml", false);
				BaseBean[] basebean = ptool.query(pr);
				ByteArrayInputStream bis = null;
				InputStream input = null;
				String temp = null;
				// If several rows came back the last one parsed wins; with none, doc stays null
				// and null is stored.
				for (int i = 0; i < basebean.length; i++) {
					temp = (String) basebean[i].get("FLOWFILE");

					// Converts with GBK, as in loadSingleXML.
					bis = new ByteArrayInputStream(temp.getBytes("GBK"));
					input = (InputStream) bis;
					doc = XMLUtil.getDocumentByXMLFile(input);

				}
			} catch (Exception e) {
				WorkflowLog.userWrite("获取流程的步骤信息出错！版本编号：" + versionid);
				WorkflowLog.userWrite(e);
				SSException ss = new SSException();
				ss.addDetail("获取流程的步骤信息出错！版本编号：" + versionid);
				throw ss;
			}

			// Above 30 entries the four keys met first in HashMap iteration order, which is
			// unspecified, are removed before the put, so 31 entries become 27 and then 28.
			if (vsersionMap.size() > 30) {
				Collection collection = vsersionMap.keySet();

				Vector vector = new Vector();
				Iterator iterator = collection.iterator();
				for (int m = 0; iterator.hasNext(); m++) {
					if (m > 3) {
						break;
					}
					vector.add(iterator.next());
				}
				for (int j = 0; j < vector.size(); j++) {
					vsersionMap.remove(vector.get(j));
				}
			}

			vsersionMap.put(versionid, doc);
		} else {
			doc = (Document) obj;
		}
		WorkflowLog.userWrite("[-]using versionid to get workflow xml.");
		return doc;
	}

	/**
	 * 获得步骤的节点信息
	 * 
	 * @param versionid
	 * @param stepid
	 * @return
	 */
	public Element getWorkStepInfo(String versionid, String stepid)
			throws IOException, JDOMException, Exception {
		logger
				.info("[+] FlowXMLCache ,getWorkStepInfo(String versionid,String stepid)");
		// An empty flowMap triggers a full reload first, which also resets the document map.
		if (flowMap.size() == 0) {
			reload();
		}
		Element element = null;

		Map elementMap = (Map) flowMap.get(versionid);
		// A version not yet cached is loaded alone; load then maps its flow id to this version
		// only if that flow had no version recorded.
		if (elementMap == null) {
			load(versionid);
			elementMap = (Map) flowMap.get(versionid);
		}

		// The step id must match an elementid attribute exactly and gives null when none does;
		// step ids share this map with the keys affixes, variables and variable.
		element = (Element) elementMap.get(stepid);
		logger
				.info("[-] FlowXMLCache  ,getWorkStepInfo(String versionid,String stepid)");
		return element;
	}

	/**
	 * 通过版本号去取相应的第一步
	 * 
	 * @param versionid
	 * @return
	 * @throws IOException
	 * @throws JDOMException
	 */
	public Element getStartStepInfo(String versionid) throws IOException,
			JDOMException, Exception {
		logger.info("[+] FlowXMLCache  ,getStartStepInfo(String versionid)");
		// The start step is the element whose elementid is "1".
		Element element = getWorkStepInfo(versionid, "1");
		logger.info("[-] FlowXMLCache  ,getStartStepInfo(String versionid)");
		return element;
	}

	/**
	 * 获得步骤的所有附件
	 * 
	 * @param versionid
	 * @return
	 * @throws IOException
	 * @throws JDOMException
	 */
	public List getAffixes(String versionid, String stepid) throws IOException,
			JDOMException, Exception {
		logger.info("[+] FlowXMLCache  ,getAffixes(String versionid, String stepid)");
		List listVariable = getElmentList(versionid, stepid, "affixes");
		logger.info("[-] FlowXMLCache  ,getAffixes(String versionid, String stepid)");
		return listVariable;
	}

	// 判断流程是否有流程变量
	public boolean hasFlowVariables(String versionid) throws IOException,
			JDOMException, Exception {
		Map elementMap = (Map) flowMap.get(versionid);
		if (elementMap == null) {
			load(versionid);
			elementMap = (Map) flowMap.get(versionid);
		}
		// True only for the flag "1" written by loadElement.
		if ("1".equalsIgnoreCase((String) elementMap.get("variable"))) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * 获得某步骤的所有流程变量信息
	 * 
	 * @param versionid
	 * @return
	 * @throws IOException
	 * @throws JDOMException
	 */
	public List getVariables(String versionid, String stepid)
			throws IOException, JDOMException, Exception {
		logger.info("[+] FlowXMLCache  ,getVariables(String versionid, String stepid)");
		List listVariable = getElmentList(versionid, stepid, "variables");
		logger.info("[-] FlowXMLCache  ,getVariables(String versionid, String stepid)");
		return listVariable;
	}

	private List getElmentList(String versionid, String stepid,
			String elementType) throws IOException, JDOMException, Exception {
		logger
				.info("[+] FlowXMLCache  ,getElmentList(String versionid, String stepid, String elementType)");
		if (flowMap == null) {
			reload();
		}

		String elementName = "";

		// The attribute tying a child to a step is variablenode for variables and affixnode for
		// attachments; children whose attribute equals stepid ignoring case are returned in
		// document order.
		if (elementType.equals("variables")) {
			elementName = "variablenode";
		} else if (elementType.equals("affixes")) {
			elementName = "affixnode";
		}

		Element element = null;
		List elementList = new ArrayList();

		Map elementMap = (Map) flowMap.get(versionid);
		if (elementMap == null) {
			load(versionid);
			elementMap = (Map) flowMap.get(versionid);
		}
		// A version without that container yields an empty list.
		Element variables = (Element) elementMap.get(elementType);
		if (variables != null) {
			List variablenode = variables.getChildren();

			for (Iterator iterator = variablenode.iterator(); iterator
					.hasNext();) {
				element = (Element) iterator.next();

				if (element.getAttribute(elementName).getValue()
						.equalsIgnoreCase(stepid)) {
					elementList.add(element);
				}
			}
		}

		logger
				.info("[-] FlowXMLCache  ,getElmentList(String versionid, String stepid, String elementType)");
		return elementList;
	}

	/**
	 * 取得指定ID的附件信息
	 * 
	 * @param versionid
	 * @param affixid
	 * @return
	 */
	public Element getAffixByAffixID(String versionid, String affixid)
			throws Exception {
		Map elementMap = (Map) flowMap.get(versionid);
		if (elementMap == null) {
			load(versionid);
			elementMap = (Map) flowMap.get(versionid);
		}
		Element affixesele = (Element) elementMap.get("affixes");
		List eles = affixesele.getChildren();

		Element temp = null;
		for (Iterator iterator = eles.iterator(); iterator.hasNext();) {
			temp = (Element) iterator.next();
			// Affix ids compare ignoring case and the first match is returned; no match ends in
			// EngineBaseRuntimeException naming the version and affix id.
			if (affixid.equalsIgnoreCase(temp.getAttribute("affixid")
					.getValue())) {
				return temp;
			}
		}

		throw new EngineBaseRuntimeException("版本号为" + versionid + "的流程没有编号为"
				+ affixid + "的附件。");
	}

	/**
	 * Reads the version recorded for the flow by load, which after a full load is the flow's
	 * current version.
	 */
	public String getVersionIDFromFlowid(String flowid) throws Exception {
		if (flowversionMap == null) {
			reload();
			return flowversionMap.get(flowid).toString();
		}
		return flowversionMap.get(flowid).toString();
	}
}
