/*
 * Abstract base for table-bound persistent objects: a subclass supplies the table name, column
 * list, value strings and a bean, and this class turns them into INSERT, UPDATE, DELETE and SELECT
 * statements or hands the bean to a PersistentTool. Writes go through the static tranPersistent
 * and reads through the static commonPersistent. Both start null and are shared by every subclass,
 * so something such as the PortalPO constructor must assign them before any call. Per-instance
 * state is set first and then read by getSql, the query methods and the write methods; it covers
 * the where clause, group by, order by, page size, page number and free-form SQL. Paged queries
 * copy the total count, start position and page size back into the instance.
 */
package com.privenex.common.po;

import com.privenex.common.bean.BaseBean;
import com.privenex.common.bean.FormBean;
import com.privenex.common.bo.ESSBean;
import com.privenex.common.exp.ESSConnectionGetTimeOutException;
import com.privenex.common.exp.ESSException;
import com.privenex.common.util.Result;
import com.privenex.common.util.StringUtil;
import com.privenex.hibernate.PersistentTool;
import com.privenex.hibernate.databean.PageRoll;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.Vector;

import org.apache.log4j.Logger;

/**
 * <p>
 * Title: ESSPO 持久化对象抽象类
 * </p>
 * <p>
 * Description: 持久层提供了一套标准的针对数据库中对象的操作,采用的是PO对象模式,所有操作均需要继承该类,并
 * 扩展其中的抽象方法
 * 
 * </p>
 */
public abstract class  ESSPO extends ESSBean implements ESSPLQueryInterface
{
    private static Logger log = Logger.getLogger(ESSPO.class);
    /**
     * 标准的持久化对象
     */
    public static PersistentTool commonPersistent = null;

    /**
     * 事务处理的持久化对象,比较适用于批量的操作
     */
    public static PersistentTool tranPersistent = null;

    private String dbName = null;

    /* 存储查询查询记录的大小 */
    protected int resultSize = 0;

    /* 存储查询查询记录的起始位置 */
    protected int startPosition = 0;

    protected boolean countable = true;

    /* 存储查询查询记录总数的位置 */
    protected int recordCounter = 0;

    /**
     * 采用where子句来进行PO的限定
     */
    private String whereClause = null;

    /* 存储order by */
    protected String orderBy = null;

    /* 存储group by */
    protected String groupBy = null;

    /* 存储ESSBean */
    private ESSBean dataBean;

    protected FormBean essForm;

    /**
     * Free-form SQL used in place of getSql by query, queryStr and queryResult. It is set by
     * query(String), queryBean(String), queryBeanStr and queryResult(String) and is never cleared
     * here, so later calls without arguments keep running the last such SQL.
     */
    private String inputSql = null;

    /* 返回BaseBean,进行PO封装 */
    abstract public BaseBean getBaseBean();// 返回BaseBean,进行PO封装

    

    /**
     * 设置PO的限定条件
     * 
     * @param whereClause
     *            where条件字句
     */
    public void setWhereClause(String whereClause)
    {
        this.whereClause = whereClause;
    }

    /**
     * 获取POl的限定条件
     * 
     * @return String where条件字句
     */
    public String getWhereClause()
    {
        return whereClause;
    }

    /**
     * 设置form
     * 
     * @param formBean
     */
    public void setForm(FormBean formBean)
    {
        this.essForm = formBean;
    }
    

    /**
     * 执行持久化对象中数据的插入操作
     * 
     * @return int 影响的记录条数
     * @throws Exception
     * @throws SQLException
     * @throws ESSConnectionGetTimeOutException
     */
    public int add() throws Exception, SQLException,
            ESSConnectionGetTimeOutException
    {
        // The bean comes from getConditionBean, so a subclass override of that method decides what
        // is inserted; only the table name is added here, no where clause.
        int row = 0;
        BaseBean contBean = getConditionBean();
        contBean.setTableName(getTableName());

        try
        {
            row = tranPersistent.add(contBean);
        }
        catch (Exception e)
        {
            // The stack trace is printed and the same exception is rethrown, so callers still see
            // the original type.
            e.printStackTrace();
            throw e;
        }
        return row;

    }

