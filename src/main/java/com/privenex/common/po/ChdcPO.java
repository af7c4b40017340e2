/*
 * Sends update SQL to a remote trade channel instead of the database, and reads through
 * PersistentTool on resources/chdc.cfg.xml. An update loads an adapter class named in MES_ADAPTER
 * and hands it the FUN_PARAMETER values. It also passes a message embedding the SQL and operator
 * ID, then judges success by the reply's response code. Paged reads follow CWPO's steps and update
 * the inherited paging fields. The bean and statement-mapping methods return null or do nothing.
 */
package com.privenex.common.po;

import com.privenex.common.bean.BaseBean;
import com.privenex.common.bean.FormBean;
import com.privenex.common.bo.UserContext;
import com.privenex.common.exp.ESSConnectionGetTimeOutException;
import com.privenex.common.util.Result;
import com.privenex.engine.exception.CICSMessageRuntimeException;
import com.privenex.engine.execute.message.TradeMessage;
import com.privenex.hibernate.PersistentTool;
import com.privenex.hibernate.databean.PageRoll;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;

public class ChdcPO extends ESSPO{
	/**
	 * Supplies the operator ID placed in each update message and is passed to the adapter's send;
	 * a null user makes executeUpdate fail.
	 */
	private UserContext user=null;
  
	public ChdcPO(UserContext user) {
		this.user = user;
	}	
	public BaseBean getBaseBean() {
		return null;
	}

	public String getTableName() {
		return null;
	}

	public String getColumnNames() {
		return null;
	}

	public String getInsertValuesString() {
		return null;
	}

	public String getUpdateValuesString() {
		return null;
	}

	public FormBean fetchResult(ResultSet rs) throws SQLException {
		return null;
	}

	public void prepareInsertStatement(PreparedStatement preparedstatement) throws SQLException {}

	public void prepareUpdateStatement(PreparedStatement preparedstatement) throws SQLException {}

	public FormBean[] fetchResult(BaseBean[] baseBeans) throws SQLException {
		return null;
	}

 
	
	
	/**
	 * Instantiates, by reflection, the adapter named in the first row of MES_ADAPTER. An empty
	 * result fails before the try, so that case is not wrapped. A missing class, a class that is
	 * not a TradeMessage, or any construction error becomes a CICSMessageRuntimeException.
	 */
	private static TradeMessage getTradeMessage() throws Exception{
		String packsql = "select PACKAGENAME from MES_ADAPTER";
		PortalPO po = new PortalPO();
		BaseBean[] beans = po.query(packsql);
		String packagename = beans[0].get("PACKAGENAME").toString();
		try {
			Class tradeclass = Class.forName(packagename);
			return (TradeMessage) (tradeclass.newInstance());
		} catch (ClassNotFoundException cnfe) {//找不到类
			throw new CICSMessageRuntimeException("构造适配器类没有找到.类名为" +packagename,cnfe);
		} catch (ClassCastException cce) {//不是TradeMessage子类
			throw new CICSMessageRuntimeException("适配器类没有继承接口TradeMessage.",cce);
		} catch (Exception exception) {
			throw new CICSMessageRuntimeException("适配器类构造错误.类名为" +packagename,exception);
		}
	}
  
  /**
   * executeUpdate : 执行更新操作 包括插入/更新/删除操作
   * @param sql String
   * @throws Exception
   * @return int
   */
  public int executeUpdate(String sql) throws Exception {

    try {

    	
          String message ="<AuthFlag>0</><Ccy1>01</><ChannelId>12</><MbfePackData>"+sql+"</><Brc1>10001</><TellerLvl0>00</><Teller>"+user.getOperID()+"</>";
          PortalPO po = new PortalPO();
          TradeMessage scm = getTradeMessage();
          BaseBean[] beans = po.query("SELECT PARNAME,PARDEFINITION FROM FUN_PARAMETER") ;
          HashMap map =new HashMap();
          // This is set before the loop, so a FUN_PARAMETER row named realtradename overrides the
          // default.
          map.put("realtradename","990099");
          for(int i=0;i<beans.length;i++){
            map.put(beans[i].get(0), beans[i].get(1));
          }
          
          scm.setInfomation(map);
          scm.setUploadMessage(message);
          scm.send(user);
          String strReccive = scm.receive();
          // The offset 9 is the length of "<RspCode>", so the six characters after the tag are the
          // code; for example, "<RspCode>000000</>" succeeds and returns 1.
          int i=strReccive.indexOf("<RspCode>")+9;
          if(strReccive.substring(i,i+6).equals("000000")){
          return 1;
          }else{
        	  // The offset 8 skips "<RspMsg>"; the message runs to the next "</>" and becomes the
        	  // exception text, with the SQL appended.
        	  i=strReccive.indexOf("<RspMsg>")+8;
        	  int j=strReccive.indexOf("</>", i);
        	  throw new Exception(strReccive.substring(i,j)+" sql="+sql);
          }
        


}catch (Exception e) {
      e.printStackTrace();
      throw e;
    }
  }


 

  
  public Result queryResult(String sql) throws Exception, java.sql.SQLException,
ESSConnectionGetTimeOutException, Exception {
	    PersistentTool  commonPersistent1 = PersistentTool.getInstance("resources/chdc.cfg.xml",false);//定义是否需要事务管理模式	    
	    Result result = new Result();
	    BaseBean[] baseBeans = null;
	    PageRoll roll = new PageRoll();
	    roll.setSql(sql);
	    // Same paging rule as CWPO: zero means unset, which gives pages of 10 rows, and the roll's
	    // totals and page size are written back afterwards.
	    if (this.resultSize == 0) {
	      roll.setPageSize(10);
	    }
	    else {
	      roll.setPageSize(this.resultSize);
	    }
	    roll.setCurrentPage(this.getCurrpageno());
	    System.out.println("this.getCurrpageno()="+this.getCurrpageno());
	    try {
	      baseBeans = commonPersistent1.query(roll);
	    }
	    catch (Exception e) {
	      e.printStackTrace();
	      throw e;
	    }
	    this.recordCounter = roll.getTotalCount();
	    this.startPosition = roll.getStartPosition();
	    this.resultSize = roll.getPageSize();
	    result.setBaseBeans(baseBeans);
	    result.setCounter(recordCounter);
	    result.setStartPosition(startPosition);
	    if (this.resultSize > 0) {
	      result.setResultSize(resultSize);
	    }
	    return result;
	  }

 

  /*
   *  执行查询
   */
  public BaseBean[] query(String sql) throws Exception, java.sql.SQLException,
    ESSConnectionGetTimeOutException, Exception {
    BaseBean[] baseBeans = null;
    // Non-transactional instance; the page size comes from getPagesize() rather than resultSize,
    // and no current page is set.
    PersistentTool  commonPersistent1 = PersistentTool.getInstance("resources/chdc.cfg.xml",false);//定义是否需要事务管理模式
    PageRoll roll = new PageRoll();
    roll.setSql(sql);
    roll.setPageSize(this.getPagesize());
    try{
      baseBeans = commonPersistent1.query(roll);
    }catch (Exception e) {
      e.printStackTrace();
      throw e;
    }
   
    return baseBeans;
  }

}
