/*
 * Unit tests of WFAllOperator.getAllOperID without a server. The performers helper builds a
 * one-node flow definition from XML and puts it in the static FlowXMLCache under a test version.
 * It then sets up a context with the current operator and _VS and _IS, and asks for the performers
 * of node 5. The @After method removes that version, so the shared cache keeps nothing of these
 * tests.
 */
package com.privenex.engine;

import static org.junit.Assert.assertArrayEquals;

import java.io.StringReader;
import java.util.HashMap;
import java.util.Map;

import org.jdom.Element;
import org.jdom.input.SAXBuilder;
import org.junit.After;
import org.junit.Test;

import com.privenex.common.bo.UserContext;
import com.privenex.engine.cache.FlowXMLCache;
import com.privenex.engine.execute.WFAllOperator;
import com.privenex.engine.main.MainContext;

/** Performer choice of a task node with named operators (taskmode 7), and the includepreoper filter */
public class WFAllOperatorTest {

    private static final String VERSION = "990001";

    @After
    public void forget() {
        FlowXMLCache.flowMap.remove(VERSION);
    }

    /**
     * node is the XML stored as step 5, and operid is the operator the context reports as the
     * user. Each call replaces the whole step map cached for VERSION.
     */
    private static String[] performers(String node, String operid) throws Exception {
        Map steps = new HashMap();
        steps.put("5", new SAXBuilder().build(new StringReader(node)).getRootElement());
        FlowXMLCache.flowMap.put(VERSION, steps);
        MainContext c = new MainContext();
        UserContext user = new UserContext();
        user.setOperID(operid);
        c.setUser(user);
        // _VS names the version put in the cache above, and _IS an instance id.
        c.getDatapool().put("_VS", VERSION);
        c.getDatapool().put("_IS", "1");
        return new WFAllOperator().getAllOperID("5", c);
    }

    @Test
    public void theCurrentOrTheNamedOperatorPerformsTheStep() throws Exception {
        // With taskposition 30 the current operator 000001 is the performer; with 39 the operator
        // in parentheses in taskindex is, whoever the user is.
        assertArrayEquals(new String[] { "000001" }, performers("<element type='1'><taskmode>7</taskmode>"
                + "<taskposition>30</taskposition></element>", "000001"));
        assertArrayEquals(new String[] { "000201" }, performers("<element type='1'><taskmode>7</taskmode>"
                + "<taskposition>39</taskposition><taskindex>(000201)</taskindex></element>", "000001"));
    }

    @Test
    public void theSubmitterIsLeftOutOnlyWhenTheNodeSaysSo() throws Exception {
        String named = "<element type='1'><taskmode>7</taskmode><taskposition>39</taskposition><taskindex>(000201)</taskindex>";
        // includepreoper false drops the named operator when it is also the current one, leaving
        // an empty array rather than null. An empty includepreoper, or a different current
        // operator, keeps 000201.
        assertArrayEquals(new String[0], performers(named + "<workflowctrl><includepreoper>false</includepreoper>"
                + "</workflowctrl></element>", "000201"));
        assertArrayEquals(new String[] { "000201" }, performers(named + "<workflowctrl><includepreoper></includepreoper>"
                + "</workflowctrl></element>", "000201"));
        assertArrayEquals(new String[] { "000201" }, performers(named + "<workflowctrl><includepreoper>false"
                + "</includepreoper></workflowctrl></element>", "000001"));
    }
}
