/*
 * Sends a trade message built from a workflow step's XML definition through the socket adapter and
 * interprets the reply. The constructor runs send, which resolves the step element through
 * FlowXMLCache, builds and sends a TradeMessage with BuildTradeMessage and keeps the raw reply.
 * isSuccessful later checks RspCode and on success hands each field to Express together with the
 * DataPool; getErrorMessage and returnDownloadValue trigger it when the reply has not yet been
 * evaluated. The static methods send a caller-supplied string unchanged, with no header fields
 * added, through a reflectively created SentSocketMessage adapter and return the reply fields as
 * one BaseBean.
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

/**
 * 通过Socket上送报文并解析返回报文
 *
 */
public class HTMLSentSocketMessage {
    private DataPool datapool;
    private String errormessage = "";
    private String returnmessage = "";
    private String flowid;
    private String elementid;
    /**
     * Comma-terminated name=value pairs from a successful reply; appended to on every successful
     * evaluation and never cleared.
     */
    private String returnValueArray = "";      //返回处理结果

    /**
     * Value 3 marks an unevaluated reply, which makes the getters call isSuccessful before
     * answering.
     */
    private int flag = 3;//为0表示正常返回；为1表示返回error；为3标示还没有判断。
    private Element element;//报文交易节点


    public HTMLSentSocketMessage(String flowid,String elementid,DataPool datapool,UserContext user) throws Exception {
        this.datapool = datapool;
        this.flowid = flowid;
        this.elementid = elementid;

        // The exchange runs during construction, so the instance only ever holds an already
        // received reply.
        this.returnmessage = send(user);
    }

    /**
     * 上送外围系统报文
     * @param user  用来设置报文的头部信息
     * @return  返回的报文
     * @throws Exception
     */
    private String send(UserContext user) throws Exception {
        //得到报文节点
        String versionid = FlowXMLCache.getInstance().getVersionIDFromFlowid(flowid);
        // Kept in the field because mappingName reads the cicstrade/cicsdownload configuration
        // from this element.
        element = FlowXMLCache.getInstance().getWorkStepInfo(versionid,elementid);

        //构造报文对象
        BuildTradeMessage btm = new BuildTradeMessage(element,datapool);
        TradeMessage message = btm.build();
        //发送报文对象
        message.send(user);
        //接收报文对象
        return message.receive();
    }


    /**
     * 非常重要，将会把解析报文后得到的报文域加入数据总线的Datapool，不过可能使用的人并不知道
     * 判断上送报文返回的是否成功，如果成功，则放入数据总线，如果失败，则得到错误信息
     * @return int
     */
    public int isSuccessful() {
        System.out.println("需要解析的下传报文："+returnmessage);
        // Offset 8 skips "rspcode>": for "<RspCode>000001</>" the value is "000001", taken up to
        // the next "<".
        int s = returnmessage.toLowerCase().indexOf("rspcode>");
        if(s != -1){
            int e = returnmessage.indexOf("<",s);//rspcode值的结束位置
            String num = returnmessage.substring(s+8,e);
            System.out.println("查询到报文里面的rspcode为:"+num);

            if(!"000000".equalsIgnoreCase(num)){
                System.out.println("由于"+num+"!=000000所以报文为错误报文，返回node1.text为1。");
                s = returnmessage.toLowerCase().indexOf("rspmsg>");
                // With no RspMsg tag the error text stays empty here, not a message naming the
                // code.
                String mes = "";
                if(s != -1){
                    e = returnmessage.indexOf("<",s);//rspmsg值的结束位置
                    mes = returnmessage.substring(s+7,e);
                }
                System.out.println("开始查找下传报文的rspmsg其中的错误信息为:"+mes);
                errormessage = mes;
                flag = 1;
                return flag;
            }else{
                System.out.println("由于"+num+"=000000所以报文为正确报文，返回node1.text为0。");
                // Success is the only path that feeds reply fields to the DataPool and to
                // returnValueArray.
                loadMessageToDataPool(returnmessage,datapool);
                System.out.println("成功将下传报文的报文项放入数据总线中。");
                flag = 0;
                return flag;
            }
        }else {
            System.out.println("没有查询到下传报文里面存在rspcode.");
            errormessage="返回报文格式不正确，没有获得rspcode";
            flag = 1;
            return flag;
        }
    }

    /**
     * 生成失败的错误信息
     * @return String
     */
    public String getErrorMessage() {
        // Flag 3 triggers the evaluation, which on a successful reply also loads the DataPool.
        if(flag ==0 || flag == 1){
        return errormessage;
        }else {
            isSuccessful();
            return errormessage;
        }
    }

