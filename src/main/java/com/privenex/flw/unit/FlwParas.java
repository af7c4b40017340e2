/*
 * Groups static helpers for workflow instances: looking up a version's flow file and flow name,
 * listing an instance's executed and waiting steps, reading a name dictionary, and keeping a
 * per-user DataPool of submitted step values. Lookups by id go through toId and PortalPO queries.
 * The version and step lookups catch their errors, print them, and return an empty string or an
 * empty list. The dictionary is cached in a static field. The DataPool lives in the user's context
 * under the attribute "datapool"; andDataPool fills it, and getSpotXml and mathExpUrl read it.
 */
package com.privenex.flw.unit;

import com.privenex.common.bean.BaseBean;
import com.privenex.common.bo.UserContext;
import com.privenex.common.po.PortalPO;
import com.privenex.common.util.XMLUtil;
import com.privenex.engine.cache.FlowXMLCache;
import com.privenex.engine.execute.WFExecuteSQL;
import com.privenex.expression.ParseExpression;
import com.privenex.pool.DataPool;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.jdom.Document;
import org.jdom.Element;
import org.xml.sax.SAXException;

/**
 * 处理流程的公用参数的类
 */
public class FlwParas {
	static HashMap flowFileXml = null;
	static BaseBean[] datadic=null;

	/**
	 * Trims and parses an id so only a long value is concatenated into SQL; a null or non-numeric
	 * id throws NumberFormatException.
	 */
	private static long toId(Object id) {
		return Long.parseLong(String.valueOf(id).trim());
	}
	//得到流程版本内容的信息
	public static String getFlwVersion(Object versionID) {

		// Map lookups key on versionID.toString(); on a miss, FLOWFILE is read from FLW_VERSION
		// and returned directly.
		if (flowFileXml == null) {
			flowFileXml = new HashMap();
		}
		try {
			if (flowFileXml.get(versionID.toString()) == null) {
				PortalPO po = new PortalPO();
				BaseBean bean = po.queryBeanStr(
					"select FLOWFILE from FLW_VERSION where VERSIONID=" +
					toId(versionID));
				return bean.get("FLOWFILE").toString();
			}
			else {
				return flowFileXml.get(versionID.toString()).toString();
			}
		}
		catch (Exception e) {
			e.printStackTrace();
			return "";
		}
	}

	//获取流程名称
	public static String getFlowName(Object versionID) {
		try {
			PortalPO po = new PortalPO();
			BaseBean bean = po.queryBean(
				"select FLOWNAME from FLW_DEFINE where FLOWID in (" +
				"SELECT FLOWID FROM FLW_VERSION WHERE VERSIONID=" + toId(versionID) +
				")");
			return bean.get("FLOWNAME").toString();
		}
		catch (Exception e) {
			e.printStackTrace();
			return "";
		}
	}


	//获取流程实例已执行的步骤,以逗号分隔
	public static String getFlowStep(Object InstanceID) {
		try {
			PortalPO po = new PortalPO();
			BaseBean[] beans = po.query("select FLOWSTEP from FLW_INSTSTEP where INSTANCEID=" +
										toId(InstanceID) + " order by TRACESTEPID");
			// The result always begins with "0": with steps 3 and 5 recorded the loop gives
			// "0,3,5", and with no rows it returns "0".
			String sid = "0";
			for (int i = 0; i < beans.length; i++) {
				if (!sid.equals("")) {
					sid += ",";
				}
				sid += beans[i].get("flowstep");
			}
			return sid;
		}
		catch (Exception e) {
			e.printStackTrace();
			return "";
		}
	}

