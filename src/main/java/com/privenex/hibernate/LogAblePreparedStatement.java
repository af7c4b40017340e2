package com.privenex.hibernate;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;

import org.apache.log4j.Logger;

/**
 * <p>Title: LogAblePreparedStatement</p>
 * <p>Description: 记录日志的PreparedStatement,执行时把SQL写入日志</p>
 */
public class LogAblePreparedStatement implements PreparedStatement {

    private static Logger logger = Logger.getLogger(LogAblePreparedStatement.class);

    private PreparedStatement statement;

    private String sql;

    public LogAblePreparedStatement(Connection conn, String sql) throws SQLException {
        this.sql = sql;
        this.statement = conn.prepareStatement(sql);
    }

    private void log() {
        logger.debug(sql);
    }

    public void addBatch() throws SQLException {
        statement.addBatch();
    }

    public void addBatch(String p0) throws SQLException {
        statement.addBatch(p0);
    }

    public void cancel() throws SQLException {
        statement.cancel();
    }

    public void clearBatch() throws SQLException {
        statement.clearBatch();
    }

    public void clearParameters() throws SQLException {
        statement.clearParameters();
    }

    public void clearWarnings() throws SQLException {
        statement.clearWarnings();
    }

    public void close() throws SQLException {
        statement.close();
    }

    public void closeOnCompletion() throws SQLException {
        statement.closeOnCompletion();
    }

    public boolean execute() throws SQLException {
        log();
        return statement.execute();
    }

    public boolean execute(String p0, int[] p1) throws SQLException {
        return statement.execute(p0, p1);
    }

    public boolean execute(String p0, String[] p1) throws SQLException {
        return statement.execute(p0, p1);
    }

    public boolean execute(String p0, int p1) throws SQLException {
        return statement.execute(p0, p1);
    }

    public boolean execute(String p0) throws SQLException {
        return statement.execute(p0);
    }

    public int[] executeBatch() throws SQLException {
        return statement.executeBatch();
    }

    public java.sql.ResultSet executeQuery() throws SQLException {
        log();
        return statement.executeQuery();
    }

    public java.sql.ResultSet executeQuery(String p0) throws SQLException {
        return statement.executeQuery(p0);
    }

    public int executeUpdate() throws SQLException {
        log();
        return statement.executeUpdate();
    }

    public int executeUpdate(String p0, int[] p1) throws SQLException {
        return statement.executeUpdate(p0, p1);
    }

    public int executeUpdate(String p0, String[] p1) throws SQLException {
        return statement.executeUpdate(p0, p1);
    }

    public int executeUpdate(String p0, int p1) throws SQLException {
        return statement.executeUpdate(p0, p1);
    }

    public int executeUpdate(String p0) throws SQLException {
        return statement.executeUpdate(p0);
    }

    public java.sql.Connection getConnection() throws SQLException {
        return statement.getConnection();
    }

    public int getFetchDirection() throws SQLException {
        return statement.getFetchDirection();
    }

    public int getFetchSize() throws SQLException {
        return statement.getFetchSize();
    }

    public java.sql.ResultSet getGeneratedKeys() throws SQLException {
        return statement.getGeneratedKeys();
    }

    public int getMaxFieldSize() throws SQLException {
        return statement.getMaxFieldSize();
    }

    public int getMaxRows() throws SQLException {
        return statement.getMaxRows();
    }

    public java.sql.ResultSetMetaData getMetaData() throws SQLException {
        return statement.getMetaData();
    }

    public boolean getMoreResults() throws SQLException {
        return statement.getMoreResults();
    }

    public boolean getMoreResults(int p0) throws SQLException {
        return statement.getMoreResults(p0);
    }

    public java.sql.ParameterMetaData getParameterMetaData() throws SQLException {
        return statement.getParameterMetaData();
    }

    public int getQueryTimeout() throws SQLException {
        return statement.getQueryTimeout();
    }

    public java.sql.ResultSet getResultSet() throws SQLException {
        return statement.getResultSet();
    }