    /**
     * 解析CICS字段
     * @param message String
     * @param datapool 数据总线
     */
    private void loadMessageToDataPool(String message, DataPool datapool) {

        // Splitting "<A>1</><B>2</>" on "<" gives "", "A>1", "/>", "B>2", "/>", so stepping
        // through odd indices collects only name>value pieces.
        String[] fields = message.split("<");

        List list = new ArrayList();
        for(int i = 1;i<fields.length;i+=2){
            list.add(fields[i]);
        }
        Express express = new Express();
        for(int i=0;i<list.size();i++){
            // The -1 limit keeps an empty value, so "<B></>" yields keyValues[1] as "".
            String[] keyValues = ((String)list.get(i)).split(">", -1);

            // mappingName is looked up with the lowercased field name and the raw value is passed
            // on with the DataPool.
            express.MathematicCompute(mappingName(keyValues[0].toLowerCase()),datapool,keyValues[1]);

            String mappedName = mappingName(keyValues[0].toLowerCase());
            // A configured name containing "=$" is not recorded; the lowercased reply field name
            // is used in its place.
            if(mappedName.indexOf("=$") != -1){
                returnValueArray+=keyValues[0].toLowerCase()+"="+keyValues[1]+",";
            }else{
                returnValueArray+=mappedName+"="+keyValues[1]+",";
            }
        }
    }


    /**
     * 根据cicsdownload中的cicsdata配置将报文字段名映射为配置的名称
     * @param original String
     * @return String
     */
    private String mappingName(String original) {
        // Missing cicsdownload or an empty cicsdata list leaves every name unchanged.
        if(element.getChild("cicstrade").getChild("cicsdownload") == null){
            return original;
        }else {
            Element d = element.getChild("cicstrade").getChild("cicsdownload");
            if(d.getChildren("cicsdata")==null || d.getChildren("cicsdata").size()==0){
                return original;
            }else {
                List list = d.getChildren("cicsdata");
                Iterator iterator = list.iterator();
                Element obj = null;
                while(iterator.hasNext()){
                    obj = (Element)iterator.next();
                    String code = obj.getAttributeValue("code");

                    // The code attribute is compared ignoring case, and the first match's value
                    // attribute becomes the name.
                    if(code.equalsIgnoreCase(original)){
                        return obj.getAttributeValue("value");
                    }
                }
            }
        }
        return original;
    }

    /**
     * 返回查找到的需要下载的字段值
     * @return String  返回的是一段字符，是上送交易时用户填写的下载字段，和下载字段额值，用逗号分隔
     */
    public String returnDownloadValue(){

        // Returns the collected pairs, evaluating the reply first when flag is still 3.
        if(flag ==0 || flag == 1){
            return returnValueArray;
        }else {
            isSuccessful();
            return returnValueArray;
        }
    }


    /**
     * 根据String构造报文，并根据相应交易编码进行对象的适配，获得BaseBean对象，该方法为静态
     * @param user 操作员
     * @param tranCode 交易代码
     * @param message 上送报文
     * @return 返回报文解析后的BaseBean对象
     * @throws Exception
     */
    public static BaseBean[] sendMessageByString(UserContext user, String tranCode, String message) throws Exception {
        try{
            return sendMessageByString1(user,tranCode,message);
        }
        catch(Exception e){
            // Logs with the caller's operator ID before rethrowing the same exception.
            WorkflowLog.write(user.getOperID(),e);

            throw e;
        }
    }

    /**
     * 根据String构造报文，并根据相应交易编码进行对象的适配，获得BaseBean对象，该方法为静态
     * @param user 操作员
     * @param tranCode 交易代码
     * @param message 上送报文
     * @return 返回报文解析后的BaseBean对象
     * @throws Exception
     */
    private static BaseBean[] sendMessageByString1(UserContext user, String tranCode, String message) throws Exception {
        BaseBean[] datas = new BaseBean[1];
        // The message goes out exactly as given; no header fields or channel are prepended.
        String mes = message;
        PortalPO po = new PortalPO();
        TradeMessage scm = getTradeMessage();

        // Reads the parameter name/definition pairs configured for the SentSocketMessage adapter.
        BaseBean[] beans = po.query("SELECT PARNAME,PARDEFINITION FROM "+
                "FUN_PARAMETER a,MES_ADAPTER b,EX_INTERFACE c where a.INFID = c.INFID and b.ADAPTERID=c.ADAPTERID  and b.PACKAGENAME = 'com.privenex.engine.execute.message.SentSocketMessage'");

        HashMap map = new HashMap();
        // Database rows are put after realtradename, so a row of that name replaces tranCode.
        map.put("realtradename",tranCode);
        for(int i=0;i<beans.length;i++){
            map.put(beans[i].get(0),beans[i].get(1));
        }

        scm.setInfomation(map);
        scm.setUploadMessage(mes);
        scm.send(user);
        String strReccive = scm.receive();
        // The tag "<RspCode>" is matched case-sensitively and six characters are compared; on
        // mismatch the RspMsg text up to "</>" becomes the exception message.
        int j = strReccive.indexOf("<RspCode>")+9;
        if(!strReccive.substring(j, j+6).equals("000000")){
            int i = strReccive.indexOf("<RspMsg>")+8;
            j = strReccive.indexOf("</>",i);

            throw new Exception(strReccive.substring(i, j));
        }
        datas[0] = new BaseBean();
        BaseBean bean=datas[0];
        String[] fields = strReccive.split("<");
        List list = new ArrayList();
        for(int i = 1;i<fields.length;i+=2){
            list.add(fields[i]);
        }
        // One uppercased column per reply field in reply order, e.g. "<Name>abc</>" gives column
        // NAME holding abc.
        String[] colNames = new String[list.size()];
        for(int i=0;i<list.size();i++){
            String[] keyValues = ((String)list.get(i)).split(">", -1);
            colNames[i] = keyValues[0].toUpperCase();
            bean.put(keyValues[0].toUpperCase(),keyValues[1]);
        }
        bean.setColNames(colNames);
        return datas;
    }

