/*
 * Sends a workflow step's trade message and interprets the reply, plus static helpers for sending
 * a raw message string. The constructor looks up the step's XML element through FlowXMLCache,
 * builds and sends a TradeMessage, and keeps the raw reply. isSuccessful reads the rspcode tag: on
 * "000000" it copies each reply element into the DataPool and into a "name=value," string,
 * otherwise it stores the rspmsg text. The two getters run isSuccessful lazily while flag is still
 * 3. The static methods create the adapter by reflection, fill its settings from a database query,
 * send, and return the reply elements in one BaseBean.
 */
package com.privenex.engine.execute.message;

import com.privenex.common.bean.BaseBean;
import com.privenex.common.bo.UserContext;
import com.privenex.common.po.PortalPO;
import com.privenex.engine.cache.FlowXMLCache;
import com.privenex.engine.exception.CICSMessageRuntimeException;
import com.privenex.engine.util.WorkflowLog;
import com.privenex.expression.Express;
import com.privenex.pool.DataPool;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.jdom.Element;

public class HTMLSentTuxedoMessage {
	
	private DataPool datapool;
	private String errormessage = "";
	private String returnmessage = "";
	private String flowid;
	private String elementid;
	private String returnValueArray = "";
	/**
	 * The getters test for a value other than 0 or 1, so the starting 3 makes them parse the reply
	 * on their first call.
	 */
	private int flag = 3;//0为成功，1为失败,3为未调用isSuccessful()方法.

	private Element element;

	/**
	 * flowid 流程id 把UserContext 中取得的id直接传入
	 * elementid 报文id 当前流程图中的节点id
	 * datapool 把UserContext 中取得的datapool 直接传入
	 * @param flowid
	 * @param elementid
	 * @param datapool
	 * @param user 用户
	 * @throws Exception
	 */
	public HTMLSentTuxedoMessage(String flowid, String elementid,
			DataPool datapool, UserContext user) throws Exception {
		this.datapool = datapool;
		this.flowid = flowid;
		this.elementid = elementid;
		// The send happens inside the constructor, so a failed send makes construction throw.
		this.returnmessage = send(user);
	}

	private String send(UserContext user) throws Exception {
		// The element is kept in a field because mappingName reads its cicstrade/cicsdownload
		// children while the reply is loaded.
		String versionid = FlowXMLCache.getInstance().getVersionIDFromFlowid(this.flowid);
		this.element = FlowXMLCache.getInstance().getWorkStepInfo(versionid, this.elementid);
		BuildTradeMessage btm = new BuildTradeMessage(element, datapool);
		TradeMessage message = btm.build();
		message.send(user);
		return message.receive();
	}

	/**
	 * 是否接收报文成功，0为成功，1为失败。
	 * @return
	 */
	public int isSuccessful() {
		System.out.println("需要解析的下传报文："+returnmessage);
		// The index comes from the lower-cased copy but is used on the original, which works
		// because ASCII case changes keep the length. Adding 8 skips "rspcode>":
		// "<RspCode>000000</RspCode>" gives num "000000".
		int s = returnmessage.toLowerCase().indexOf("rspcode>");
		if (s != -1){
			int e = returnmessage.indexOf("<", s);
			String num = returnmessage.substring(s+8,e);
			
			System.out.println("查询到报文里面的rspcode为:"+num);
			
			if (!"000000".equalsIgnoreCase(num)){
				//返回node1.text错误数.
				System.out.println("由于"+num+"!=000000"+"所以报文为错误报文，返回node1.text为"+1+"。");
				
				// Adding 7 skips "rspmsg>"; mes stays empty when there is no such tag.
				s = returnmessage.toLowerCase().indexOf("rspmsg>");
				String mes = "";
				if (s != -1) {
					e = returnmessage.indexOf("<", s);
					mes = returnmessage.substring(s+7,e);
				}
				System.out.println("开始查找下传报文的rspmsg其中的错误信息为:"+mes);
				errormessage = mes;
				flag = 1;
				return flag; //$NON-NLS-1$
			}else {
				//返回node1.text错误数第二种情况.
				System.out.println("由于"+num+"="+"000000"+"所以报文为正确报文，返回node1.text为"+0+"。");
				
				// Reply fields reach the pool and returnValueArray only when the code is "000000".
				loadMessageToDataPool(returnmessage, datapool); //$NON-NLS-1$
				System.out.println("成功将下传报文的报文项放入数据总线中。");
				flag = 0;
				return flag; //$NON-NLS-1$
			}
		}
		else {
			System.out.println("没有查询到下传报文里面存在rspcode.");
		}
		// Reached only when no rspcode tag was found.
		errormessage = "返回报文格式不正确，没有获得rspcode"; //$NON-NLS-1$
		flag = 1;
		return flag; //$NON-NLS-1$
	}

