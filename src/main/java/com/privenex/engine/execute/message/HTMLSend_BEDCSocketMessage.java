/*
 * Sends trade messages and reads their replies in two ways. An instance serves one workflow step:
 * its constructor finds the step element through FlowXMLCache, builds and sends the adapter with
 * BuildTradeMessage, and keeps the reply. isSuccessful then checks the reply's RspCode; on success
 * it loads the reply into the DataPool and records name=value pairs. The static methods skip the
 * workflow XML. They create the fixed BEDC_SentSocketMessage adapter by reflection, fill its
 * parameters from the database or from properties, and send a message supplied by the caller. They
 * then parse the reply into a BaseBean, reduce it to a result code string, or ignore it.
 */
package com.privenex.engine.execute.message;

import com.privenex.common.bean.BaseBean;
import com.privenex.common.bo.UserContext;
import com.privenex.common.po.PortalPO;
import com.privenex.common.util.ReadProperties;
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

/**
 * 功能：负责处理通过http发送来的报文.
 */
public class HTMLSend_BEDCSocketMessage {
	private DataPool datapool;
	
	/**
	 * Holds the reply's RspMsg text, or a fixed text when no RspCode was found; it stays empty
	 * until isSuccessful runs.
	 */
	private String errormessage = "";
	
	/**
	 * Reply received during construction; every parsing method reads it.
	 */
	private String returnmessage = "";
	
	private String flowid;
	
	private String elementid;
	
	/**
	 * Comma-terminated name=value pairs appended by loadMessageToDataPool, for example
	 * "dealno=42,".
	 */
	private String returnValueArray = "";
	
	/**
	 * A value of 3 means the reply has not been checked yet. isSuccessful sets 0 for success and 1
	 * for an error reply, and the two getters use this value to avoid checking again.
	 */
	private int flag = 3;
	
	/**
	 * Workflow step element, set by send and read later by mappingName.
	 */
	private Element element;
	
	public HTMLSend_BEDCSocketMessage(String flowid,String elementid,DataPool datapool,UserContext user) throws Exception{
		this.datapool = datapool;
		this.flowid = flowid;
		this.elementid = elementid;
		// Construction does the whole network round trip, so any failure to build, send or receive
		// is thrown from the constructor.
		returnmessage = send(user);
	}
	
	private String send(UserContext user) throws Exception{
        // The step element is looked up by the flow's version id, not by the flow id itself.
        String versionid = FlowXMLCache.getInstance().getVersionIDFromFlowid(flowid);

        element = FlowXMLCache.getInstance().getWorkStepInfo(versionid, elementid);

        BuildTradeMessage btm = new BuildTradeMessage(element, this.datapool);
        TradeMessage message = btm.build();
        message.send(user);
        
        return message.receive();
	}
	
	/**
	 * 判断本次发送报文后返回的报文是否是一个符合规则的报文.
	 * @return 1:返回的是一个错误的报文.
	 *         0:返回的是一个正确报文.	
	 */
	public int isSuccessful(){
	    System.out.println("需要解析的下传报文："+returnmessage);
		// The search ignores case and matches only the opening tag, since replies close elements
		// with "</>"; 8 is the length of "rspcode>". Example: for
		// "<RspCode>000000</><RspMsg>ok</>", s is 1 and the code is the text from 9 up to the next
		// "<", that is "000000". The code must be followed by a "<".
		int s = returnmessage.toLowerCase().indexOf("rspcode>");
		if(s!=-1){
		    int e = returnmessage.indexOf("<", s);
		    String num = returnmessage.substring(s+8, e);
		    System.out.println("查询到报文里面的rspcode为:"+num);
		    if(!("000000".equalsIgnoreCase(num))){
		        System.out.println("由于"+num+"!=000000所以报文为错误报文，返回node1.text为1。");
		        s = returnmessage.toLowerCase().indexOf("rspmsg>");
		        // When RspMsg is missing, the error text stays empty; 7 is the length of
		        // "rspmsg>".
		        e = s==-1 ? -1 : returnmessage.indexOf("<", s);
		        String mes = s==-1 ? "" : returnmessage.substring(s+7, e);
		        System.out.println("开始查找下传报文的rspmsg其中的错误信息为:"+mes);
		        this.errormessage = mes;
		        flag= 1;
		        return flag;
		    }else{
		        System.out.println("由于"+num+"=000000所以报文为正确报文，返回node1.text为0。");
		        //把下传报文放入对应的数据总线.
                loadMessageToDataPool(returnmessage,datapool);
                System.out.println("成功将下传报文的报文项放入数据总线中。");
		        flag = 0;
		        return flag;
		    }
		}else{
		    System.out.println("没有查询到下传报文里面存在rspcode.");
		    errormessage = "返回报文格式不正确，没有获得rspcode";
		    flag = 1;
		    return flag;
		}
	}
	
