/*
 * Wraps a JDBC Connection together with the Hibernate Session it came from, so that code holding
 * only a Connection releases both with one close call. Every method except close forwards
 * unchanged to target and returns its result, so statements, metadata, transactions and settings
 * all act on the real connection. close closes target first, and then, in a finally block, closes
 * the session if it is still open.
 */
package com.privenex.common.util.jdbc;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Map;

import org.hibernate.Session;

/**
 * 包装Hibernate Session取得的数据库连接,关闭连接时同时关闭Session
 */
public class ConnectionProxy implements Connection {

    /**
     * The real connection. Every call except close goes straight to it, and nothing in this class
     * tracks whether it is closed.
     */
    private Connection target;

    /**
     * Closed by close; nothing else here uses the session beyond reading whether it is open.
     */
    private Session session;

    /**
     * Neither argument is checked; a null session makes close throw after target has already been
     * closed.
     */
    public ConnectionProxy(Connection target, Session session) {
        this.target = target;
        this.session = session;
    }

    /**
     * The finally block closes the session even when target.close throws. The isOpen check lets
     * close run again, or after the session was closed elsewhere, without closing the session
     * twice.
     */
    public void close() throws SQLException {
        try {
            target.close();
        } finally {
            if (session.isOpen())
                session.close();
        }
    }

    /**
     * Only target is aborted; the session stays open until close is called on this object.
     */
    public void abort(java.util.concurrent.Executor executor) throws SQLException {
        target.abort(executor);
    }

    public void clearWarnings() throws SQLException {
        target.clearWarnings();
    }

    /**
     * Commits on the connection itself, not through any Hibernate Transaction held by the session.
     */
    public void commit() throws SQLException {
        target.commit();
    }

    public java.sql.Array createArrayOf(String typeName, Object[] elements) throws SQLException {
        return target.createArrayOf(typeName, elements);
    }

    public java.sql.Blob createBlob() throws SQLException {
        return target.createBlob();
    }

    public java.sql.Clob createClob() throws SQLException {
        return target.createClob();
    }

    public java.sql.NClob createNClob() throws SQLException {
        return target.createNClob();
    }

    public java.sql.SQLXML createSQLXML() throws SQLException {
        return target.createSQLXML();
    }

    public java.sql.Statement createStatement() throws SQLException {
        return target.createStatement();
    }

    public java.sql.Statement createStatement(int resultSetType, int resultSetConcurrency, int resultSetHoldability) throws SQLException {
        return target.createStatement(resultSetType, resultSetConcurrency, resultSetHoldability);
    }

    public java.sql.Statement createStatement(int resultSetType, int resultSetConcurrency) throws SQLException {
        return target.createStatement(resultSetType, resultSetConcurrency);
    }

    public java.sql.Struct createStruct(String typeName, Object[] attributes) throws SQLException {
        return target.createStruct(typeName, attributes);
    }

    /**
     * Reads target's own flag, so it reflects setAutoCommit calls made through this proxy.
     */
    public boolean getAutoCommit() throws SQLException {
        return target.getAutoCommit();
    }

    public String getCatalog() throws SQLException {
        return target.getCatalog();
    }

    public java.util.Properties getClientInfo() throws SQLException {
        return target.getClientInfo();
    }

    public String getClientInfo(String name) throws SQLException {
        return target.getClientInfo(name);
    }

    public int getHoldability() throws SQLException {
        return target.getHoldability();
    }

    public java.sql.DatabaseMetaData getMetaData() throws SQLException {
        return target.getMetaData();
    }

    public int getNetworkTimeout() throws SQLException {
        return target.getNetworkTimeout();
    }

    public String getSchema() throws SQLException {
        return target.getSchema();
    }

    public int getTransactionIsolation() throws SQLException {
        return target.getTransactionIsolation();
    }

    public Map<String, Class<?>> getTypeMap() throws SQLException {
        return target.getTypeMap();
    }

    public java.sql.SQLWarning getWarnings() throws SQLException {
        return target.getWarnings();
    }

    /**
     * Reports only target's state, so it can return true while the session is still open, for
     * example after abort.
     */
    public boolean isClosed() throws SQLException {
        return target.isClosed();
    }

    public boolean isReadOnly() throws SQLException {
        return target.isReadOnly();
    }

    /**
     * The timeout, in seconds as JDBC defines it, is passed through as given.
     */
    public boolean isValid(int timeout) throws SQLException {
        return target.isValid(timeout);
    }

