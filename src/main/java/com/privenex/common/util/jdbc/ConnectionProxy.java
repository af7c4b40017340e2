package com.privenex.common.util.jdbc;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Map;

import org.hibernate.Session;

/**
 * 包装Hibernate Session取得的数据库连接,关闭连接时同时关闭Session
 */
public class ConnectionProxy implements Connection {

    private Connection target;

    private Session session;

    public ConnectionProxy(Connection target, Session session) {
        this.target = target;
        this.session = session;
    }

    public void close() throws SQLException {
        try {
            target.close();
        } finally {
            if (session.isOpen())
                session.close();
        }
    }

    public void abort(java.util.concurrent.Executor p0) throws SQLException {
        target.abort(p0);
    }

    public void clearWarnings() throws SQLException {
        target.clearWarnings();
    }

    public void commit() throws SQLException {
        target.commit();
    }

    public java.sql.Array createArrayOf(String p0, Object[] p1) throws SQLException {
        return target.createArrayOf(p0, p1);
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

    public java.sql.Statement createStatement(int p0, int p1, int p2) throws SQLException {
        return target.createStatement(p0, p1, p2);
    }

    public java.sql.Statement createStatement(int p0, int p1) throws SQLException {
        return target.createStatement(p0, p1);
    }

    public java.sql.Struct createStruct(String p0, Object[] p1) throws SQLException {
        return target.createStruct(p0, p1);
    }

    public boolean getAutoCommit() throws SQLException {
        return target.getAutoCommit();
    }

    public String getCatalog() throws SQLException {
        return target.getCatalog();
    }

    public java.util.Properties getClientInfo() throws SQLException {
        return target.getClientInfo();
    }

    public String getClientInfo(String p0) throws SQLException {
        return target.getClientInfo(p0);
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

    public boolean isClosed() throws SQLException {
        return target.isClosed();
    }

    public boolean isReadOnly() throws SQLException {
        return target.isReadOnly();
    }

    public boolean isValid(int p0) throws SQLException {
        return target.isValid(p0);
    }

    public boolean isWrapperFor(Class p0) throws SQLException {
        return target.isWrapperFor(p0);
    }

    public String nativeSQL(String p0) throws SQLException {
        return target.nativeSQL(p0);
    }

    public java.sql.CallableStatement prepareCall(String p0, int p1, int p2, int p3) throws SQLException {
        return target.prepareCall(p0, p1, p2, p3);
    }

    public java.sql.CallableStatement prepareCall(String p0, int p1, int p2) throws SQLException {
        return target.prepareCall(p0, p1, p2);
    }

    public java.sql.CallableStatement prepareCall(String p0) throws SQLException {
        return target.prepareCall(p0);
    }

    public java.sql.PreparedStatement prepareStatement(String p0, int[] p1) throws SQLException {
        return target.prepareStatement(p0, p1);
    }

    public java.sql.PreparedStatement prepareStatement(String p0, String[] p1) throws SQLException {
        return target.prepareStatement(p0, p1);
    }

    public java.sql.PreparedStatement prepareStatement(String p0, int p1, int p2, int p3) throws SQLException {
        return target.prepareStatement(p0, p1, p2, p3);
    }

    public java.sql.PreparedStatement prepareStatement(String p0, int p1, int p2) throws SQLException {
        return target.prepareStatement(p0, p1, p2);
    }

    public java.sql.PreparedStatement prepareStatement(String p0, int p1) throws SQLException {
        return target.prepareStatement(p0, p1);
    }

    public java.sql.PreparedStatement prepareStatement(String p0) throws SQLException {
        return target.prepareStatement(p0);
    }

    public void releaseSavepoint(java.sql.Savepoint p0) throws SQLException {
        target.releaseSavepoint(p0);
    }

    public void rollback() throws SQLException {
        target.rollback();
    }

    public void rollback(java.sql.Savepoint p0) throws SQLException {
        target.rollback(p0);
    }

    public void setAutoCommit(boolean p0) throws SQLException {
        target.setAutoCommit(p0);
    }

    public void setCatalog(String p0) throws SQLException {
        target.setCatalog(p0);
    }

    public void setClientInfo(String p0, String p1) throws java.sql.SQLClientInfoException {
        target.setClientInfo(p0, p1);
    }

    public void setClientInfo(java.util.Properties p0) throws java.sql.SQLClientInfoException {
        target.setClientInfo(p0);
    }

    public void setHoldability(int p0) throws SQLException {
        target.setHoldability(p0);
    }

    public void setNetworkTimeout(java.util.concurrent.Executor p0, int p1) throws SQLException {
        target.setNetworkTimeout(p0, p1);
    }

    public void setReadOnly(boolean p0) throws SQLException {
        target.setReadOnly(p0);
    }

    public java.sql.Savepoint setSavepoint() throws SQLException {
        return target.setSavepoint();
    }

    public java.sql.Savepoint setSavepoint(String p0) throws SQLException {
        return target.setSavepoint(p0);
    }

    public void setSchema(String p0) throws SQLException {
        target.setSchema(p0);
    }

    public void setTransactionIsolation(int p0) throws SQLException {
        target.setTransactionIsolation(p0);
    }

    public void setTypeMap(Map<String, Class<?>> p0) throws SQLException {
        target.setTypeMap(p0);
    }

    public <T> T unwrap(Class<T> iface) throws SQLException {
        return target.unwrap(iface);
    }
}
