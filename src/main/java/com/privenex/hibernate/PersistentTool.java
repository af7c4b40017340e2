/*
 * Runs queries and updates against the data source named by a configuration file, taking
 * connections from HibernateSessionFactory. getInstance keeps one tool per file, transaction flag
 * and name. query reads one page through a scrollable cursor and converts each value in getValue.
 * add, update and delete build statements from a BaseBean's column names and bind its values in
 * executeBean. Deferred calls queue ControlAdapter records in a per-thread Vector, which confirm()
 * empties and replays in order. The static commit, rollback and closeAllSession end the thread's
 * work, and the last two also discard the queue.
 */
package com.privenex.hibernate;

import java.io.ByteArrayOutputStream;
import java.io.Serializable;
import java.math.BigDecimal;
import java.sql.Blob;
import java.sql.Clob;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

import org.apache.log4j.Logger;

import com.privenex.common.bean.BaseBean;
import com.privenex.common.util.bean.serialize.BeanEncoder;
import com.privenex.hibernate.databean.DataBaseType;
import com.privenex.hibernate.databean.PageRoll;

/**
 * <p>Title: PersistentTool</p>
 * <p>Description: 按数据源配置文件访问数据库: 分页查询返回BaseBean数组,执行SQL,
 * 按BaseBean增删改; isTransaction为true时加入当前线程的事务,由commit/rollback结束.
 * execute/add的第二个参数为true时语句先缓存在当前线程,由confirm()执行</p>
 */
public class PersistentTool implements Serializable {

    private static Logger logger = Logger.getLogger(PersistentTool.class);

    public static final String ADDCONTROL = "add";

    public static final String UPDATECONTROL = "update";

    public static final String DELETECONTROL = "delete";

    public static final String EXECUTECONTROL = "execute";

    /**
     * Shared by all threads and written only inside the synchronized getInstance, keyed by the
     * string built there.
     */
    private static Map instances = new HashMap();

    /* 当前线程缓存的待执行操作 */
    private static final ThreadLocal cache = new ThreadLocal();

    private String configFileName;

    private boolean isTransaction;

    private PersistentTool(String configFileName, boolean isTransaction) {
        this.configFileName = configFileName;
        this.isTransaction = isTransaction;
    }

    public static PersistentTool getInstance(String configFileName) {
        return getInstance(configFileName, false);
    }

    public static PersistentTool getInstance(String configFileName, boolean isTransaction) {
        return getInstance(configFileName, isTransaction, "");
    }

    public static synchronized PersistentTool getInstance(String configFileName,
            boolean isTransaction, String name) {
        // For example, ("resources/workflow.cfg.xml", true) gives the key
        // "resources/workflow.cfg.xml|true|", so repeated calls with the same arguments return the
        // same object.
        String key = configFileName + "|" + isTransaction + "|" + name;
        PersistentTool tool = (PersistentTool) instances.get(key);
        if (tool == null) {
            tool = new PersistentTool(configFileName, isTransaction);
            instances.put(key, tool);
        }
        return tool;
    }

    /**
     * 当前线程本数据源的连接; 事务方式时先在该连接上开始事务
     */
    public Connection getConnection() throws SQLException {
        // A transactional tool asks HibernateSessionFactory to open the session before it takes
        // the connection; a non-transactional tool takes the connection directly.
        if (isTransaction)
            HibernateSessionFactory.openSession(configFileName, isTransaction);
        return HibernateSessionFactory.getConnection(configFileName, isTransaction);
    }

    public int getDBStyle() throws SQLException {
        return DataBaseType.getDBType(HibernateSessionFactory.getDialect(configFileName));
    }

    /**
     * 执行查询,按roll的页号和页长度返回一页记录,并把记录总数,字段名和字段类型写回roll
     */
    public BaseBean[] query(PageRoll roll) throws SQLException {
        String sql = roll.getSql();
        logger.debug(sql);
        // The cursor is scroll-insensitive so it can jump to the last row to count the records and
        // then move back to the start of the page.
        Statement st = getConnection().createStatement(ResultSet.TYPE_SCROLL_INSENSITIVE,
                ResultSet.CONCUR_READ_ONLY);
        try {
            // A positive top number caps the rows the driver returns, and so it also caps the
            // total written to roll.
            if (roll.getTopNum() > 0)
                st.setMaxRows(roll.getTopNum());
            ResultSet rs = st.executeQuery(sql);
            ResultSetMetaData meta = rs.getMetaData();
            int cols = meta.getColumnCount();
            String[] colNames = new String[cols];
            String[] colTypeNames = new String[cols];
            for (int i = 0; i < cols; i++) {
                // Labels are upper-cased, so "select name as n" gives the bean key "N".
                colNames[i] = meta.getColumnLabel(i + 1).toUpperCase();
                colTypeNames[i] = meta.getColumnTypeName(i + 1);
            }
            // With no rows, getRow gives 0, and first() below returns false, so an empty array is
            // returned.
            rs.last();
            int total = rs.getRow();
            roll.setTotalCount(total);
            roll.setColNames(colNames);
            roll.setColTypeNames(colTypeNames);

            int start = roll.getStartPosition();
            int size = roll.getPageSize();
            Vector rows = new Vector();
            // With start 21 and size 10 over 25 rows, rows 21 to 25 are returned. A start beyond
            // the last row gives an empty array. The do-while adds the start row before it checks
            // size.
            if (start > 1 ? rs.absolute(start) : rs.first()) {
                do {
                    BaseBean bean = new BaseBean();
                    for (int i = 0; i < cols; i++)
                        bean.put(colNames[i], getValue(rs, meta, i + 1));
                    bean.setColNames(colNames);
                    bean.setColTypeNames(colTypeNames);
                    rows.add(bean);
                } while (rows.size() < size && rs.next());
            }
            rs.close();
            return (BaseBean[]) rows.toArray(new BaseBean[rows.size()]);
        } finally {
            st.close();
        }
    }