	public String getErrorMessage(){
		// The check runs here only while flag is still 3, so after the first call the stored
		// result is reused.
		if(flag==0 || flag==1){
			return errormessage;
		}else{
			this.isSuccessful();
			return errormessage;
		}
	}
	
	//得到返回的需要从数据总限中取得数据其中不包含中文数据.
	private void loadMessageToDataPool(String message,DataPool datapool){
		// Expects a flat reply of "<tag>value</>" items. For "<A>1</><B>2</>", the split gives "",
		// "A>1", "/>", "B>2", "/>", and the odd positions hold the tag>value pairs. Values must
		// not contain "<", or the pairing shifts.
		String[] fields = message.split("<");
		List list=new ArrayList();
		for(int i=1;i<fields.length;i=i+2){
			list.add(fields[i]);
		}
		Express express = new Express();
		for(int i=0;i<list.size();i++){
			// An empty value, as in "A>", keeps an empty second element.
			String[] keyValues = ((String)list.get(i)).split(">", -1);
			// The lower-cased tag is first mapped through the step's cicsdownload entries. The
			// mapped name, the pool and the raw value are then passed to
			// Express.MathematicCompute.
			express.MathematicCompute(mappingName(keyValues[0].toLowerCase()), datapool, keyValues[1]);
			//返回需要内存中的值。例如：returnvalue={$dealno}或者returnvalue=con.
			String mappedName = mappingName(keyValues[0].toLowerCase());
			// Example: tag DealNo with value 42 and no mapping records "dealno=42,". When the
			// mapped name contains "=$", the reply's own lower-cased tag is recorded instead of
			// the mapped name.
			if(mappedName.indexOf("=$")!=-1){
				//如果是以dealno等为真正的值的
				returnValueArray += keyValues[0].toLowerCase()+"="+keyValues[1]+",";
			}else{
				//如对于"D_custGroup_q"如要将查询来的值赋予"dealno"
				returnValueArray += mappedName+"="+keyValues[1]+",";
			}
		}
	}
	
	//根据输入的返回节点名称的值通过映射返回一个新的名称.
	private String mappingName(String original){
		//如果下载配置的cicsdownload为空的话则不需要经过map映射
		if(element.getChild("cicstrade").getChild("cicsdownload") == null){
			// Without cicsdownload, tags are used as received, already lower-cased by the caller.
			return original;
		}
		//cicsdownload配置元素.
		Element d = element.getChild("cicstrade").getChild("cicsdownload");
		if(d.getChildren("cicsdata") == null || d.getChildren("cicsdata").size()==0){
			return original;
		}
		List list = d.getChildren("cicsdata");
		Iterator iterator = list.iterator();
		// Matching ignores case, and the first cicsdata whose code matches wins; its value
		// attribute becomes the new name.
		while(iterator.hasNext()){
			Element obj = (Element)iterator.next();
			String code = obj.getAttributeValue("code");
			if(code.equalsIgnoreCase(original)){
				return obj.getAttributeValue("value");
			}
		}
		// A tag not listed under cicsdownload keeps its own name.
		return original;
	}
	
