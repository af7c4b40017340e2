/*
 * Navigates the organisation tree in PORTAL_ORG (superior, peers, subordinates) and chooses
 * operators from PORTAL_OPER for workflow assignment strategies. The organisation ids these
 * methods return can be passed to getAllOperId, getRandomOperId or getLeastWaitTaskOperId, which
 * filter operators by an ORGID OR-chain. Each query method fetches the PersistentTool for
 * resources/workflow.cfg.xml and quotes values through escapeSql. It also rewraps any failure in
 * GetOrgOperException, including its own empty-result exceptions. getEquivalenceOrg calls
 * getUpOrgid first to decide which parent to search under.
 */
package com.privenex.engine.portal;

import com.privenex.common.bean.BaseBean;
import com.privenex.engine.exception.GetOrgOperException;
import com.privenex.hibernate.PersistentTool;
import com.privenex.hibernate.databean.PageRoll;

import java.util.Random;

import org.apache.log4j.Logger;

/**
 * 与机构对象相关的数据库操作方法.
 *         
 */
public class Org_Service {
	 
    private static Logger logger = Logger.getLogger(Org_Service.class);

    /**
     * Doubles single quotes so a value can sit inside a '...' literal, e.g. A'1 becomes A''1; null
     * passes through and is then concatenated as the text null.
     */
    private static String escapeSql(String value)
    {
    	return value == null ? null : value.replace("'", "''");
    }
    /**
     * 获得机构的上级机构
     * 
     * @param currOrgId 当前机构
     * @return 只含上级机构编号的数组
     */
    public static String[] getSuperiorOrg(String currOrgId)
	{
    	// Length-one array, giving the same String[] shape the other organisation strategies
    	// return.
    	String[] orgid = new String[1];
		
    	try {
			PersistentTool persistentTool = PersistentTool
					.getInstance("resources/workflow.cfg.xml",false);
			PageRoll pr = new PageRoll();
			// Rows whose parent is '00000000' or '$$$$$$$$' are excluded, so such an organisation
			// yields no row and the method throws.
			pr.setSql("SELECT UPORGID FROM PORTAL_ORG WHERE ORGID='"+ escapeSql(currOrgId) +"'" +
			" AND UPORGID <> '00000000' AND UPORGID <>'$$$$$$$$'");
			BaseBean basebean[] = persistentTool.query(pr);
			if( basebean==null || basebean.length==0)
				throw new GetOrgOperException("无法获得上级机构,获取上级机构时返回为空.当前机构编号为"+currOrgId);
			orgid[0] = basebean[0].get("UPORGID").toString();
			logger.info(currOrgId+"的上级机构编号为"+orgid[0]);
			return orgid; 
		} catch (Exception e) {
			throw new GetOrgOperException("上级机构策略处理失败.当前机构编号为" + currOrgId,e);
		}
	}
     
    
    
      /**
       * 机构的同事机构   
       * 
       * @param currOrgId 当前机构
       * @return 所有机构集合
       */
      public static String[] getEquivalenceOrg(String currOrgId)
	{
		String[] orgid = null;
		try{
			  PersistentTool persistentTool = PersistentTool
			  .getInstance("resources/workflow.cfg.xml",false);
		
		      PageRoll pr = new PageRoll();
		      // getUpOrgid throws if the organisation row is missing; if the row exists, its
		      // UPORGID may still come back null or empty.
		      String uporgid = getUpOrgid(currOrgId);
		      
		      // With no parent, peers are the other organisations whose parent is '00000000';
		      // otherwise they are the other children of the same parent. The current organisation
		      // is excluded either way.
		      if(uporgid == null || uporgid.length() == 0)
		      {
		    	  pr.setSql("SELECT ORGID FROM PORTAL_ORG WHERE UPORGID='00000000'"+
						    " AND ORGID <>'"+escapeSql(currOrgId)+ "'");
		      }
		      else{
		    	 pr.setSql("SELECT ORGID FROM PORTAL_ORG WHERE UPORGID='"+escapeSql(uporgid)+"'" +
		    				" AND ORGID <>'"+ escapeSql(currOrgId)+"'");
		      }
		      BaseBean basebean[] = persistentTool.query(pr);
		      // An organisation with no siblings yields zero rows and ends in an exception, not an
		      // empty array.
		      if( basebean==null || basebean.length==0)
		    	  throw new GetOrgOperException( "无法获得同事机构,获取同事机构时返回为空.当前机构编号为" + currOrgId);
		      
		      orgid = new String[basebean.length];
		      for(int i=0;i<basebean.length;i++)
			{
		    	  orgid[i] = basebean[i].get("ORGID").toString();
			}
		  
		}catch(Exception e){
			throw new GetOrgOperException("同事机构策略处理失败.当前机构编号为" + currOrgId,e);
		 }
		 return orgid;					
	}

