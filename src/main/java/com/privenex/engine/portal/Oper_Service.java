/*
 * Looks up operator-related data in the workflow database: an operator's administrative or
 * business superior, phone numbers for a set of operators, and who handled a given step of a
 * process instance. Each method obtains the PersistentTool configured by
 * resources/workflow.cfg.xml. It builds SQL, mostly from an Oper_SQLConst prefix plus a WHERE
 * clause. It then maps the returned BaseBean rows to strings.
 */
package com.privenex.engine.portal;

import com.privenex.common.bean.BaseBean;
import com.privenex.common.exp.SSException;
import com.privenex.engine.exception.WorkflowSQLException;
import com.privenex.hibernate.PersistentTool;
import com.privenex.hibernate.databean.PageRoll;

/**
 * 与操作员相关的常用业务方法,与操作员相关的服务.
 * 
 * 
 */
public class Oper_Service {

	/**
	 * 得到指定操作员的上级管理员的操作员编号
	 */
	public static String getDirectAdminManager(String currOperid)
	{
		
		String operid = "";
		PersistentTool persistentTool = PersistentTool
				.getInstance("resources/workflow.cfg.xml",false);
		PageRoll pr = new PageRoll();
		// Single quotes in the id are doubled so the value stays inside the quoted literal, e.g.
		// O'B becomes 'O''B'.
		pr.setSql(Oper_SQLConst.ADMINMANAGER+" WHERE OPERID='"+currOperid.replace("'", "''")+"'");
		BaseBean basebean[] = null;
		try{
		    basebean = persistentTool.query(pr);
		    // Only the first returned row is read.
		    BaseBean  bean = basebean[0];
		    operid = bean.get("NAME").toString();
		    if(operid==null || operid.length()==0)
			{
			    SSException ss = new SSException();
			    ss.addDetail("无法获取操作员的行政领导信息！操作员编号为：" + currOperid);	
			    throw ss;
			}
		}
		catch(Exception e){
			// The SSException above and any query error both leave as an unchecked
			// RuntimeException, whereas getDirectBusiManager lets them propagate through its
			// throws clause.
			throw new RuntimeException(e);
		}
		return operid;
	}
	
	
	
	
	/**
	 * 得到指定操作员的上级业务操作员编号
	 */
	public static String getDirectBusiManager (String currOperid)throws Exception
	{
		String operid = "";
		PersistentTool persistentTool = PersistentTool
				.getInstance("resources/workflow.cfg.xml",false);
		
		PageRoll pr = new PageRoll();
		pr.setSql(Oper_SQLConst.BUSIMANAGER+" WHERE OPERID='"+currOperid.replace("'", "''")+"'");

		// No try block here, so query errors and the SSException below reach the caller unchanged.
		BaseBean basebean[] = persistentTool.query(pr);
		BaseBean  bean = basebean[0];
		operid = bean.get("NAME").toString();
		if(operid==null || operid.length()==0)
		{
			SSException ss = new SSException();
			ss.addDetail("无法获取操作员的业务领导信息！操作员编号为：" + currOperid);
			throw ss;
		}
		return operid;	
	}
	
	/**
	 * 根据操作员标识查询操作员的联系方式
	 * @param oper 操作员标识 OPERID为操作员存在数据库中的唯一标识
	 * @return phone 包括操作员标识OPERID，和其手机的值
	 * 
	 */
	public static BaseBean[] getOperPhone(String oper)
	{
		PersistentTool persistentTool = PersistentTool.
		getInstance("resources/workflow.cfg.xml",false);
		
		PageRoll pr = new PageRoll();
		// oper is placed as-is inside IN(...), so the caller passes an already quoted,
		// comma-separated list such as 'A01','A02'.
		String str=Oper_SQLConst.OPERTELEPHONE+" WHERE OPERID in("+oper+")";
		pr.setSql(str);
		BaseBean basebean[] = null;
		try {
			basebean = persistentTool.query(pr);
		} catch (Exception e) {
			// Query failures are only printed, so the method then returns null instead of
			// throwing.
			e.printStackTrace();
		}
		return basebean;
	}
	
	/**
	 *　根据流程实例号，查询前一个环节的执行人列表
	 */
	 public static String[] getPreviousStepOper(String instance ,String previous_step)
	 {
	 	    //根据流程实例号，取得该业务的历史表记录，查询通过当前步骤上一个步骤的执行者
	 	    PersistentTool persistentTool = PersistentTool
	 				.getInstance("resources/workflow.cfg.xml",false);		 		
	 		PageRoll pr = new PageRoll();
	 		// Long.parseLong makes a non-numeric instance id fail with NumberFormatException
	 		// before any query runs; DISTINCT keeps each performer of the step once.
	 		String sql = "SELECT DISTINCT BELONG_TO FROM FLW_HISTORYTASK " +
	 				     " WHERE INSTANCEID="+Long.parseLong(instance)+
	 				     " AND FLOWSTEP='"+previous_step.replace("'", "''")+"'";
	 		
	 		pr.setSql(sql); 		
	 		BaseBean basebean[] = null;
	 		try{
	 			basebean = persistentTool.query(pr);
	 		}catch(Exception e){
	 			throw new WorkflowSQLException("SQL0004",e,new Object[]{instance,previous_step});
	 		}
	 		
	 		
	 		//抽出符合条件的操作员编号
	 		
	 		if(basebean.length == 0)
				return null;
	 		// Reached only with at least one row, since zero rows returned null just above, so
	 		// callers must handle null rather than an empty array.
	 		String operid[] = new String[basebean.length];		
	 		
	 		for(int i=0;i<basebean.length;i++)
	 		{		
				operid[i] = basebean[i].get("BELONG_TO").toString();
			}
	 		return operid;
	 }
	
}
