/*
 * Sends a user's credentials by SMS and e-mail, or any text by SMS alone, by handing one request
 * each to NewSMS and NewMail and running them on new threads. customerID serves as the phone
 * number with +86 prefixed. Both methods return once the threads start, so delivery results never
 * reach the caller.
 */
package com.privenex.chdc;

import com.privenex.engine.mail.NewMail;
import com.privenex.engine.sms.NewSMS;

import java.util.HashMap;
import java.util.Vector;

public class SendSMSEmail{

	public void send(String userID, String customerID,String userPWD,String email){
		//进行信息发送
		HashMap smsMap=new HashMap();
		// NewSMS takes a Vector of maps, one per message; here it carries a single message.
		Vector smsVector=new Vector();
		smsMap.put("operid", userID);
		smsMap.put("phonenum", "+86"+customerID);
		smsMap.put("type", "用户密码");
		smsMap.put("content", "此密码为示例集团设定的绑定密码，在第一次登陆系统时使用；户名为："+userID+";密码为："+userPWD);
		smsVector.add(smsMap);
		NewSMS post=new  NewSMS(smsVector);
	    Thread thread=new Thread(post);
	    thread.start();
	    
	    NewMail sendMail = new com.privenex.engine.mail.NewMail(userID,email,"绑定密码","此密码为示例集团设定的绑定密码，在第一次登陆系统时使用；用户名为："+ userID +";密码为"+ userPWD);
        Thread mailThread = new Thread(sendMail);
        mailThread.start();
	}
	
	/**
	 * 发送短信
	 */
	public void sendSMS(String userID, String customerID,String info){
		//进行信息发送
		if(customerID==null||customerID.length()==0||customerID.startsWith("_"))
			return;
		HashMap smsMap=new HashMap();
		Vector smsVector=new Vector();
		smsMap.put("operid", userID);
		smsMap.put("phonenum", "+86"+customerID);
		smsMap.put("type", "支付");
		smsMap.put("content", info);
		smsVector.add(smsMap);
		NewSMS post=new  NewSMS(smsVector);
	    Thread thread=new Thread(post);
	    thread.start();
	}
	
}
