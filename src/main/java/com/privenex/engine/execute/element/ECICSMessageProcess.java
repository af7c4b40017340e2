/*
 * Handles a CICS step. It resolves the current and next step definitions for the version in _VS
 * and computes the next step ids. It then commits the queued SQL through PersistentTool: any
 * session "sqlcache" entries first, then the context's own cache. Next it builds a trade message
 * from the next step's definition and the data pool, sends it, and loads the reply's fields back
 * into the pool. A send failure triggers PersistentTool.rollback before the exception is rethrown,
 * and a reply code other than success raises CICSMessageRuntimeException from
 * loadMessageToDataPool.
 */
package com.privenex.engine.execute.element;

import com.privenex.engine.cache.FlowXMLCache;
import com.privenex.engine.exception.CICSMessageRuntimeException;
import com.privenex.engine.exception.NoSuchFlowVersionException;
import com.privenex.engine.exception.WorkflowSQLException;
import com.privenex.engine.execute.WFExecuteSQL;
import com.privenex.engine.execute.WFNextStepID;
import com.privenex.engine.execute.message.BuildTradeMessage;
import com.privenex.engine.execute.message.TradeMessage;
import com.privenex.engine.main.MainContext;
import com.privenex.expression.Express;
import com.privenex.hibernate.PersistentTool;
import com.privenex.pool.DataPool;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import org.jdom.Element;

/**
 * cics元素的解析和处理。
 *
 */
public class ECICSMessageProcess implements IRuleParse {
	
	/** 处理SQL语句的类，通过setter注入. */
	private WFExecuteSQL wfexecute = null;
	
	/** 计算下一个节点的类，通过setter注入. */
	private WFNextStepID wfNextStepid = null;

	public String[] parse(String currstepid, String nextstepid, MainContext maincontext) {
		String[] stepid = (String[])null;
		Element currElement = null;
		Element nextElement = null; //下一个元素的节点信息
		// 获得节点信息
		try {
			// If either lookup fails, the failure is reported as NoSuchFlowVersionException
			// carrying the version and the current step id.
			currElement = FlowXMLCache.getInstance().getWorkStepInfo(
					maincontext.getDatapool().getString("_VS"), currstepid);
			nextElement = FlowXMLCache.getInstance().getWorkStepInfo(
					maincontext.getDatapool().getString("_VS"), nextstepid);
		} catch (Exception e) {
			// 说明流程版本已经发生了变化
			throw new NoSuchFlowVersionException(
					"nosuchflowverion",
					e,
					new Object[] {
							maincontext.getDatapool().getString("_VS"),
							currstepid });
		}
		//计算下一节点的id
		stepid = wfNextStepid.getNextStepID(25, nextElement,
				maincontext);
		//获取持久层控制对象
		PersistentTool persistentTool = PersistentTool.getInstance("resources/workflow.cfg.xml", true);
		maincontext.setPersistentTool(persistentTool);
		//获得sql缓存
		Vector vector = (Vector) maincontext.getUser().getAttribute("sqlcache");
		// Session entries are copied into a new Vector before the context cache is appended, so
		// the session attribute itself does not grow. For example, 2 session statements and 3
		// cached ones give a 5-element list, with the session statements first.
		if(vector != null && vector.size() > 0){
			vector = new Vector(vector);
			Vector nv = maincontext.getSQLCache();
			for(int i = 0;i < nv.size(); i++){
				vector.add(nv.get(i));
			}
		}else{
			// With no session entries, the context cache itself is confirmed, and the clear below
			// empties that same vector.
			vector = maincontext.getSQLCache();
		}
		try{
			//对持久层操作的sql语句进行确认
			PersistentTool.confirm(vector);
			//执行完后将此vector清空
			maincontext.getSQLCache().clear();
		}catch (Exception e) {
			//如果报错进行回滚操作
			try {
				// On a confirm failure, an error from the rollback is only printed, and the
				// original exception is wrapped in WorkflowSQLException.
				PersistentTool.rollback();
			} catch (SQLException e1) {
				e1.printStackTrace();
			}
			e.printStackTrace();
			throw new WorkflowSQLException("执行SQL语句出错!", e, new Object[] { e
					.getMessage() });
		}
		//生成CICS报文信息
		TradeMessage message = new BuildTradeMessage(nextElement,maincontext.getDatapool()).build();
		//发送报文，失败时回滚
		try{
			message.send(maincontext.getUser());
		}catch(CICSMessageRuntimeException e){
			try {
				// Rollback happens here only for CICSMessageRuntimeException; other exceptions
				// from send pass up without it.
				PersistentTool.rollback();
			}catch(SQLException sqle){
				sqle.printStackTrace();
			}
			throw e;
		}
		//接收CICS返回报文，解析后赋值给数据池
		this.loadMessageToDataPool(nextElement,message.receive(),maincontext.getDatapool());
		String flowtype = "";
		flowtype = maincontext.getDatapool().getString("_FLOWTYPE");
		//清除暂时放在session中的sql对象
		maincontext.getUser().removeAttribute("sqlcache");
		// stepid was computed before the commit and the message exchange, so reply values loaded
		// into the pool do not change which steps are returned.
		return stepid;
	}

