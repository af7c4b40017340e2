/*
 * Copies operator and organisation rows from PORTAL_OPER and PORTAL_ORG, read through the
 * "resources/wfecds.cfg.xml" configuration, into the same tables reached through
 * "resources/workflow.cfg.xml". Sharedata drives the run: it reads both source tables in full,
 * asks checkDPuser or checkDPorg whether each trimmed id already exists locally, and then calls
 * the matching update or add method with one shared PersistentTool. Statements are built as
 * literal SQL text by sqlString, sqlNumber and escapeSql, and some name and address columns are
 * re-decoded by convertCodeSet. Nothing is committed until both loops finish, when the static
 * confirm and commit run, or rollback if they throw.
 */
package com.privenex.portal.util;

import com.privenex.common.bean.BaseBean;
import com.privenex.engine.util.WorkflowLog;
import com.privenex.hibernate.PersistentTool;
import com.privenex.hibernate.databean.PageRoll;

import java.io.UnsupportedEncodingException;
import java.sql.SQLException;

/**
 * Instances hold no fields; each reading method obtains its own PersistentTool, and the writing
 * methods use the one passed in by Sharedata.
 */
public class userdata {
	
	/**
	 * 获取源库的用户数据
	 * @return BaseBean[]
	 */
	public BaseBean[] getHXuser(){
		// If the query throws, the error is printed and null is returned, which Sharedata treats
		// the same as an empty table.
		PersistentTool ps = PersistentTool.getInstance("resources/wfecds.cfg.xml",false);
		// The column list matches the insert list in addDPuser, so every value read here is
		// written when a user is added.
		String query_sql = "select OPERID,ORGID,DEPTID,LOGINID,OPERNAME,PASSWORD,OPERTYPE,BOPER,GENERALMNG,BUSIMNG,ADDRESS,POSTCODE,PHONE,EMAIL,CHANNEL,CHANNELCODE,LANGUAGE,FACE,SYSTYPE,STATUS,ROLEID,RECDAC,PASSWORDLASTCHANGEDATE FROM PORTAL_OPER";
		PageRoll roll = new PageRoll();
		roll.setSql(query_sql);
		BaseBean[] basebean = null;
		try {
			WorkflowLog.userWrite("---动态行要执行的sql---:" + query_sql);
			basebean = ps.query(roll);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return basebean;
	}
	
	/**
	 * 获取源库的机构数据
	 * @return BaseBean[]
	 */
	public BaseBean[] getHXorg(){
		PersistentTool ps = PersistentTool.getInstance("resources/wfecds.cfg.xml",false);
		// The columns match the insert list in addDPorg, including the two numeric ones that
		// addDPorg passes through sqlNumber.
		String query_sql = "select ORGID,UPORGID,UPBUSIORGID,ORGNAME,ORGENNAME,ORGSHORTNAME,INNERID,PRINCIPAL,AREAID,ADDRESS,POSTCODE,FAX,PHONE,EMAIL,URL,STATUS,ISLEAF,LEVELID,LEVELSORT,RECDAC,P_LEVEL FROM PORTAL_ORG";
		PageRoll roll = new PageRoll();
		roll.setSql(query_sql);
		BaseBean[] basebean = null;
		try {
			WorkflowLog.userWrite("---动态行要执行的sql---:" + query_sql);
			basebean = ps.query(roll);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return basebean;
	}
	
	/**
	 * 需要更新的用户数据，该数据在本地存在
	 * @param tools
	 * @param bean
	 */
	public void updateDPuser(PersistentTool tools,BaseBean bean){
		// Every column except OPERID and PASSWORD is overwritten, so a local password survives an
		// update. Only OPERNAME is re-decoded. The SQL is built outside the try, so a non-String
		// OPERNAME throws ClassCastException out to Sharedata.
		String 
		update_sql = "update PORTAL_OPER set ORGID = "+ sqlString(bean.get("ORGID")) + ","
										  + "DEPTID = "+ sqlString(bean.get("DEPTID")) + ","
										  + "LOGINID = "+ sqlString(bean.get("LOGINID")) + ","
										  + "OPERNAME = "+ sqlString(convertCodeSet((String)bean.get("OPERNAME"))) + ","
										  + "OPERTYPE = "+ sqlString(bean.get("OPERTYPE")) + ","
										  + "BOPER = "+ sqlString(bean.get("BOPER")) + ","
										  + "GENERALMNG = "+ sqlString(bean.get("GENERALMNG")) + ","
										  + "BUSIMNG = "+ sqlString(bean.get("BUSIMNG")) + ","
										  + "ADDRESS = "+ sqlString(bean.get("ADDRESS")) + ","
										  + "POSTCODE = "+ sqlString(bean.get("POSTCODE")) + ","
										  + "PHONE = "+ sqlString(bean.get("PHONE")) + ","
										  + "EMAIL = "+ sqlString(bean.get("EMAIL")) + ","
										  + "CHANNEL = "+ sqlString(bean.get("CHANNEL")) + ","
										  + "CHANNELCODE = "+ sqlString(bean.get("CHANNELCODE")) + ","
										  + "LANGUAGE = "+ sqlString(bean.get("LANGUAGE")) + ","
										  + "FACE = "+ sqlString(bean.get("FACE")) + ","
										  + "SYSTYPE = "+ sqlString(bean.get("SYSTYPE")) + ","
										  + "STATUS = "+ sqlString(bean.get("STATUS")) + ","
										  + "ROLEID = "+ sqlString(bean.get("ROLEID")) + ","
										  + "RECDAC = "+ sqlString(bean.get("RECDAC")) + ","
										  + "PASSWORDLASTCHANGEDATE = "+ sqlString(bean.get("PASSWORDLASTCHANGEDATE"))
										  + " where trim(OPERID) = '"+ escapeSql(bean.get("OPERID")).trim() + "'";
		
		try {
			// Execution errors are printed and swallowed, so Sharedata goes on to the next row and
			// still commits the rows that succeeded.
			tools.execute(update_sql, true);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 需要更新的机构数据，该数据在本地存在
	 * @param tools
	 * @param bean
	 */
	public void updateDPorg(PersistentTool tools,BaseBean bean){
		try {
			// Building the SQL sits inside the try, so a NumberFormatException from sqlNumber on a
			// non-numeric LEVELSORT or P_LEVEL skips just this row. A LEVELSORT of "3.0E1" is
			// written unquoted as 30.
			String 
			update_sql = "update PORTAL_ORG set UPORGID = "+ sqlString(bean.get("UPORGID")) + ","
										  + "UPBUSIORGID = "+ sqlString(bean.get("UPBUSIORGID")) + ","
										  + "ORGNAME = "+ sqlString(convertCodeSet((String)bean.get("ORGNAME"))) + ","
										  + "ORGENNAME = "+ sqlString(bean.get("ORGENNAME")) + ","
										  + "ORGSHORTNAME = "+ sqlString(convertCodeSet((String)bean.get("ORGSHORTNAME"))) + ","
										  + "INNERID = "+ sqlString(bean.get("INNERID")) + ","
										  + "PRINCIPAL = "+ sqlString(bean.get("PRINCIPAL")) + ","
										  + "AREAID = "+ sqlString(bean.get("AREAID")) + ","
										  + "ADDRESS = "+ sqlString(convertCodeSet((String)bean.get("ADDRESS"))) + ","
										  + "POSTCODE = "+ sqlString(bean.get("POSTCODE")) + ","
										  + "FAX = "+ sqlString(bean.get("FAX")) + ","
										  + "PHONE = "+ sqlString(bean.get("PHONE")) + ","
										  + "EMAIL = "+ sqlString(bean.get("EMAIL")) + ","
										  + "URL = "+ sqlString(bean.get("URL")) + ","
										  + "STATUS = "+ sqlString(bean.get("STATUS")) + ","
										  + "ISLEAF = "+ sqlString(bean.get("ISLEAF")) + ","
										  + "LEVELID = "+ sqlString(bean.get("LEVELID")) + ","
										  + "LEVELSORT = "+ sqlNumber(bean.get("LEVELSORT")) + ","
										  + "RECDAC = "+ sqlString(bean.get("RECDAC")) + ","
										  + "P_LEVEL = "+ sqlNumber(bean.get("P_LEVEL")) 
										  + " where trim(ORGID) = '"+ escapeSql(bean.get("ORGID")).trim() + "'";
			
			tools.execute(update_sql, true);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 插入新的用户数据，该数据在本地不存在
	 * @param tools
	 * @param bean
	 */
	public void addDPuser(PersistentTool tools,BaseBean bean){
		// The source PASSWORD is copied as is, and ADDRESS is not re-decoded here, unlike in
		// addDPorg.
		String 
		add_sql = "insert into PORTAL_OPER (OPERID,ORGID,DEPTID,LOGINID,OPERNAME,PASSWORD,OPERTYPE,BOPER,GENERALMNG,BUSIMNG,ADDRESS,POSTCODE,PHONE,EMAIL,CHANNEL,CHANNELCODE,LANGUAGE,FACE,SYSTYPE,STATUS,ROLEID,RECDAC,PASSWORDLASTCHANGEDATE)" 
					+ " values ("+ sqlString(bean.get("OPERID")) + ","
									  + sqlString(bean.get("ORGID")) + ","
									  + sqlString(bean.get("DEPTID")) + ","
									  + sqlString(bean.get("LOGINID")) + ","
									  + sqlString(convertCodeSet((String)bean.get("OPERNAME"))) + ","
									  + sqlString(bean.get("PASSWORD")) + ","
									  + sqlString(bean.get("OPERTYPE")) + ","
									  + sqlString(bean.get("BOPER")) + ","
									  + sqlString(bean.get("GENERALMNG")) + ","
									  + sqlString(bean.get("BUSIMNG")) + ","
									  + sqlString(bean.get("ADDRESS")) + ","
									  + sqlString(bean.get("POSTCODE")) + ","
									  + sqlString(bean.get("PHONE")) + ","
									  + sqlString(bean.get("EMAIL")) + ","
									  + sqlString(bean.get("CHANNEL")) + ","
									  + sqlString(bean.get("CHANNELCODE")) + ","
									  + sqlString(bean.get("LANGUAGE")) + ","
									  + sqlString(bean.get("FACE")) + ","
									  + sqlString(bean.get("SYSTYPE")) + ","
									  + sqlString(bean.get("STATUS")) + ","
									  + sqlString(bean.get("ROLEID")) + ","
									  + sqlString(bean.get("RECDAC")) + ","
									  + sqlString(bean.get("PASSWORDLASTCHANGEDATE")) + ")";
		
		try {
			tools.execute(add_sql, true);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 插入新的机构数据，该数据在本地不存在
	 * @param tools
	 * @param bean
	 */
	public void addDPorg(PersistentTool tools,BaseBean bean){
		try {
			// ORGNAME, ORGSHORTNAME and ADDRESS are re-decoded, and LEVELSORT and P_LEVEL are
			// written as unquoted numbers.
			String 
			add_sql = "insert into PORTAL_ORG (ORGID,UPORGID,UPBUSIORGID,ORGNAME,ORGENNAME,ORGSHORTNAME,INNERID,PRINCIPAL,AREAID,ADDRESS,POSTCODE,FAX,PHONE,EMAIL,URL,STATUS,ISLEAF,LEVELID,LEVELSORT,RECDAC,P_LEVEL)" 
					+ " values ("+ sqlString(bean.get("ORGID")) + ","
								  + sqlString(bean.get("UPORGID")) + ","
								  + sqlString(bean.get("UPBUSIORGID")) + ","
								  + sqlString(convertCodeSet((String)bean.get("ORGNAME"))) + ","
								  + sqlString(bean.get("ORGENNAME")) + ","
								  + sqlString(convertCodeSet((String)bean.get("ORGSHORTNAME"))) + ","
								  + sqlString(bean.get("INNERID")) + ","
								  + sqlString(bean.get("PRINCIPAL")) + ","
								  + sqlString(bean.get("AREAID")) + ","
								  + sqlString(convertCodeSet((String)bean.get("ADDRESS"))) + ","
								  + sqlString(bean.get("POSTCODE")) + ","
								  + sqlString(bean.get("FAX")) + ","
								  + sqlString(bean.get("PHONE")) + ","
								  + sqlString(bean.get("EMAIL")) + ","
								  + sqlString(bean.get("URL")) + ","
								  + sqlString(bean.get("STATUS")) + ","
								  + sqlString(bean.get("ISLEAF")) + ","
								  + sqlString(bean.get("LEVELID")) + ","
								  + sqlNumber(bean.get("LEVELSORT")) + ","
								  + sqlString(bean.get("RECDAC")) + ","
								  + sqlNumber(bean.get("P_LEVEL")) +")";
			
			tools.execute(add_sql, true);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 检验用户信息是否已经存在
	 * @param operid
	 */
	public boolean checkDPuser(String operid){
		PersistentTool ps = PersistentTool.getInstance("resources/workflow.cfg.xml",false);
		// Both sides are trimmed, so a stored " U7 " matches a source "U7". The id is trimmed
		// before the try, so a null OPERID throws NullPointerException straight out to Sharedata.
		String query_sql = "select count(*) as total FROM PORTAL_OPER where trim(operid) = '"+ escapeSql(operid.trim()) + "'";
		PageRoll roll = new PageRoll();
		roll.setSql(query_sql);
		BaseBean[] basebean = null;
		int total = 0;
		try {
			WorkflowLog.userWrite("---动态行要执行的sql---:" + query_sql);
			basebean = ps.query(roll);
			if(basebean != null){
				// A count query returns one row. If the array comes back empty, the index throws,
				// the error is caught, total stays 0 and the row is later inserted.
				total = Integer.parseInt(basebean[0].get("total").toString());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Any count above zero counts as present, including two local rows such as "U7" and "U7 "
		// that match after trimming; the update then changes both.
		if (total != 0) {
			return true;
		}
		return false;
	}
	
	/**
	 * 检验机构信息是否已经存在
	 * @param ORGID
	 */
	public boolean checkDPorg(String ORGID){
		PersistentTool ps = PersistentTool.getInstance("resources/workflow.cfg.xml",false);
		String query_sql = "select count(*) as total FROM PORTAL_ORG where trim(ORGID) = '"+ escapeSql(ORGID.trim()) + "'";
		PageRoll roll = new PageRoll();
		roll.setSql(query_sql);
		BaseBean[] basebean = null;
		int total = 0;
		try {
			WorkflowLog.userWrite("---动态行要执行的sql---:" + query_sql);
			basebean = ps.query(roll);
			if(basebean != null){
				total = Integer.parseInt(basebean[0].get("total").toString());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (total != 0) {
			return true;
		}
		return false;
	}
	
	public void Sharedata(){
		
		// All writes go through this instance, while checkDPuser and checkDPorg each obtain their
		// own from the same file with false, and the source reads use the other file.
		PersistentTool ps = PersistentTool.getInstance("resources/workflow.cfg.xml",true);
		BaseBean[] basebeans = getHXuser();
		BaseBean[] basebeans_org = getHXorg();
		
		// A null array means the read failed, so that table's loop is skipped.
		if(basebeans != null && basebeans.length >= 1){
			for (int i = 0; i < basebeans.length; i++) {
				String operid = (String)basebeans[i].get("OPERID");
				// Each source row costs one count query and one write, so 100 users and 20
				// organisations give 240 statements after the two reads.
				if(checkDPuser(operid)){
					updateDPuser(ps, basebeans[i]);
				}else {
					addDPuser(ps,basebeans[i]);
				}
			}
		}
		
		if(basebeans_org != null && basebeans_org.length >= 1){
			for (int i = 0; i < basebeans_org.length; i++) {
				String ORGID = (String)basebeans_org[i].get("ORGID");
				if(checkDPorg(ORGID)){
					updateDPorg(ps, basebeans_org[i]);
				}else {
					addDPorg(ps,basebeans_org[i]);
				}
			}
		}
		try{
			// confirm and commit are static and are not called on ps. They run after both loops
			// whatever happened to single rows. If either throws, rollback undoes the uncommitted
			// writes.
			com.privenex.hibernate.PersistentTool.confirm();
			com.privenex.hibernate.PersistentTool.commit();
		}catch(Exception ex){
			try {
				com.privenex.hibernate.PersistentTool.rollback();
			} catch (SQLException e) {
				e.printStackTrace();
			}
			ex.printStackTrace();
		}
		
	}
	
	/**
	 * Runs one full synchronisation using the two configuration files named in the methods.
	 */
	public static void main(String[] args) {
		userdata test = new userdata();
		test.Sharedata();
	}
	/**
	 * 将按ISO8859-1读出的字符串转换为GBK编码
	 * @param value
	 * @return 转换后的字符串，value为null时返回空串
	 */
	private String convertCodeSet(String value){
		// A null value yields "", which sqlString then writes as '' rather than SQL null.
		String converted = "";
		if(value == null){
			converted = "";
		}else{
			// Trimming happens first. ISO8859-1 turns each char up to U+00FF into one byte, so two
			// such chars holding one GBK code come back as a single character, while chars above
			// U+00FF become '?' bytes. If the encoding is unsupported, the method returns "".
			try {
				//转换为gbk
				converted = new String(value.trim().getBytes("ISO8859-1"),"GBK");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}
		return converted;
	}
	/**
	 * 将值转为字符串并转义单引号，用于拼接到SQL字符串常量中
	 * @param value
	 * @return 转义后的字符串，value为null时返回"null"
	 */
	private String escapeSql(Object value){
		// Doubling each quote keeps the value inside its SQL string literal, so a'b becomes a''b.
		return String.valueOf(value).replace("'", "''");
	}
	/**
	 * 将值转为SQL字符串常量
	 * @param value
	 * @return 加引号并转义后的字符串，value为null时返回"null"
	 */
	private String sqlString(Object value){
		// Null becomes the bare keyword null, so the column is cleared. Any other object goes
		// through toString, so an Integer 42 is written as the quoted text '42'.
		return value == null ? "null" : "'" + escapeSql(value) + "'";
	}
	/**
	 * 将数值转为SQL数值常量
	 * @param value
	 * @return 数值的字符串形式，value为null时返回"null"
	 */
	private String sqlNumber(Object value){
		if(value == null){
			return "null";
		}
		// Trimming and toPlainString give bare digits, so " 5 " becomes 5 and "1E+3" becomes 1000.
		// Non-numeric text throws NumberFormatException to the caller.
		return new java.math.BigDecimal(value.toString().trim()).toPlainString();
	}
	/**
	 * 同步业务数据，目前只输出提示信息
	 * 
	 */
	public void shareYWdata(){
		// Only writes this line to standard output and reads or writes no table; Sharedata and
		// main never call it.
		System.out.println("----同步业务数据方法");
	}
}
