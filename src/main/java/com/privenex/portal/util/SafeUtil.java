/*
 * Handles password binding for portal users: it makes a six-digit password, delivers it by SMS or
 * mail, hashes it, and checks or stores the result in the user safety tables. sendPas writes an
 * SMS row itself, while sendPas1 hands the message to an SMS thread; both send mail through a
 * NewMail thread. getCorePasswd produces the SAFECODE form that isPasswordValid compares and
 * getLoginIDByDS looks up. saveSafeCode writes PORTAL_USERSAFETY, links PORTAL_USERREGISTER to it
 * through SAFEREC and sets PORTAL_OPER.PASSWORD, and caller-supplied strings spliced into SQL go
 * through escapeSql.
 */
package com.privenex.portal.util;

import com.infosec.NetSignServer;
import com.privenex.common.bean.BaseBean;
import com.privenex.common.po.PortalPO;
import com.privenex.common.util.Datelet;
import com.privenex.common.util.seqgener.KeyGen;
import com.privenex.engine.mail.NewMail;
import com.privenex.engine.sms.NewSMS;
import com.privenex.hibernate.PersistentTool;
import com.privenex.hibernate.databean.PageRoll;
import com.privenex.portal.oper.OperFormBean;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Vector;

public class SafeUtil {

	public SafeUtil() {
	}

	/**
	 * 转义SQL字符串字面量中的单引号
	 */
	private static String escapeSql(String value) {
		// Doubling each quote keeps the value inside its SQL literal, so O'Brien becomes O''Brien.
		return value == null ? null : value.replace("'", "''");
	}

	public static void sendPas(OperFormBean bean) throws Exception{
		// Type "1" selects SMS and "2" selects mail, and any other value sends nothing; a null
		// type fails on the equals call.
		if (bean.getSendPasType().equals("1")) { // 给用户发短信
			PortalPO po = new PortalPO();
			String operid = bean.getLoginID();
			// The number gets a +86 prefix, so input 13800000000 is stored as +8613800000000.
			String phone = "+86" + bean.getPhone();
			// 发短信
			String mes = "绑定密码\n在第一次登陆系统时使用；用户名："+bean.getLoginID()+";密码为："+bean.getPassword2();
			// The row is written with STATUS 0 and a key from KeyGen "SMS"; the date and time
			// columns are the values from Datelet at insert time.
			po.executeUpdate("insert into sms(SMSID,operid,PHONENUM,STATUS,CONTENT,SMSDATE,SMSTIME)values(" +
					KeyGen.getKey("SMS")+ ",'"+escapeSql(operid)+"','"+escapeSql(phone)+"',0," +
					"'" +escapeSql(mes)+ "','"+Datelet.getCurrentDateString()+
					"','"+Datelet.getCurrentTime().toLocaleString()+"')");
			// This commit is the only one in the method, so the inserted row is made durable here.
			PersistentTool.commit();

		} else if (bean.getSendPasType().equals("2")) { // 给user发邮件
			// 发邮件
			
			String[] operids = { bean.getOperID() };
			// Mail goes to the single ID from getOperID on a new thread, so the method returns
			// before sending ends and mail errors never reach the caller.
			Thread thread = new Thread(new NewMail(null, operids, "审批意见",
					"此密码为示例单位设定的绑定密码，在第一次登陆系统时使用；用户名："+bean.getLoginID()+";密码为"+bean.getPassword2()));
			thread.start();

		}
	}
	
	//新的发送方法，使用已经写好的线程。
	public static void sendPas1(OperFormBean bean){
		// Unlike sendPas, no SQL is written here; one map of operid, phonenum, type and content is
		// wrapped in a Vector for NewSMS, which runs on its own thread.
		if (bean.getSendPasType().equals("1")) { // 给用户发短信
			HashMap map = new HashMap();
			Vector smsVector = new Vector();
			map.put("operid",bean.getLoginID());
			map.put("phonenum", "+86" + bean.getPhone());
			map.put("type","用户密码");
			// 发短信
			String mes = "此密码为示例单位设定的绑定密码，在第一次登陆系统时使用；用户名："+bean.getLoginID()+";密码为："+bean.getPassword2();
			map.put("content",mes);
			smsVector.add(map);
			NewSMS newSms = new NewSMS(smsVector);
			//短信发送－线程
			Thread smsThread = new Thread(newSms);
			smsThread.start();

		} else if (bean.getSendPasType().equals("2")) { // 给user发邮件
			// 发邮件
			
			String[] operids = { bean.getOperID() };
			Thread thread = new Thread(new NewMail(null, operids, "审批意见",
					"此密码为示例单位设定的绑定密码，在第一次登陆系统时使用；用户名："+bean.getLoginID()+";密码为"+bean.getPassword2()));
			thread.start();

		}
	}
	/**
	 * 生成密码
	 * 
	 * @return
	 */
	public static String genPas() {
		// nextInt(1000000) yields 0 to 999999, and %06d pads the result, so 4217 becomes "004217".
		return String.format("%06d", new SecureRandom().nextInt(1000000));

	}

	/**
	 * 得到核心转换密码
	 * 
	 * @param pwd
	 * @return
	 */
	public static String getCorePasswd(String pwd) throws Exception {
		String pwdjm = null;
		NetSignServer netSignServer = new NetSignServer();
		// The encoded result is what SAFECODE holds, so isPasswordValid and getLoginIDByDS both
		// compare against values from this call.
		pwdjm = netSignServer.NSHashAndBase64Encode(pwd);
		return pwdjm;
	}