    public int getResultSetConcurrency() throws SQLException {
        return statement.getResultSetConcurrency();
    }

    public int getResultSetHoldability() throws SQLException {
        return statement.getResultSetHoldability();
    }

    public int getResultSetType() throws SQLException {
        return statement.getResultSetType();
    }

    public int getUpdateCount() throws SQLException {
        return statement.getUpdateCount();
    }

    public java.sql.SQLWarning getWarnings() throws SQLException {
        return statement.getWarnings();
    }

    public boolean isCloseOnCompletion() throws SQLException {
        return statement.isCloseOnCompletion();
    }

    public boolean isClosed() throws SQLException {
        return statement.isClosed();
    }

    public boolean isPoolable() throws SQLException {
        return statement.isPoolable();
    }

    public boolean isWrapperFor(Class p0) throws SQLException {
        return statement.isWrapperFor(p0);
    }

    public void setArray(int p0, java.sql.Array p1) throws SQLException {
        statement.setArray(p0, p1);
    }

    public void setAsciiStream(int p0, java.io.InputStream p1, int p2) throws SQLException {
        statement.setAsciiStream(p0, p1, p2);
    }

    public void setAsciiStream(int p0, java.io.InputStream p1, long p2) throws SQLException {
        statement.setAsciiStream(p0, p1, p2);
    }

    public void setAsciiStream(int p0, java.io.InputStream p1) throws SQLException {
        statement.setAsciiStream(p0, p1);
    }

    public void setBigDecimal(int p0, java.math.BigDecimal p1) throws SQLException {
        statement.setBigDecimal(p0, p1);
    }

    public void setBinaryStream(int p0, java.io.InputStream p1, int p2) throws SQLException {
        statement.setBinaryStream(p0, p1, p2);
    }

    public void setBinaryStream(int p0, java.io.InputStream p1, long p2) throws SQLException {
        statement.setBinaryStream(p0, p1, p2);
    }

    public void setBinaryStream(int p0, java.io.InputStream p1) throws SQLException {
        statement.setBinaryStream(p0, p1);
    }

    public void setBlob(int p0, java.io.InputStream p1, long p2) throws SQLException {
        statement.setBlob(p0, p1, p2);
    }

    public void setBlob(int p0, java.io.InputStream p1) throws SQLException {
        statement.setBlob(p0, p1);
    }

    public void setBlob(int p0, java.sql.Blob p1) throws SQLException {
        statement.setBlob(p0, p1);
    }

    public void setBoolean(int p0, boolean p1) throws SQLException {
        statement.setBoolean(p0, p1);
    }

    public void setByte(int p0, byte p1) throws SQLException {
        statement.setByte(p0, p1);
    }

    public void setBytes(int p0, byte[] p1) throws SQLException {
        statement.setBytes(p0, p1);
    }

    public void setCharacterStream(int p0, java.io.Reader p1, int p2) throws SQLException {
        statement.setCharacterStream(p0, p1, p2);
    }

    public void setCharacterStream(int p0, java.io.Reader p1, long p2) throws SQLException {
        statement.setCharacterStream(p0, p1, p2);
    }

    public void setCharacterStream(int p0, java.io.Reader p1) throws SQLException {
        statement.setCharacterStream(p0, p1);
    }

    public void setClob(int p0, java.io.Reader p1, long p2) throws SQLException {
        statement.setClob(p0, p1, p2);
    }

    public void setClob(int p0, java.io.Reader p1) throws SQLException {
        statement.setClob(p0, p1);
    }

    public void setClob(int p0, java.sql.Clob p1) throws SQLException {
        statement.setClob(p0, p1);
    }

    public void setCursorName(String p0) throws SQLException {
        statement.setCursorName(p0);
    }

    public void setDate(int p0, java.sql.Date p1, java.util.Calendar p2) throws SQLException {
        statement.setDate(p0, p1, p2);
    }

    public void setDate(int p0, java.sql.Date p1) throws SQLException {
        statement.setDate(p0, p1);
    }

    public void setDouble(int p0, double p1) throws SQLException {
        statement.setDouble(p0, p1);
    }

