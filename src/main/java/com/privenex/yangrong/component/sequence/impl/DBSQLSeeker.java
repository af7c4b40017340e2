package com.privenex.yangrong.component.sequence.impl;

import com.privenex.yangrong.component.sequence.Constant;
import com.privenex.yangrong.component.sequence.exp.SeekerException;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Map;

/**
 * Runs the query of key "sql" (required) and returns the first column of its first row, e.g.
 * "select seq_x.nextval from dual". Key type: class of the results (default: the JDBC value as
 * it comes).
 * The connection comes from getConnection(Map), by default the call's parameter "connection";
 * it belongs to whoever supplied it and is not closed here.
 */
public class DBSQLSeeker extends AbstractSeeker {

    private String sql;

    public DBSQLSeeker(String name, Map config) throws SeekerException {
        super(name, config);
        sql = (String) Constant.getParameterValue(this.config, Constant.KEY_SQL, null);
        if (sql == null || sql.length() == 0) {
            throw new SeekerException("sequence " + name + ": " + Constant.KEY_SQL + " is not set");
        }
    }

    /**
     * The connection the query runs on: the parameter "connection".
     */
    protected Connection getConnection(Map parameters) throws SeekerException {
        Object conn = Constant.getParameterValue(parameters, Constant.PARAM_CONNECTION, null);
        if (!(conn instanceof Connection)) {
            throw new SeekerException("sequence " + name + ": parameter " + Constant.PARAM_CONNECTION + " holds no java.sql.Connection");
        }
        return (Connection) conn;
    }

    public Object next(Map parameters) throws SeekerException {
        Connection conn = getConnection(checkParameters(parameters));
        PreparedStatement ps = null;
        ResultSet rs = null;
        try {
            ps = conn.prepareStatement(sql);
            rs = ps.executeQuery();
            if (!rs.next()) {
                throw new SeekerException("sequence " + name + ": " + sql + " returned no row");
            }
            return toType(rs.getObject(1));
        }
        catch (SQLException e) {
            throw new SeekerException("sequence " + name + ": " + sql + " failed", e);
        }
        finally {
            try {
                if (rs != null) {
                    rs.close();
                }
                if (ps != null) {
                    ps.close();
                }
            }
            catch (SQLException e) {
                // the value is already read; a failing close does not change it
            }
        }
    }

}
