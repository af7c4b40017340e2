/*
 * Picks operators for custom assignment strategies by running a caller-supplied SQL query through
 * the PersistentTool loaded from resources/workflow.cfg.xml. Each returned row must carry an
 * OPERID column. The random picker builds on the full list that getAllOperId returns.
 */
package com.privenex.engine.portal;

import com.privenex.common.bean.BaseBean;
import com.privenex.engine.exception.GetCustOperException;
import com.privenex.hibernate.PersistentTool;
import com.privenex.hibernate.databean.PageRoll;

import java.util.Random;

/**
 * 提供自定义工作策略的系列方法
 * 
 */
public class Cust_Service {

	/**
	 * 根据自定义的sql语句获取所有符合条件的操作员集合
	 * 
	 * @param sql
	 * @return 操作员数组
	 */
	public static String[] getAllOperId(String sql)
	{
		String[] operid = null;
		PersistentTool persistenttool = PersistentTool
				.getInstance("resources/workflow.cfg.xml",false);
		
		try{
			PageRoll pr = new PageRoll();
			pr.setSql(sql);
		    BaseBean[] beans = persistenttool.query(pr);
			if(beans == null || beans.length ==0 )
				throw new GetCustOperException("无法根据自定义sql得到任何结果.");
			operid = new String[beans.length];
			for(int i=0;i< beans.length; i++)
			{
				operid[i] = beans[i].get("OPERID").toString();
			}
			
		}catch(Exception e){
			// Any failure is rewrapped here with the SQL text attached, including the empty-result
			// exception thrown just above, so callers see one exception type.
			throw new GetCustOperException("自定义策略选择操作员错误,自定义的sql语句为" + sql,e);
		}
		
		return operid;
	}
	   
	
	public static String getRandomOperId(String sql)
	{
		String[] operid = getAllOperId(sql);
		Random random = new Random();
		// nextInt(n) yields 0..n-1, and getAllOperId throws instead of returning an empty array,
		// so n is at least 1.
		return operid[random.nextInt(operid.length)];	
	}
	
	
	public static String getLeastWaitTaskOperId(String sql)
	{
		
		return null;
	}

}