	//获取流程实例已执行的步骤列表
	public static Vector getFlowStepList(Object InstanceID) {
		Vector list = new Vector();
		try {
			PortalPO po = new PortalPO();
			// Unlike getFlowStep, this query has no ORDER BY, so rows come back in no specified
			// order.
			BaseBean[] beans = po.query("select FLOWSTEP from FLW_INSTSTEP where INSTANCEID=" +
										toId(InstanceID) + "");
			for (int i = 0; i < beans.length; i++) {
				list.add(beans[i].get("flowstep"));
			}
			return list;
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}


	//获取当前等待流程步骤
	public static String getFlowWait(Object InstanceID) {
		try {
			PortalPO po = new PortalPO();
			// Builds the same "0"-prefixed comma list as getFlowStep, but from FLW_WAITTASK.
			BaseBean[] beans = po.query("select FLOWSTEP from FLW_WAITTASK where INSTANCEID=" +
										toId(InstanceID) + "");
			String sid = "0";
			for (int i = 0; i < beans.length; i++) {
				if (!sid.equals("")) {
					sid += ",";
				}
				sid += beans[i].get("FLOWSTEP");
			}
			return sid;
		}
		catch (Exception e) {
			e.printStackTrace();
			return "";
		}
	}

	//获取当前等待流程步骤列表
	public static Vector getFlowWaitList(Object InstanceID) {
		Vector list = new Vector();
		try {
			PortalPO po = new PortalPO();
			BaseBean[] beans = po.query("select FLOWSTEP from FLW_WAITTASK where INSTANCEID=" +
										toId(InstanceID) + "");
			for (int i = 0; i < beans.length; i++) {
				list.add(beans[i].get("FLOWSTEP"));
			}
			return list;
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}

	//得到数据字典内容
	public static BaseBean[] getDatadic(UserContext user) throws Exception{
		return getDatadic();
	}

	/**
	 * Loads DIC_ID and CHINESE_NAME, aliased to name, on the first call and returns the same
	 * static array afterwards, so later changes to the table are not picked up. The UserContext
	 * overload delegates here without using the user.
	 */
	public static BaseBean[] getDatadic() throws Exception{
		if(datadic!=null){
			return datadic;
		}else{
			PortalPO po = new PortalPO();
			datadic=po.query("select DIC_ID,CHINESE_NAME as name from FLW_DICTIONARY");
			return datadic;
		}
	}


	//得到数据字典中的中文名称
	public static String getDatadicName(UserContext user,String dic_id)throws Exception{
		return getDatadicName(dic_id);
	}

	/**
	 * Searches the cached dictionary linearly by DIC_ID text and returns an empty string when no
	 * entry matches.
	 */
	public static String getDatadicName(String dic_id)throws Exception{
		BaseBean[] beans = getDatadic();
		for(int i=0;i<beans.length;i++){
			if(beans[i].get("DIC_ID").toString().equals(dic_id)){
				return beans[i].get("name").toString();
			}
		}
		return "";
	}

	/**
	 * 获取当前流程某步骤信息XML
	 * @param InstanceID Long
	 * @param stepid String
	 * @throws Exception
	 * @return Element
	 */
	public static Element getWorkStepInfo(Long InstanceID, String stepid)
			throws Exception {
		PortalPO po = new PortalPO();
		BaseBean bean = po.queryBean(
				"select VERSIONID from FLW_INSTANCE where INSTANCEID=" +
				InstanceID);
		String versionid = bean.get("versionid").toString();
		FlowXMLCache fxc = new FlowXMLCache();

		return fxc.getWorkStepInfo(versionid, stepid);

	}

	//把一个流程中每个节点的JDOM解析后放入datapool
	public static void andDataPool(UserContext user,String wfd) throws SAXException, IOException,Exception{
		DataPool hs=((DataPool)user.getAttribute("datapool"));
		if(hs==null){
			hs=new DataPool();
			user.setAttribute("datapool", hs);
		}
		System.out.println(wfd);
		DocumentBuilderFactory docBuilderFactory = DocumentBuilderFactory.newInstance();
		DocumentBuilder builder = null;
		try {
			builder = docBuilderFactory.newDocumentBuilder();
		} catch (ParserConfigurationException ex) {
			ex.printStackTrace();
		}
		Document doc = null;
		// Bytes come from the platform default charset.
		byte[] buf = wfd.getBytes();
		ByteArrayInputStream sbis = new ByteArrayInputStream(buf);
		doc = XMLUtil.getDocumentByXMLFile(sbis);

		List list = XMLUtil.getChildNodes(doc, "//workFlowPack");
		for(int i=0;i<list.size();i++){
			Element el=(Element)list.get(i);
			List sl=el.getChildren();
			for(int j=0;j<sl.size();j++){
				Element sel=(Element)sl.get(j);
				hs.put(sel.getName(), sel.getText());
			}
		}
		hs.put("_tempsave", wfd);
	}

	//取得用户的dataPool
	public static DataPool getDataPool(UserContext user){
		return (DataPool)user.getAttribute("datapool");
	}

	//取得流程当前状态的XML
	public static String getSpotXml(UserContext user){
		// Returns an empty string when the pool has no "_tempsave". A user with no pool also ends
		// here, because reading the null pool throws inside the try.
		try{
			if(getDataPool(user).get("_tempsave")==null){
				return "";
			}
		}catch(Exception e){
			e.printStackTrace();
			return "";
		}
		System.out.println("================");
		System.out.println(getDataPool(user).get("_tempsave").toString());
		System.out.println("================");

		return getDataPool(user).get("_tempsave").toString();
	}

	/**
	 * Returns the saved XML for an instance step from WFExecuteSQL, or an error pack whose retCode
	 * tells the case. retCode 1 means no user; 2 means no instance id (including the text "null")
	 * or a failed lookup; 3 means a pool without "_tempsave"; 4 means no pool.
	 */
	public static String getSpotXml(String instanceid,String stepid,UserContext user){
		if(user==null){
			return "<?xml version=\"1.0\" encoding=\"GBK\"?><workFlowPack retCode='1'>超时,请重新登陆</workFlowPack>";
		}
		if(instanceid==null || instanceid.equals("null")){
			return "<?xml version=\"1.0\" encoding=\"GBK\"?><workFlowPack retCode='2'>没有实例ID</workFlowPack>";
		}
		DataPool pool=null;
		try{
			pool=WFExecuteSQL.selectSpotregister(instanceid,stepid,user.getOperID());
		}catch(Exception e){
			e.printStackTrace();
			return "<?xml version=\"1.0\" encoding=\"GBK\"?><workFlowPack retCode='2'>"+
					e.getMessage()+"</workFlowPack>";
		}

		if(pool!=null){
			if(pool.get("_tempsave")!=null){
				return pool.get("_tempsave").toString();
			}else{
				return "<?xml version=\"1.0\" encoding=\"GBK\"?><workFlowPack retCode='3'>dataPool中没信息</workFlowPack>";
			}
		}
		return "<?xml version=\"1.0\" encoding=\"GBK\"?><workFlowPack retCode='4'>没找到dataPool</workFlowPack>";
	}

	/**
	 * Evaluates name against the user's DataPool with ParseExpression; on any error the name is
	 * returned unchanged.
	 */
	public static String mathExpUrl(UserContext user,String name){
		DataPool pool=getDataPool(user);
		try{
			return ParseExpression.mathExp(pool,name);
		}catch(Exception e){
			e.printStackTrace();
			return name;
		}
	}
}
