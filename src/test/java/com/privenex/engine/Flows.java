package com.privenex.engine;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.privenex.WebClient;

/**
 * Steps of the sample flows as the browser takes them: start from the menu URL, save or submit the step page,
 * find and open a wait task in the worklist.
 */
public class Flows {

    private static long token = System.nanoTime();

    /** starts flow from its menu URL; returns the new instance id shown on the first step page */
    public static String start(WebClient c, String flow) throws Exception {
        String page = c.get("/menu.wf?_WF=" + flow + "&_TY=_WFMENU");
        return WebClient.find(page, "name=\"_IS\" value=\"(\\d+)\"");
    }

    /** submits the step page (task=submit) with its fields; WFS is new each time, as a new page */
    public static String submit(WebClient c, String is, String st, String vs, String taskNo, String[] fields)
            throws Exception {
        return c.post("/Flw_waittask.do", WebClient.concat(new String[] { "task", "submit", "_IS", is, "_ST", st, "_VS",
                vs, "_TASKNO", taskNo == null ? "" : taskNo, "WFS", "<workFlowPack><page><_page>" + (token++)
                + "</_page></page></workFlowPack>" }, fields));
    }

    /** saves the step's data (task=save) from its WFS pack, page = the elements inside <page> */
    public static String save(WebClient c, String is, String st, String vs, String page) throws Exception {
        return c.post("/Flw_waittask.do", new String[] { "task", "save", "step", "submit", "_IS", is, "_ST", st, "_VS",
                vs, "WFS", "<workFlowPack><page>" + page + "</page></workFlowPack>" });
    }

    /** every page of the operator's worklist (10 tasks a page) */
    public static String worklist(WebClient c) throws Exception {
        StringBuffer all = new StringBuffer();
        for (int p = 1; p < 100; p++) {
            String page = c.get("/Flw_waittask.do?task=list&step=list&pageNO=" + p);
            if (page.indexOf(".wf?") < 0)
                break;
            all.append(page);
        }
        return all.toString();
    }

    /** the open link of the operator's wait task of instance is at step st, or null */
    public static String taskLink(WebClient c, String is, String st) throws Exception {
        String list = worklist(c);
        Matcher m = Pattern.compile("href=\"(/waittask\\.wf\\?_TY=_WFWAIT&_IS=" + is + "&_ST=" + st + "&[^\"]*)\"").matcher(list);
        return m.find() ? m.group(1) : null;
    }

    /** opens the wait task (waittask.wf) and returns its step page */
    public static String open(WebClient c, String is, String st) throws Exception {
        String link = taskLink(c, is, st);
        if (link == null)
            throw new AssertionError("no task of instance " + is + " at step " + st);
        return c.get(link);
    }

    public static String taskNo(String link) {
        return link.substring(link.indexOf("_TASKNO=") + 8);
    }

    /** the engine's message on engineSuccess.jsp / engineError.jsp */
    public static String message(String page) {
        return WebClient.find(page, "<p class=\"message\">([^<]*)");
    }
}