    /**
     * 执行持久化对象中数据的删除操作
     * 
     * @return int 影响的记录条数
     * @throws Exception
     * @throws SQLException
     * @throws ESSConnectionGetTimeOutException
     */
    public int delete() throws Exception, SQLException,
            ESSConnectionGetTimeOutException
    {
        // Unlike add, the where clause is copied onto the bean so the persistent tool can limit
        // which rows are removed.
        int row = 0;
        BaseBean contBean = getConditionBean();
        contBean.setTableName(getTableName());
        contBean.setWhereClause(getWhereClause());

        try
        {
            row = tranPersistent.delete(contBean);
        }
        catch (Exception e)
        {
            e.printStackTrace();
            throw e;
        }
        return row;
    }

    /**
     * 执行持久化对象中数据的更新操作,采用where子句来限定更新的记录范围
     * 
     * @return int 影响的记录条数
     * @throws Exception
     * @throws SQLException
     * @throws ESSConnectionGetTimeOutException
     */
    public int update() throws Exception, SQLException,
            ESSConnectionGetTimeOutException
    {
        int row = 0;
        BaseBean contBean = getConditionBean();
        contBean.setTableName(getTableName());
        // The bean's whereClause field is assigned directly; a null clause is passed on as null.
        contBean.whereClause = this.whereClause;

        try
        {
        	 row = tranPersistent.update(contBean);
		}
        catch (Exception e)
		{
			e.printStackTrace();
		    throw e;
		}

        return row;

    }

    /**
     * 提供针对单个字段的修改操作
     * 
     * @return int 影响的记录条数
     * @throws Exception
     * @throws SQLException
     * @throws ESSConnectionGetTimeOutException
     */
    public int update(String fieldName, Object object, boolean isString)
            throws Exception, SQLException, ESSConnectionGetTimeOutException
    {
        // Built by concatenation: with fieldName NAME, object a'b, isString true and whereClause
        // ID=5 the text becomes update T set NAME='a''b' where ID=5, where T comes from
        // getTableName.
        String updateSql = "update " + this.getTableName();
        updateSql = updateSql + " set " + fieldName + "=";
        if (isString)
        {
            // Doubling each single quote keeps a quote inside the value from ending the SQL string
            // literal.
            updateSql = updateSql + "'" + String.valueOf(object).replace("'", "''") + "' ";
        }
        else
        {
            // Non-string values are appended in their toString form without quotes, so the caller
            // must pass something that is already valid SQL, such as a number.
            updateSql = updateSql + object + " ";
        }
        // whereClause must be set beforehand; it is appended without any check.
        updateSql = updateSql + "where " + whereClause;

        int rows = 0;
        try
        {
        	rows = tranPersistent.execute(updateSql);
		}
        catch (Exception e)
		{
			e.printStackTrace();
			throw e;
		}

        return rows;

    }

    /*
     * 更新 String 字段信息
     */
    public int update(String fieldName, Object object) throws Exception,
            SQLException, ESSConnectionGetTimeOutException
    {
        // In this overload the value is always quoted and escaped as a string.
        return update(fieldName, object, true);
    }

    // 以下操作通常用户不宜使用
    /**
     * 如果要使用以下的方法，想好你要干什么 执行内部存储的数据更新操作 (使用自由形式的SQL语句),使用事务处理的持久化对象
     * 
     * @param sqlString
     *            执行的sql命令
     * @return int 影响操作的行数
     * @throws Exception
     * @throws SQLException
     * @throws ESSConnectionGetTimeOutException
     */
    public int executeUpdate(String sqlString) throws Exception, SQLException,
            ESSConnectionGetTimeOutException
    {
        // Defaults to the transactional tool, whereas ESSTransaction.executeUpdate(String)
        // defaults to commonPersistent.
        return executeUpdate(sqlString, true);
    }

