package com.privenex.yangrong.component.sequence.impl;

import com.privenex.yangrong.component.sequence.Constant;
import com.privenex.yangrong.component.sequence.exp.SeekerException;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Runs the query of key "sql" (required) and returns the first column of its first row, e.g.
 * "select seq_x.nextval from dual". A {name} in the SQL (a plain name only) is sent as a
 * statement parameter (?) with the value of the call's parameter name, or else of the sequence
 * name. Key type: class of the results (default: the JDBC value as it comes).
 * The connection comes from getConnection(Map), by default the call's parameter "connection";
 * it belongs to whoever supplied it and is not closed here.
 */
public class DBSQLSeeker extends AbstractSeeker {

    private static final Pattern FIELD = Pattern.compile("\\{([A-Za-z_][A-Za-z0-9_]*)\\}");

    /** the SQL with ? for each field */
    private String sql;

    /** names of the fields, in the order of the ? */
    private List fields = new ArrayList();

    public DBSQLSeeker(String name, Map parameters) throws SeekerException {
        super(name, parameters);
        String configured = (String) Constant.getParameterValue(this.config, Constant.KEY_SQL, null);
        if (configured == null || configured.length() == 0) {
            throw new SeekerException("sequence " + name + ": " + Constant.KEY_SQL + " is not set");
        }
        Matcher m = FIELD.matcher(configured);
        StringBuffer sb = new StringBuffer();
        while (m.find()) {
            fields.add(m.group(1));
            m.appendReplacement(sb, "?");
        }
        m.appendTail(sb);
        sql = sb.toString();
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
        Map checked = checkParameters(parameters);
        Object[] values = new Object[fields.size()];
        for (int i = 0; i < values.length; i++) {
            values[i] = valueOf((String) fields.get(i), checked);
        }
        Connection conn = getConnection(checked);
        PreparedStatement ps = null;
        ResultSet rs = null;
        try {
            ps = conn.prepareStatement(sql);
            for (int i = 0; i < values.length; i++) {
                if (values[i] == null) {
                    ps.setNull(i + 1, Types.VARCHAR);
                }
                else {
                    ps.setObject(i + 1, values[i]);
                }
            }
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