	/**
	 * 获取错误信息
	 * @return
	 */
	public String getErrorMessage() {
		if (flag != 0 && flag != 1)
			isSuccessful();
		return errormessage;
	}

	private void loadMessageToDataPool(String message, DataPool datapool) {
		// In a flat reply, splitting on "<" alternates opening and closing pieces:
		// "<A>1</A><B>2</B>" gives "", "A>1", "/A>", "B>2", "/B>", so the odd indices 1 and 3 hold
		// the name>value pairs.
		String[] fields = message.split("<");
		String[] keyValues;
		List list = new ArrayList();
		for (int i = 1; i < fields.length; i+=2){
			list.add(fields[i]);
		}
		Express express = new Express();
		for (int i = 0; i < list.size(); i++) {
			// An element with an empty value, such as "<A></A>", keeps an empty second piece after
			// the split.
			keyValues = ((String) list.get(i)).split(">", -1);
			// Express receives the mapped name, the pool and the raw text value.
			express.MathematicCompute(mappingName(keyValues[0].toLowerCase()),
				datapool, keyValues[1]);
			String mappedName = mappingName(keyValues[0].toLowerCase());
			// A mapped name containing "=$" is recorded under the lower-cased tag name instead.
			// Each entry adds "name=value,", so the result ends with a comma.
			if(mappedName.indexOf("=$") != -1){
				returnValueArray += keyValues[0].toLowerCase()+"="+keyValues[1]+",";
			}else{
				returnValueArray += mappedName+"="+keyValues[1]+",";
			}
		}
	}

	/**
	 * Returns the value attribute of the first cicsdata child whose code attribute matches the
	 * name without regard to case. Without such a child, the name is returned unchanged.
	 */
	private String mappingName(String original) {
		if (element.getChild("cicstrade").getChild("cicsdownload") == null) {
			return original;
		}
		Element d = element.getChild("cicstrade").getChild("cicsdownload");
		if (d.getChildren("cicsdata") == null
				|| d.getChildren("cicsdata").size() == 0) {
			return original;
		}
		
		List list = d.getChildren("cicsdata");
		Iterator iterator = list.iterator();
		Element obj;
		while (iterator.hasNext()) {
			obj = (Element) iterator.next();
			String code = obj.getAttributeValue("code");
			if(code.equalsIgnoreCase(original)){
				return obj.getAttributeValue("value");
			}
		}
		return original;
	}
	
	/**
	 * 返回下传报文参数 返回类型:field1=value1,field2=value2,field3=value3...
	 * @return
	 */
	public String returnDownloadValue() {
		// This getter also parses lazily, so it is empty until a successful parse.
		if (flag != 0 && flag != 1)
			isSuccessful();
		return returnValueArray;
	}
	
	/**
	 * 调用Tuxedo接口，传入报文，返回下传报文.
	 * @param user
	 * @param tranCode 交易码.
	 * @param message 上传报文.
	 * @return
	 * @throws Exception
	 */
	public static BaseBean[] sendMessageByString(UserContext user, String tranCode, String message) throws Exception{
		try {
			// The failure is logged with the operator id and then rethrown unchanged.
			return sendMessageByString1(user, tranCode, message);
		} catch (Exception e) {
			WorkflowLog.write(user.getOperID(), e);
			throw e;
		}
	}
	
