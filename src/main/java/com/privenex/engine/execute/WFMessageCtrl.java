package com.privenex.engine.execute;

import com.privenex.common.bean.BaseBean;
import com.privenex.common.util.Datelet;
import com.privenex.engine.portal.Oper_Service;
import com.privenex.portal.util.PortalNameService;

import java.sql.SQLException;
import java.util.HashMap;
import java.util.Vector;

import org.jdom.Element;

public class WFMessageCtrl {
	
	/**
	 * 短信流程回复功能待定
	 * @param currElement
	 * @param operid
	 * @param currOperid
	 * @throws SQLException
	 */
	public static void messageCtrl(Element currElement,String[] operid,String currOperid)
			throws SQLException {
		currElement.getChildren("workflowctrl");
		currElement.getAttributeValue("name");
		//-----------邮件发送
		//1、是否发送信息
		Boolean.valueOf(currElement.getChildText("mailnotice")).booleanValue();
		//2、收到邮件后是否短信通知 
		Boolean.valueOf(currElement.getChildText("mailfeedback")).booleanValue();
		//-----------短信息发送
		//1、是否发送短信息
		Boolean.valueOf(currElement.getChildText("notenotice")).booleanValue();
		//2、收到短信息是否通知短信回复
		Boolean.valueOf(currElement.getChildText("nodefeedback")).booleanValue();
	}

	/**
	 * 发送短信
	 * @param allOperid
	 * @param currOperid
	 * @throws Exception 
	 */
	private static void sendSMS(String[] allOperid,String currOperid,String nodeInfo) throws Exception{
		String smsSQL = "";
		for(int i =0 ;i<allOperid.length;i++){
			// Each id is quoted (its quotes doubled) and followed by a comma; the last comma is cut below. For ids A and B
			// the result is "'A','B'".
			smsSQL += "'" + allOperid[i].replace("'", "''") + "',";
		}
		// An empty id array skips the phone lookup entirely.
		if(smsSQL.length()>0){
			Vector smsVector = new Vector();
			smsSQL = smsSQL.substring(0,smsSQL.length()-1);
			BaseBean[] v = Oper_Service.getOperPhone(smsSQL);
			
			for(int j = 0;j < v.length;j++){
				BaseBean smsbean = v[j];
				HashMap map = new HashMap();	
				map.put("operid",  smsbean.get("OPERID").toString());
				// Every stored PHONE value gets +86 prefixed as is.
				map.put("phonenum", "+86"+smsbean.get("PHONE").toString());
				map.put("type", "流程短信");	
				// The message names the submitter, the current date string and nodeInfo.
				String content = PortalNameService.getOperName(currOperid)+"于"+Datelet.getCurrentDateString()+"提交了一份处理"+nodeInfo+"工作，请处理！";
				map.put("content", content);
				smsVector.add(map);	
			}
		}
	}
	
	/**
	 * 短信返回结果回写，暂为空实现
	 */
	private static void feedbackSMS(){}
	
	/**
	 * 邮件发送，暂为空实现
	 */
	private static void sendMail(){}
	
	/**
	 * 邮件返回结果回写，暂为空实现
	 */
	private static void feedbackMail(){}
	
}
