/*
 * Adds, lists, edits, views and deletes rows of the failed-login log and of the password-change
 * log through their pages, then checks that a delete with nothing checked returns each page's
 * error text. Rows are keyed by a comma-joined key that the pages show as checkbox values, so each
 * test reads keys from the list and sends them back as the Flag fields of an edit or as selOperID
 * for a delete. Clock-based login ids keep one run's rows apart from another's.
 */
package com.privenex.common;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

import com.privenex.WebClient;

public class SecurityLogIT {

    @Test
    public void failedLoginLogIsKeptByHand() throws Exception {
        WebClient c = WebClient.login("admin", "admin");
        // The millisecond clock mod 1000000 gives u plus up to six digits; the rows use u+a and
        // u+b.
        String u = "u" + System.currentTimeMillis() % 1000000;
        c.post("/Attemptloginlog.do", new String[] { "task", "new", "step", "submit", "loginid", u + "a", "logindate",
                "2024-05-01 09:15:30" });
        c.post("/Attemptloginlog.do", new String[] { "task", "new", "step", "submit", "loginid", u + "b", "logindate",
                "2024-05-02 18:00:01" });
        // Filtering by u finds both u+a and u+b, so the loginid filter is not limited to exact
        // matches.
        String list = c.post("/Attemptloginlog.do", new String[] { "task", "list", "step", "list", "loginid", u });
        // Each row's key is loginid and date joined by a comma, the time shown with a trailing .0.
        assertTrue(list, list.indexOf(u + "a,2024-05-01 09:15:30.0") > 0 && list.indexOf(u + "b,2024-05-02 18:00:01.0") > 0);

        // loginidFlag and logindateFlag name the row to change, in the .0 form the list shows;
        // loginid and logindate carry the new values.
        c.post("/Attemptloginlog.do", new String[] { "task", "edit", "step", "submit", "loginidFlag", u + "b",
                "logindateFlag", "2024-05-02 18:00:01.0", "loginid", u + "b", "logindate", "2024-05-03 08:30:00" });
        // The view is fetched by the new key; the + is an encoded space inside the time.
        String view = c.get("/Attemptloginlog.do?task=view&step=init&loginid=" + u + "b&logindate=2024-05-03+08:30:00.0");
        assertTrue(view, view.indexOf("name=\"logindate\" value=\"2024-05-03 08:30:00.0\"") > 0);

        // selOperID is the whole comma-joined key of the u+a row.
        c.post("/Attemptloginlog.do", new String[] { "task", "delete", "step", "submit", "selOperID",
                u + "a,2024-05-01 09:15:30.0" });
        list = c.post("/Attemptloginlog.do", new String[] { "task", "list", "step", "list", "loginid", u });
        // Only the u+b row remains, at its edited time.
        assertTrue(list, list.indexOf(u + "a,") < 0 && list.indexOf(u + "b,2024-05-03 08:30:00.0") > 0);

        String error = c.post("/Attemptloginlog.do", new String[] { "task", "delete", "step", "submit" });
        // A delete with no selOperID returns the error text.
        assertTrue(error, error.indexOf("\u5220\u9664\u767b\u5f55\u5931\u8d25\u65e5\u5fd7\u4fe1\u606f\u51fa\u9519\uff01") > 0);
    }

    @Test
    public void passwordChangeLogIsKeptByHand() throws Exception {
        WebClient c = WebClient.login("admin", "admin");
        String u = "p" + System.currentTimeMillis() % 1000000;
        // Two rows for the same login differ in password, and the second post's response is
        // ignored because the list is fetched next.
        c.post("/Passwordchangelog.do", new String[] { "task", "new", "step", "submit", "loginID", u, "password", "first" });
        String list = c.post("/Passwordchangelog.do", new String[] { "task", "new", "step", "submit", "loginID", u,
                "password", "second" });
        list = c.post("/Passwordchangelog.do", new String[] { "task", "list", "step", "list", "loginID", u });
        // at points at value=" followed by the key u,second, of the second row.
        int at = list.indexOf("value=\"" + u + ",second,");
        assertTrue(list, at > 0 && list.indexOf("value=\"" + u + ",first,") > 0);
        // value=" is 7 characters and ,second, is 8, so the time starts at at + 7 + u.length() +
        // 8, e.g. at + 18 for u = p12, and ends at the key's closing quote.
        String time = list.substring(at + 8 + u.length() + 7, list.indexOf('"', at + 7));

        // passwordFlag and changedateFlag name the row to change; password carries the new value.
        c.post("/Passwordchangelog.do", new String[] { "task", "edit", "step", "submit", "loginID", u, "password", "third",
                "passwordFlag", "second", "changedateFlag", time });
        list = c.post("/Passwordchangelog.do", new String[] { "task", "list", "step", "list", "loginID", u });
        at = list.indexOf("value=\"" + u + ",third,");
        // The edit replaced second with third rather than adding a row.
        assertTrue(list, at > 0 && list.indexOf(u + ",second,") < 0);
        // The key is everything between the quotes after value=.
        String key = list.substring(at + 7, list.indexOf('"', at + 7));
        String view = c.get("/Passwordchangelog.do?task=view&step=init&loginID=" + u + "&password=third&changedate="
                + java.net.URLEncoder.encode(key.substring(key.lastIndexOf(',') + 1), "GBK"));
        // The view shows the edited password as a readonly field.
        assertTrue(view, view.indexOf("name=\"password\" value=\"third\" readonly") > 0);

        // The response is ignored; the list is fetched again to check the delete.
        list = c.post("/Passwordchangelog.do", new String[] { "task", "delete", "step", "submit", "selOperID", key });
        list = c.post("/Passwordchangelog.do", new String[] { "task", "list", "step", "list", "loginID", u });
        // Only the first row is left for this login.
        assertTrue(list, list.indexOf(",third,") < 0 && list.indexOf(u + ",first,") > 0);

        String error = c.post("/Passwordchangelog.do", new String[] { "task", "delete", "step", "submit" });
        // A delete with no selOperID returns the error text.
        assertTrue(error, error.indexOf("\u5220\u9664\u5bc6\u7801\u4fee\u6539\u65e5\u5fd7\u4fe1\u606f\u51fa\u9519\uff01") > 0);
    }
}