    /**
     * 把字段值转为调用者使用的类型: 整数字段和count(*)为Integer, 长整数字段为Long,
     * 日期字段为java.sql.Date, CLOB为String, 存放序列化对象的BLOB还原为对象;
     * 字符字段的空值为空串
     */
    private Object getValue(ResultSet rs, ResultSetMetaData meta, int i) throws SQLException {
        Object value = rs.getObject(i);
        int type = meta.getColumnType(i);
        // A null VARCHAR or CLOB reads as "", while a null NUMERIC reads as null.
        if (value == null)
            return type == Types.CHAR || type == Types.VARCHAR || type == Types.LONGVARCHAR
                    || type == Types.CLOB ? "" : null;
        switch (type) {
        case Types.BIGINT:
            // 表达式(count,sum)的结果按整数返回,表中的长整数字段为Long
            String table = meta.getTableName(i);
            long l = ((Number) value).longValue();
            // A column with no table name is treated as computed. A count(*) of 42 gives Integer
            // 42, while a BIGINT table column holding 42 gives Long 42.
            if ((table == null || table.length() == 0) && l <= Integer.MAX_VALUE
                    && l >= Integer.MIN_VALUE)
                return new Integer((int) l);
            return new Long(l);
        case Types.NUMERIC:
        case Types.DECIMAL:
            BigDecimal d = (BigDecimal) value;
            if (meta.getScale(i) == 0) {
                // With scale 0, a precision from 1 to 9 gives an Integer. A precision of 0 gives
                // an Integer only when the value fits in an int, so 5 gives an Integer and
                // 3000000000 gives a Long.
                if (meta.getPrecision(i) <= 9 && (meta.getPrecision(i) > 0
                        || d.compareTo(BigDecimal.valueOf(Integer.MAX_VALUE)) <= 0
                        && d.compareTo(BigDecimal.valueOf(Integer.MIN_VALUE)) >= 0))
                    return new Integer(d.intValue());
                return new Long(d.longValue());
            }
            return d;
        case Types.TIMESTAMP:
            // 日期字段(TIMESTAMP(0))
            if (meta.getScale(i) == 0)
                return new java.sql.Date(((Timestamp) value).getTime());
            return value;
        case Types.CLOB:
            Clob clob = (Clob) value;
            return clob.getSubString(1, (int) clob.length());
        case Types.BLOB:
        case Types.LONGVARBINARY:
        case Types.VARBINARY:
        case Types.BINARY:
            byte[] bytes = value instanceof Blob ? ((Blob) value).getBytes(1,
                    (int) ((Blob) value).length()) : (byte[]) value;
            return deserialize(bytes);
        default:
            return value;
        }
    }

    private static Object deserialize(byte[] bytes) {
        // Bytes that do not start with the two-byte header written by ObjectOutputStream come back
        // as the raw array, as does anything bytes2bean fails to read.
        if (bytes.length < 2 || (bytes[0] & 0xff) != 0xac || (bytes[1] & 0xff) != 0xed)
            return bytes;
        try {
            return BeanEncoder.bytes2bean(bytes);
        } catch (Exception e) {
            return bytes;
        }
    }

    public int execute(String sql) throws SQLException {
        logger.debug(sql);
        Statement st = getConnection().createStatement();
        try {
            return st.executeUpdate(sql);
        } finally {
            st.close();
        }
    }

    /**
     * @param deferred true时语句缓存在当前线程,由confirm()执行
     */
    public int execute(String sql, boolean deferred) throws SQLException {
        if (!deferred)
            return execute(sql);
        ControlAdapter ca = newControl(EXECUTECONTROL);
        ca.setSql(sql);
        getCache().add(ca);
        // Returns 0 because nothing has run yet; the statement runs when confirm() is called on
        // this thread.
        return 0;
    }

