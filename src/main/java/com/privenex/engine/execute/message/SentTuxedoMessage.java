/*
 * Sends a trade request as a Tuxedo service call through WebLogic's Tuxedo connection and keeps
 * the reply string for receive. Callers set the connection map and body first, then call send or
 * send_Bulk. Both build the same header and length prefix as the socket sender, look up the
 * connection factory by JNDI name, call the service named by the optional service_prefix followed
 * by realtradename, and terminate the connection in finally. Each failure inside the try is
 * rethrown as CICSMessageRuntimeException with a message holding the original exception's text.
 */
package com.privenex.engine.execute.message;

import com.privenex.common.bo.UserContext;
import com.privenex.engine.exception.CICSMessageRuntimeException;
import com.privenex.engine.util.WorkflowLog;

import java.util.Map;

import javax.naming.Context;
import javax.naming.NamingException;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

import weblogic.jndi.Environment;
import weblogic.wtc.gwt.TuxedoConnection;
import weblogic.wtc.gwt.TuxedoConnectionFactory;
import weblogic.wtc.jatmi.Reply;
import weblogic.wtc.jatmi.TPException;
import weblogic.wtc.jatmi.TypedString;

public class SentTuxedoMessage implements TradeMessage {

    /**
     * Replaced by the framed text on each send, so a repeated call without a new body frames it
     * twice.
     */
    private String message;
    /**
     * Needs realtradename and Business_Prefix; service_prefix is optional and defaults to an empty
     * string. A missing required key throws NullPointerException before the try, unwrapped.
     */
    private Map info;
    private Context ctx;
    /**
     * Reply of the latest tpcall; its buffer is read as a TypedString.
     */
    private Reply myRtn;
    private int result = 1;
    /**
     * Held in a field so the finally block can terminate it; it is not cleared afterwards.
     */
    private TuxedoConnection myTux = null;
    private TuxedoConnectionFactory tcf;
    private Environment env = new Environment();
    private static final Log logger = LogFactory.getLog(SentCICSMessage.class);
    /**
     * Reply text of the last successful call, returned by receive; empty until then.
     */
    String returnvalue = "";

    public String receive() {
        return this.returnvalue;
    }

    public void send(UserContext user) {
        String strProgram = info.get("realtradename").toString();
        String service_prefix = info.get("service_prefix") == null ? "" : info.get("service_prefix").toString();
        String busi_type=info.get("Business_Prefix").toString().trim();
        int iCommareaSize = 10240;
        byte[] abytCommarea = new byte[iCommareaSize];
         StringBuffer headStringBuffer = new StringBuffer();
        headStringBuffer.append(strProgram);
        headStringBuffer.append("RQ");        
        headStringBuffer.append("0");
        headStringBuffer.append("00000001");
        headStringBuffer.append("################");
        headStringBuffer.append("        ");
        //业务前缀
        headStringBuffer.append(busi_type+strProgram);                
        headStringBuffer.append("1"); 
        
        // The length prefix counts the body's bytes in the platform default charset, excluding the
        // header; a 120-byte body gives 00000120.
        message = createLengthString(message) + headStringBuffer.toString() + message;
        WorkflowLog.userWrite("------------------上传报文---------------------");
        WorkflowLog.userWrite(message);

        byte[] temp = message.getBytes();
        // This runs outside the try. At most 10240 bytes of the framed message are copied here;
        // the Tuxedo call sends the whole message.
        System.arraycopy(temp, 0, abytCommarea, 0, Math.min(temp.length, abytCommarea.length));

        int iRc = 0;
        

        try {
                ctx = env.getInitialContext();
                // The initial context comes from an Environment with no properties set here; a
                // failed lookup of this fixed name lands in the NamingException branch.
                tcf = (TuxedoConnectionFactory) ctx.lookup("tuxedo.services.TuxedoConnection");
                myTux = tcf.getTuxedoConnection();

                TypedString myData=new TypedString(message);
                // Synchronous call with flags 0; the service name joins prefix and trade name
                // directly, so prefix S and trade 660001 give S660001.
                myRtn=myTux.tpcall(service_prefix+strProgram,myData, 0);

                // A reply buffer of any other type throws ClassCastException, which the generic
                // branch catches.
                myData = (TypedString)myRtn.getReplyBuffer();
                returnvalue = myData.toString();
                WorkflowLog.userWrite("------------------下传报文---------------------");
                WorkflowLog.userWrite(returnvalue);
                // Requires a non-null user, unlike send_Bulk.
                user.debug("mes", returnvalue);

        } catch (NamingException ne) {
                System.out.println("ERROR: Unable to get Tuxedo CF"+ne.toString());
                WorkflowLog.userWrite("<br>\nERROR: NamingException ->" + ne.toString());
                throw new CICSMessageRuntimeException("发送报文失败，报文的返回码为" + ne.toString());
        } catch (TPException tpe) {
                // Only this branch logs the exception against the user's operator id before
                // rethrowing.
                WorkflowLog.write(user.getOperID(),tpe);
                tpe.printStackTrace();
                WorkflowLog.userWrite("<br>\nERROR: TPException ->" + tpe.toString());
                throw new CICSMessageRuntimeException("发送报文失败，报文的返回码为" + tpe.toString());
        } catch (Exception ex) {
                WorkflowLog.userWrite("<br>\nERROR: Exception ->" + ex.toString());
                throw new CICSMessageRuntimeException("发送报文失败，报文的返回码为" + ex.toString());
        }finally{
            // Runs on success and failure alike, so a connection obtained in the try is terminated
            // either way.
            if (myTux!=null) myTux.tpterm(); //terminate connection
        }
    }
    