	//返回需要下载的数据值到服务器内存中.
	public String returnDownloadValue(){
		// Like getErrorMessage, this runs the check once if it has not run yet, so the pairs are
		// filled only when the reply is a success.
		if(flag==0 || flag==1){
			return returnValueArray;
		}else{
			this.isSuccessful();
			return returnValueArray;
		}		
	}
	
	/**
	 * 功能：直接提供Socket交易接口,【供其他应用】.
	 * @param user：系统用户.
	 * @param tranCode：交易码.
	 * @param message：发送报文内容.
	 */
	public static BaseBean[] sendMessageByString(UserContext user,String tranCode,String message) throws Exception{
	    // Logs any failure under the caller's operator id, then rethrows it unchanged.
	    try{
	        return sendMessageByString1(user,tranCode,message);
	    }catch(Exception e){
	        WorkflowLog.write(user.getOperID(),e);
	        throw e;
	    }	    
	}
	
	/**
     * 功能：直接提供Socket交易接口,【供其他应用】.
     * @param user：系统用户.
     * @param tranCode：交易码.
     * @param message：发送报文内容.
     */
    private static BaseBean[] sendMessageByString1(UserContext user,String tranCode,String message) throws Exception{
        // On success the result is a one-element array holding a single bean built from the whole
        // reply.
        BaseBean[] datas = new BaseBean[1];
        String mes = message;
        PortalPO po = new PortalPO();
        //根据传入的类名创建一个适配器类的实例.
        TradeMessage scm = getTradeMessage();
        // Selects the parameters of every interface bound to the BEDC_SentSocketMessage adapter,
        // with no interface filter. Columns are read by position, PARNAME then PARDEFINITION.
        // Definitions are used as text, without expression evaluation.
        BaseBean[] beans = po.query(("SELECT PARNAME,PARDEFINITION FROM FUN_PARAMETER a,")+
                ("MES_ADAPTER b,EX_INTERFACE c where a.INFID = c.INFID and b.ADAPTERID=c.ADAPTERID ")+
                (" and b.PACKAGENAME = 'com.privenex.engine.execute.message.BEDC_SentSocketMessage'"));
        HashMap map = new HashMap();
        // realtradename is put first here, so a database parameter with that name replaces the
        // trade code. Among duplicate parameter names, the last row wins.
        map.put("realtradename", tranCode);
        for(int i=0;i<beans.length;i++){
            map.put(beans[i].get(0), beans[i].get(1));
        }
        scm.setInfomation(map);
        scm.setUploadMessage(mes);
        //发送报文.
        scm.send(user);
        //接受报文
        String strReccive = scm.receive();
        //解析报文标志.
        int j = strReccive.indexOf("<RspCode>") + 9;    
        // Unlike isSuccessful, the tag match here is case-sensitive, and the code is the six
        // characters after "<RspCode>" (9 characters). Example: "<RspCode>000000</>" gives j = 9
        // and the code "000000".
        if(!(strReccive.substring(j,j+6)).equals("000000")){
            // On any other code, the RspMsg text up to its "</>" becomes the message of the thrown
            // Exception, and no bean is built.
            int i = strReccive.indexOf("<RspMsg>") + 8;    
            int j1 = strReccive.indexOf("</>",i);
            throw new Exception(strReccive.substring(i,j1));  //抛出异常,提示
        }
        datas[0] = new BaseBean();
        BaseBean bean = datas[0];
        // Same pairing as loadMessageToDataPool. Every tag, RspCode included, becomes an
        // upper-cased bean key and column name, in reply order.
        String[] fields = strReccive.split("<");
        List list = new ArrayList();
        for(int i=1;i<fields.length;i=i+2){
            list.add(fields[i]);
        }
        String[] colNames = new String[list.size()];
        for(int i=0;i<list.size();i++){
            String[] keyValues = ((String)list.get(i)).split(">", -1);
            colNames[i] = keyValues[0].toUpperCase();
            bean.put(keyValues[0].toUpperCase(),keyValues[1]);
        }
        // A tag repeated in the reply keeps its last value in the bean but appears twice among the
        // column names.
        bean.setColNames(colNames);
       
        return datas;
        
    }