    public int add(BaseBean bean) throws SQLException {
        String[] names = bean.getColNames();
        StringBuffer cols = new StringBuffer();
        StringBuffer marks = new StringBuffer();
        for (int i = 0; i < names.length; i++) {
            if (i > 0) {
                cols.append(',');
                marks.append(',');
            }
            cols.append(names[i]);
            marks.append('?');
        }
        // For columns A and B of table T, this builds "INSERT INTO T (A,B) VALUES (?,?)", and
        // executeBean binds the values in the same order.
        String sql = "INSERT INTO " + bean.getTableName() + " (" + cols + ") VALUES (" + marks + ")";
        return executeBean(sql, bean, names);
    }

    public int add(BaseBean bean, boolean deferred) throws SQLException {
        if (!deferred)
            return add(bean);
        ControlAdapter ca = newControl(ADDCONTROL);
        ca.setCurBean(bean);
        getCache().add(ca);
        return 0;
    }

    public int update(BaseBean bean) throws SQLException {
        String[] names = bean.getColNames();
        StringBuffer sets = new StringBuffer();
        for (int i = 0; i < names.length; i++) {
            if (i > 0)
                sets.append(',');
            sets.append(names[i]).append("=?");
        }
        // The where clause is inserted as text with no parameters. When it is empty, the statement
        // has no WHERE and updates every row.
        String sql = "UPDATE " + bean.getTableName() + " SET " + sets + where(bean);
        return executeBean(sql, bean, names);
    }

    public int delete(BaseBean bean) throws SQLException {
        String sql = "DELETE FROM " + bean.getTableName() + where(bean);
        return executeBean(sql, bean, new String[0]);
    }

    private static String where(BaseBean bean) {
        String where = bean.getWhereClause();
        return where == null || where.trim().length() == 0 ? "" : " WHERE " + where;
    }

    private int executeBean(String sql, BaseBean bean, String[] names) throws SQLException {
        logger.debug(sql);
        PreparedStatement ps = getConnection().prepareStatement(sql);
        try {
            for (int i = 0; i < names.length; i++) {
                Object value = bean.get(names[i]);
                // Values held in a ByteArrayOutputStream are bound as bytes and nulls as VARCHAR
                // nulls; for anything else, setObject leaves the type to the driver.
                if (value instanceof ByteArrayOutputStream)
                    ps.setBytes(i + 1, ((ByteArrayOutputStream) value).toByteArray());
                else if (value == null)
                    ps.setNull(i + 1, Types.VARCHAR);
                else
                    ps.setObject(i + 1, value);
            }
            return ps.executeUpdate();
        } finally {
            ps.close();
        }
    }

    private ControlAdapter newControl(String type) {
        ControlAdapter ca = new ControlAdapter();
        ca.setControlType(type);
        ca.setConfigFileName(configFileName);
        // confirm uses the file and flag to get a tool again through getInstance. The name is not
        // recorded, so replay uses the instance with an empty name.
        ca.setTransaction(isTransaction);
        return ca;
    }

    private static Vector getCache() {
        Vector v = (Vector) cache.get();
        if (v == null) {
            v = new Vector();
            cache.set(v);
        }
        return v;
    }

    /**
     * 执行当前线程缓存的操作
     */
    public static void confirm() throws SQLException {
        Vector v = getCache();
        // The queue is detached before it runs, so operations queued during replay go to a fresh
        // queue, and a failure part way leaves nothing behind for a later confirm.
        cache.set(null);
        confirm(v);
    }

    /**
     * 按顺序执行一组操作
     */
    public static void confirm(Vector controls) throws SQLException {
        if (controls == null)
            return;
        for (int i = 0; i < controls.size(); i++) {
            ControlAdapter ca = (ControlAdapter) controls.get(i);
            // Unknown control types are skipped. An exception stops the remaining operations.
            PersistentTool tool = getInstance(ca.getConfigFileName(), ca.isTransaction());
            String type = ca.getControlType();
            if (ADDCONTROL.equals(type))
                tool.add(ca.getCurBean());
            else if (UPDATECONTROL.equals(type))
                tool.update(ca.getCurBean());
            else if (DELETECONTROL.equals(type))
                tool.delete(ca.getCurBean());
            else if (EXECUTECONTROL.equals(type))
                tool.execute(ca.getSql());
        }
    }

    public static void commit() throws SQLException {
        // Does not run queued operations, so confirm() must come first, as cancelCheck in
        // RecordCheckBO does.
        HibernateSessionFactory.commint();
    }

    public static void rollback() throws SQLException {
        // The queue is dropped first so that deferred work from the abandoned transaction is never
        // replayed.
        cache.set(null);
        HibernateSessionFactory.rollback();
    }

    public static void closeAllSession() throws SQLException {
        cache.set(null);
        HibernateSessionFactory.closeAllSession();
    }
}