    /**
     * 获得除自身以外的机构下属机构   
     * 
     * @param currOrgId 当前机构
     * @return 所有机构集合
     */
    public static String[] getSubOrg(String currOrgId)
	{
		String[] orgid = null;
		try{
			 PersistentTool persistentTool = 
				 PersistentTool.getInstance("resources/workflow.cfg.xml",false);
		
		     PageRoll pr = new PageRoll();
		     // Only direct children one level down are selected; deeper descendants are not.
		     pr.setSql("SELECT ORGID FROM PORTAL_ORG WHERE UPORGID='"+escapeSql(currOrgId)+"'");
		     BaseBean basebean[] = persistentTool.query(pr);
		     if( basebean==null || basebean.length==0)
		    	 throw new GetOrgOperException("无法获得下属机构,获取下属机构时返回为空.当前机构编号为" + currOrgId);
		      
		     orgid = new String[basebean.length];
		     for(int i=0;i<basebean.length;i++)
			{		    	
		    	orgid[i] = basebean[i].get("ORGID").toString();
			}
		 
		}catch(Exception e){
			throw new GetOrgOperException("下属机构策略处理失败.当前机构编号为" + currOrgId,e);
		}
		return orgid;
	}

    /**
     *获得机构下的所有操作员
     * 
     * @param orgId 找到该机构后，再从该机构下找到所有的操作员
     * @return String[] 得到的操作员IDs集合
     */
    public static String[] getAllOperId(String[] orgId)
    {
        PersistentTool persistentTool = PersistentTool
        .getInstance("resources/workflow.cfg.xml",false);
        
        String[] operid = null;
        PageRoll pr = new PageRoll();
        try{
        	StringBuffer sb = new StringBuffer("SELECT OPERID FROM PORTAL_OPER WHERE ORGID=");
        	// This check sits inside the try, so it also reaches the caller wrapped by the catch
        	// below.
        	if(orgId == null || orgId.length == 0)
        		throw new GetOrgOperException("传入的机构数组时空,无法按照机构来查找操作员.");
        	
        	for(int i=0;i< orgId.length;i++ )
        	{
        		// For {A,B} the SQL becomes ... WHERE ORGID='A' OR ORGID='B'.
        		if(i == 0)
        		    sb.append("'"+escapeSql(orgId[i])+"'");
        		else	
        			sb.append(" OR ORGID='"+escapeSql(orgId[i])+"'");
        	}
        	pr.setSql(sb.toString());

            BaseBean basebean[] = persistentTool.query(pr);
            if( basebean==null ||basebean.length ==0)
            	throw new GetOrgOperException("按照机构来选择操作员失败,返回的记录集为空.");
            operid = new String[basebean.length];
            for(int i=0;i<basebean.length;i++)
    		{
            	operid[i] = basebean[i].get("OPERID").toString();
    		}
        }catch(Exception e){
        	throw new GetOrgOperException("下属机构策略处理失败.当前机构编号为",e);
        }
        
		return operid;
	}
    
   
    /**
	 * 获得任务数最少的操作员.
	 * 
	 * 首先查找在指定的机构中出现但待办任务中不存在的操作员，取其中第一个. 
	 * 如果没有这样的操作员，则从待办任务中出现的操作员里取第一个. 
	 *
	 * @return 获得的操作员的身份 
	 */
	public static String getLeastWaitTaskOperId(String[] orgid)
	{
		logger.info("[+]按照给定机构,按照操作员待办任务最少策略进行分配.");
		PersistentTool persistentTool = PersistentTool.getInstance("resources/workflow.cfg.xml",false);
	    String operid = "";
		try{
		    //逻辑是：
		    //首先查待办任务中从未出现过的操作员，若有，则取第一个
		    //若无，则从有待办任务的操作员中取第一个
			StringBuffer sb1 = new StringBuffer("SELECT a.OPERID FROM PORTAL_OPER a where a.OPERID not in (select BELONG_TO from FLW_WAITTASK b)");
			// sb1 selects operators with no FLW_WAITTASK rows, while sb2 inner-joins so that only
			// operators with at least one waiting task appear.
			StringBuffer sb2 = new StringBuffer("SELECT a.OPERID FROM PORTAL_OPER a inner join FLW_WAITTASK b on a.OPERID=b.BELONG_TO");
		    // For orgid {A,B} this appends AND (a.ORGID='A' OR a.ORGID='B'); an empty array
		    // appends nothing, so no organisation filter applies, and a null array fails here and
		    // is wrapped below.
		    for(int i=0;i< orgid.length;i++)
		    {
		    	sb1.append((i == 0 ? " AND (a.ORGID='" : " OR a.ORGID='")+escapeSql(orgid[i])+"'");
		    }
		    if(orgid.length > 0)
		    	sb1.append(")");
		    
		    PageRoll pr = new PageRoll();
		    pr.setSql(sb1.toString());		    
		    
		    BaseBean[] basebean = persistentTool.query(pr);
		    if(basebean != null && basebean.length != 0){
		    	
		    	// The first untasked operator is taken; the query has no ORDER BY, so which row is
		    	// first is up to the database.
		    	operid = basebean[0].get("OPERID").toString();
		    }
		    else{
		    	
		    	
			    for(int j=0;j< orgid.length;j++)
			    {
			    	sb2.append((j == 0 ? " AND (a.ORGID='" : " OR a.ORGID='")+escapeSql(orgid[j])+"'");
			    }	
			    if(orgid.length > 0)
			    	sb2.append(")");
			    //按操作员分组
			    sb2.append(" group by a.OPERID having count(a.OPERID)>0 order by count(a.OPERID)");
			    // Grouping by OPERID and sorting by count ascending puts the fewest waiting tasks
			    // first, e.g. counts 3, 1 and 2 return the operator with 1.
			    PageRoll pr2 = new PageRoll();
			    pr2.setSql(sb2.toString());
			    BaseBean[] basebean2 = persistentTool.query(pr2);
				if(basebean2 != null && basebean2.length != 0){
					
				    operid = basebean2[0].get("OPERID").toString();
				}
				else
				  throw new GetOrgOperException("按照机构来选择任务最少者失败,返回的记录集为空.");
		    }
		}catch(Exception e){
			throw new GetOrgOperException("按照机构来选择任务最少者失败.",e);
		}
		return operid;
	}
    /**
	 * 随机获得操作员的策略的默认处理方式
	 */
	public static String getRandomOperId(String[] orgid)
	{
		// getAllOperId throws rather than returning an empty array, so nextInt always gets a
		// positive bound.
		String[] operid = getAllOperId(orgid);
		Random random = new Random();
		return operid[random.nextInt(operid.length)];	
	}
    