    /**
     * 如果要使用以下的方法，想好你要干什么 执行内部存储的数据更新操作 (使用自由形式的SQL语句)
     * 
     * @param sqlString
     *            执行的sql命令
     * @param isTransaction
     *            是否需要事务control
     * @return int 影响操作的行数
     * @throws Exception
     * @throws SQLException
     * @throws ESSConnectionGetTimeOutException
     */
    public int executeUpdate(String sqlString, boolean isTransaction)
            throws Exception, SQLException, ESSConnectionGetTimeOutException
    {
        int row = 0;
        // The SQL text goes through StringUtil.convertCodeSetISO before execution, the same step
        // getSql applies to generated queries.
        sqlString = StringUtil.convertCodeSetISO(sqlString);
        try
        {
            if (isTransaction)
                row = tranPersistent.execute(sqlString);
            else
                row = commonPersistent.execute(sqlString);
        }
        catch (Exception e)
        {
            e.printStackTrace();
            throw e;
        }
        return row;
    }

    /* ****************************************************************************** */
    // /////////////////////////////////此处的方法需要在子类中实现
    /**
     * 获取所在操作的表名称
     * 
     * @return String 表名称
     */
    abstract public String getTableName();

    /**
     * 获取所在操作的字段
     * 
     * @return String 字段字符串
     */
    abstract public String getColumnNames();

    /**
     * 返回进行插入操作时的领域数值
     * 
     * @return String 字符串
     */
    abstract public String getInsertValuesString();

    /**
     * 返回进行更新操作时的领域数值
     * 
     * @return String 字符串
     */
    abstract public String getUpdateValuesString();

    /**
     * 实现数据的提取操作
     * 
     * @param rs
     *            结果集
     * @return 结果形式
     * @throws SQLException
     */
    abstract public FormBean fetchResult(ResultSet rs) throws SQLException;

    abstract public FormBean[] fetchResult(BaseBean[] baseBeans)
            throws SQLException;

    abstract public void prepareInsertStatement(PreparedStatement ps)
            throws SQLException;

    abstract public void prepareUpdateStatement(PreparedStatement ps)
            throws SQLException;

    /**
     * 获得ESSBean
     * 
     * @return ESSBeanESSBean
     */
    public ESSBean getDataBean()
    {
        return dataBean;
    }

    /**
     * 设置ESSBean
     * 
     * @param dataBean
     *            ESSBean
     */
    public void setDataBean(ESSBean dataBean)
    {
        this.dataBean = dataBean;
    }

    public String getDeleteSQL()
    {
        StringBuffer tempSQL = new StringBuffer(256);

        // The WHERE part is added whenever whereClause is non-null; without it the statement
        // covers every row of the table.
        tempSQL.append("DELETE FROM ");
        tempSQL.append(getTableName());

        if (whereClause != null)
        {
            tempSQL.append(" WHERE ");
            tempSQL.append(getWhereClause());
        }
        return tempSQL.toString();
    }

    public String getInsertSQL()
    {
        // The column list and values string both come from the subclass, so their order must
        // match: columns A, B with values 1, 'x' give INSERT INTO T (A, B) VALUES(1, 'x').
        StringBuffer tempSQL = new StringBuffer(256);
        tempSQL.append("INSERT INTO ");
        tempSQL.append(getTableName());
        tempSQL.append(" (");
        tempSQL.append(getColumnNames());
        tempSQL.append(") ");
        tempSQL.append("VALUES(" + getInsertValuesString() + ") ");
        return tempSQL.toString();
    }

    public String getQuerySQL()
    {
        StringBuffer SQL = new StringBuffer(300);

        // Builds only SELECT columns FROM table; getSql adds the WHERE, GROUP BY and ORDER BY
        // parts.
        SQL.append("SELECT ");
        SQL.append(getColumnNames());
        SQL.append(" FROM ");
        SQL.append(getTableName());
        return SQL.toString();
    }

    public String getUpdateSQL()
    {
        StringBuffer tempSQL = new StringBuffer(256);

        tempSQL.append("UPDATE ");
        tempSQL.append(getTableName());
        tempSQL.append(" SET ");
        // getUpdateValuesString supplies the whole text after SET.
        tempSQL.append(getUpdateValuesString());

        if (whereClause != null)
        {
            tempSQL.append(" WHERE ");
            tempSQL.append(getWhereClause());
        }
        return tempSQL.toString();
    }

