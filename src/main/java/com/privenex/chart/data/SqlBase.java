/*
 * Defines the shared path from a SQL string to chart data. transSql wraps the SQL in a PageRoll,
 * runs it through ESSPO.commonPersistent.query to get BaseBean rows, and hands them to the
 * subclass's sqlProcs, which builds the GraphDataSet for one chart type. Subclasses keep their
 * results in the protected fields, so an instance holds the state of its last call.
 */
package com.privenex.chart.data;

import com.privenex.chart.common.GraphDataSet;
import com.privenex.chart.common.GraphParam;
import com.privenex.common.bean.BaseBean;
import com.privenex.common.exp.SSCosException;
import com.privenex.common.po.ESSPO;
import com.privenex.hibernate.databean.PageRoll;

import java.sql.Connection;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.Vector;

/**
 * <p>Title: 用于解析一个sql语句的抽象类</p>
 * <p>Description: 用于取得一个sql语句的结果集，并为不同的图表类型组建二维数据结构 </p>
 */
public abstract class SqlBase {
    protected String[] objectName;
    protected String[] groupName;
    protected String[][] graphData;
    protected GraphDataSet dataSet;
    protected Vector vMultsColName;
    private Connection conn = null;

    public SqlBase() {
    }

    /**
     * An SSCosException from the query or from sqlProcs passes through unchanged. Any other
     * exception is wrapped, with the SQL text appended to the message. A null from sqlProcs is
     * returned as is.
     */
    public GraphDataSet transSql(String strSql, GraphParam graphParam) throws
            SSCosException {
        try {
            PageRoll roll =new PageRoll();

            roll.setSql(strSql);

            BaseBean[] baseBeans= ESSPO.commonPersistent.query(roll);

            this.dataSet = sqlProcs(baseBeans, graphParam);
        } catch (SSCosException sse) {
            throw sse;
        } catch (Exception e) {
            e.printStackTrace();
            throw new SSCosException("处理sql语句过程异常! strSql" + strSql, e);
        }

        return this.dataSet;
    }

    private void checkColumnName(ResultSetMetaData meta) throws SQLException,
            SSCosException {
        Vector colNames = new Vector();
        // ResultSetMetaData numbers columns from 1. Upper-casing before the contains test makes
        // names such as Amt and AMT count as duplicates.
        for (int m = 1; m <= (meta.getColumnCount()); m++) {
            // 列名按大写比较，不区分大小写
            if (colNames.contains(meta.getColumnName(m).toUpperCase())) {
                throw new SSCosException("您传入的SQL语句有重名的列，请改写您的SQL语句！");
            }
            colNames.add(meta.getColumnName(m).toUpperCase());
        }
    }
    protected abstract GraphDataSet sqlProcs(BaseBean[] baseBeans, GraphParam graphParam) throws SSCosException ;

    public static void main(String[] args) {

    }
}