	 /**
     * 根据机构编号，查询该机构的同级机构
     * @param orgid 机构编号
     * @return 带引号、以逗号分隔的同级机构编号
     */
	public static String getCollageOrg(String orgid){
		String collOrg = "";
		// The subquery finds the current organisation's parent; the outer query then returns that
		// parent's other children.
		String sql = "SELECT ORGID FROM PORTAL_ORG WHERE UPORGID="+
			"(SELECT UPORGID FROM  PORTAL_ORG WHERE ORGID='"+escapeSql(orgid)+"') "+
			" AND ORGID<>'"+escapeSql(orgid)+"'";
		PersistentTool persistentTool = PersistentTool
			.getInstance("resources/workflow.cfg.xml",false);
		try {
			PageRoll pr = new PageRoll();
			pr.setSql(sql);
			BaseBean[] basebean = persistentTool.query(pr);
			if (basebean != null && basebean.length != 0){
				for(int i=0;i<basebean.length;i++){
					BaseBean b=basebean[i];
					// Builds 'A','B', and the trailing comma is then trimmed, giving text usable
					// inside an SQL IN (...) list.
					collOrg=collOrg+"'"+b.get("ORGID")+"',";
				}
				if(collOrg.endsWith(","))
					collOrg=collOrg.substring(0,collOrg.length()-1);
				logger.info("当前机构的同级机构编码为："+collOrg);
			}
			else
				throw new GetOrgOperException("未找到当前机构的同级机构信息.");
		} catch (Exception e) {
			throw new GetOrgOperException("获取当前机构的同级机构编号出错.", e);
		}
		return collOrg;
	}
    
	/**
     * 根据机构编号，查询该机构的上级机构
     * @param orgid 机构编号
     * @return 上级机构编号
     */
	public static String getUpOrgid(String orgid){
		String upOrgid = "";
		String sql = "SELECT UPORGID FROM  PORTAL_ORG WHERE ORGID='"+escapeSql(orgid)+"'";
		PersistentTool persistentTool = PersistentTool
			.getInstance("resources/workflow.cfg.xml",false);
		try {
			PageRoll pr = new PageRoll();
			pr.setSql(sql);
			BaseBean[] basebean = persistentTool.query(pr);
			if (basebean == null	|| basebean.length == 0) {		
				throw new GetOrgOperException("未找到当前机构的上级机构信息.");		
			}
			// A cast instead of toString, so a NULL UPORGID returns null rather than failing;
			// getEquivalenceOrg treats null or empty as top-level.
			upOrgid = (String) basebean[0].get("UPORGID");
			logger.info("当前机构的上级机构编码为："+upOrgid);
		} catch (Exception e) {

			throw new GetOrgOperException("获取当前机构的上级机构编号出错.", e);
		}


		return upOrgid;
	
	}
}
