/*
 * Runs raw SQL against the data source configured in resources/chdc.cfg.xml through
 * PersistentTool. Updates either commit per statement or run on one transactional instance held by
 * the object. Paged reads use and refresh the page size, current page, record count and start
 * position inherited from ESSPO, so later calls on one object share that paging state. The bean
 * and statement-mapping methods return null or do nothing, so only the SQL methods carry behavior.
 */
package com.privenex.common.po;

import com.privenex.common.bean.BaseBean;
import com.privenex.common.bean.FormBean;
import com.privenex.common.exp.ESSConnectionGetTimeOutException;
import com.privenex.common.util.Result;
import com.privenex.hibernate.PersistentTool;
import com.privenex.hibernate.databean.PageRoll;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

public class CWPO extends ESSPO{

	private final String ds = "resources/chdc.cfg.xml";  //定义在chdc.cfg.xml中配置的数据源
	/**
	 * This transactional instance is obtained once per object under the name TRANPERSISTENT and is
	 * used only by the transactional branch of executeUpdate(String, boolean), which neither
	 * commits nor rolls back here.
	 */
	public PersistentTool   tranPersistentGjj=null;

	public CWPO() {
		 tranPersistentGjj = PersistentTool.getInstance(ds,true,"TRANPERSISTENT");//定义是否需要事务管理模式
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
   * executeUpdate : 执行更新操作 包括插入/更新/删除操作
   * @param sql String
   * @throws Exception
   * @return int
   */
  public int executeUpdate(String sql) throws Exception {
	  // A non-transactional instance is taken on each call. Success commits at once and always
	  // returns 1, not an affected-row count. A failure rolls back and rethrows the original
	  // exception.
	  PersistentTool  commonPersistent_gjj = PersistentTool.getInstance(ds,true);//定义是否需要事务管理模式
    try {
      commonPersistent_gjj.execute(sql);
      PersistentTool.commit();
      return 1;
    }catch (Exception e) {
      try {
    	  // A failed rollback is only printed, so that the original exception is the one rethrown.
    	  PersistentTool.rollback();
      }catch (Exception ex) {
    	  ex.printStackTrace();
      }
      e.printStackTrace();
      throw e;
    }
  }


 
  /**
   * executeUpdate : 执行更新操作 包括插入/更新/删除操作
   * @param sql String
   * @throws Exception
   * @return int
   */
  public int executeUpdate(String sql,boolean isTransaction) throws Exception,
      java.sql.SQLException, ESSConnectionGetTimeOutException {
 
		// With false, this one statement is committed on its own; with true, it runs on the shared
		// transactional instance and the method returns whatever execute reports.
		if (!isTransaction) {
			return executeUpdate(sql);
		}else{
	        return tranPersistentGjj.execute(sql);
    	}
  }
  
  public Result queryResult(String sql) throws Exception, java.sql.SQLException,
ESSConnectionGetTimeOutException, Exception {

	  PersistentTool  commonPersistent_gjj = PersistentTool.getInstance(ds,false);//定义是否需要事务管理模式
	Result result = new Result();
	BaseBean[] baseBeans = null;
	PageRoll roll = new PageRoll();
	roll.setSql(sql);
	// A resultSize of zero means no page size has been set yet, so pages hold 10 rows. For
	// example, a fresh object queries 10 rows per page and afterwards keeps the roll's reported
	// size for later calls.
	if (this.resultSize == 0) {
		roll.setPageSize(10);
	} else {
		roll.setPageSize(resultSize);
	}
	roll.setCurrentPage(this.getCurrpageno());
	try {
	
  baseBeans = commonPersistent_gjj.query(roll);
} catch (Exception e) {

		e.printStackTrace();
		throw e;
	}
	// The paging totals are copied back into the inherited fields, so the caller and the next
	// queryResult see the same counts.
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
  public BaseBean[] query(String sql)throws Exception, java.sql.SQLException,
    ESSConnectionGetTimeOutException, Exception {
    BaseBean[] baseBeans = null;
    PersistentTool  commonPersistent_gjj = PersistentTool.getInstance(ds,false);//定义是否需要事务管理模式
    PageRoll roll = new PageRoll();
    roll.setSql(sql);
    roll.setPageSize(this.getPagesize());
    try{
      baseBeans = commonPersistent_gjj.query(roll);
    }catch (Exception e) {
      e.printStackTrace();
      throw e;
    }
   
    return baseBeans;
  }
  
  /**
   * queryBean : 查询仅返回一个BaseBean
   * @param sql String
   * @throws SQLException
   * @throws ESSConnectionGetTimeOutException
   * @throws Exception
   * @return BaseBean
   */
  public BaseBean queryBean(String sql) throws SQLException,
      ESSConnectionGetTimeOutException, Exception {
    BaseBean[] baseBeans = null;
    baseBeans = this.query(sql);
    // Runs the full query and keeps only the first row; a null or empty array yields null.
    if (baseBeans != null && baseBeans.length > 0) {
      return baseBeans[0];
    }
    return null;
  }
  
  
 

 
  
 }
