/*
 * Sends a trade request over a plain TCP socket and keeps the raw reply for later reading. Callers
 * first pass a connection map and a message body through the two setters, then call send or
 * send_Bulk, then read the reply with receive. Both send methods build the same fixed header, put
 * an eight-digit length in front, write the framed text, and read until the host closes the
 * socket. Only send logs through the user context and checks the reply's rspcode, turning a code
 * other than 000000 into a CICSMessageRuntimeException.
 */
package com.privenex.engine.execute.message;

import com.privenex.common.bo.UserContext;
import com.privenex.engine.exception.CICSMessageRuntimeException;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.net.Socket;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class SentSocketMessage implements TradeMessage {

    /**
     * Body set by setUploadMessage; each send call replaces it with the framed text, so a later
     * call without a new body frames the framed text again.
     */
    private String message;
    /**
     * Must hold realtradename, socketip, Business_Prefix and socketport; a missing key throws
     * NullPointerException, and a non-numeric port throws NumberFormatException, at the top of
     * send, before the try, so neither is wrapped.
     */
    private Map info;
    private static final Log logger = LogFactory.getLog(SentSocketMessage.class);
    /**
     * Last reply text returned by receive; it stays empty, or keeps the previous reply, when a
     * send fails before reading.
     */
    String returnvalue = "";

    public String receive() {
        return this.returnvalue;
    }

    public void send(UserContext user) {
        String strProgram = info.get("realtradename").toString();
        String ip = info.get("socketip").toString();
        String busi_type=info.get("Business_Prefix").toString().trim();
        int iPort = Integer.parseInt(info.get("socketport").toString());
         // The header literals are appended in a fixed order, with the trade name appearing twice:
         // first on its own and again after the trimmed business prefix.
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
    
        String responseLine = "";
          Socket   c=null;
        DataInputStream inbound = null;

        try {
                // The length prefix counts only the body's GBK bytes, not the header: a 97-byte
                // body gives 00000097, then the header, then the body.
                message =  createLengthString(message) + headStringBuffer.toString() + message;
                System.out.println(message);
                user.writeLog("上传报文为: "+message);
                System.out.println("上传报文为---SentSocketMessage: "+message);

                c= new Socket(ip, iPort);
                PrintWriter out = new PrintWriter(c.getOutputStream(), true);
                // println with auto-flush sends the text followed by the platform line separator,
                // which the length prefix does not include.
                out.println(message);

                inbound = new DataInputStream(c.getInputStream());
                byte[] b = new byte[10 * 1024];
                // The reply is read until the host closes the connection, in as many pieces as it
                // comes.
                int length;
                ByteArrayOutputStream reply = new ByteArrayOutputStream();
                while ((length = inbound.read(b)) != -1) reply.write(b, 0, length);
                // The collected bytes are turned into text with the platform default charset.
                responseLine += reply.toString();
                returnvalue = responseLine;
                System.out.println(responseLine);

                user.writeLog("下传报文为: "+responseLine);
                System.out.println("下传报文为---SentSocketMessage: "+responseLine);

                // A reply with a non-success rspcode throws from here after returnvalue is already
                // set, so receive still returns that reply.
                checkReturnCode(responseLine);//判断是否有错误报文,如果有的话,就抛出异常

                c.close();

        } catch (Exception e) {
                // Connect, write and read failures are rethrown carrying only the original
                // message; the finally closes the socket on either path.
                e.printStackTrace();
                throw new CICSMessageRuntimeException(e.getMessage());
        } finally {
                if (c != null) {
                        try {
                                c.close();
                        } catch (IOException ignored) {
                        }
                }
        }

    }

    public void setInfomation(Map map) {
        this.info = map;
    }

    public void setUploadMessage(String message) {
        this.message = message;
    }

    /**
     * 根据message 生成报文长度(GBK字节数,左补零至8位)
     *
     * @param messageinfo
     * @throws Exception
     */
    private String createLengthString(String messageinfo) throws Exception {

        // Pads on the left to eight digits: 1234 bytes become 00001234, an empty body gives
        // 00000000, and a count of nine or more digits comes back unpadded.
        int size = messageinfo.getBytes("GBK").length;
        String sizeStr = size + "";
        StringBuffer zeroSB = new StringBuffer();
        for (int i = 0; i < 8 - sizeStr.length(); i++) {
            zeroSB.append("0");
        }
        return zeroSB + sizeStr;
    }

    /**
     * Standalone trial run that fills the four required info keys and a sample body, then calls
     * send with a null user context.
     */
    public static void main(String[] args) {
        SentSocketMessage app = new SentSocketMessage();
        HashMap map = new HashMap();
        map.put("realtradename", "660001");

        map.put("socketip", "203.0.113.10");
        
        map.put("Business_Prefix", "tp");
        map.put("socketport", "6500");
        app.setUploadMessage("00000094010001RQ000000001################        tp0100011<Num>1</><bankcodeidx>01</><Rate>1.00</><tellercode>012093</><brccode>0120</><fundrpykind>1</>");
        app.setInfomation(map);
        app.send(null);
    }

    /**
     *
     *判断是否有错误报文,如果有的话,就抛出异常
     *@param  return_message 从通讯管道传回的报文包
     **/
    private void checkReturnCode(String return_message) {
        // Null or empty replies pass unchecked. The search for rspcode> ignores case, and the code
        // is the text after that tag up to the next <.
        if (return_message != null & !return_message.equals("")) {
            int start = return_message.toLowerCase().indexOf("rspcode>");
            if (start != -1) {
                int end = return_message.indexOf("<", start);
                // A reply containing <rspcode>000001</> yields 000001; with no < after the tag,
                // end is -1 and substring throws StringIndexOutOfBoundsException.
                String num = return_message.substring(start + 8, end);
                System.out.println("查询到报文里面的rspcode为:" + num);

                //判断是否执行失败
                if (!("000000".equalsIgnoreCase(num))) {
                    System.out.println("由于" + num + "!=000000所以报文为错误报文!");

                    //获取返回的错误信息
                    int m_s = return_message.toLowerCase().indexOf("rspmsg>");
                    int m_e = m_s == -1 ? -1 : return_message.indexOf("<", m_s);
                    // The message is the rspmsg text up to the next <, or the code itself when no
                    // rspmsg tag exists: <rspcode>000001</><rspmsg>No account</> throws with No
                    // account.
                    String error_message = m_s == -1 ? num : return_message.substring(m_s + 7, m_e);
                    throw new CICSMessageRuntimeException(error_message);

                }
            }
        }
    }
   /**
    * Same framing, socket exchange and cleanup as send, but without a user context: it logs only
    * to standard output and never checks rspcode, so error replies come back through receive.
    */
   public void send_Bulk() {
        String strProgram = info.get("realtradename").toString();
        String ip = info.get("socketip").toString();
        String busi_type=info.get("Business_Prefix").toString().trim();
        int iPort = Integer.parseInt(info.get("socketport").toString());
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
    
        String responseLine = "";
          Socket   c=null;
        DataInputStream inbound = null;

        try {
                message =  createLengthString(message) + headStringBuffer.toString() + message;
                System.out.println(message);
                System.out.println("上传报文为---SentSocketMessage: "+message);

                c= new Socket(ip, iPort);
                PrintWriter out = new PrintWriter(c.getOutputStream(), true);
                out.println(message);

                inbound = new DataInputStream(c.getInputStream());
                byte[] b = new byte[10 * 1024];
                int length;
                ByteArrayOutputStream reply = new ByteArrayOutputStream();
                while ((length = inbound.read(b)) != -1) reply.write(b, 0, length);
                responseLine += reply.toString();
                returnvalue = responseLine;
                System.out.println(responseLine);

                System.out.println("下传报文为---SentSocketMessage: "+responseLine);

                c.close();

        } catch (Exception e) {
                e.printStackTrace();
                throw new CICSMessageRuntimeException(e.getMessage());
        } finally {
                if (c != null) {
                        try {
                                c.close();
                        } catch (IOException ignored) {
                        }
                }
        }

    }
}
