/*
 * Runs insert, update and delete for one or more ESSPO objects through the shared
 * ESSPO.tranPersistent and sums the affected rows. Commit and rollback are left to static calls on
 * PersistentTool. begin does nothing, so a caller only needs to run its statements and then call
 * commit or rollback. Each method logs the message of a failure and rethrows an SQLException as it
 * is; any other exception is replaced by a new SQLException with a fixed message.
 */
package com.privenex.common.po;

import com.privenex.common.bean.BaseBean;
import com.privenex.common.bo.ESSBean;
import com.privenex.common.bo.ESSObject;
import com.privenex.common.exp.ESSConnectionGetTimeOutException;
import com.privenex.hibernate.PersistentTool;
import com.privenex.hibernate.databean.PageRoll;

import java.sql.SQLException;

/**
 * <p>
 * Title: ESSTransaction  事务处理辅助控制类
 * </p>
 *
 * <p>
 * Description: 事务中操作表的辅助类,针对的是增,删,改
 * </p>
 */
public class ESSTransaction extends ESSObject {

    /**
     * 空的构造函数
     */
    public ESSTransaction() {}

    /**准备事务处理
     *
     * @throws SQLException
     * @throws ESSConnectionGetTimeOutException
     */
     public void begin()throws SQLException,ESSConnectionGetTimeOutException
      {
      	// 该过程可以不需
      }

      /**
       * 进行事务处理的提交操作
       *
       * @throws SQLException
       */
      public void commit()throws SQLException
      {
      	// 事务处理的提交交由PersistentTool进行具体的管理
      	PersistentTool.commit();
      }

      /**
       *  插入数据的操作
       *
       * @param po ESSPO
       * @return int  影响条数
       * @throws SQLException
       */
      public int add(ESSPO po) throws SQLException
      {
      	// 执行插入操作
        if (po == null)
            return 0;
        try
        {
          int row = 0;
          // Each object held by po is cast to ESSPO, so an entry of another type fails with
          // ClassCastException and ends up as the generic SQLException below. Its insert bean
          // comes from getBaseBean, not getConditionBean.
          ESSBean[] pos = po.getBeans();

          for (int i = 0; i < pos.length; i++)
          {
            // 设置PO所操作的表的名称
        	BaseBean conditionBean = ( (ESSPO) pos[i]).getBaseBean();
        	conditionBean.setTableName(((ESSPO) pos[i]).getTableName());

            // Row counts are summed; for example, three beans that each insert one row return 3.
            row += ESSPO.tranPersistent.add(conditionBean);
          }
          return row;
        }

        catch (SQLException ex)
        {
          log(ex.getMessage());
          throw ex;
        }

        catch (Exception ex)
        {
          log(ex.getMessage());
          // The original exception is not chained; only its message reaches the log.
          throw new SQLException("执行插入事务时错误！");
        }

      }

      /**
       * 更新 poList
       * @param poList ESSPO[]
       * @return int 影响条数
       * @throws SQLException
       */
      public int update(ESSPO[] poList) throws SQLException
      {
        try
        {
          int row = 0;

          // This array version sets only the table name, so each bean reaches the tool with
          // whatever where clause it already carries. A null array throws NullPointerException,
          // which becomes the generic SQLException.
          for (int i = 0; i < poList.length; i++)
          {
          	// 修改前设置PO所操作的表的名称
        	BaseBean conditionBean = (poList[i] ).getConditionBean();
        	conditionBean.setTableName(poList[i].getTableName());
        	
            row += ESSPO.tranPersistent.update(conditionBean);
          }
          return row;
        }

        catch (SQLException ex)
        {
          log(ex.getMessage());
          throw ex;
        }

        catch (Exception ex)
        {
          log(ex.getMessage());
          throw new SQLException("执行更新事务时错误！");
        }

      }

      /**
       * Updates all PersistentObjects passed as parameter
       * @param po ESSPO
       * @return int
       */
      public int update(ESSPO po) throws SQLException
      {
        if (po == null)
          return 0;

        try
        {
          int row = 0;
          ESSBean[] pos = po.getBeans();

          for (int i = 0; i < pos.length; i++)
          {
            // 设置PO所操作的表的名称
        	BaseBean conditionBean = ( (ESSPO) pos[i]).getConditionBean();
        	conditionBean.setTableName(((ESSPO) pos[i]).getTableName());

        	// The single-object version also copies each object's where clause onto its bean.
        	conditionBean.setWhereClause(((ESSPO) pos[i]).getWhereClause());
        	
            row += ESSPO.tranPersistent.update(conditionBean);
          }
          return row;
        }

        catch (SQLException ex)
        {
          log(ex.getMessage());
          throw ex;
        }

        catch (Exception ex)
        {
          log(ex.getMessage());
          throw new SQLException("执行更新事务时错误！");
        }
      }

      /**
       * Deletes all PersistentObjects passed as parameter
       * @param po ESSPO
       * @return int
       */
      public int delete(ESSPO po) throws SQLException
      {
      	if (po == null)
      	  return 0;

      	try
      	{
      	  // Runs the text from getDeleteSQL, so a po with no where clause deletes every row of its
      	  // table; getBeans is not consulted.
      	  return ESSPO.tranPersistent.execute(po.getDeleteSQL());
      	}

      	catch (SQLException ex)
      	{
      	  log(ex.getMessage());
      	  throw ex;
      	}

      	catch (Exception ex)
      	{
      	  log(ex.getMessage());
      	  throw new SQLException("执行删除事务时错误！");
      	}
      }

      /**
       *
       * 执行事务中的一条sql语句,使用的是commonPersistent
       *
       * @param sqlString sql
       * @return int
       */
      public int executeUpdate(String sqlString) throws SQLException
      {
        // Defaults to commonPersistent, the opposite of ESSPO.executeUpdate(String).
        return executeUpdate(sqlString, false);
      }

      /**
       * 执行事务中的一条sql语句
       *
       * @param sqlString sql
       * @return int
       */
      public int executeUpdate(String sqlString,
                               boolean isTransaction) throws
          SQLException
      {
        // A null SQL string counts as nothing to do and returns 0.
        if (sqlString == null)
          return 0;

        try
        {
          int row = - 1;

          if (isTransaction)
            row = ESSPO.tranPersistent.execute(sqlString);
          else
            row = ESSPO.commonPersistent.execute(sqlString);

          return row;
        }

        catch (SQLException ex)
        {
          log(ex.getMessage());
          throw ex;
        }

        catch (Exception ex)
        {
          log(ex.getMessage());
          throw new SQLException("执行更新事务时错误！");
        }
      }

      public BaseBean[] retrieve(String sql, int resultSize) throws Exception
      {
        try
        {
          // The query runs on commonPersistent with no page size or page number set.
          PageRoll roll = new PageRoll();
          roll.setSql(sql);

          return ESSPO.commonPersistent.query(roll);
        }

        catch (Exception ex)
        {
          log(ex.getMessage());
          throw ex;
        }
      }

      /**
       * 事务回滚
       *
       * @throws SQLException
       */
      public void rollback() throws SQLException
      {
        PersistentTool.rollback();
      }

}
