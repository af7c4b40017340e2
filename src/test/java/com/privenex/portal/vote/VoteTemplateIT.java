/*
 * Edits template VT02 over HTTP and follows the change to two places. The update confirm post
 * carries a new name and rates, and the list it redirects to must show the name followed by the
 * pass rate 3/4. After that the creation form of vote 3 must show the new name with VT02, the pass
 * rate 3/4 and the template's input variable VV21.
 */
package com.privenex.portal.vote;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

import com.privenex.WebClient;

public class VoteTemplateIT {

    @Test
    public void updateATemplateAndSeeItInANewVote() throws Exception {
        WebClient admin = WebClient.login("admin", "admin");
        assertTrue(admin.get("/VoteTemplate.do?task=list_all").indexOf("id=VT01\">VT01</a>") > 0);
        String edit = admin.get("/VoteTemplate.do?task=update&step=init&id=VT02");
        assertTrue(edit, edit.indexOf("<td>VV21</td><td>BUDGET</td><td>Budget amount</td>") > 0);

        // A name made new on every run means a name left by an earlier run cannot satisfy the
        // checks.
        String name = "Budget-" + System.currentTimeMillis() % 100000;
        admin.post("/VoteTemplate.do", new String[] { "task", "update", "step", "confirm", "id", "VT02", "name", name,
                "passRate", "3/4", "rejectRate", "1/2", "finishRate", "1/1", "minPartyNum", "1", "maxPartyNum", "5",
                "partyRole", "00000500", "ifAnonymous", "1" });
        String list = VoteIT.follow(admin);
        assertTrue(list, list.indexOf("<td>" + name + "</td>\n      <td>3/4</td>") > 0);

        // the vote launched from it takes the template's new name and rate when it is created
        String form = admin.get("/Vote.do?task=create&step=init&id=3");
        assertTrue(form, form.indexOf(name + " (VT02)") > 0 && form.indexOf("id=\"passRate\">3/4<") > 0);
        assertTrue(form.indexOf("name=\"inputVariableNames\" value=\"VV21\"") > 0);
    }
}