    public boolean isWrapperFor(Class iface) throws SQLException {
        return target.isWrapperFor(iface);
    }

    public String nativeSQL(String sql) throws SQLException {
        return target.nativeSQL(sql);
    }

    public java.sql.CallableStatement prepareCall(String sql, int resultSetType, int resultSetConcurrency, int resultSetHoldability) throws SQLException {
        return target.prepareCall(sql, resultSetType, resultSetConcurrency, resultSetHoldability);
    }

    public java.sql.CallableStatement prepareCall(String sql, int resultSetType, int resultSetConcurrency) throws SQLException {
        return target.prepareCall(sql, resultSetType, resultSetConcurrency);
    }

    public java.sql.CallableStatement prepareCall(String sql) throws SQLException {
        return target.prepareCall(sql);
    }

    public java.sql.PreparedStatement prepareStatement(String sql, int[] columnIndexes) throws SQLException {
        return target.prepareStatement(sql, columnIndexes);
    }

    public java.sql.PreparedStatement prepareStatement(String sql, String[] columnNames) throws SQLException {
        return target.prepareStatement(sql, columnNames);
    }

    public java.sql.PreparedStatement prepareStatement(String sql, int resultSetType, int resultSetConcurrency, int resultSetHoldability) throws SQLException {
        return target.prepareStatement(sql, resultSetType, resultSetConcurrency, resultSetHoldability);
    }

    public java.sql.PreparedStatement prepareStatement(String sql, int resultSetType, int resultSetConcurrency) throws SQLException {
        return target.prepareStatement(sql, resultSetType, resultSetConcurrency);
    }

    public java.sql.PreparedStatement prepareStatement(String sql, int autoGeneratedKeys) throws SQLException {
        return target.prepareStatement(sql, autoGeneratedKeys);
    }

    public java.sql.PreparedStatement prepareStatement(String sql) throws SQLException {
        return target.prepareStatement(sql);
    }

    public void releaseSavepoint(java.sql.Savepoint savepoint) throws SQLException {
        target.releaseSavepoint(savepoint);
    }

    /**
     * Rolls back the connection directly, in the same way as commit.
     */
    public void rollback() throws SQLException {
        target.rollback();
    }

    public void rollback(java.sql.Savepoint savepoint) throws SQLException {
        target.rollback(savepoint);
    }

    /**
     * Changes auto-commit on target only; nothing is passed to the session.
     */
    public void setAutoCommit(boolean autoCommit) throws SQLException {
        target.setAutoCommit(autoCommit);
    }

    public void setCatalog(String catalog) throws SQLException {
        target.setCatalog(catalog);
    }

    /**
     * The interface declares SQLClientInfoException here, so target's exception passes through
     * unchanged.
     */
    public void setClientInfo(String name, String value) throws java.sql.SQLClientInfoException {
        target.setClientInfo(name, value);
    }

    public void setClientInfo(java.util.Properties properties) throws java.sql.SQLClientInfoException {
        target.setClientInfo(properties);
    }

    public void setHoldability(int holdability) throws SQLException {
        target.setHoldability(holdability);
    }

    public void setNetworkTimeout(java.util.concurrent.Executor executor, int milliseconds) throws SQLException {
        target.setNetworkTimeout(executor, milliseconds);
    }

    public void setReadOnly(boolean readOnly) throws SQLException {
        target.setReadOnly(readOnly);
    }

    /**
     * Savepoints are target's own objects and go back to target unchanged through
     * rollback(Savepoint) and releaseSavepoint.
     */
    public java.sql.Savepoint setSavepoint() throws SQLException {
        return target.setSavepoint();
    }

    public java.sql.Savepoint setSavepoint(String name) throws SQLException {
        return target.setSavepoint(name);
    }

    public void setSchema(String schema) throws SQLException {
        target.setSchema(schema);
    }

    public void setTransactionIsolation(int level) throws SQLException {
        target.setTransactionIsolation(level);
    }

    public void setTypeMap(Map<String, Class<?>> map) throws SQLException {
        target.setTypeMap(map);
    }

    /**
     * The object returned comes from target and bypasses this class, so closing it never reaches
     * close here and leaves the session open.
     */
    public <T> T unwrap(Class<T> iface) throws SQLException {
        return target.unwrap(iface);
    }
}