    /**
     * 获得上传报文的对象。
     * @return TradeMessage 报文对象
     * @throws Exception
     */
    private static TradeMessage getTradeMessage() throws Exception {
        TradeMessage tradeMessage = null;

        // Loaded by name on each call, so every static send works with a fresh adapter instance.
        String packagename = "com.privenex.engine.execute.message.SentSocketMessage"; // 包名、适配器类名

        try {
            Class tradeclass = Class.forName(packagename);
            tradeMessage = (TradeMessage) tradeclass.newInstance();
            return tradeMessage;
        }catch(java.lang.ClassNotFoundException cnfe){
            // Reflection failures are wrapped in CICSMessageRuntimeException with a message naming
            // the cause.
            throw new CICSMessageRuntimeException("构造适配器类没有找到.类名为"+packagename,cnfe);
        }catch(java.lang.ClassCastException cce){
            throw new CICSMessageRuntimeException("适配器类没有继承接口TradeMessage.",cce);
        }catch(Exception exception){
            throw new CICSMessageRuntimeException("适配器类构造错误.类名为"+packagename,exception);

        }

    }

    /**
     * 根据String构造报文，并根据相应交易编码进行对象的适配，获得BaseBean对象，该方法为静态
     * 此方法用于批量服务中的报文上送
     * @param operid 操作员ID
     * @param tranCode 交易代码
     * @param message 上送报文
     * @return 返回报文解析后的BaseBean对象
     * @throws Exception
     */
    public static BaseBean[] sendMessageByString_Bulk(String operid, String tranCode, String message) throws Exception {
        try{
            return sendMessageByString_Bulk1(operid,tranCode,message);
        }
        catch(Exception e){
            // Bulk failures are logged without an operator ID and rethrown.
            WorkflowLog.userWrite(e);
            throw e;
        }
    }

    /**
     * 根据String构造报文，并根据相应交易编码进行对象的适配，获得BaseBean对象，该方法为静态
     * 此方法用于批量服务中的报文上送
     * @param operid 操作员ID
     * @param tranCode 交易代码
     * @param message 上送报文
     * @return 返回报文解析后的BaseBean对象
     * @throws Exception
     */
    private static BaseBean[] sendMessageByString_Bulk1(String operid, String tranCode, String message) throws Exception {
        BaseBean[] datas = new BaseBean[1];
        String mes = message;

        PortalPO po = new PortalPO();
        TradeMessage scm = getTradeMessage();

        BaseBean[] beans = po.query("SELECT PARNAME,PARDEFINITION FROM "+
                                "FUN_PARAMETER a,MES_ADAPTER b,EX_INTERFACE c where a.INFID = c.INFID and b.ADAPTERID=c.ADAPTERID and b.PACKAGENAME = 'com.privenex.engine.execute.message.SentSocketMessage'");

        HashMap map = new HashMap();
        map.put("realtradename",tranCode);
        for(int i=0;i<beans.length;i++){
            map.put(beans[i].get(0),beans[i].get(1));
        }

        scm.setInfomation(map);
        scm.setUploadMessage(mes);
        // No UserContext is sent and no RspCode check follows, so error replies are returned as
        // ordinary beans.
        scm.send_Bulk();

        String strReccive = scm.receive();

        datas[0] = new BaseBean();
        BaseBean bean=datas[0];
        String[] fields = strReccive.split("<");
        List list = new ArrayList();
        for(int i = 1;i<fields.length;i+=2){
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