    /**
     * 功能：直接提供Socket交易接口,【供其他应用】.
     * @param user：系统用户.
     * @param tranCode：交易码.
     * @param message：发送报文内容.
     * @return：返回发送信息到后台以后得到的返回信息的字符串.
     * @throws Exception
     */
    public static String sendMessageByStringStr(UserContext user,String tranCode,String message) throws Exception{
        // Logs under the caller's operator id and rethrows. The returned string is "000000" on
        // success.
        try{
            return sendMessageByStringStr1(user,tranCode,message);
        }catch(Exception e){
            WorkflowLog.write(user.getOperID(),e);
            throw e;
        }
    }
    /**
     * 功能：直接提供Socket交易接口,【供其他应用】.
     * @param user：系统用户.
     * @param tranCode：交易码.
     * @param message：发送报文内容.
     * @return：返回发送信息到后台以后得到的返回信息的字符串.
     * @throws Exception
     */
    public static String sendMessageByStringStr_chery(UserContext user,String tranCode,String message) throws Exception{
        // Same logging and rethrow as sendMessageByStringStr, wrapped around the variant whose
        // connection settings come from ReadProperties.
        try{
            return sendMessageByStringStr1_chery(user,tranCode,message);
        }catch(Exception e){
            WorkflowLog.write(user.getOperID(),e);
            throw e;
        }
    }
    
    /**
     * 功能：直接提供Socket交易接口,【供其他应用】.不对发出报文进行校验
     * @param tranCode：交易码.
     * @param message：发送报文内容.
     * @throws Exception
     */
    public static void sendMessageByStringStr_NoCheck(String tranCode,String message) throws Exception{
        // Prints the failure to standard output and rethrows it; no user is passed, so no operator
        // id is logged.
        try{
            sendMessageByStringStr1_noCheck(tranCode,message);
        }catch(Exception e){
            e.printStackTrace();
            System.out.println(e);
            throw e;
        }
    }
    /**
     * 功能：直接提供Socket交易接口,【供其他应用】.
     * @param user：系统用户.
     * @param tranCode：交易码.
     * @param message：发送报文内容.
     * @return：返回发送信息到后台以后得到的返回信息的字符串.
     * @throws Exception
     */
    private static String sendMessageByStringStr1(UserContext user,String tranCode,String message) throws Exception{
        // Same parameter lookup as sendMessageByString1, but the message goes out through
        // send_Bulk, which takes no user.
        String mes = message;
        
        PortalPO po = new PortalPO();
        //根据传入的类名创建一个适配器类的实例.
        TradeMessage scm = getTradeMessage();
        BaseBean[] beans = po.query(("SELECT PARNAME,PARDEFINITION FROM FUN_PARAMETER a,")+
                ("MES_ADAPTER b,EX_INTERFACE c where a.INFID = c.INFID and b.ADAPTERID=c.ADAPTERID ")+
                (" and b.PACKAGENAME = 'com.privenex.engine.execute.message.BEDC_SentSocketMessage'"));
        HashMap map = new HashMap();
        map.put("realtradename", tranCode);
        for(int i=0;i<beans.length;i++){
            map.put(beans[i].get(0), beans[i].get(1));
            
        }
        scm.setInfomation(map);
        scm.setUploadMessage(mes);
        //发送报文.
        scm.send_Bulk();
        //接受报文
        String strReccive = scm.receive();
        
        // This is returned when the reply is empty, has no returncode tag, or is an error reply
        // without a returncodeinfo tag.
        String backMsg = "报文查询错误,返回报文为" + strReccive;
        //解析返回值信息xml文件内容
        if (strReccive != null && !strReccive.equals("")) {
            // A null reply skips parsing, and the returned text then ends with "null".
            int s = strReccive.toLowerCase().indexOf("returncode>");
            if (s != -1) {
                int e = strReccive.indexOf("<", s);
                // 11 is the length of "returncode>". The method returns "000000" on success,
                // otherwise the text after "returncodeinfo>" (15 characters) when that tag is present.
                String num = strReccive.substring(s + 11, e);
                System.out.println("查询到报文里面的returncode为:" + num);
                if (!("000000".equalsIgnoreCase(num))) {
                    System.out.println("由于" + num + "!=000000所以报文为错误报文!");
                    int m_s = strReccive.toLowerCase().indexOf("returncodeinfo>");
                    int m_e = m_s == -1 ? -1 : strReccive.indexOf("<", m_s);
                    String error_message = m_s == -1 ? backMsg : strReccive.substring(m_s + 15, m_e);
                    backMsg =  error_message + "";
                } else {
                	backMsg = "000000" ;
                }
            }
        }
       
        return backMsg;
        
    }
    
