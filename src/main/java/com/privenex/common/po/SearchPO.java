/*
 * Runs raw SQL against a data source chosen by name, returning rows as BaseBean arrays or a paged
 * Result. Each query method builds a PageRoll from the SQL, a page size and a page number, hands
 * it to PersistentTool.query, and then reads back the total count, start position, column names
 * and page size. These values are written into inherited fields (recordCounter, startPosition,
 * resultSize) as well as into the Result, so they persist on the object between calls.
 * setDataSoure must be called before any query, because every method passes dataSoure to
 * PersistentTool.getInstance. executeUpdate commits on success and rolls back on failure.
 */
package com.privenex.common.po;

import com.privenex.common.bean.BaseBean;
import com.privenex.common.bean.FormBean;
import com.privenex.common.exp.ESSConnectionGetTimeOutException;
import com.privenex.common.util.Result;
import com.privenex.common.util.StringUtil;
import com.privenex.hibernate.PersistentTool;
import com.privenex.hibernate.databean.PageRoll;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

public class SearchPO extends ESSPO{
/*一定要参入 resources的配置名*/
private String dataSoure = null;

public String getDataSoure() {
	return dataSoure;
}

public void setDataSoure(String dataSoure) {
	// The prefix is added on every call, so setDataSoure("db") stores "resources/db", while
	// passing "resources/db" would store "resources/resources/db".
	this.dataSoure = "resources/"+dataSoure;
}

	/* (non-Javadoc)
	 * @see com.privenex.common.po.ESSPO#fetchResult(java.sql.ResultSet)
	 */
	public FormBean fetchResult(ResultSet rs) throws SQLException {
		return null;
	}

	/* (non-Javadoc)
	 * @see com.privenex.common.po.ESSPO#fetchResult(com.privenex.common.bean.BaseBean[])
	 */
	public FormBean[] fetchResult(BaseBean[] baseBeans) throws SQLException {
		return null;
	}

	/* (non-Javadoc)
	 * @see com.privenex.common.po.ESSPO#getBaseBean()
	 */
	public BaseBean getBaseBean() {
		return null;
	}

	/* (non-Javadoc)
	 * @see com.privenex.common.po.ESSPO#getColumnNames()
	 */
	public String getColumnNames() {
		return null;
	}

	/* (non-Javadoc)
	 * @see com.privenex.common.po.ESSPO#getInsertValuesString()
	 */
	public String getInsertValuesString() {
		return null;
	}

	/* (non-Javadoc)
	 * @see com.privenex.common.po.ESSPO#getTableName()
	 */
	public String getTableName() {
		return null;
	}

	/* (non-Javadoc)
	 * @see com.privenex.common.po.ESSPO#getUpdateValuesString()
	 */
	public String getUpdateValuesString() {
		return null;
	}

	/* (non-Javadoc)
	 * @see com.privenex.common.po.ESSPO#prepareInsertStatement(java.sql.PreparedStatement)
	 */
	public void prepareInsertStatement(PreparedStatement pstmt) throws SQLException {
	}

	/* (non-Javadoc)
	 * @see com.privenex.common.po.ESSPO#prepareUpdateStatement(java.sql.PreparedStatement)
	 */
	public void prepareUpdateStatement(PreparedStatement pstmt) throws SQLException {
	}
	
	public Result queryResult(String sql)throws Exception, SQLException ,ESSConnectionGetTimeOutException, Exception{
		// 取得数据库连接
		PersistentTool persistent = null;
		persistent= PersistentTool.getInstance(this.dataSoure,false);
		
		Result result = new Result();
		BaseBean[] beans = (BaseBean[]) null;
		PageRoll pageRoll = new PageRoll();
		pageRoll.setSql(sql);
		// A nonzero inherited resultSize takes priority over getPagesize(). Because resultSize is
		// overwritten after each query, a second call on the same object reuses the page size the
		// previous query ended with.
		if (this.resultSize == 0)
		pageRoll.setPageSize(getPagesize());
		else {
		  pageRoll.setPageSize(this.resultSize);
		}
		pageRoll.setCurrentPage(getCurrpageno());
		try
		{
			beans = persistent.query(pageRoll);
		} catch (Exception e) {
			e.printStackTrace();
	        // The stack trace is printed and the exception rethrown, so the caller still sees the
	        // failure and no partial Result is built.
	        throw e;	
		} 
		// The paging figures come from the PageRoll after the query has run, and they are stored
		// in the inherited fields before being copied into the Result.
		this.recordCounter = pageRoll.getTotalCount();
		this.startPosition = pageRoll.getStartPosition();
		this.resultSize = pageRoll.getPageSize();

		result.setColTypeNames(pageRoll.getColTypeNames());
		result.setColNames(pageRoll.getColNames());
		result.setBaseBeans(beans);

		result.setCounter(this.recordCounter);
		result.setStartPosition(this.startPosition);

		// The Result's size is set only when the page size is positive; otherwise the Result keeps
		// whatever size it started with.
		if (this.resultSize > 0) {
		  result.setResultSize(this.resultSize);
		}
		return result;
	}
	
