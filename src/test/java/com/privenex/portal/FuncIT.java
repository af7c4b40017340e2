/*
 * Exercises the function tree through /Func.do: functions are added under fixed parents and
 * located by name in the tree page, then edited, viewed, deleted and moved. Edits and deletes post
 * the function's levelID, which each test first scrapes from the view page. The move test checks
 * that a child's levelID is rebuilt under its parent's new one. The last test checks that a
 * request without a step gets the fixed message.
 */
package com.privenex.portal;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

import com.privenex.WebClient;

public class FuncIT {

    /** adds a function under the parent; returns its id, read from the function tree */
    static String addFunc(WebClient c, String parentFuncID, String name, String url) throws Exception {
        // The submit response is ignored because the new id is not read from it.
        c.post("/Func.do", new String[] { "task", "new", "step", "submit", "parentFuncID", parentFuncID, "funcName",
                name, "funcDesc", name, "url", url, "sysType", "00000000", "levelSort", "1" });
        // The whole tree is fetched and the checkbox value in front of the name is captured, so
        // the name must be unique in the tree for find to pick the right node.
        String tree = c.get("/Func.do?task=list&step=list");
        return WebClient.find(tree, "value='(\\w+)' class='checkbox'[^>]*><img [^>]*>" + name + "</td>");
    }

    @Test
    public void addEditViewAndDeleteAFunction() throws Exception {
        WebClient c = WebClient.login("admin", "admin");
        String name = "Fn" + System.currentTimeMillis() % 100000;
        String a = addFunc(c, "00000001", name + "a", "/Dept.do?task=list&step=list");
        String b = addFunc(c, "00000027", name + "b", "/Role.do?task=list&step=list");

        String view = c.get("/Func.do?task=view&step=init&funcID=" + a);
        // Edit and delete posts carry the function's current levelID, read from the hidden field
        // of its view page.
        String levelID = WebClient.find(view, "name=\"levelID\" value=\"([^\"]*)\"");
        String edit = c.post("/Func.do", new String[] { "task", "edit", "step", "submit", "funcID", a, "parentFuncID",
                "00000001", "newParentFuncID", "00000001", "levelID", levelID, "levelSort", "1", "newLevelSort", "1",
                "isLeaf", "1", "funcName", name + "x", "funcDesc", "d", "url", "/Dept.do", "sysType", "00000000" });
        assertTrue(edit.indexOf("name=\"funcName\" value=\"" + name + "x\"") > 0);
        // The url change is checked on a fresh view page, where the field is shown read-only.
        assertTrue(c.get("/Func.do?task=view&step=init&funcID=" + a).indexOf("value=\"/Dept.do\" size=\"60\" readonly") > 0);

        view = c.get("/Func.do?task=view&step=init&funcID=" + b);
        c.post("/Func.do", new String[] { "task", "delete", "step", "submit", "funcID", b, "levelID",
                WebClient.find(view, "name=\"levelID\" value=\"([^\"]*)\""), "parentFuncID", "00000027" });
        String tree = c.get("/Func.do?task=list&step=list");
        assertTrue(tree.indexOf(name + "x") > 0 && tree.indexOf(name + "b") < 0);
    }

    @Test
    public void aMovedFunctionTakesItsChildrenAlong() throws Exception {
        WebClient c = WebClient.login("admin", "admin");
        String name = "Mv" + System.currentTimeMillis() % 100000;
        String a = addFunc(c, "00000001", name + "a", "/Dept.do");
        String child = addFunc(c, a, name + "c", "/Role.do");
        String levelID = WebClient.find(c.get("/Func.do?task=view&step=init&funcID=" + a), "name=\"levelID\" value=\"([^\"]*)\"");
        // Only newParentFuncID differs from parentFuncID, which makes this edit a move under
        // 00000027. isLeaf is sent as 0 because a child was added to a above.
        c.post("/Func.do", new String[] { "task", "edit", "step", "submit", "funcID", a, "parentFuncID", "00000001",
                "newParentFuncID", "00000027", "levelID", levelID, "levelSort", "1", "newLevelSort", "1", "isLeaf", "0",
                "funcName", name + "a", "funcDesc", "d", "url", "/Dept.do", "sysType", "00000000" });
        String moved = WebClient.find(c.get("/Func.do?task=view&step=init&funcID=" + a), "name=\"levelID\" value=\"([^\"]*)\"");
        String below = WebClient.find(c.get("/Func.do?task=view&step=init&funcID=" + child), "name=\"levelID\" value=\"([^\"]*)\"");
        // Example: if a's levelID changes from P to Q, the child's must start with Q and be longer
        // than Q. The message shows both values when the check fails.
        assertTrue(moved + " " + below, !moved.equals(levelID) && below.startsWith(moved) && below.length() > moved.length());
    }

    @Test
    public void aMissingStepIsRefused() throws Exception {
        // Only task is posted, with no step field.
        String page = WebClient.login("admin", "admin").post("/Func.do", new String[] { "task", "new" });
        assertTrue(page.indexOf("\u64cd\u4f5c\u6b65\u9aa4\u53c2\u6570\u4e22\u5931") > 0);
    }
}
