/*
 * Sends an XML-like trade message to a socket host and keeps the reply for receive(). Callers
 * first set the connection map (realtradename, socketip, socketport, Business_Prefix) and the
 * upload message. Each send variant reads BEDC_BANKCODE, and usually BEDC_SYSTEM_FLAG, from the
 * message, builds a header, prepends it to the message field, writes one line and reads until the
 * host closes. The trade number may be replaced by a JEXL expression from the BEDC_BUSINESS table,
 * whose $name$ placeholders take message tag values. On failures, doHTMZ may send follow-up 518889
 * messages and sets htmzDone so send() does not run it twice.
 */
package com.privenex.engine.execute.message;

import com.privenex.common.bean.BaseBean;
import com.privenex.common.bo.UserContext;
import com.privenex.common.util.ReadProperties;
import com.privenex.engine.exception.CICSMessageRuntimeException;
import com.privenex.hibernate.PersistentTool;
import com.privenex.hibernate.databean.PageRoll;
import com.privenex.pool.DataPool;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.PrintWriter;
import java.net.Socket;
import java.util.Map;

import org.apache.commons.jexl2.Expression;
import org.apache.commons.jexl2.JexlContext;
import org.apache.commons.jexl2.JexlEngine;
import org.apache.commons.jexl2.MapContext;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class BEDC_SentSocketMessage implements TradeMessage {

	/**
	 * Upload text. Each send call prepends its header to it, so set it again with setUploadMessage
	 * before every send.
	 */
	private String message;
	/**
	 * Connection settings read by every send variant. A missing key fails with a
	 * NullPointerException at toString().
	 */
	private Map info;
	private static final Log logger = LogFactory.getLog(BEDC_SentSocketMessage.class);
	/**
	 * Last reply text, returned by receive(). It stays empty until a send has read a reply.
	 */
	String returnvalue="";
	/**
	 * Set by doHTMZ and reset at the start of send(), so send()'s catch block can tell whether the
	 * follow-up was already attempted.
	 */
	private boolean htmzDone=false;
	public BEDC_SentSocketMessage() {
	}

	
	
	public String receive(){
		return returnvalue;
	}
	
	/**
	 * 利用Socket方式发送报文
	 * 交易模板号通过BEDC_BUSINESS中的模板表达式进行匹配
	 */
	public void send(UserContext user) {
		
		String strProgram = info.get("realtradename").toString();
		String ip = info.get("socketip").toString();
		info.get("Business_Prefix").toString().trim();
		String responseLine = "";
		Socket c = null;
		DataInputStream inbound = null;
		// The port is parsed before the try, so a non-numeric value surfaces as
		// NumberFormatException without doHTMZ.
		int iPort = Integer.parseInt(info.get("socketport").toString());
		StringBuffer headStringBuffer =new StringBuffer();
		htmzDone=false;
		try {
			String BEDC_BANKCODE="";
			String BEDC_MESSAGE_HEAD="";
			// Tag values are cut from the first 'NAME>' up to the next '<'. For
			// <BEDC_BANKCODE>0102</BEDC_BANKCODE> the opening tag comes first, 14 is the length of
			// 'BEDC_BANKCODE>', and the value is 0102.
			int begin=message.indexOf("BEDC_BANKCODE>");
			if(begin==-1){
				// doHTMZ runs before the throw, so htmzDone is set and the catch below rethrows
				// this exception unchanged.
				doHTMZ(user,"交易报文中不包含必填项'BEDC_BANKCODE',无法处理对口银行!");
				throw new CICSMessageRuntimeException("交易报文中不包含必填项'BEDC_BANKCODE',无法处理对口银行!");
			}
			int e=message.indexOf("<",begin);
			BEDC_BANKCODE=message.substring(begin+14,e);
			if(BEDC_BANKCODE.equals("")){
				doHTMZ(user,"交易报文中必填项'BEDC_BANKCODE'为空,无法处理对口银行!");
				throw new CICSMessageRuntimeException("交易报文中必填项'BEDC_BANKCODE'为空,无法处理对口银行!");
			}
			
			//报文的报文头
			int begin_head=message.indexOf("BEDC_SYSTEM_FLAG>");
			if(begin_head==-1){
				doHTMZ(user,"交易报文中不包含必填项'BEDC_SYSTEM_FLAG',无法明确交易类型!");
				throw new CICSMessageRuntimeException("交易报文中不包含必填项'BEDC_SYSTEM_FLAG',无法明确交易类型!");
			}
			int e_head=message.indexOf("<",begin_head);
			// 17 is the length of 'BEDC_SYSTEM_FLAG>'.
			BEDC_MESSAGE_HEAD=message.substring(begin_head+17,e_head);
			if(BEDC_MESSAGE_HEAD.equals("")){
				doHTMZ(user,"交易报文中必填项'BEDC_SYSTEM_FLAG'为空,无法明确交易类型!");
				throw new CICSMessageRuntimeException("交易报文中必填项'BEDC_SYSTEM_FLAG'为空,无法明确交易类型!");
			}
			
			// An empty expression means no template row was found, and the configured trade number
			// is kept.
			String templateExpression=getTemplateExpression(strProgram);
			if(!templateExpression.equals("")){
				String real_strProgram=parseExpression(templateExpression);
				if(real_strProgram.equals(""))
				{
					doHTMZ(user,"模板表达是运行结果为空,请联系管理员!");
					throw new CICSMessageRuntimeException("模板表达是运行结果为空,请联系管理员!");
				}
				strProgram=real_strProgram;
				// This applies only when a template supplied the number: 0126 and 0136 become 0226
				// and 0236 when getTransCurr reports a currency other than 01.
				if(strProgram.equals("0126") || strProgram.equals("0136"))
				{//币种不是01时改用对应的交易号
					if(!getTransCurr()){
							if(strProgram.equals("0126")) strProgram="0226";
							if(strProgram.equals("0136")) strProgram="0236";
						}
				}
			}
			// The header is the flag, '&&', the bank code and the trade number with no separators;
			// for example PAY, 0102 and 0126 give PAY&&01020126.
			headStringBuffer.append(BEDC_MESSAGE_HEAD+"&&"+BEDC_BANKCODE+strProgram);

			message = headStringBuffer.toString() + message;
			System.out.println(message);
			System.out.println("上传报文为---SentSocketMessage: " + message);
			c = new Socket(ip, iPort);
			PrintWriter out = new PrintWriter(c.getOutputStream(), true);
			// println adds the platform line separator and autoflush sends it at once. The host
			// must answer and then close, since the read loop below ends only at end of stream.
			out.println(message);
			
			inbound = new DataInputStream(c.getInputStream());
			byte[] b = new byte[1024 * 10];
			int length = 0;
			// The reply is read until the host closes the connection, in as many pieces as it
			// comes, and decoded with the platform charset.
			ByteArrayOutputStream reply = new ByteArrayOutputStream();
			while ((length = inbound.read(b)) != -1) reply.write(b, 0, length);
			responseLine = responseLine + reply.toString();
			returnvalue=responseLine;
			System.out.println(responseLine);
			System.out.println("下传报文为---SentSocketMessage: " + responseLine);
			// This runs after returnvalue is set, so receive() still returns the error reply when
			// this check throws.
			checkReturnCode(user,responseLine);
			c.close();
			return;
		} catch (Exception e) 
		{
			// Errors that already went through doHTMZ (missing tags, empty template result, error
			// return code, failed follow-up) pass through as they are. Any other failure, such as
			// a connect or read error, gets doHTMZ here and a wrapped message.
			if(htmzDone && e instanceof CICSMessageRuntimeException) throw (CICSMessageRuntimeException)e;
			doHTMZ(user,"报文发送失败,请联系管理员!");
			e.printStackTrace();
			throw new CICSMessageRuntimeException("BEDCSocket发送报文失败:"+e.getMessage()+"。请检查账务信息。");
		} finally {
			// Closes on every path; on success this is a second close after the one inside the
			// try, which Socket allows.
			if(c!=null) try { c.close(); } catch (Exception ex) {}
		}
		
	}

	/**
	 * 利用Socket方式发送查询报文
	 */
	public void send_for_query(UserContext user) {
		
		// Query variant: no template lookup and no flag tag, the header starts with the fixed word
		// Query, and missing-tag errors throw without doHTMZ.
		String strProgram = info.get("realtradename").toString();
		String ip = info.get("socketip").toString();
		info.get("Business_Prefix").toString().trim();
		int iPort = Integer.parseInt(info.get("socketport").toString());
		StringBuffer headStringBuffer =new StringBuffer();
		
		String BEDC_BANKCODE="";
		int begin=message.indexOf("BEDC_BANKCODE>");
		if(begin!=-1){
			int e=message.indexOf("<",begin);
			BEDC_BANKCODE=message.substring(begin+14,e);
			if(BEDC_BANKCODE.equals("")){
				throw new CICSMessageRuntimeException("交易报文中必填项'BEDC_BANKCODE'为空,无法处理对口银行!");
			}
			headStringBuffer.append("Query&&"+BEDC_BANKCODE+strProgram);
			
			String responseLine = "";
			Socket c = null;
			DataInputStream inbound = null;
			try {

				message = headStringBuffer.toString() + message;
				System.out.println(message);
				System.out.println("上传报文为---SentSocketMessage: " + message);
				c = new Socket(ip, iPort);
				PrintWriter out = new PrintWriter(c.getOutputStream(), true);
				out.println(message);
				
				inbound = new DataInputStream(c.getInputStream());
				byte[] b = new byte[1024 * 10];
				int length = 0;
				ByteArrayOutputStream reply = new ByteArrayOutputStream();
				while ((length = inbound.read(b)) != -1) reply.write(b, 0, length);
				responseLine = responseLine + reply.toString();
				returnvalue=responseLine;
				System.out.println(responseLine);
				System.out.println("下传报文为---SentSocketMessage: " + responseLine);
				// An error return code still triggers doHTMZ inside checkReturnCode, then the
				// catch rewraps it with the same message.
				checkReturnCode(user,responseLine);
				c.close();
			} catch (Exception ex) {
				ex.printStackTrace();
				throw new CICSMessageRuntimeException(ex.getMessage());
			} finally {
				if(c!=null) try { c.close(); } catch (Exception ex) {}
			}
		}
		else{
			throw new CICSMessageRuntimeException("交易报文中不包含必填项'BEDC_BANKCODE',无法处理对口银行!");
		}
	}

	public void setInfomation(Map map) {
		info = map;
	}

	public void setUploadMessage(String message) {
		this.message = message;
	}

	/**
	 * 将字符串的GBK字节长度前面补0筑成8位字符串
	 */
	private String createLengthString(String sb) throws Exception{
		// Pads the GBK byte count to eight digits: '中a' is 3 bytes and gives 00000003. Counts of
		// nine or more digits are returned unpadded.
		int size = sb.getBytes("GBK").length;
		String sizeStr = size + "";
		StringBuffer zeroSB = new StringBuffer();
		for (int i = 0; i < 8 - sizeStr.length(); i++) {
			zeroSB.append("0");
		}
		return zeroSB + sizeStr;
	}
	
	public static void main(String[] args) {
		
		new BEDC_SentSocketMessage();
		// Prints 123 only when the isautoRollBack property is exactly the string true.
		String isautoRollBack=ReadProperties.getString("isautoRollBack");
		if(!"true".equals(isautoRollBack)){
			return;
		}else{
			System.out.println("123");
		}

	}

	private void checkReturnCode(UserContext user,String return_message)
	{
		System.out.println("银企接口内部返回报文:"+return_message);
		// An empty reply passes without any check.
		if(return_message!=null&!return_message.equals("")){
			
			// Tag names match regardless of case, and positions found in the lowercased copy index
			// the original text. 11 and 15 below are the lengths of 'returncode>' and
			// 'returncodeinfo>'.
			int s=return_message.toLowerCase().indexOf("returncode>");
			if(s!=-1){
				int e=return_message.indexOf("<", s);
				String num=return_message.substring(s+11, e);
				System.out.println("查询到报文里面的returncode为:"+num);
				// Only the code 999999 counts as a failure. Its returncodeinfo text becomes the
				// error, or the code itself when that tag is absent.
				if("999999".equalsIgnoreCase(num)){//不是正确的报文
					System.out.println("由于"+num+"!=999999所以报文为错误报文!");
					int m_s=return_message.toLowerCase().indexOf("returncodeinfo>");
					int m_e=m_s==-1 ? -1 : return_message.indexOf("<", m_s);
					String error_message=m_s==-1 ? num : return_message.substring(m_s+15, m_e);
					doHTMZ(user,error_message);
					throw new CICSMessageRuntimeException(error_message);
				}
			}

		}
	}
	
	public void send_Bulk()
	{
		// Bulk variant with no UserContext: same header and template rules as send(), but no
		// currency swap, no return-code check and no doHTMZ.
		String strProgram = info.get("realtradename").toString();
		String ip = info.get("socketip").toString();
		info.get("Business_Prefix").toString().trim();

		int iPort = Integer.parseInt(info.get("socketport").toString());
		StringBuffer headStringBuffer =new StringBuffer();
		
		String BEDC_BANKCODE="";
		String BEDC_MESSAGE_HEAD="";
		int begin=message.indexOf("BEDC_BANKCODE>");
		if(begin!=-1){
			int e=message.indexOf("<",begin);
			BEDC_BANKCODE=message.substring(begin+14,e);
			if(BEDC_BANKCODE.equals("")){
				throw new CICSMessageRuntimeException("交易报文中必填项'BEDC_BANKCODE'为空,无法处理对口银行!");
			}
			
			int begin_head=message.indexOf("BEDC_SYSTEM_FLAG>");
			if(begin_head!=-1){
				int e_head=message.indexOf("<",begin_head);
				BEDC_MESSAGE_HEAD=message.substring(begin_head+17,e_head);
				if(BEDC_MESSAGE_HEAD.equals("")){
					throw new CICSMessageRuntimeException("交易报文中必填项'BEDC_SYSTEM_FLAG'为空,无法明确交易类型!");
				}
			}
			else
			{
				throw new CICSMessageRuntimeException("交易报文中不包含必填项'BEDC_SYSTEM_FLAG',无法明确交易类型!");
			}
			String templateExpression=getTemplateExpression(strProgram);
			if(!templateExpression.equals("")){
				String real_strProgram=parseExpression(templateExpression);
				if(real_strProgram.equals(""))
					throw new CICSMessageRuntimeException("模板表达是运行结果为空,请联系管理员!");
				strProgram=real_strProgram;
			}
			headStringBuffer.append(BEDC_MESSAGE_HEAD+"&&"+BEDC_BANKCODE+strProgram);
			
			String responseLine = "";
			Socket c = null;
			DataInputStream inbound = null;
			try {
				
				message = headStringBuffer.toString() + message;
				System.out.println(message);
				System.out.println("上传报文为---SentSocketMessage: " + message);
				c = new Socket(ip, iPort);
				PrintWriter out = new PrintWriter(c.getOutputStream(), true);
				out.println(message);
				
				inbound = new DataInputStream(c.getInputStream());
				byte[] b = new byte[1024 * 10];
				int length = 0;
				ByteArrayOutputStream reply = new ByteArrayOutputStream();
				while ((length = inbound.read(b)) != -1) reply.write(b, 0, length);
				responseLine = responseLine + reply.toString();
				returnvalue=responseLine;
				System.out.println(responseLine);
				System.out.println("下传报文为---SentSocketMessage: " + responseLine);
				c.close();
			} catch (Exception ex) {
				ex.printStackTrace();
				throw new CICSMessageRuntimeException(ex.getMessage());
			} finally {
				if(c!=null) try { c.close(); } catch (Exception ex) {}
			}
		}
		else{
			throw new CICSMessageRuntimeException("交易报文中不包含必填项'BEDC_BANKCODE',无法处理对口银行!");
		}
	}
	
	private String parseExpression(String expression){
		// Evaluates against an empty context, so the expression can rely only on literals such as
		// those getExpression inserts. The result's toString() becomes the trade number.
		JexlEngine jexl = new JexlEngine();  
	    Expression e = jexl.createExpression( expression );  
	    JexlContext jc = new MapContext(); 
	    Object o = e.evaluate(jc);//得到表达式的结果
	    return o.toString();
	}
	
	/**
	 * Only the first matching row is used. No row leaves "", which callers treat as no template.
	 * A failed query throws.
	 */
	private String getTemplateExpression(String TemplateNo){
		String busiExpression="";
		PersistentTool ps=PersistentTool.getInstance("resources/workflow.cfg.xml", false);
		//单引号转义, 防止SQL注入
		String sql="select busiexpression from BEDC_BUSINESS where BUSIID='"+TemplateNo.replace("'", "''")+"'";
		PageRoll roll = new PageRoll();	
		roll.setSql(sql);
		roll.setPageSize(-1);
		try {
				BaseBean[] baseBeans= ps.query(roll);
				if(baseBeans!=null&&baseBeans.length>0)
				{
					busiExpression=(String)baseBeans[0].get("busiexpression");
				}
		} catch (Exception e) {
			e.printStackTrace();
			throw new CICSMessageRuntimeException("查询交易模板失败:"+e.getMessage());
		}
		// Placeholders are filled from the current message, so the message must be set before any
		// send.
		busiExpression=getExpression(busiExpression.trim());
		return busiExpression;
	}
	
	private String getExpression(String exp){
		// Replaces each $name$ with the value of tag name as a quoted JEXL string, and drops
		// matching quotes directly around a placeholder so the value is not quoted twice. For
		// example '$CUR$'=='01'?'0126':'0226' with <CUR>02</CUR> becomes '02'=='01'?'0126':'0226',
		// which evaluates to 0226.
		StringBuffer expression=new StringBuffer();
		int pos=0;
		int start=exp.indexOf("$");
		while(start>=0)
		{
			//用报文中对应节点的值(作为字符串常量)替换$变量名$
			int end=exp.indexOf("$",start+1);
			String Variable=exp.substring(start+1, end);
			int begin=message.indexOf(Variable+">");
			if(begin==-1){
				throw new CICSMessageRuntimeException("交易报文中不包含必填项'"+Variable+"',无法处理模板表达式!");
			}
			int e=message.indexOf("<",begin);
			String Variable_value=message.substring(begin+Variable.length()+1,e);
			int from=start;
			int to=end+1;
			// start>pos keeps the look-back inside text not yet copied, and to<length keeps the
			// look-ahead inside the string. Both quotes must be the same kind.
			if(start>pos&&to<exp.length()){
				char q=exp.charAt(start-1);
				if((q=='\''||q=='"')&&exp.charAt(to)==q){
					from--;
					to++;
				}
			}
			expression.append(exp.substring(pos,from)).append(toJexlString(Variable_value));
			pos=to;
			start=exp.indexOf("$",pos);
		}
		expression.append(exp.substring(pos));
		return expression.toString();
	}
	
	/**
	 * Wraps the value in single quotes and escapes backslash and single quote: O'Neil becomes
	 * 'O\'Neil'.
	 */
	private String toJexlString(String value){
		StringBuffer sb=new StringBuffer("'");
		for(int i=0;i<value.length();i++){
			char c=value.charAt(i);
			if(c=='\\'||c=='\''){
				sb.append('\\');
			}
			sb.append(c);
		}
		sb.append('\'');
		return sb.toString();
	}
	
	/**
	 * Returns true for currency 01. BEDC_PAYLIST_CURRCODE is checked first and decides alone when
	 * present; otherwise BEDC_COLLIST_CURRCODE decides. With neither tag the result is true, which
	 * keeps 0126 and 0136.
	 */
	private boolean getTransCurr(){
		int begin=message.indexOf("BEDC_PAYLIST_CURRCODE>");
		if(begin!=-1){
			int e=message.indexOf("<",begin);
			// 22 is the length of both 'BEDC_PAYLIST_CURRCODE>' and 'BEDC_COLLIST_CURRCODE>'.
			String Variable_value=message.substring(begin+22,e);
			if("01".equals(Variable_value))
				return true;
			else
				return false;
		}
		begin=message.indexOf("BEDC_COLLIST_CURRCODE>");
		if(begin!=-1){
			int e=message.indexOf("<",begin);
			String Variable_value=message.substring(begin+22,e);
			if("01".equals(Variable_value))
				return true;
			else
				return false;
		}
		return true;
	}
	
	private void doHTMZ(UserContext user,String error_message)
	{
		// This is set before the property check, so even with isautoRollBack off, send()'s catch
		// treats the error as handled.
		htmzDone=true;
		String isautoRollBack=ReadProperties.getString("isautoRollBack");
		if(!"true".equals(isautoRollBack)){
			return;
		}
		
		// Reads _IS and _BRANCHID from the user's datapool attribute. A non-empty _WF_DYN_ORGID
		// replaces the branch in the Brc1 tag.
		DataPool pool=(DataPool)user.getAttribute("datapool");
		String instanceid=(String)pool.get("_IS");
		String _SEQMAINIS=(String)pool.get("_SEQMAINIS");
		
		String orgid=(String)pool.get("_BRANCHID");
		String _WF_DYN_ORGID=(String)pool.get("_WF_DYN_ORGID");
		if(_WF_DYN_ORGID!=null&&!"".equals(_WF_DYN_ORGID))
		{
			orgid=_WF_DYN_ORGID;
		}
		String mozhang_message ="<TermSeq1>"+instanceid+"</TermSeq1><Flag></Flag><TranDate1></TranDate1><SubSys>DPS</SubSys>" +
				"<TermDate></TermDate><TermTime></TermTime><TermSeq>"+instanceid+"</TermSeq><Brc1>"+orgid+"</Brc1>" +
				"<Teller>999998</Teller><RTeller>999998</RTeller><ATeller></ATeller><ChannelId>99</ChannelId>" +
				"<AuthFlag></AuthFlag><FeeFlag></FeeFlag>";
		try {

			// The first message uses _IS in both sequence tags. A second one for _SEQMAINIS
			// follows only when that key is non-empty and the first send returned normally.
			HTMLSentSocketMessage.sendMessageByString(user,"518889",mozhang_message);
			if(_SEQMAINIS!=null&&!"".equals(_SEQMAINIS))
				{
					String mozhang_message_for_SEQMAINIS ="<TermSeq1>"+_SEQMAINIS+"</TermSeq1><Flag></Flag><TranDate1></TranDate1><SubSys>DPS</SubSys>" +
							"<TermDate></TermDate><TermTime></TermTime><TermSeq>"+_SEQMAINIS+"</TermSeq><Brc1>"+orgid+"</Brc1>" +
							"<Teller>999998</Teller><RTeller>999998</RTeller><ATeller></ATeller><ChannelId>99</ChannelId>" +
							"<AuthFlag></AuthFlag><FeeFlag></FeeFlag>";
					HTMLSentSocketMessage.sendMessageByString(user,"518889",mozhang_message_for_SEQMAINIS);
				}
		} catch (Exception e) {
			 e.printStackTrace();
			// The original error text comes first, so the caller sees both failures.
			throw new CICSMessageRuntimeException(error_message+".且内部账抹账失败:"+e.getMessage());				
		}
	}
	
}