    /**
     * Returns an array of FormBean <p>
     * 根据sql检索数据,返回一个FORM数组
     * @return ESSForm[] FORM数组
     */
    public FormBean[] retrieve() throws Exception, SQLException,
            ESSConnectionGetTimeOutException
    {
        FormBean[] validatorForms = null;
        // Uses getSql directly and ignores inputSql; no page size or page number is set on the
        // PageRoll.
        String sql = getSql();

        PageRoll roll = new PageRoll();
        roll.setSql(sql);
        log.debug("EssPO retrieve sql" + sql);
        BaseBean[] beans = null;
        try
        {
            beans = commonPersistent.query(roll);
            log.debug("EssPO retrieve beans length" + beans.length);
        }
        catch (Exception e)
        {
            e.printStackTrace();
            throw e;
        }

        // The subclass's fetchResult(BaseBean[]) turns the raw beans into forms and may return
        // null.
        validatorForms = fetchResult(beans);
        log.debug("EssPO retrieve " + validatorForms);
        if (validatorForms != null)
            log.debug("EssPO retrieve length " + validatorForms.length);
        return validatorForms;

    }

    /**
     * Returns a single FormBean <p>
     * 根据sql检索数据,返回一个FORM
     * @return ESSForm FORM
     */
    public FormBean retrieveForm() throws Exception, SQLException,
            ESSConnectionGetTimeOutException
    {
        FormBean[] validatorForms = retrieve();
        log.debug("EssPO retrieveForm " + validatorForms);
        if (validatorForms != null)
            log.debug("EssPO retrieveForm length " + validatorForms.length);

        // Returns the first form, or null when the array is null or empty; any further rows are
        // dropped.
        if (validatorForms != null && validatorForms.length > 0)
            return validatorForms[0];
        else
            return null;
    }

    public String getDbName()
    {
        return dbName;
    }

    public void setDbName(String dbName)
    {
        this.dbName = dbName;
    }

    public String getGroupBy()
    {
        return groupBy;
    }

    public String getOrderBy()
    {
        return orderBy;
    }

    public void setGroupBy(String groupBy)
    {
        this.groupBy = groupBy;
    }

    public void setOrderBy(String orderBy)
    {
        this.orderBy = orderBy;
    }

    /**
     * 设置返回记录的条数
     * 
     * @param 返回记录的条数
     */
    public void setResultSize(int size)
    {
        resultSize = size;
    }

    /**
     * 记录的起始位置
     * 
     * @param startPos
     *            起始位置
     */
    public void setStartPosition(int startPos)
    {
        startPosition = startPos;
    }

    /**
     * With these defaults one page holds every row: page size Integer.MAX_VALUE and page 1.
     */
    private int pagesize = Integer.MAX_VALUE;
    private int currpageno = 1; // 查询时使用的页号
    
    /**
     * 设置取值的页长度和页号
     * 
     * @param _pagesize
     *            页长度
     * @param _currpageno
     *            页号
     */
    public void setResultPage(int _pagesize, int _currpageno)
    {
        // Both values must be positive, otherwise neither is changed; for example,
        // setResultPage(20, 0) leaves the previous page size and number in place.
        if (_currpageno > 0 && _pagesize > 0)
        {
            this.setCurrpageno(_currpageno);
            this.setPagesize(_pagesize);
        }
    }

    /**
     * 根据设置的参数生成相应的SQL. <br>
     * whereClause groupBy orderBy
     */
    public String getSql()
    {
        // Clauses are appended in the order WHERE, GROUP BY, ORDER BY, each only when non-null and
        // non-empty: whereClause A=1 with orderBy B yields SELECT cols FROM T WHERE A=1 ORDER BY
        // B.
        String sql = getQuerySQL();

        if (whereClause != null && whereClause.length() > 0)
            sql += " WHERE " + whereClause;
        if (groupBy != null && groupBy.length() > 0)
            sql += " GROUP BY " + groupBy;
        if (orderBy != null && orderBy.length() > 0)
            sql += " ORDER BY " + orderBy;

        // The conversion runs on the finished text, so clause values set by callers go through it
        // as well.
        sql = StringUtil.convertCodeSetISO(sql);

        return sql;
    }

