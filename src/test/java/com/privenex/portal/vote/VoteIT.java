/*
 * Exercises vote 1 end to end over HTTP and holds helpers that the other vote tests share. create
 * resets a vote to new and posts its creation form with three operators and three input variables;
 * castTask casts vote 1 for one user; follow reads the page that a form post redirects to. The
 * test creates the vote, has three users cast, checks the monitor view, forces reject and then
 * pass, and resets the vote again. The steps must stay in this order, since each one works on the
 * state the previous one left in the shared server database.
 */
package com.privenex.portal.vote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.net.URL;

import org.junit.Test;

import com.privenex.WebClient;

public class VoteIT {

    /**
     * Page texts matched literally in the monitor view and the vote list; DoVoteIT also uses
     * PASSED.
     */
    static final String PASSED = "\u901a\u8fc7";

    static final String REJECTED = "\u4e0d\u901a\u8fc7";

    static final String FINISHED = "\u6295\u7968\u5df2\u7ed3\u675f";

    /** follows the redirect that answers a form post, as the browser does */
    static String follow(WebClient c) throws Exception {
        // Requires that the last request answered with 302; getFile keeps only the path and query
        // of the Location, so the GET goes through the client's own server address.
        assertEquals(302, c.status);
        return c.get(new URL(c.location).getFile());
    }

    /** makes the launched vote new again and creates it for the admin and both voters */
    static void create(WebClient admin, String id, String content) throws Exception {
        // Resetting first lets a vote that earlier tests left created or finished be created
        // again; the list after the redirect must show its row.
        admin.post("/Vote.do", new String[] { "task", "reset_init", "id", id });
        assertTrue(follow(admin).indexOf("<tr id=\"vote" + id + "\">") > 0);
        String form = admin.get("/Vote.do?task=create&step=init&id=" + id);
        assertTrue(form, form.indexOf("value=\"000502\">Voter Two") > 0);
        // The repeated keys pair by position: VV01 with ACME and VV02 with 1000000, which castTask
        // later expects to see formatted as 1,000,000.00.
        admin.post("/Vote.do", new String[] { "task", "create", "step", "confirm", "id", id, "voteDate", "2026-03-02",
                "content", content, "selectedUsers", "000001", "selectedUsers", "000501", "selectedUsers", "000502",
                "inputVariableNames", "VV01", "inputVariableValues", "ACME", "inputVariableNames", "VV02",
                "inputVariableValues", "1000000", "inputVariableNames", "MANAGER_RESULT", "inputVariableValues", "fine" });
        // Once confirmed, the list no longer offers the init link for this id.
        assertTrue(follow(admin).indexOf("step=init&id=" + id + "\"") < 0);
    }

    static void castTask(WebClient c, String result, String remark) throws Exception {
        // Always works on voteId 1, whatever vote the caller created.
        assertTrue(c.get("/Vote.do?task=task_list").indexOf("voteId=1\"") > 0);
        assertTrue(c.get("/VoteTask.do?task=task_do&step=input&voteId=1").indexOf("1,000,000.00") > 0);
        c.post("/VoteTask.do", new String[] { "task", "task_do", "step", "confirm", "voteId", "1", "result", result,
                "remark", remark });
        // After casting, the task list must no longer link to vote 1.
        assertTrue(follow(c).indexOf("voteId=1\"") < 0);
    }

    @Test
    public void createCastMonitorPassRejectAndReset() throws Exception {
        WebClient admin = WebClient.login("admin", "admin");
        String stamp = "" + System.currentTimeMillis() % 100000;
        create(admin, "1", "Credit of " + stamp);

        castTask(WebClient.login("voter1", "voter1"), "1", "Fine-" + stamp);
        castTask(WebClient.login("voter2", "voter2"), "2", "Risky-" + stamp);
        castTask(admin, "1", "Ok-" + stamp);

        // 2 of the 3 offered agree: 2/3 reaches the template's pass rate 2/3; all voted: finished
        String view = admin.get("/Vote.do?task=monitor_view&id=1");
        assertTrue(view, view.indexOf("id=\"status\">" + FINISHED) > 0);
        assertTrue(view.indexOf("id=\"result\">" + PASSED + "<") > 0);
        assertTrue(view.indexOf("id=\"finished\">3<") > 0 && view.indexOf("id=\"pass\">2<") > 0
                && view.indexOf("id=\"reject\">1<") > 0);
        assertTrue(view.indexOf("Voter Two</td>\n    <td>\u4e0d\u540c\u610f</td><td>Risky-" + stamp) > 0);
        assertTrue(view.indexOf("Credit\u3000of\u3000" + stamp) > 0);

        // do_reject overrides the computed result; the list row then shows 3 finished and
        // REJECTED.
        admin.post("/Vote.do", new String[] { "task", "do_reject", "id", "1" });
        String row = follow(admin);
        row = row.substring(row.indexOf("<tr id=\"vote1\">"));
        assertTrue(row.indexOf("<td>3</td>\n      <td>" + REJECTED + "</td>") > 0);
        admin.post("/Vote.do", new String[] { "task", "do_pass", "id", "1" });
        row = follow(admin);
        row = row.substring(row.indexOf("<tr id=\"vote1\">"));
        assertTrue(row.indexOf("<td>3</td>\n      <td>0</td>\n      <td>" + PASSED + "</td>") > 0);

        // The reset must bring the vote back into list_new with its init link and drop the remarks
        // cast earlier from the monitor view.
        admin.post("/Vote.do", new String[] { "task", "reset_init", "id", "1" });
        follow(admin);
        assertTrue(admin.get("/Vote.do?task=list_new").indexOf("step=init&id=1\"") > 0);
        assertTrue(admin.get("/Vote.do?task=monitor_view&id=1").indexOf("Risky-") < 0);
    }
}
