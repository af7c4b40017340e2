/*
 * Drives a party-attachment record through the /Afx_partyaffix.do action as admin: create, list by
 * party, view, edit, search by title, delete. All steps share one client and its login session,
 * and each step depends on the record the earlier ones left.
 */
package com.privenex.flw.affix;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

import com.privenex.WebClient;

public class PartyAffixIT {

    @Test
    public void addViewEditQueryAndDeleteARecord() throws Exception {
        WebClient c = WebClient.login("admin", "admin");
        // The key is the nanosecond clock modulo one billion, so repeated runs rarely collide; it
        // also seeds the party id, so the party filter finds only this run's record.
        String id = String.valueOf(System.nanoTime() % 1000000000L);
        String party = "P" + id;
        c.post("/Afx_partyaffix.do", new String[] { "task", "new", "step", "submit", "affixdocid", id, "partytype", "C",
                "partyid", party, "doctitle", "Licence", "affixname", "lic.pdf", "savepath", "party/" + party,
                "submitdate", "2024-05-01", "docsizes", "1234" });
        String list = c.get("/Afx_partyaffix.do?task=list&step=list&partyid=" + party);
        assertTrue(list, list.indexOf("<td>" + party + "</td>") > 0 && list.indexOf("2024-05-01") > 0);

        String view = c.get("/Afx_partyaffix.do?task=view&step=init&affixdocid=" + id);
        assertTrue(view, view.indexOf("name=\"docsizes\" value=\"1234\"") > 0);
        // The edit sends the key twice, as affixdocidFlag and affixdocid, and leaves out docsizes.
        c.post("/Afx_partyaffix.do", new String[] { "task", "edit", "step", "submit", "affixdocidFlag", id, "affixdocid",
                id, "partytype", "C", "partyid", party, "doctitle", "Licence 2025", "affixname", "lic.pdf",
                "submitdate", "2025-01-02" });
        // Searching by the title fragment plus the party, and finding the new title and date,
        // proves that the edit was stored.
        list = c.post("/Afx_partyaffix.do", new String[] { "task", "list", "step", "list", "doctitle", "2025",
                "partyid", party });
        assertTrue(list, list.indexOf("Licence 2025") > 0 && list.indexOf("2025-01-02") > 0);

        // Delete takes the key as selOperID, and the list it returns must no longer name the
        // party.
        list = c.post("/Afx_partyaffix.do", new String[] { "task", "delete", "step", "submit", "selOperID", id });
        assertTrue(list.indexOf(party) < 0);
    }
}
