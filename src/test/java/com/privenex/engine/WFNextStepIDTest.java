/*
 * Unit tests of WFNextStepID.getNextStepID, which takes the element type as a number, the element
 * XML and a context whose data pool holds the flow's values. Types 3 and 4 pick one target from
 * the exp rules, type 5 takes every true rule, and type 6 checks its comb conditions before giving
 * nextstepid. A parse error must surface as ParseExpException, and a combine without conditions as
 * CombineRunTimeException.
 */
package com.privenex.engine;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import java.io.StringReader;

import org.jdom.Element;
import org.jdom.input.SAXBuilder;
import org.junit.Test;

import com.privenex.engine.exception.CombineRunTimeException;
import com.privenex.engine.exception.ParseExpException;
import com.privenex.engine.execute.WFNextStepID;
import com.privenex.engine.main.MainContext;

/** Routing rules: the next step of a TO (two-way), MO (first true), MM (parallel) and combine element */
public class WFNextStepIDTest {

    private final WFNextStepID next = new WFNextStepID();

    private static Element element(String xml) throws Exception {
        return new SAXBuilder().build(new StringReader(xml)).getRootElement();
    }

    /**
     * values holds name/value pairs in turn, so its length must be even; an empty array gives an
     * empty pool.
     */
    private static MainContext pool(String[] values) {
        MainContext c = new MainContext();
        for (int i = 0; i < values.length; i += 2)
            c.getDatapool().put(values[i], values[i + 1]);
        return c;
    }

    @Test
    public void aTwoWayBranchFollowsItsRule() throws Exception {
        // The &gt; entity parses to '>', so the rule compares amount with 5000: 5000.01 goes to
        // successnode 7, while exactly 5000 goes to failnode 8.
        Element to = element("<element type='3'><exp value='=amount &gt; 5000'><successnode>7</successnode>"
                + "<failnode>8</failnode></exp></element>");
        assertArrayEquals(new String[] { "7" }, next.getNextStepID(3, to, pool(new String[] { "amount", "5000.01" })));
        assertArrayEquals(new String[] { "8" }, next.getNextStepID(3, to, pool(new String[] { "amount", "5000" })));
        // a value the flow never set counts as false
        assertArrayEquals(new String[] { "8" }, next.getNextStepID(3, to, pool(new String[0])));
    }

    @Test
    public void aBrokenRuleIsAnErrorAndNotTheSuccessBranch() throws Exception {
        // The TO rule has an unbalanced parenthesis, and the MO element's first rule uses '~'; the
        // MO case must raise rather than fall through to the later true rule "1 == 1".
        Element to = element("<element type='3'><exp value='(amount &gt; 5'><successnode>7</successnode>"
                + "<failnode>8</failnode></exp></element>");
        Element mo = element("<element type='4'><exp value=\"agree ~ 'y'\">12</exp><exp value='1 == 1'>2</exp></element>");
        for (int i = 0; i < 2; i++) {
            try {
                // i picks the type and element together: 3 with the TO element, then 4 with the MO
                // element.
                next.getNextStepID(i == 0 ? 3 : 4, i == 0 ? to : mo, pool(new String[] { "amount", "9", "agree", "y" }));
                fail("no error for a broken rule");
            } catch (ParseExpException expected) {
                // Only the first eight characters of the message are compared.
                assertEquals("parseexp", expected.getMessage().substring(0, 8));
            }
        }
    }

    @Test
    public void oneOfManyTakesTheFirstTrueRuleAndParallelTakesEvery() throws Exception {
        // With agree y the first and third rules hold, so type 4 returns only 12 and type 5
        // returns 12 and 13 in document order. With agree n the second rule is the first true one,
        // giving 2.
        String exps = "<exp value=\"agree == 'y'\">12</exp><exp value=\"agree != 'y'\">2</exp><exp value='1 == 1'>13</exp>";
        Element mo = element("<element type='4'>" + exps + "</element>");
        assertArrayEquals(new String[] { "12" }, next.getNextStepID(4, mo, pool(new String[] { "agree", "y" })));
        assertArrayEquals(new String[] { "2" }, next.getNextStepID(4, mo, pool(new String[] { "agree", "n" })));
        assertArrayEquals(new String[] { "12", "13" }, next.getNextStepID(5, mo, pool(new String[] { "agree", "y" })));
        Element none = element("<element type='4'><exp value='1 == 2'>5</exp></element>");
        // When no rule holds, type 4 returns null while type 5 returns an empty array.
        assertNull(next.getNextStepID(4, none, pool(new String[0])));
        assertEquals(0, next.getNextStepID(5, none, pool(new String[0])).length);
    }

    @Test
    public void aCombineWaitsUntilEveryConditionHolds() throws Exception {
        // Both comb conditions must hold: counts 1/1 fail the first and 2/0 fail the second, so
        // only 2/1 gives nextstepid 8; until then the result is null.
        Element comb = element("<element type='6'><comb>_NODE_COMPLETE_TASK_COUNT &gt;= 2</comb>"
                + "<comb>_NODE_APPROVED_TASK_COUNT &gt;= 1</comb><nextstepid>8</nextstepid></element>");
        assertNull(next.getNextStepID(6, comb, pool(new String[] { "_NODE_COMPLETE_TASK_COUNT", "1",
                "_NODE_APPROVED_TASK_COUNT", "1" })));
        assertNull(next.getNextStepID(6, comb, pool(new String[] { "_NODE_COMPLETE_TASK_COUNT", "2",
                "_NODE_APPROVED_TASK_COUNT", "0" })));
        assertArrayEquals(new String[] { "8" }, next.getNextStepID(6, comb, pool(new String[] {
                "_NODE_COMPLETE_TASK_COUNT", "2", "_NODE_APPROVED_TASK_COUNT", "1" })));
        try {
            // A combine with no comb children must be an error, not an immediate pass.
            next.getNextStepID(6, element("<element type='6'><nextstepid>8</nextstepid></element>"), pool(new String[0]));
            fail("a combine without conditions passed");
        } catch (CombineRunTimeException expected) {
        }
        // task nodes and the logic steps have one successor
        assertArrayEquals(new String[] { "4" }, next.getNextStepID(11, element("<element><nextstepid>4</nextstepid></element>"),
                pool(new String[0])));
    }
}
