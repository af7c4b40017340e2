/*
 * Writes a one-field .vda page to a temporary file and generates its JSP with JspModel. It then
 * evaluates each checkbox tag's selected expression the way the checkbox tag does. An option must
 * be checked only when its value is an exact member of the comma-separated field value.
 */
package com.privenex.page;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.io.FileOutputStream;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;

import com.privenex.expression.ParseExpression;
import com.privenex.page.view.jsp.JspModel;
import com.privenex.pool.DataPool;

/** What the JSP generated from a .vda page must keep of the page's rules. */
public class JspModelTest {

    private static String generate(String form) throws Exception {
        File vda = File.createTempFile("page", ".vda");
        vda.deleteOnExit();
        FileOutputStream out = new FileOutputStream(vda);
        // The page is written in GBK and declares GBK, so the parser decodes it the same way.
        out.write(("<?xml version=\"1.0\" encoding=\"GBK\"?><page><form name=\"f\"><script value=\"\"/><table>" + form
                + "</table></form></page>").getBytes("GBK"));
        out.close();
        JspModel model = new JspModel(null, "cn");
        model.setXMLFile(vda.getPath());
        // The logical page name is set apart from the temporary file path, which is only where the
        // XML is read from.
        model.setFileName("vda/t.vda");
        model.parseFromXML();
        return model.getJsp();
    }

    @Test
    public void checkboxIsCheckedForEachValueOfTheCommaList() throws Exception {
        String jsp = generate("<tr><td><input type=\"checkbox\" name=\"svc\" value=\"=svc\" dictype=\"T\">"
                + "<option value=\"S1\" label=\"Deposit\"/><option value=\"S2\" label=\"Loan\"/>"
                + "<option value=\"S10\" label=\"Other\"/></input></td></tr>");
        DataPool pool = new DataPool();
        pool.put("svc", "S10,S2");
        // Captures each vda:checkbox's selected attribute, which may hold backslash escapes, and
        // its value; the escapes are removed before evaluation.
        Matcher m = Pattern.compile("<vda:checkbox [^>]*selected=\"((?:[^\"\\\\]|\\\\.)*)\" value=\"(\\w+)\"").matcher(jsp);
        StringBuffer checked = new StringBuffer();
        while (m.find()) {
            String selected = m.group(1).replaceAll("\\\\(.)", "$1");
            // as CheckboxTag: checked when the value is one of the comma-separated selected values
            if (("," + ParseExpression.mathExp(pool, selected.substring(1)) + ",").indexOf("," + m.group(2) + ",") >= 0)
                checked.append(m.group(2)).append(' ');
        }
        // The expected order follows the options in the page, not the order of the pool value.
        assertEquals(jsp, "S2 S10 ", checked.toString());
    }
}
