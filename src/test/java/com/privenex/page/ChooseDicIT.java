/*
 * Asks the multi-level dictionary page for the items below start item 5 at level 1 and expects a
 * link for code I02 labelled Trade.
 */
package com.privenex.page;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

import com.privenex.WebClient;

/** The item list of the multi-level dictionary field (/includes/jsp/chooseDic.jsp). */
public class ChooseDicIT {

    @Test
    public void listsTheItemsBelowTheStartItem() throws Exception {
        String list = WebClient.login("admin", "admin").get("/includes/jsp/chooseDic.jsp?id=5&level=1");
        assertTrue(list, list.indexOf("<a href='#' code='I02'>Trade</a>") > 0);
    }
}
