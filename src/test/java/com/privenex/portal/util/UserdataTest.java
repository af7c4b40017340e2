/*
 * Runs the userdata batch twice as a separate Java process against H2 databases kept in a folder
 * made for this run, and checks through JDBC what it wrote to the workflow database. runBatch
 * starts the child JVM with this JVM's java binary and classpath and requires exit code 0; open
 * connects to a database the batch has already made; rows turns a result into one comparable
 * string. The test must set dir before calling either helper, and it closes every connection
 * before the next batch run so the batch process can open the database files again.
 */
package com.privenex.portal.util;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.Statement;

import org.junit.Test;

/**
 * The batch com.privenex.portal.util.userdata, run as its own program (a second JVM, as exec:java
 * runs it) on fresh databases in a folder of its own, copies the source operators and organisations
 * (resources/wfecds.cfg.xml) into the workflow database (resources/workflow.cfg.xml).
 */
public class UserdataTest {

    /**
     * Absolute per-run folder that holds the child's H2 base directory and batch.log; null until
     * the test sets it.
     */
    private File dir;

    private void runBatch() throws Exception {
        // h2.baseDir gives the child's H2 this folder as its base directory; stderr is merged into
        // stdout and both go to batch.log, the only place to read the batch's output.
        Process p = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(), "-Dh2.baseDir="
                + dir.getPath(), "-cp", System.getProperty("java.class.path"), userdata.class.getName()).redirectErrorStream(
                true).redirectOutput(new File(dir, "batch.log")).start();
        // Blocks until the batch ends; any non-zero exit fails the test.
        assertEquals(0, p.waitFor());
    }

    private Connection open(String db) throws Exception {
        // IFEXISTS=TRUE makes the connection fail instead of creating an empty database when the
        // batch did not make one; MODE=Oracle lets Oracle-style SQL run on H2.
        return DriverManager.getConnection("jdbc:h2:" + dir.getPath() + "/target/h2/" + db + ";MODE=Oracle;IFEXISTS=TRUE",
                "sa", "");
    }

    /**
     * Joins the columns of a row with spaces and the rows with "|", with SQL NULL written as
     * "null"; for example rows (000071, hxzhang) and (000072, hxli) give "000071 hxzhang|000072
     * hxli", and no rows give "".
     */
    private static String rows(Connection conn, String sql) throws Exception {
        Statement st = conn.createStatement();
        ResultSet rs = st.executeQuery(sql);
        StringBuffer s = new StringBuffer();
        while (rs.next()) {
            for (int i = 1; i <= rs.getMetaData().getColumnCount(); i++)
                s.append(i > 1 ? " " : s.length() > 0 ? "|" : "").append(rs.getString(i));
        }
        // Closing the statement also closes its result set.
        st.close();
        return s.toString();
    }

    @Test
    public void newOperatorsAndOrgsAreAddedAndKnownOnesUpdatedKeepingTheLocalPassword() throws Exception {
        // The timestamp gives every run fresh, empty databases.
        dir = new File("target/userdata-batch/" + System.currentTimeMillis()).getAbsoluteFile();
        dir.mkdirs();
        runBatch();
        Connection wf = open("workflow");
        assertEquals("000071 hxzhang|000072 hxli|000073 hxwang",
                rows(wf, "select OPERID, LOGINID from PORTAL_OPER where LOGINID like 'hx%' order by OPERID"));
        assertEquals("00000051 00000051 Zhang Wei fEqNCco3Yq9h5ZUglD3CZJT4lBs= 2009-01-05 00:00:00", rows(wf,
                "select ORGID, RECDAC, OPERNAME, PASSWORD, PASSWORDLASTCHANGEDATE from PORTAL_OPER where OPERID = '000071'"));
        // coalesce turns a missing EMAIL into "-" so it can be told apart from an empty or null
        // text.
        assertEquals("000072 lina@bank.example|000073 -", rows(wf,
                "select OPERID, coalesce(EMAIL, '-') from PORTAL_OPER where OPERID in ('000072', '000073') order by OPERID"));
        // the head office was there: its address comes from the source; the branches are new
        assertEquals("00000001 1 Bank Street|00000002 null|00000051 8 Harbour Road|00000052 30 River Lane",
                rows(wf, "select ORGID, ADDRESS from PORTAL_ORG where ORGID in ('00000001', '00000002', '00000051',"
                        + " '00000052') order by ORGID"));
        assertEquals("00000001 001051 51 2", rows(wf, "select UPORGID, LEVELID, LEVELSORT, P_LEVEL from PORTAL_ORG"
                + " where ORGID = '00000051'"));

        // the operator changes his password here, the source changes his phone: the next run keeps the first
        wf.createStatement().execute("update PORTAL_OPER set PASSWORD = 'local' where OPERID = '000071'");
        // Closed before the second run so the batch process can open the workflow database.
        wf.close();
        Connection src = open("wfecds");
        // Changes the source copy of the operator so the second run has something to carry over.
        src.createStatement().execute("update PORTAL_OPER set PHONE = '010-1234', OPERNAME = 'Zhang W.' where OPERID = '000071'");
        src.close();
        runBatch();
        wf = open("workflow");
        // OPERNAME and PHONE follow the source while PASSWORD keeps the value set locally.
        assertEquals("Zhang W. 010-1234 local", rows(wf, "select OPERNAME, PHONE, PASSWORD from PORTAL_OPER where OPERID = '000071'"));
        // Still three operators after the second run, so the known operators were updated, not
        // inserted again.
        assertEquals("3", rows(wf, "select count(*) from PORTAL_OPER where LOGINID like 'hx%'"));
        wf.close();
    }
}