    /**
     * set Integer(处理空值)
     * 
     * @param v
     */
    public void prepareSetInt(PreparedStatement ps, int i, Integer v)
            throws SQLException
    {
        // A null Integer is written as SQL NULL of type INTEGER; otherwise it is unboxed into
        // setInt.
        if (v != null)
            ps.setInt(i, v);
        else
            ps.setNull(i, java.sql.Types.INTEGER);
    }

    /**
     * set Long(处理空值)
     * 
     * @param v
     */
    public void prepareSetLong(PreparedStatement ps, int i, Long v)
            throws SQLException
    {
        // Works like prepareSetInt, with BIGINT as the null type.
        if (v != null)
            ps.setLong(i, v);
        else
            ps.setNull(i, java.sql.Types.BIGINT);
    }
    

    /**
     * 进行sql语句的执行，框架程序中提供对自由形式的sql的支持<br>
     * 未设置自定义查询语句时使用getSql生成的语句,返回BaseBean数组
     * 
     * @throws Exception
     */
    public BaseBean[] query() throws Exception, SQLException,
            ESSConnectionGetTimeOutException,Exception
    {
        BaseBean[] baseBeans = null;
        // When inputSql is set it takes priority over getSql.
        String sql = inputSql==null?getSql():inputSql;
        PageRoll roll = new PageRoll();
        
        roll.setSql(sql);
        // Only the page size is set here, not the page number; queryResult sets both.
        roll.setPageSize(getPagesize());

        try
        {
            baseBeans = commonPersistent.query(roll);
        }
        catch (Exception e)
        {
            // Here a failure is logged through log4j rather than printed, then rethrown.
            log.error(e);
            throw e;
        }

        return baseBeans;
    }

    /**
     * 进行sql语句的执行，框架程序中提供对自由形式的sql的支持<br>
     * 未设置自定义查询语句时使用getSql生成的语句,不设置页长度,返回BaseBean数组
     * 
     * @throws Exception
     */
    public BaseBean[] queryStr() throws Exception, SQLException,
            ESSConnectionGetTimeOutException,Exception
    {
        BaseBean[] baseBeans = null;
        String sql = inputSql==null?getSql():inputSql;
        
        try
        {
        	// No page size is set on the PageRoll, so a size chosen with setResultPage has no
        	// effect here.
        	PageRoll roll = new PageRoll();
        	roll.setSql(sql);
            baseBeans = commonPersistent.query(roll);
        }
        catch (Exception e)
        {
            e.printStackTrace();
            throw e;
        }

        return baseBeans;
    }
    /**
     * 进行sql语句的执行，框架程序中提供对自由形式的sql的支持<br>
     * 用户自定义的查询语句,返回BaseBean数组
     * 
     * @throws Exception
     */
    public BaseBean[] query(String sql) throws  SQLException,
            ESSConnectionGetTimeOutException,Exception
    {
    	// The SQL is stored in inputSql and stays there after this call.
    	inputSql = sql;
        return query();
    }

    public BaseBean queryBean() throws  SQLException,
            ESSConnectionGetTimeOutException,Exception
    {
    	// Runs query() with whatever inputSql or getSql currently gives and keeps only the first
    	// bean, or null when there are no rows.
    	BaseBean[] baseBeans = query();
    	BaseBean baseBean = null;
    	
    	if(baseBeans != null && baseBeans.length > 0)
    		baseBean = baseBeans[0];
    	
        return baseBean;
    }

    public BaseBean queryBean(String sql) throws  SQLException,
            ESSConnectionGetTimeOutException,Exception
    {
    	inputSql = sql;
    	BaseBean[] baseBeans = query();
    	BaseBean baseBean = null;
    	
    	if(baseBeans != null && baseBeans.length > 0)
    		baseBean = baseBeans[0];
    	
        return baseBean;
    }

    public BaseBean queryBeanStr(String sql) throws  SQLException,
    ESSConnectionGetTimeOutException,Exception
	{
	// Works like queryBean(String) but goes through queryStr, so no page size is applied.
	inputSql = sql;
	BaseBean[] baseBeans = queryStr();
	BaseBean baseBean = null;
	
	if(baseBeans != null && baseBeans.length > 0)
		baseBean = baseBeans[0];
	
	return baseBean;
	}