    /**
     * 功能：直接提供Socket交易接口,【供其他应用】.连接参数取自配置文件
     * @param user：系统用户.
     * @param tranCode：交易码.
     * @param message：发送报文内容.
     * @return：返回发送信息到后台以后得到的返回信息的字符串.
     * @throws Exception
     */
    private static String sendMessageByStringStr1_chery(UserContext user,String tranCode,String message) throws Exception{
        
        String mes = message;
    
        new PortalPO();
        //根据传入的类名创建一个适配器类的实例.
        TradeMessage scm = getTradeMessage();
        
        
        // No database lookup here. Only the trade code and the socket settings read from
        // ReadProperties under BEDC_SOCKETIP, BEDC_SOCKETPORT and BEDC_SOCKETPREFIX are passed to
        // the adapter.
        HashMap map = new HashMap();
        map.put("realtradename", tranCode);
        map.put("socketip",ReadProperties.getString("BEDC_SOCKETIP"));
        map.put("socketport",ReadProperties.getString("BEDC_SOCKETPORT"));
        map.put("Business_Prefix",ReadProperties.getString("BEDC_SOCKETPREFIX"));
       
        scm.setInfomation(map);
        scm.setUploadMessage(mes);
        scm.send_Bulk();
        //接受报文 
        String strReccive = scm.receive();

        
        // Reply handling matches sendMessageByStringStr1: "000000" on success, the returncodeinfo
        // text on an error reply, and this default text otherwise.
        String backMsg = "报文查询错误,返回报文为" + strReccive;
        //解析返回值信息xml文件内容
        if (strReccive != null && !strReccive.equals("")) {
            int s = strReccive.toLowerCase().indexOf("returncode>");
            if (s != -1) {
                int e = strReccive.indexOf("<", s);
                String num = strReccive.substring(s + 11, e);
                System.out.println("查询到报文里面的returncode为:" + num);
                if (!("000000".equalsIgnoreCase(num))) {
                    System.out.println("由于" + num + "!=000000所以报文为错误报文!");
                    int m_s = strReccive.toLowerCase().indexOf("returncodeinfo>");
                    int m_e = m_s == -1 ? -1 : strReccive.indexOf("<", m_s);
                    String error_message = m_s == -1 ? backMsg : strReccive.substring(m_s + 15, m_e);
                    backMsg =  error_message + "";
                } else {
                	backMsg = "000000" ;
                }
            }
        }
       
        return backMsg;
        
    }
    
    /**
     * 功能：直接提供Socket交易接口,【供其他应用】.不进行校验
     * @param tranCode：交易码.
     * @param message：发送报文内容.
     * @throws Exception
     */
    private static void sendMessageByStringStr1_noCheck(String tranCode,String message) throws Exception{
        // Sends with the same database parameters as sendMessageByStringStr1 but never calls
        // receive, so the reply is neither read nor checked.
        String mes = message;
        
        PortalPO po = new PortalPO();
        //根据传入的类名创建一个适配器类的实例.
        TradeMessage scm = getTradeMessage();
        BaseBean[] beans = po.query(("SELECT PARNAME,PARDEFINITION FROM FUN_PARAMETER a,")+
                ("MES_ADAPTER b,EX_INTERFACE c where a.INFID = c.INFID and b.ADAPTERID=c.ADAPTERID ")+
                (" and b.PACKAGENAME = 'com.privenex.engine.execute.message.BEDC_SentSocketMessage'"));
        HashMap map = new HashMap();
        map.put("realtradename", tranCode);
        for(int i=0;i<beans.length;i++){
            map.put(beans[i].get(0), beans[i].get(1));
            
        }
        scm.setInfomation(map);
        scm.setUploadMessage(mes);
        //发送报文.
        scm.send_Bulk();
        
    }
    
