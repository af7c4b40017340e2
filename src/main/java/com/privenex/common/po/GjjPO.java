/*
 * ESSPO subclass for free-form SQL against the database configured in resources/vhfs.cfg.xml.
 * Every abstract hook returns null or does nothing. executeUpdate, queryResult(String) and
 * query(String) each fetch their own PersistentTool from that file instead of using the shared
 * static tools. queryBean(String) goes through the local query(String).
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

public class GjjPO extends ESSPO{
	/**
	 * This private field is separate from ESSPO's own inputSql, so storing SQL here does not
	 * affect the inherited query(), queryStr or queryResult().
	 */
	private String inputSql = null;

	public GjjPO() {}

	@Override
	public BaseBean getBaseBean() {
		return null;
	}

	@Override
	public String getTableName() {
		return null;
	}

	@Override
	public String getColumnNames() {
		return null;
	}

	@Override
	public String getInsertValuesString() {
		return null;
	}

	@Override
	public String getUpdateValuesString() {
		return null;
	}

	@Override
	public FormBean fetchResult(ResultSet rs) throws SQLException {
		return null;
	}

	@Override
	public void prepareInsertStatement(PreparedStatement ps) throws SQLException {
	}

	@Override
	public void prepareUpdateStatement(PreparedStatement ps) throws SQLException {
	}

	@Override
	public FormBean[] fetchResult(BaseBean[] baseBeans) throws SQLException {
		return null;
	}

	public int executeUpdate(String sqlString) throws Exception {
		PersistentTool commonPersistent_gjj;
		// The tool is obtained with flag true on each call. On failure a rollback through
		// PersistentTool is attempted, any error from it is ignored, and the original exception is
		// rethrown.
		commonPersistent_gjj = PersistentTool.getInstance("resources/vhfs.cfg.xml",true);
		
		try
		{
			return commonPersistent_gjj.execute(sqlString);
		}
		catch (Exception e)
		{
			try
			{
				PersistentTool.rollback();
			}
			catch (Exception e1)
			{
			}
			e.printStackTrace();
			throw e;
		}
	}
    public Result queryResult(String sql) throws Exception, SQLException,
    ESSConnectionGetTimeOutException,Exception
	{
	PersistentTool commonPersistent_gjj;
	commonPersistent_gjj = PersistentTool.getInstance("resources/vhfs.cfg.xml",false);
	
	Result result = new Result();
	BaseBean[] baseBeans = null;
	PageRoll roll = new PageRoll();
	
	roll.setSql(sql);
	// A resultSize of 0 means a page of 10 rows; otherwise resultSize is the page size.
	if (resultSize ==0){
	    roll.setPageSize(10);}
	else {
	    roll.setPageSize(resultSize);
	}
	roll.setCurrentPage(this.getCurrpageno());
	
	System.out.println("this.getCurrpageno()="+this.getCurrpageno());
	
	try
	{
	    baseBeans = commonPersistent_gjj.query(roll);
	}
	catch (Exception e)
	{
	    e.printStackTrace();
	    throw e;
	}

	this.recordCounter = roll.getTotalCount();
	this.startPosition = roll.getStartPosition();
	// resultSize is overwritten with the roll's page size, so a later call on this object reuses
	// that value instead of falling back to 10.
	this.resultSize = roll.getPageSize();
	
	
	result.setBaseBeans(baseBeans);
	result.setCounter(this.recordCounter);
	result.setStartPosition(this.startPosition);
	result.setColNames(roll.getColNames());
	result.setColTypeNames(roll.getColTypeNames());
	if (this.resultSize > 0)
		result.setResultSize(this.resultSize);
		
	
	return result;
	}
     public BaseBean[] query(String sql) throws Exception, SQLException,
             ESSConnectionGetTimeOutException,Exception
     {
     	inputSql = sql;
     	PersistentTool commonPersistent_gjj;
     	commonPersistent_gjj = PersistentTool.getInstance("resources/vhfs.cfg.xml",false);
     	PageRoll roll = new PageRoll();
     	
     	roll.setSql(sql);
     	// Uses the inherited page size, which is Integer.MAX_VALUE unless setResultPage changed
     	// it, and sets no page number.
     	roll.setPageSize(this.getPagesize());

     	try
     	{
     	return commonPersistent_gjj.query(roll);
     	}
     	catch (Exception e)
     	{
     		e.printStackTrace();
     		throw e;
     	}
     	
     }
     
    public BaseBean queryBean(String sql) throws  SQLException,
             ESSConnectionGetTimeOutException,Exception
     {
     	// Calls this class's query(String), so the row comes from the vhfs configuration, not from
     	// commonPersistent.
     	BaseBean[] baseBeans = query(sql);
     	BaseBean baseBean = null;
     	
     	if(baseBeans != null && baseBeans.length > 0)
     		baseBean = baseBeans[0];
     	
         return baseBean;
     }

}
