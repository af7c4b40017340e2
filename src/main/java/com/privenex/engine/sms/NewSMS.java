/*
 * Sends a batch of queued short messages to a remote web service as a Runnable. run turns each map
 * in the list into an sms element, with the content as text and type, operid and phonenum as
 * namespaced attributes, all under one sendSMS root. send then delivers that root one-way with an
 * Axis2 ServiceClient. Failures in send are printed, never rethrown.
 */
package com.privenex.engine.sms;

import com.privenex.common.util.ReadMailSMSProperties;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

import javax.xml.stream.XMLStreamReader;

import org.apache.axiom.om.OMAbstractFactory;
import org.apache.axiom.om.OMAttribute;
import org.apache.axiom.om.OMDocument;
import org.apache.axiom.om.OMElement;
import org.apache.axiom.om.OMFactory;
import org.apache.axiom.om.OMNamespace;
import org.apache.axis2.AxisFault;
import org.apache.axis2.addressing.EndpointReference;
import org.apache.axis2.client.Options;
import org.apache.axis2.client.ServiceClient;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Web service实现站内短信处理
 */

public class NewSMS implements Runnable{
    //目标服务器地址
    private static EndpointReference targetEPR = new EndpointReference("http://"+ReadMailSMSProperties.getString("site"));
    public Log logger=LogFactory.getLog(NewSMS.class);
    private Vector outgoingsmslist;
    public NewSMS(Vector outgoingsmslist)
    {
      this.outgoingsmslist=outgoingsmslist;
    }
    public void run() {
    	// A null or empty list ends the run without building or sending anything.
    	if(outgoingsmslist==null||outgoingsmslist.size()<=0) {
          return;	
    	}
        // 生成一个OMDocument
        OMFactory fac = OMAbstractFactory.getOMFactory();
        /**
         * 格式如下所示：
         * /root:sendSMS(namespace='http://www.company.example/smsmail')
         *     --sms(type,operid,phonenum) 内容作为文本子结点
         */
        OMDocument doc = fac.createOMDocument();
        OMNamespace omNs = fac.createOMNamespace("http://www.company.example/smsmail", "ns");
        OMElement method =  fac.createOMElement("sendSMS", omNs, doc);
        HashMap message=null;
        for(int i=0;i<outgoingsmslist.size();i++) { 
          // Each entry must be a HashMap with non-null content, type, operid and phonenum;
          // otherwise run throws before send is reached.
          message=(HashMap)outgoingsmslist.get(i);
          OMElement value = fac.createOMElement("sms", omNs);
          // Add the content to the item
          value.addChild(fac.createOMText(value, message.get("content").toString(), XMLStreamReader.CHARACTERS));
          OMAttribute type = fac.createOMAttribute("type",omNs,message.get("type").toString());
          OMAttribute operid = fac.createOMAttribute("operid",omNs,message.get("operid").toString());
          OMAttribute phonenum = fac.createOMAttribute("phonenum",omNs,message.get("phonenum").toString());
          value.addAttribute(type);
          value.addAttribute(operid);
          value.addAttribute(phonenum);
          method.addChild(value);		
        }
        doc.setOMDocumentElement(method);
        send(doc);	
    }
    private void send(OMDocument doc) {
      ServiceClient serviceClient = null;
      try {
        //发送短信请求
        serviceClient = new ServiceClient();
        Options options = new Options();
        serviceClient.setOptions(options);
        options.setTo(targetEPR);
        // The document's only child is the sendSMS root, so this loop makes one call and then
        // waits 2000 ms.
        Iterator iter=doc.getChildren();
        //仅仅只有唯一的一个元素,如果以后更改了，应该修改此处代码
        while(iter.hasNext()) {
          OMElement ele=(OMElement)iter.next();
          serviceClient.fireAndForget(ele);
          // An InterruptedException from this sleep is caught and printed by the generic handler
          // below.
          Thread.sleep(2000);      	  
        }
      }
      catch(AxisFault axisFault) {
        axisFault.printStackTrace();
      }
      catch(Exception e) {
    	e.printStackTrace();
      }	
      finally {
        // cleanup runs only when the client was created, and a fault from cleanup is printed as
        // well.
        if(serviceClient!=null) {
          try {
            serviceClient.cleanup();
          }
          catch(AxisFault axisFault) {
            axisFault.printStackTrace();
          }
        }
      }
    }
}
