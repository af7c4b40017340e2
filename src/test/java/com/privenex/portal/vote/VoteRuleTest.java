/*
 * Checks VoteBean's decisions without a server. The vote helper builds a bean whose template holds
 * the three rate strings, sets the offered and party counts, and sets every tally to zero. In the
 * first test the pass and reject rates are measured against the operators offered and the finish
 * rate against the parties. In the second test an empty or null rate, or a null finished count,
 * makes the check false.
 */
package com.privenex.portal.vote;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class VoteRuleTest {

    static VoteBean vote(String pass, String reject, String finish, int offered, int parties) {
        VoteTemplate t = new VoteTemplate();
        t.setPassRate(pass);
        t.setRejectRate(reject);
        t.setFinishRate(finish);
        VoteBean v = new VoteBean();
        v.setTemplate(t);
        v.setTotalNum(new Integer(offered));
        v.setPartyNum(new Integer(parties));
        v.setPassNum(new Integer(0));
        v.setRejectNum(new Integer(0));
        v.setFinishedNum(new Integer(0));
        return v;
    }

    @Test
    public void passAndRejectCountAgainstTheOperatorsOfferedFinishAgainstTheParties() {
        // Two of three offered meet 2/3, and 2 of 2 parties meet 1/1. In the next case two of four
        // fall short of 2/3, 1 of 2 falls short of 1/1, and two rejects out of four meet 50%.
        VoteBean v = vote("2/3", "50%", "1/1", 3, 2);
        v.setPassNum(new Integer(2));
        v.setFinishedNum(new Integer(2));
        assertTrue(v.checkPassed());
        assertTrue(v.checkFinished());
        assertFalse(v.checkRejected());

        v = vote("2/3", "50%", "1/1", 4, 2);
        v.setPassNum(new Integer(2));
        v.setFinishedNum(new Integer(1));
        assertFalse(v.checkPassed());
        assertFalse(v.checkFinished());

        v.setRejectNum(new Integer(2));
        assertTrue(v.checkRejected());
    }

    @Test
    public void aMissingRateOrCountNeverDecides() {
        VoteBean v = vote("", null, "1/1", 3, 3);
        v.setPassNum(new Integer(3));
        v.setRejectNum(new Integer(3));
        assertFalse(v.checkPassed());
        assertFalse(v.checkRejected());
        v.setFinishedNum(null);
        assertFalse(v.checkFinished());
    }
}