	/**
	 * 将报文数据加载到数据池中缓存
	 * @param nextElement 当前cics节点
	 * @param message 报文内容
	 * @param datapool 数据池
	 */
	private void loadMessageToDataPool(Element nextElement,String message,DataPool datapool){
		//获取报文返回码
		// The reply code is the text between "rspcode>" and the next "<". For
		// "<RspCode>000000</RspCode>" this gives "000000", the only code that lets loading go on.
		// When the message has no such tag, no check is made.
		int s = message.toLowerCase().indexOf("rspcode>");
		// On a code other than success, the text between "rspmsg>" and the next "<" becomes the
		// exception message; without an rspmsg tag, the code itself is used.
		if(s!=-1){
			int e = message.indexOf("<",s);
			String num = message.substring(s+8, e);
			if(!"000000".equalsIgnoreCase(num)){
				s = message.toLowerCase().indexOf("rspmsg>");
				e = message.indexOf("<",s);
				String mes = s!=-1 ? message.substring(s+7, e) : num;
				throw new CICSMessageRuntimeException(mes);
			}
		}
		// Splitting on "<" leaves each opening tag with its text at an odd index. For example,
		// "<A>1</A><B>2</B>" gives ["", "A>1", "/A>", "B>2", "/B>"], and indices 1 and 3 are kept.
		// This relies on flat elements with alternating open and close tags, and on success the
		// reply-code tag itself is loaded as well.
		String[] fields = message.split("<");
		//获取节点内容
		List list = new ArrayList();
		for(int i=1;i<fields.length;i+=2){
			list.add(fields[i]);
		}
		Express express = new Express();
		for(int i=0;i<list.size();i++){
			// The -1 limit keeps a trailing empty part, so "A>" gives ["A", ""]. The tag name is
			// lowercased and mapped through mappingName, and the text after ">" is passed as the
			// value.
			String[] keyValues = ((String)list.get(i)).split(">", -1);
			//将返回值按节点的映射名称加载到数据池中
			express.MathematicCompute(this.mappingName(nextElement,keyValues[0].toLowerCase()),datapool,keyValues[1]);
		}
	}

	/**
	 * @param wfexecute The wfexecute to set.
	 */
	public void setWfexecute(WFExecuteSQL wfexecute) {
		this.wfexecute = wfexecute;
	}

	/**
	 * @param wfNextStepid The wfNextStepid to set.
	 */
	public void setWfNextStepid(WFNextStepID wfNextStepid) {
		this.wfNextStepid = wfNextStepid;
	}
	
	/**
	 * 获取别名，如果没有别名，就返回它本身
	 * 
	 * @param nextElement
	 *            当前cics节点
	 * @param original
	 *            原始名称
	 * @return 返回字符串
	 */
	private String mappingName(Element nextElement,String original) {
		//提取在cics中的下载属性
		if(nextElement.getChild("cicstrade").getChild("cicsdownload")==null){
			return original;
		}
		Element download = nextElement.getChild("cicstrade").getChild("cicsdownload");
		if (download.getChildren("cicsdata") == null
				|| download.getChildren("cicsdata").size() == 0)
			return original;
		List list = download.getChildren("cicsdata");
		// The first cicsdata child whose code attribute equals the name, ignoring case, supplies
		// the alias in its value attribute. For example, code="CUSTNO" value="custId" turns
		// "custno" into "custId". Names with no match keep their original form, as do all names
		// when the step has no cicsdownload or no cicsdata children.
		for (Iterator iterator = list.iterator(); iterator.hasNext();) {
			Element obj = (Element) iterator.next();
			String code = obj.getAttributeValue("code");
			/* 如果一个元素的别名也在此替换列表中， */
			if (code.equalsIgnoreCase(original)) {
				
				return obj.getAttributeValue("value");
			}
		}
		return original;
	}    

}