    public void setInfomation(Map map) {
        this.info = map;
    }

    public void setUploadMessage(String message) {
        this.message = message;
    }

    /**
     * 根据message 生成报文长度(字节数,左补零至8位)
     *
     * @param messageinfo
     */
    private String createLengthString(String messageinfo)  {

        // Pads on the left to eight digits: 5 bytes become 00000005, an empty body gives 00000000,
        // and nine or more digits come back unpadded.
        int size = messageinfo.getBytes().length;
        String sizeStr = size + "";
        StringBuffer zeroSB = new StringBuffer();
        for (int i = 0; i < 8 - sizeStr.length(); i++) {
            zeroSB.append("0");
        }
        return zeroSB + sizeStr;
    }
      /**
       * Same as send except it takes no user context: no debug output, and a TPException is logged
       * through WorkflowLog.userWrite instead of against an operator id.
       */
      public void send_Bulk() {
        String strProgram = info.get("realtradename").toString();
        String service_prefix = info.get("service_prefix") == null ? "" : info.get("service_prefix").toString();
        String busi_type=info.get("Business_Prefix").toString().trim();
        int iCommareaSize = 10240;
        byte[] abytCommarea = new byte[iCommareaSize];
         StringBuffer headStringBuffer = new StringBuffer();
        headStringBuffer.append(strProgram);
        headStringBuffer.append("RQ");        
        headStringBuffer.append("0");
        headStringBuffer.append("00000001");
        headStringBuffer.append("################");
        headStringBuffer.append("        ");
        //业务前缀
        headStringBuffer.append(busi_type+strProgram);                
        headStringBuffer.append("1"); 
        
        message = createLengthString(message) + headStringBuffer.toString() + message;
        WorkflowLog.userWrite("------------------上传报文---------------------");
        WorkflowLog.userWrite(message);

        byte[] temp = message.getBytes();
        System.arraycopy(temp, 0, abytCommarea, 0, Math.min(temp.length, abytCommarea.length));

        int iRc = 0;
        

        try {
                ctx = env.getInitialContext();
                tcf = (TuxedoConnectionFactory) ctx.lookup("tuxedo.services.TuxedoConnection");
                myTux = tcf.getTuxedoConnection();

                TypedString myData=new TypedString(message);
                myRtn=myTux.tpcall(service_prefix+strProgram,myData, 0);

                myData = (TypedString)myRtn.getReplyBuffer();
                returnvalue = myData.toString();
                WorkflowLog.userWrite("------------------下传报文---------------------");
                WorkflowLog.userWrite(returnvalue);

        } catch (NamingException ne) {
                System.out.println("ERROR: Unable to get Tuxedo CF"+ne.toString());
                WorkflowLog.userWrite("<br>\nERROR: NamingException ->" + ne.toString());
                throw new CICSMessageRuntimeException("发送报文失败，报文的返回码为" + ne.toString());
        } catch (TPException tpe) {
                WorkflowLog.userWrite(tpe);
                tpe.printStackTrace();
                WorkflowLog.userWrite("<br>\nERROR: TPException ->" + tpe.toString());
                throw new CICSMessageRuntimeException("发送报文失败，报文的返回码为" + tpe.toString());
        } catch (Exception ex) {
                WorkflowLog.userWrite("<br>\nERROR: Exception ->" + ex.toString());
                throw new CICSMessageRuntimeException("发送报文失败，报文的返回码为" + ex.toString());
        }finally{
            if (myTux!=null) myTux.tpterm(); //terminate connection
        }
    }

	


}