	public static String getkey(String DN, String SN) {
		// Spaces are removed before splitting on commas, so "CN=x, O=Acme" and SN "123" give
		// "Acme123", taken from the first o= part in either case; with no such part the result is
		// "NODEF123".
		String[] dns = DN.replaceAll(" ", "").split(",");
		for (int i = 0; i < dns.length; i++) {
			if (dns[i].length() >= 2
					&& dns[i].substring(0, 2).equalsIgnoreCase("o=")) {
				return dns[i].substring(2) + SN;
			}

		}
		return "NODEF" + SN;

	}
	//去除DN和SN中的所有空格后拼接
	public static String getkey_Aisino(String DN, String SN) {
		String dn = DN.replaceAll(" ", "");
		String sn = SN.replaceAll(" ", "");
		return dn + sn;

	}
	/***************************************************************************
	 * 检查元前密码是否与登陆名是否对应
	 * @param loginID String
	 * @param password String
	 * @throws Exception
	 */
	public static void isPasswordValid(String loginID,String password) throws Exception
	{
		PageRoll pr = new PageRoll();
		PersistentTool pt = null;
		BaseBean[] beans = null;
		pr.setSql("SELECT SAFECODE,SAFETYPE FROM PORTAL_USERREGISTER,PORTAL_USERSAFETY WHERE PORTAL_USERREGISTER.SAFEREC=PORTAL_USERSAFETY.SAFEREC AND PORTAL_USERSAFETY.LOGINID='" + escapeSql(loginID) + "'");
		try {
			pt = PersistentTool.getInstance("resources/workflow.cfg.xml", false);
			beans = pt.query(pr);
			// The checks run in order: no row, then SAFETYPE not "0", then a hash mismatch. Each
			// failure throws its own message, and passing all three returns normally; only the
			// first row is examined.
			if (beans.length == 0)
			{
					throw new Exception("记录不存在");
			}
			else if(!beans[0].get("SAFETYPE").toString().equals("0"))
			{
				throw new Exception(loginID+"已经绑定");
			}
			else if(!beans[0].get("SAFECODE").equals(getCorePasswd(password)))
			{			  
				throw new Exception(loginID+"密码不正确");
			}			  
		}
		catch (Exception e) {
			e.printStackTrace();
			throw e;
		}	
	}
	
	/****************************************************************************
	 * 根据密钥加密后的字码得到用户的登陆名
	 * @param SafeCode String
	 * @return String
	 */
	public static String getLoginIDByDS(String SafeCode) throws Exception 
	{
		PageRoll pr = new PageRoll();
		PersistentTool pt = null;
		BaseBean[] beans = null;
		pr.setSql("SELECT PORTAL_USERREGISTER.LOGINID FROM PORTAL_USERREGISTER,PORTAL_USERSAFETY  " +
				"WHERE PORTAL_USERREGISTER.SAFEREC=PORTAL_USERSAFETY.SAFEREC AND SAFECODE='"+escapeSql(getCorePasswd(SafeCode))+"'");
		try {
			pt = PersistentTool.getInstance("resources/workflow.cfg.xml", false);
			beans = pt.query(pr);
			if (beans.length == 0)
					return null;
			else
				return beans[0].get("LOGINID").toString();
		}
		catch (Exception e) {
			e.printStackTrace();
			throw e;
		}
	}
	
	/******************************************************************************
	 * 保存用户的安全字码
	 * @param loginID String
	 * @param SafeCode String
	 * @throws Exception
	 */
	public static void saveSafeCode(String loginID, String SafeCode)throws Exception 
	{
		// Defaults safeType to 2.
		saveSafeCode(loginID,SafeCode,2);
	}
	
	public static void saveSafeCode(String loginID, String SafeCode,int safeType)throws Exception 
	{
		  PersistentTool pt = null;
		  PortalPO po = new PortalPO();
		  try
		  {
			  // Whether a register row exists decides the branch. A fresh SAFEREC is drawn in both
			  // branches, so each call adds a new PORTAL_USERSAFETY row.
			  BaseBean[] beans = po.query("select loginID from PORTAL_USERREGISTER where loginID='" + escapeSql(loginID) + "'");
			  pt = PersistentTool.getInstance("resources/workflow.cfg.xml", false);
			  int saferec = KeyGen.getKey("PORTAL_USERSAFETY","SAFEREC");
			  if(beans.length!=0)//update
			  {
				  pt.execute("INSERT INTO PORTAL_USERSAFETY(SAFEREC,LOGINID,SAFECODE,SAFETYPE) VALUES("+saferec+",'"+escapeSql(loginID)+"','"+escapeSql(SafeCode)+"',"+safeType+")");
				  // The existing register row is repointed to the new SAFEREC.
				  pt.execute("UPDATE PORTAL_USERREGISTER SET SAFEREC="+saferec+" where LOGINID='"+escapeSql(loginID)+"'");
			  }
			  else//insert
			  {
				  
				  pt.execute("INSERT INTO PORTAL_USERSAFETY(SAFEREC,LOGINID,SAFETYPE,SAFECODE)VALUES("+saferec+",'"+escapeSql(loginID)+"',"+safeType+",'"+escapeSql(SafeCode)+"')");
				  // A new register row starts with TRYTIMES 0.
				  pt.execute("INSERT INTO PORTAL_USERREGISTER(LOGINID,TRYTIMES,SAFEREC)VALUES('"+escapeSql(loginID)+"',0,"+saferec+")");
			  }
			  // PORTAL_OPER.PASSWORD receives the same SafeCode string written to SAFECODE,
			  // without hashing it here.
			  pt.execute("UPDATE PORTAL_OPER SET PASSWORD='"+escapeSql(SafeCode)+"' where LOGINID='"+escapeSql(loginID)+"'");
			  PersistentTool.commit();
			}
		  catch(Exception e)
		  {
			  // Any failure rolls back every write above before the exception is rethrown.
			  PersistentTool.rollback();
			  e.printStackTrace();
			  throw e;
		  }
	}
}
