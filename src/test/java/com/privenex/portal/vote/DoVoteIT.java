/*
 * Drives the quick vote on vote 2 over HTTP. The admin first resets and recreates the vote through
 * VoteIT.create; each voter then uses vote, which checks that vote 2 is waiting and that its form
 * names Voter Two, posts do_vote.do, and checks that the vote has left the waiting section. The
 * monitor view is then checked after two and after three votes against PASSED. A second test posts
 * without voteid and expects the error page.
 */
package com.privenex.portal.vote;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

import com.privenex.WebClient;

public class DoVoteIT {

    /** the quick vote of the vote task list; returns the list it shows afterwards */
    static String vote(WebClient c, String result, String comment, String anonymous) throws Exception {
        String list = c.get("/portal/vote/vote_waittask.jsp");
        assertTrue(list, waiting(list).indexOf("value=\"2\">Office lease renewal</a>") > 0);
        assertTrue(c.get("/portal/vote/do_vote.jsp?voteid=2").indexOf("Voter Two") > 0);
        list = c.post("/do_vote.do", new String[] { "result", result, "voteid", "2", "vote_common", comment,
                "anonymous", anonymous });
        assertTrue(waiting(list).indexOf("value=\"2\">") < 0);
        return list;
    }

    /**
     * Cuts the list between the two headings; if either heading is missing, indexOf gives -1 and
     * substring throws.
     */
    static String waiting(String list) {
        return list.substring(list.indexOf("Votes to cast"), list.indexOf("Votes cast"));
    }

    @Test
    public void castFromTheVoteTaskListAndPassAgainstPassRate() throws Exception {
        WebClient admin = WebClient.login("admin", "admin");
        // The last five digits of the clock tell this run's comments apart from earlier runs on
        // the same database.
        String stamp = "" + System.currentTimeMillis() % 100000;
        VoteIT.create(admin, "2", "Lease-" + stamp);

        WebClient voter1 = WebClient.login("voter1", "voter1");
        vote(voter1, "true", "Agreed-" + stamp, "false");
        // a second post of the same form counts nothing
        voter1.post("/do_vote.do", new String[] { "result", "true", "voteid", "2", "vote_common", "Again", "anonymous", "false" });
        String list = vote(WebClient.login("voter2", "voter2"), "false", "Nope-" + stamp, "true");
        // Takes the cast part from voter2's comment onward; the anonymous marker must come before
        // the first </TR>, so it belongs to that same row.
        String cast = list.substring(list.indexOf("Nope-" + stamp));
        int anonymous = cast.indexOf("value=\"yes\">yes");
        assertTrue(cast, anonymous > 0 && anonymous < cast.indexOf("</TR>"));

        String view = admin.get("/Vote.do?task=monitor_view&id=2");
        assertTrue(view.indexOf("id=\"status\">\u6295\u7968\u8fdb\u884c\u4e2d") > 0);
        assertTrue(view.indexOf("Voter Two</td>\n    <td>\u4e0d\u540c\u610f</td><td>Nope-" + stamp) > 0);

        // The admin's vote is the third: two pass and one reject, and the view must then show
        // PASSED.
        vote(admin, "true", "Yes-" + stamp, "false");
        view = admin.get("/Vote.do?task=monitor_view&id=2");
        assertTrue(view, view.indexOf("id=\"result\">" + VoteIT.PASSED + "<") > 0);
        assertTrue(view.indexOf("id=\"finished\">3<") > 0 && view.indexOf("id=\"pass\">2<") > 0
                && view.indexOf("id=\"reject\">1<") > 0);
    }

    @Test
    public void aVoteWithoutVoteIdIsRefused() throws Exception {
        WebClient c = WebClient.login("voter1", "voter1");
        String page = c.post("/do_vote.do", new String[] { "result", "true", "vote_common", "x", "anonymous", "false" });
        assertTrue(page, page.indexOf("\u6295\u7968\u9519\u8bef!") > 0);
    }
}
