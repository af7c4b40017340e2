/*
 * Sends an upload message to a CICS program through a JavaGateway ECI call and keeps the reply for
 * receive. Callers first give the settings map with setInfomation and the body with
 * setUploadMessage, then call send or send_Bulk, then receive. Both send methods put an 8-digit
 * byte length, a fixed header and the body into a 10240-byte commarea, call flow, check the return
 * codes, and decode the whole commarea as the reply. They differ only in where they log.
 */
package com.privenex.engine.execute.message;

import com.ibm.ctg.client.ECIRequest;
import com.ibm.ctg.client.JavaGateway;
import com.privenex.common.bo.UserContext;
import com.privenex.engine.exception.CICSMessageRuntimeException;
import com.privenex.engine.util.WorkflowLog;

import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * 传入上传报文字符串，特定配置的CICS服务器，传回下传报文字符串.
 */
public class SentCICSMessage implements TradeMessage{

	private String message;
	private Map info;
	
	private JavaGateway javaGatewayObject = null;
	private ECIRequest eciRequestObject = null;
	private static final Log logger = LogFactory.getLog(SentCICSMessage.class);
	//返回报文的报文项
	String returnvalue = "";

	/**
	 * 处理接收下传报文的方法，返回下传报文字符串.
	 * @return
	 */
	public String receive() {
		return returnvalue;
	}

	/**
	 * 发送上传报文方法.
	 */
	public void send(UserContext user) {
		// Apart from the password, whose cast allows null, a missing key makes toString throw
		// NullPointerException.
		String strProgram = info.get("realtradename").toString();
		String servername = info.get("CICS server").toString();
		String userid = info.get("CICS userid").toString();
		String passwd = (String) info.get("CICS password");
		String strUrl = info.get("url").toString();
		String busi_type = info.get("Business_Prefix").toString().trim();
		int iPort = Integer.parseInt(info.get("port").toString());
		int iCallType = 1;
		int iExtendMode = 0;

		// The commarea has a fixed size: a framed message longer than 10240 bytes makes arraycopy
		// throw.
		int iCommareaSize = 10240;
		byte[] abytCommarea = new byte[iCommareaSize];


		// The header is the program name, fixed literals, the business prefix joined to the
		// program name, and a closing "1".
		StringBuffer headStringBuffer = new StringBuffer();
		headStringBuffer.append(strProgram);
		headStringBuffer.append("RQ");
		headStringBuffer.append("0");
		headStringBuffer.append("00000001");
		headStringBuffer.append("################");
		headStringBuffer.append("        ");
		headStringBuffer.append(busi_type+strProgram);
		headStringBuffer.append("1");

		// The message field is overwritten with the framed text, so a second send without a new
		// setUploadMessage frames it again. The length counts only the body bytes.
		message = createLengthString(message)+headStringBuffer.toString()+message;
		
		user.writeLog("------------------上传报文---------------------");
		
		user.writeLog(message);
		// Both this and createLengthString use the default charset, so the length prefix matches
		// the copied bytes.
		byte[] temp = message.getBytes();
		System.arraycopy(temp,0,abytCommarea,0,temp.length);

		int iRc = 0;

		try {
			javaGatewayObject = new JavaGateway(strUrl.toString(), iPort);
			eciRequestObject = new ECIRequest(iCallType, servername,userid, passwd,
					busi_type+strProgram, null, abytCommarea, iCommareaSize,
					iExtendMode, 0);

			iRc = javaGatewayObject.flow(eciRequestObject);
			checkReturnCode(iRc, eciRequestObject);
			// The whole 10240-byte buffer is decoded, so the reply string includes any unused
			// trailing zero bytes.
			returnvalue = new String(eciRequestObject.Commarea);
			

			user.writeLog("------------------下传报文---------------------");
			
			user.writeLog(returnvalue);
			
			javaGatewayObject.close();
			
			
		} catch (Exception e) {
			e.printStackTrace();
			if (javaGatewayObject != null) {
				try {
					javaGatewayObject.close();
				} catch (Exception closeEx) {
					logger.warn("Failed to close JavaGateway", closeEx);
				}
			}
			// Every failure, including those from checkReturnCode, is replaced by an exception
			// that carries only iRc, which is still 0 if flow never returned.
			throw new CICSMessageRuntimeException("发送报文失败，报文的返回码为" + iRc);
		}
	}

