/*
 * Turns one workflow step's XML element into a TradeMessage adapter that is ready to send. The
 * cicstrade child's messageinterface attribute gives an interface id. A database query on that id
 * yields the adapter class name and the interface's ordered parameters. Each parameter value is
 * either a constant or an expression evaluated against the DataPool, and the resulting map is
 * handed to an instance created by reflection. The cicsupload cicsdata entries are then evaluated
 * against the same pool and joined into the upload text, which is stored on that instance.
 */
package com.privenex.engine.execute.message;

import com.privenex.common.bean.BaseBean;
import com.privenex.engine.exception.CICSMessageRuntimeException;
import com.privenex.engine.util.WorkflowLog;
import com.privenex.expression.ParseExpression;
import com.privenex.hibernate.PersistentTool;
import com.privenex.hibernate.databean.PageRoll;
import com.privenex.pool.DataPool;

import java.util.HashMap;
import java.util.Iterator;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.jdom.Element;

/**
 * 功能：负责根据传入的XML文件的相应属性进行处理。 生成一个适配器类的实例，设置组装好的文本描述信息；路由信息和实例。
 * 通过反射生成该类的实例.
 */
public class BuildTradeMessage {
    /**
     * Pool used to evaluate both the expression parameters and the upload field values.
     */
    private DataPool datapool;

    // XML文件节点对象.
    private Element element;

    /**
     * Assigned by getSendMessageClass and returned by build; it stays null until build runs.
     */
    private TradeMessage tradeMessage = null;

    private static final Log logger = LogFactory.getLog(BuildTradeMessage.class);

    public BuildTradeMessage(Element element, DataPool datapool) {
        this.element = element;
        this.datapool = datapool;
    }

    // 构造报文处理类.
    public TradeMessage build() {
        // The adapter has to exist first because the upload text is stored on it. Any Exception in
        // either step reaches the caller wrapped in CICSMessageRuntimeException, and then nothing
        // is returned.
        tradeMessage = getSendMessageClass();
        String message = getUploadMessage();
        tradeMessage.setUploadMessage(message);
        return tradeMessage;
    }

    // 反射获取适配器类的TradeMessage实例.
    private TradeMessage getSendMessageClass() {
        String infid = element.getChild("cicstrade").getAttributeValue("messageinterface");
        PersistentTool persistenttool = PersistentTool.getInstance("resources/workflow.cfg.xml", false);

        PageRoll pr = new PageRoll();
        // Rows come back in ORDERID order, one per FUN_PARAMETER row of the interface, and each
        // row also carries the adapter's PACKAGENAME.
        String packsql = "SELECT param.PARTYPE,param.PARNAME,param.PARDEFINITION,adapter.PACKAGENAME "
                + "FROM FUN_PARAMETER param,MES_ADAPTER adapter," + "EX_INTERFACE interface "
                + "WHERE adapter.ADAPTERID=interface.ADAPTERID " + "and interface.INFID="+infid
                + " and param.INFID=" + infid + " order by param.ORDERID";
        pr.setSql(packsql);
        try {
            BaseBean[] beans = persistenttool.query(pr);
            // An interface with no parameter rows returns no rows at all from this join, so it is
            // reported as a missing adapter class.
            if (beans == null || beans.length == 0) {
                throw new CICSMessageRuntimeException("没有找到适配器编号为"+infid + "的处理类.");
            }
            // The class name is read from the first row only.
            String packagename = beans[0].get("PACKAGENAME").toString();

            WorkflowLog.userWrite("packagename------------------------" + packagename);

            // 反射获取类.
            try {
                // newInstance calls the class's public no-argument constructor, so an adapter
                // class must have one.
                Class tradeclass = java.lang.Class.forName(packagename);
                tradeMessage = (TradeMessage) tradeclass.newInstance();
            } catch (ClassNotFoundException cnfe) {
                throw new CICSMessageRuntimeException("构造适配器类没有找到.类名为" + packagename, cnfe);
            } catch (java.lang.ClassCastException cce) {
                throw new CICSMessageRuntimeException("适配器类没有继承接口TradeMessage.", cce);
            } catch (Exception exception) {
                throw new CICSMessageRuntimeException("适配器类构造错误.类名为" + packagename ,exception);
            }
            HashMap parameters = new HashMap();
            // A later row overwrites an earlier one with the same PARNAME. A PARTYPE other than 0
            // or 1 is skipped. A non-numeric PARTYPE throws NumberFormatException, which is
            // wrapped below with the interface id.
            for (int i = 0; i < beans.length; i++) {
                BaseBean bean = beans[i];
                // 0：常量参数；1：表达式参数.
                switch (Integer.parseInt(bean.get("PARTYPE").toString())) {
                case 0:
                    parameters.put(bean.get("PARNAME"), bean.get("PARDEFINITION"));
                    break;
                case 1:
                    parameters.put(bean.get("PARNAME"), ParseExpression.mathExp(datapool, bean.get("PARDEFINITION")
                            .toString()));
                    break;
                }
            }

            // This is put after the loop, so the step's realtradename attribute replaces any
            // database parameter of that name.
            parameters.put("realtradename", element.getChild("cicstrade").getAttributeValue("realtradename"));
            tradeMessage.setInfomation(parameters);
        } catch (Exception e) {
            throw new CICSMessageRuntimeException("反射适配器类错误.适配器编号为" + infid,e);
        }
        return tradeMessage;
    }

    // 获取平台交易上传数据部分.
    private String getUploadMessage() {
        // Example: cicsdata entry code A whose value evaluates to 12, plus entry code B evaluating
        // to empty, give "<A>12</>"; B is left out.
        StringBuffer message = new StringBuffer();
        try {
            // If the cicstrade or cicsupload child is missing, getChild returns null; the
            // exception that follows is wrapped below.
            Element upload = element.getChild("cicstrade").getChild("cicsupload");
            Iterator iterator = upload.getChildren("cicsdata").iterator();
            while (iterator.hasNext()) {
                Element dataelement = (Element) iterator.next();
                String data = dataelement.getAttributeValue("code");
                String value = ParseExpression.mathExp(datapool, dataelement.getAttributeValue("value"));
                if (value == null || value.length() == 0) {
                    continue;
                }
                message.append("<" + data + ">" + value + "</>");
            }
        } catch (Exception e) {
        	throw new CICSMessageRuntimeException("获取平台交易数据错误.",e);
        }
        return message.toString();
    }

}