    /**
     * 进行sql语句的执行，框架程序中提供对自由形式的sql的支持<br>
     * 按设置的页长度和页号分页查询,返回包含记录总数等信息的Result
     * 
     * @throws Exception
     */
    public Result queryResult() throws Exception, SQLException,
            ESSConnectionGetTimeOutException,Exception
    {
        Result result = new Result();
        BaseBean[] baseBeans = null;
        // Chooses its SQL the same way as query(); unlike query(), it passes both the page size
        // and the current page number to the PageRoll.
        String sql = inputSql==null?getSql():inputSql;
        
        PageRoll roll = new PageRoll();
        
        roll.setSql(sql);
        roll.setPageSize(getPagesize());
        roll.setCurrentPage(getCurrpageno());
        

        try
        {
            baseBeans = commonPersistent.query(roll);
        }
        catch (Exception e)
        {
            e.printStackTrace();
            throw e;
        }
     
        // After the query the roll holds the paging metadata. Total count, start position and page
        // size are copied into the instance fields, so later reads see the last page fetched.
        result.setColNames(roll.getColNames());
        result.setColTypeNames(roll.getColTypeNames());
        this.recordCounter = roll.getTotalCount();
        this.startPosition = roll.getStartPosition();
        this.resultSize = roll.getPageSize();
     
     
        result.setBaseBeans(baseBeans);
        result.setCounter(this.recordCounter);
        result.setStartPosition(this.startPosition);
        // resultSize is set on the Result only when it is positive; otherwise it is left unset
        // there.
        if (this.resultSize > 0)
        	result.setResultSize(this.resultSize);
     
        return result;
    }

    public Result queryResult(String sql) throws  SQLException,
            ESSConnectionGetTimeOutException,Exception
    {
    	// Sets inputSql persistently, as query(String) does.
    	inputSql = sql;

        
        return queryResult();
    }

    /**
     * 检查查询返回结果集中是否有重复列名
     * 
     * @param rsmd
     *            ResultSetMetaData
     * @throws SQLException
     */

    public void checkColumnName(ResultSetMetaData rsmd) throws SQLException,
            Exception
    {
        // Names are compared in upper case, so id and ID count as duplicates and raise
        // ESSException at the second occurrence; columns are numbered from 1, as in JDBC.
        Vector colNames = new Vector();
        for (int m = 1; m <= rsmd.getColumnCount(); m++)
        {
            // 列名统一按大写比较
            if (colNames.contains(rsmd.getColumnName(m).toUpperCase()))
            {
                throw new ESSException("您传入的SQL语句有重名的列，请改写您的SQL语句！");
            }
            colNames.add(rsmd.getColumnName(m).toUpperCase());
        }
    }

    /**
     * 对val 预定入库的操作,处理null和空串特例
     * 
     * @param val
     * @return
     */

    public String convert(String val)
    {
        // Null and empty input both yield the empty string, so callers never get null back.
        if (val == null || val.equals(""))
            return "";
        else
            return val;
    }

    /**
     * 对val 预定入库的操作,处理null和空串特例
     * 
     * @param val
     * @return
     */
    public Object convert(Object val)
    {
        // Only null is replaced, by the String ""; any other object is returned unchanged.
        if (val == null)
            return "";
        else
            return val;
    }

    /**
     * 对val 预定入库的操作,处理null 和空串特例
     * 
     * @param val
     * @return
     */
    public String encodeString(String val)
    {
        // Gives the same result as convert(String).
        return (val == null || val.equals("")) ? "" : val;
    }

    /**
     * 用户需要提供对于getBaseBean的支持
     * 
     * @return
     */
    public BaseBean getConditionBean()
    {
        // Hook for subclasses: add, delete, update and ESSTransaction.update call this rather than
        // getBaseBean, so overriding it changes the bean they write.
        return this.getBaseBean();

    }

    public int getPagesize()
    {
		return pagesize;
	}

	public void setPagesize(int pagesize)
	{
		this.pagesize = pagesize;
	}

	public int getCurrpageno()
	{
		return currpageno;
	}

	public void setCurrpageno(int currpageno)
	{
		this.currpageno = currpageno;
	}

}