    public void setEscapeProcessing(boolean p0) throws SQLException {
        statement.setEscapeProcessing(p0);
    }

    public void setFetchDirection(int p0) throws SQLException {
        statement.setFetchDirection(p0);
    }

    public void setFetchSize(int p0) throws SQLException {
        statement.setFetchSize(p0);
    }

    public void setFloat(int p0, float p1) throws SQLException {
        statement.setFloat(p0, p1);
    }

    public void setInt(int p0, int p1) throws SQLException {
        statement.setInt(p0, p1);
    }

    public void setLong(int p0, long p1) throws SQLException {
        statement.setLong(p0, p1);
    }

    public void setMaxFieldSize(int p0) throws SQLException {
        statement.setMaxFieldSize(p0);
    }

    public void setMaxRows(int p0) throws SQLException {
        statement.setMaxRows(p0);
    }

    public void setNCharacterStream(int p0, java.io.Reader p1, long p2) throws SQLException {
        statement.setNCharacterStream(p0, p1, p2);
    }

    public void setNCharacterStream(int p0, java.io.Reader p1) throws SQLException {
        statement.setNCharacterStream(p0, p1);
    }

    public void setNClob(int p0, java.io.Reader p1, long p2) throws SQLException {
        statement.setNClob(p0, p1, p2);
    }

    public void setNClob(int p0, java.io.Reader p1) throws SQLException {
        statement.setNClob(p0, p1);
    }

    public void setNClob(int p0, java.sql.NClob p1) throws SQLException {
        statement.setNClob(p0, p1);
    }

    public void setNString(int p0, String p1) throws SQLException {
        statement.setNString(p0, p1);
    }

    public void setNull(int p0, int p1, String p2) throws SQLException {
        statement.setNull(p0, p1, p2);
    }

    public void setNull(int p0, int p1) throws SQLException {
        statement.setNull(p0, p1);
    }

    public void setObject(int p0, Object p1, int p2, int p3) throws SQLException {
        statement.setObject(p0, p1, p2, p3);
    }

    public void setObject(int p0, Object p1, int p2) throws SQLException {
        statement.setObject(p0, p1, p2);
    }

    public void setObject(int p0, Object p1) throws SQLException {
        statement.setObject(p0, p1);
    }

    public void setPoolable(boolean p0) throws SQLException {
        statement.setPoolable(p0);
    }

    public void setQueryTimeout(int p0) throws SQLException {
        statement.setQueryTimeout(p0);
    }

    public void setRef(int p0, java.sql.Ref p1) throws SQLException {
        statement.setRef(p0, p1);
    }

    public void setRowId(int p0, java.sql.RowId p1) throws SQLException {
        statement.setRowId(p0, p1);
    }

    public void setSQLXML(int p0, java.sql.SQLXML p1) throws SQLException {
        statement.setSQLXML(p0, p1);
    }

    public void setShort(int p0, short p1) throws SQLException {
        statement.setShort(p0, p1);
    }

    public void setString(int p0, String p1) throws SQLException {
        statement.setString(p0, p1);
    }

    public void setTime(int p0, java.sql.Time p1, java.util.Calendar p2) throws SQLException {
        statement.setTime(p0, p1, p2);
    }

    public void setTime(int p0, java.sql.Time p1) throws SQLException {
        statement.setTime(p0, p1);
    }

    public void setTimestamp(int p0, java.sql.Timestamp p1, java.util.Calendar p2) throws SQLException {
        statement.setTimestamp(p0, p1, p2);
    }

    public void setTimestamp(int p0, java.sql.Timestamp p1) throws SQLException {
        statement.setTimestamp(p0, p1);
    }

    public void setURL(int p0, java.net.URL p1) throws SQLException {
        statement.setURL(p0, p1);
    }

    public void setUnicodeStream(int p0, java.io.InputStream p1, int p2) throws SQLException {
        statement.setUnicodeStream(p0, p1, p2);
    }

    public <T> T unwrap(Class<T> iface) throws SQLException {
        return statement.unwrap(iface);
    }
}
