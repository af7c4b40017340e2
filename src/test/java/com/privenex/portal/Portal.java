package com.privenex.portal;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.privenex.WebClient;

/**
 * Helpers of the portal tests: the password notices the application leaves in its outbox tables
 * (SMS, MAIL), read through its grid JSON service /getjson; operators that log in with them.
 */
public class Portal {

    private static final Pattern PASSWORD = Pattern.compile("\u5bc6\u7801\u4e3a\uff1a?(\\d{6})");

    /** the password of the newest SMS to the login ID, or null */
    public static String smsPassword(WebClient c, String loginID) throws Exception {
        return newest(c, "SELECT CONTENT AS C FROM SMS WHERE OPERID = '" + loginID + "' ORDER BY SMSID DESC");
    }

    /** the password of the newest mail to the operator ID, or null */
    public static String mailPassword(WebClient c, String operID) throws Exception {
        return newest(c, "SELECT CONTENT AS C FROM MAIL WHERE OPERIDS = '" + operID + ",' ORDER BY MAILID DESC");
    }

    private static String newest(WebClient c, String sql) throws Exception {
        Matcher m = PASSWORD.matcher(query(c, sql));
        return m.find() ? m.group(1) : null;
    }

    /** the first row the query gives on the application's workflow database, as /getjson's JSON */
    public static String query(WebClient c, String sql) throws Exception {
        return c.post("/getjson", new String[] { "datasource", "workflow.cfg.xml", "start", "0", "limit", "1", "sql",
                sql });
    }

    /** adds an operator of the head office with the role (password by SMS); returns his list row page */
    public static String addOperator(WebClient admin, String loginID, String roleID) throws Exception {
        return admin.post("/Oper.do", new String[] { "task", "new", "step", "submit", "loginID", loginID,
                "operName", "Name " + loginID, "orgID", "00000001", "recdac", "00000001", "sysType", "00000000",
                "operType", "1", "deptID", "000", "roleID", roleID, "generalMng", "$$$$", "phone", "13800000000",
                "email", loginID + "@example.com", "channel", "1", "language", "zh_CN", "status", "1",
                "sendPasType", "1" });
    }

    /** adds an operator with the role and logs him in with the password of his SMS */
    public static WebClient newOperator(WebClient admin, String loginID, String roleID) throws Exception {
        addOperator(admin, loginID, roleID);
        return WebClient.login(loginID, smsPassword(admin, loginID));
    }
}