	private static BaseBean[] sendMessageByString1(UserContext user, String tranCode, String message) throws Exception{
		
		BaseBean[] datas = new BaseBean[1];
		String mes = message;
		
		PortalPO po = new PortalPO();
		TradeMessage scm = getTradeMessage();

		// Each row gives a parameter name in column 0 and its definition in column 1. The rows are
		// put after realtradename, so a row with that name replaces tranCode.
		BaseBean[] beans = po.query("SELECT PARNAME,PARDEFINITION FROM FUN_PARAMETER a,MES_ADAPTER b,EX_INTERFACE c where a.INFID = c.INFID and b.ADAPTERID=c.ADAPTERID  and b.PACKAGENAME = 'com.privenex.engine.execute.message.SentTuxedoMessage'");
		HashMap map = new HashMap();
		map.put("realtradename", tranCode);
		
		for (int i=0;i<beans.length;i++) {
			map.put(beans[i].get(0),beans[i].get(1));
		}

		scm.setInfomation(map);
	
		scm.setUploadMessage(mes);
		
		scm.send( user );
		
		String strReccive = scm.receive();
		
		//解析下传报文.
		int j = strReccive.indexOf("<RspCode>") + 9;
		if(!strReccive.substring(j, j+6).equals("000000")){
			// The text between "<RspMsg>" and the next "</" becomes the exception message.
			int i = strReccive.indexOf("<RspMsg>") + 8;
			j = strReccive.indexOf("</",i);
			throw new Exception(strReccive.substring(i, j));
		}
		
		// All fields go into this one bean. A repeated tag name overwrites the earlier value, but
		// colNames keeps one entry per occurrence.
		datas[0] = new BaseBean();
		BaseBean bean = datas[0];
		
		//将报文项放入bean中.
		String[] fields = strReccive.split("<");
		
		String[] keyValues;
		List list = new ArrayList();
		for (int i = 1; i < fields.length; i+=2){
			list.add(fields[i]);
		}
		String[] colNames = new String[list.size()];
		for (int i = 0; i<list.size(); i++) {
			// Using limit -1 keeps an empty value, as in "<A></A>", so index 1 exists.
			keyValues = ((String) list.get(i)).split(">", -1);
			colNames[i] = keyValues[0].toUpperCase();
			bean.put(keyValues[0].toUpperCase(), keyValues[1]);
		}
		
		bean.setColNames(colNames);
		
		return datas;
	}
	
	
	/**
	 * 创建Tuxedo报文适配器对象.
	 * @return
	 * @throws Exception
	 */
	private static TradeMessage getTradeMessage() throws Exception {
		TradeMessage tradeMessage = null;
		String packagename = "com.privenex.engine.execute.message.SentTuxedoMessage";
		try {
			// newInstance needs an accessible no-argument constructor. A missing class, a wrong
			// type and any other failure are each wrapped in CICSMessageRuntimeException.
			Class tradeclass = Class.forName(packagename);
			tradeMessage = (TradeMessage) tradeclass.newInstance();
		} catch (ClassNotFoundException cnfe){
			throw new CICSMessageRuntimeException("构造适配器类没有找到.类名为"+packagename, cnfe);
		}catch (ClassCastException cce){
			throw new CICSMessageRuntimeException("适配器类没有继承接口TradeMessage.", cce);
		}catch (Exception exception){
			throw new CICSMessageRuntimeException("适配器类构造错误.类名为"+packagename, exception);
		}
		return tradeMessage;
	}
	
	/**
	 * 批导最后调用的tuxedo方法，传入报文信息，获取返回的数组对象
	 * @param operid
	 * @param tranCode
	 * @param message
	 * @return
	 * @throws Exception
	 */
	public static BaseBean[] sendMessageByString_Bulk(String operid, String tranCode, String message) throws Exception{
		try {
			return sendMessageByString_Bulk1(operid, tranCode, message);
		} catch (Exception e) {
			// Logged without an operator id, since only operid is passed in.
			WorkflowLog.userWrite(e);
			throw e;
		}
	}
	
	//批导时接口交互借口
	private static BaseBean[] sendMessageByString_Bulk1(String operid, String tranCode, String message) throws Exception{
		
		BaseBean[] datas = new BaseBean[1];
		String mes = message;
		
		PortalPO po = new PortalPO();
		TradeMessage scm = getTradeMessage();

		BaseBean[] beans = po.query("SELECT PARNAME,PARDEFINITION FROM FUN_PARAMETER a,MES_ADAPTER b,EX_INTERFACE c where a.INFID = c.INFID and b.ADAPTERID=c.ADAPTERID and b.PACKAGENAME = 'com.privenex.engine.execute.message.SentTuxedoMessage'");
		HashMap map = new HashMap();
		map.put("realtradename", tranCode);
		
		for (int i=0;i<beans.length;i++) {
			map.put(beans[i].get(0),beans[i].get(1));
		}

		scm.setInfomation(map);
	
		scm.setUploadMessage(mes);
		
		// This path sends without a UserContext and, unlike sendMessageByString1, does not check
		// RspCode before building the bean.
		scm.send_Bulk();
		
		String strReccive = scm.receive();
		
		datas[0] = new BaseBean();

		BaseBean bean = datas[0];
		
		//将报文项放入bean中.
		String[] fields = strReccive.split("<");
		
		String[] keyValues;
		List list = new ArrayList();
		for (int i = 1; i < fields.length; i+=2){
			list.add(fields[i]);
		}
		String[] colNames = new String[list.size()];
		for (int i = 0; i<list.size(); i++) {
			keyValues = ((String) list.get(i)).split(">", -1);
			colNames[i] = keyValues[0].toUpperCase();
			bean.put(keyValues[0].toUpperCase(), keyValues[1]);
		}
		
		bean.setColNames(colNames);
		
		return datas;
	}	

}