	public BaseBean[] query(String sql)
    throws Exception, SQLException,ESSConnectionGetTimeOutException, Exception
  {
		System.out.println(sql);
		BaseBean[] beans = (BaseBean[]) null;
		PersistentTool persistent = null;
		persistent= PersistentTool.getInstance(this.dataSoure,false);
		PageRoll pageRoll = new PageRoll();
		// Unlike queryResult, the SQL is passed through StringUtil.convertCodeSetISO first. No
		// current page is set, so PageRoll decides which page is read.
		pageRoll.setSql(StringUtil.convertCodeSetISO(sql));
		pageRoll.setPageSize(getPagesize());
		try{
			beans = persistent.query(pageRoll);
		}catch (Exception e){
		  e.printStackTrace();
		  throw e;
		}		
	  return beans;	  
  }
  
	/*
	 * 返回一个BEAN
	 */
  	public BaseBean queryBean(String sql) throws SQLException ,ESSConnectionGetTimeOutException, Exception {
  		// Returns the first row, or null when query returns either null or an empty array.
  		BaseBean[] beans = query(sql);
  			
  		if(beans != null && beans.length > 0) {
  			return beans[0];
  		}
  		return null;
  	}

    public Result queryResultCount(String sql, int total)
    throws SQLException,ESSConnectionGetTimeOutException, Exception
  {
	// 取得数据库连接
	PersistentTool persistent = null;
	persistent= PersistentTool.getInstance(this.dataSoure,false);

		Result result = new Result();
		BaseBean[] beans = (BaseBean[]) null;
		PageRoll pageRoll = new PageRoll();
		pageRoll.setSql(sql);
		pageRoll.setPageSize(getPagesize());
		pageRoll.setCurrentPage(getCurrpageno());
		// The caller's total is given to PageRoll before the query. Unlike queryResult, the page
		// size here always comes from getPagesize(), and column type names are not copied.
		pageRoll.setTotalCount(total);
		try
		{
			beans = persistent.query(pageRoll);

		}
		catch (Exception e)
		{
			e.printStackTrace();
	        throw e;
		}
	
		result.setColNames(pageRoll.getColNames());
		
		this.recordCounter = pageRoll.getTotalCount();
		this.startPosition = pageRoll.getStartPosition();
		this.resultSize = pageRoll.getPageSize();

		result.setBaseBeans(beans);

		result.setCounter(this.recordCounter);
		result.setStartPosition(this.startPosition);

		if (this.resultSize > 0)
		{
		  result.setResultSize(this.resultSize);
		}
    
		return result;
  }

	/* (non-Javadoc)
	 * @see com.privenex.common.po.ESSPO#executeUpdate(java.lang.String)
	 */
	public int executeUpdate(String sql) throws Exception {
		// 取得数据库连接
		PersistentTool persistent = null;
		// Passes true where the query methods pass false. The returned instance is used only for
		// execute, while commit and rollback are static calls on PersistentTool.
		persistent= PersistentTool.getInstance(this.dataSoure,true);
		int returnValue = 0;
		try
		{
			persistent.execute(StringUtil.convertCodeSetISO(sql));
			PersistentTool.commit();
			// Returns 1 whenever execute and commit both succeed, whatever number of rows changed.
			// A failure throws instead of returning 0.
			returnValue = 1;
		}
		catch (Exception e)
		{
			try
			{
				// Any error from the rollback is ignored so that the original exception is the one
				// rethrown.
				PersistentTool.rollback();
			}
			catch (Exception noneed)
			{
				// donothing
			}
	
			e.printStackTrace();
	
			throw e;
			
		}
		return returnValue;
	}

}
