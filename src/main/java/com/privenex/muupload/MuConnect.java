/*
 * Opens one database connection at construction and hands it out until close releases it along
 * with the naming context. It tries a JNDI data source first and falls back to a direct Oracle
 * JDBC connection when the lookup fails or yields nothing. Progress messages go to standard output
 * and, when a JSP writer is given, also to the page.
 */
package com.privenex.muupload;

import java.sql.Connection;
import java.sql.DriverManager;

import javax.naming.Context;
import javax.naming.InitialContext;
import javax.servlet.jsp.JspWriter;
import javax.sql.DataSource;

public class MuConnect {
    private Connection conn = null;

    private Context ctx = null;

    private JspWriter out = null;

    /**
     * Writes to standard output in both branches, and also writes and flushes to the JSP writer
     * when one was supplied.
     */
    private void outPut(String str) throws Exception {
        if (out == null) {
            System.out.println(str);
        } else {
            System.out.println(str);
            out.print(str);
            out.flush();

        }
    }

    public MuConnect(JspWriter out) throws Exception {
        this.out = out;
        ctx = new InitialContext();

        if (ctx == null) {
            conn = getConnectionJDBC();
        } else {
            outPut("MuConnect init InitialContext");
            DataSource ds = null;
            // A failed lookup is swallowed, so ds stays null and the JDBC path below is taken
            // instead.
            try {
                ds = (DataSource) ctx.lookup("jdbc/hd_data");
            } catch (Exception e) {
                System.out.println("jdni连接失败，改用jdbc");
                outPut("MuConnect init jdni连接失败，改用jdbc");
            }
            outPut("MuConnect init ctx.lookup");
            if (ds == null) {
                conn = getConnectionJDBC();
            } else {
                System.out.println("jndi");
                conn = ds.getConnection();
                outPut("MuConnect init jndi连接成功");
            }

        }

    }

    /**
     * Returns the single connection opened by the constructor, not a new one per call.
     */
    public Connection getConnection() throws Exception {
        return conn;
    }

    /**
     * Closes the shared connection first and then the naming context; after this, getConnection
     * hands back a closed connection.
     */
    public void close() throws Exception {
        conn.close();
        if (ctx != null) {
            ctx.close();
        }

    }

    /**
     * Loads the Oracle driver class by name so DriverManager can serve the thin URL, then
     * connects; any failure is printed to both outputs and rethrown to the constructor.
     */
    private Connection getConnectionJDBC() throws Exception {
        String sDBDriver = "oracle.jdbc.driver.OracleDriver";
        String sConnStr = "jdbc:oracle:thin:@192.168.30.220:1521:syhouse";
        String user = "appuser";
        String password = "<password>";
        Connection conn = null;
        outPut("MuConnect getConnectionJDBC");
        try {
            Class.forName(sDBDriver);
            outPut("MuConnect load" + sDBDriver);
            conn = DriverManager.getConnection(sConnStr, user, password);
            outPut("MuConnect JDBC 成功");
            return conn;
        } catch (Exception e) {
            e.printStackTrace();
            outPut("MuConnect JDBC 失败" + e.getMessage());
            throw e;

        }

    }

}