    private static TradeMessage getTradeMessage() throws Exception{
        TradeMessage tradeMessage = null;
        // Each static entry point gets a fresh adapter of this fixed class, so no adapter state
        // carries over between calls.
        String packagename = "com.privenex.engine.execute.message.BEDC_SentSocketMessage";
        try {
            java.lang.Class tradeclass = java.lang.Class.forName(packagename);
            tradeMessage = (TradeMessage) tradeclass.newInstance();
        } catch (ClassNotFoundException cnfe) {
            throw new CICSMessageRuntimeException("构造适配器类没有找到.类名为"+packagename,cnfe);
        } catch (java.lang.ClassCastException cce) {
            throw new CICSMessageRuntimeException("适配器类没有继承接口TradeMessage.",cce);
        } catch (Exception exception) {
            throw new CICSMessageRuntimeException("适配器类构造错误.类名为"+packagename,exception);
        }
        return tradeMessage;
    }
    
    /**
     * 功能：提供批量Socket交易接口,【供其他应用】.
     * @param operid：操作员编号.
     * @param tranCode：交易码.
     * @param message：发送报文内容.
     */
    public static BaseBean[] sendMessageByString_Bulk(String operid,String tranCode,String message) throws Exception{
        // Logs through userWrite without the operator id, then rethrows.
        try{
            return sendMessageByString_Bulk1(operid,tranCode,message);
        }catch(Exception e){
            WorkflowLog.userWrite(e);
            throw e;
        }       
    }
    
    /**
     * 功能：直接提供Socket交易接口,【供其他应用】.
     * @param operid：操作员编号.
     * @param tranCode：交易码.
     * @param message：发送报文内容.
     */
    private static BaseBean[] sendMessageByString_Bulk1(String operid,String tranCode,String message) throws Exception{
        // Sends through send_Bulk and parses the reply into one bean without checking RspCode, so
        // an error reply also comes back as bean fields.
        BaseBean[] datas = new BaseBean[1];
        String mes = message;
        
        PortalPO po = new PortalPO();
        //根据传入的类名创建一个适配器类的实例.
        TradeMessage scm = getTradeMessage();
        BaseBean[] beans = po.query(("SELECT PARNAME,PARDEFINITION FROM FUN_PARAMETER a,")+
                ("MES_ADAPTER b,EX_INTERFACE c where a.INFID = c.INFID and b.ADAPTERID=c.ADAPTERID and b.PACKAGENAME = 'com.privenex.engine.execute.message.BEDC_SentSocketMessage'"));
        HashMap map = new HashMap();
        map.put("realtradename", tranCode);
        for(int i=0;i<beans.length;i++){
            map.put(beans[i].get(0), beans[i].get(1));
        }
        scm.setInfomation(map);
        scm.setUploadMessage(mes);
        //发送报文.
        scm.send_Bulk();
        //接受报文
        String strReccive = scm.receive();
       
        datas[0] = new BaseBean();
        BaseBean bean = datas[0];
        // Same "<tag>value</>" parsing as sendMessageByString1; an empty value is kept as "".
        String[] fields = strReccive.split("<");
        List list = new ArrayList();
        for(int i=1;i<fields.length;i=i+2){
            list.add(fields[i]);
        }
        String[] colNames = new String[list.size()];
        for(int i=0;i<list.size();i++){
            String[] keyValues = ((String)list.get(i)).split(">", -1);
            colNames[i] = keyValues[0].toUpperCase();
            bean.put(keyValues[0].toUpperCase(),keyValues[1]);
        }
        bean.setColNames(colNames);
       
        return datas;
        
    }
}