	private void checkReturnCode(int returnCode, ECIRequest eci) {
		// A gateway error with CICS code 0 is reported as a gateway failure. CICS code -27 or
		// abend AEY7 gives the user id or password message, and any other code is reported as a
		// CICS error.
		if (returnCode != 0) {
			if (eci.getCicsRc() == 0) {
				// AbnormalGatewayReturn.
				throw new CICSMessageRuntimeException(
						"Gateway exception: Return code number:" + returnCode
								+ " Return code String: " + eci.getRcString());
			} else if ((eci.getCicsRc() == -27)
					|| ((eci.Abend_Code != null) && (eci.Abend_Code
							.equalsIgnoreCase("AEY7")))) {
				throw new CICSMessageRuntimeException(
						"Server is unable to validate UserId or password");
			} else { // Abnormal CICS server return
				throw new CICSMessageRuntimeException("CICS exception: Return code number:" 
						                            + returnCode + " Return code String: "
						                            + eci.getCicsRcString());
			}
		}	
	}


	public void setInfomation(Map map) {
		info = map;
	}


	public void setUploadMessage(String message) {
		this.message = message;
	}
	
	/**
	 * Left-pads the byte count with zeros to 8 digits: 123 bytes gives "00000123". Counts with
	 * more than 8 digits are not cut.
	 */
	private String createLengthString(String sb){
		int size = sb.getBytes().length;
		String sizeStr = size+"";
		StringBuffer zeroSB = new StringBuffer();
		for (int i=0;i<(8-sizeStr.length());i++) {
			zeroSB.append("0");
		}
		
		
		return zeroSB + sizeStr;
	}
	
	/**
	 * 发送报文，供批量导入功能使用；
	 * @throws CICSMessageRuntimeException
	 */
	public void send_Bulk() {
		// Same framing and call as send, but with no UserContext it logs through
		// WorkflowLog.userWrite.
		String strProgram = info.get("realtradename").toString();
		String servername = info.get("CICS server").toString();
		String userid = info.get("CICS userid").toString();
		String passwd = (String) info.get("CICS password");
		String strUrl = info.get("url").toString();
		String busi_type = info.get("Business_Prefix").toString().trim();
		int iPort = Integer.parseInt(info.get("port").toString());
		int iCallType = 1;
		int iExtendMode = 0;

		int iCommareaSize = 10240;
		byte[] abytCommarea = new byte[iCommareaSize];


		StringBuffer headStringBuffer = new StringBuffer();
		headStringBuffer.append(strProgram);
		headStringBuffer.append("RQ");
		headStringBuffer.append("0");
		headStringBuffer.append("00000001");
		headStringBuffer.append("################");
		headStringBuffer.append("        ");
		headStringBuffer.append(busi_type+strProgram);
		headStringBuffer.append("1");

		message = createLengthString(message)+headStringBuffer.toString()+message;
		
		WorkflowLog.userWrite("------------------上传报文---------------------");
		WorkflowLog.userWrite(message);
	    
	    
	    byte[] temp = message.getBytes();
		System.arraycopy(temp,0,abytCommarea,0,temp.length);

		int iRc = 0;
	
		try{
			javaGatewayObject = new JavaGateway(strUrl.toString(), iPort);
			eciRequestObject = new ECIRequest(iCallType, servername,userid, passwd,
					busi_type+strProgram, null, abytCommarea, iCommareaSize,
					iExtendMode, 0);
	
			iRc = javaGatewayObject.flow(eciRequestObject);
			checkReturnCode(iRc, eciRequestObject);
			returnvalue = new String(eciRequestObject.Commarea);
			
	
			WorkflowLog.userWrite("------------------下传报文---------------------");
			
			WorkflowLog.userWrite(returnvalue);
			
			javaGatewayObject.close();
		}catch (Exception e) {
			e.printStackTrace();
			if (javaGatewayObject != null) {
				try {
					javaGatewayObject.close();
				} catch (Exception closeEx) {
					logger.warn("Failed to close JavaGateway", closeEx);
				}
			}
			throw new CICSMessageRuntimeException("发送报文失败，报文的返回码为" + iRc);
		}
	}
}
