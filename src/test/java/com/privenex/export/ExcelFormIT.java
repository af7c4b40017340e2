/*
 * Registers an Excel template under a fresh form id, then uploads a filled sheet to /ExcelToForm.
 * The reply is script that sets each field named by a placeholder cell. A type 1 upload stores the
 * template, and a type 2 upload reads the cells at the same positions.
 */
package com.privenex.export;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

import com.privenex.WebClient;

/** Excel -> form (/ExcelToForm): a template registered under a new Excel form id decides which cells fill which fields. */
public class ExcelFormIT {

    @Test
    public void aRegisteredTemplateFillsTheFormFields() throws Exception {
        WebClient c = WebClient.login("admin", "admin");
        // 900 + millis % 99 gives an id from 900 to 998, so runs seldom reuse one.
        String id = String.valueOf(900 + System.currentTimeMillis() % 99);
        // Cells holding <%name%> mark fields; the lone "Note" row has none.
        String answer = c.upload("/ExcelToForm?EXCELID=" + id + "&type=1", new String[0], "file", "tpl.xls",
                Exports.xls(new String[][] { { "Payer", "<%payer%>", "Amount", "<%amount%>" }, { "Note" } }));
        assertTrue(answer, answer.indexOf("\u4e0a\u4f20\u6587\u4ef6\u6210\u529f") >= 0);

        answer = c.upload("/ExcelToForm?EXCELID=" + id + "&type=2", new String[0], "file", "filled.xls",
                Exports.xls(new String[][] { { "Payer", "\u534e\u5357 Trading", "Amount", "777.70" }, { "Note", "not a field" } }));
        // The values come from the filled sheet's cells at the template's placeholder positions,
        // in sheet order, before window.close().
        assertTrue(answer, answer.indexOf("setFormValue('payer','\u534e\u5357 Trading');\nsetFormValue('amount','777.70');\n"
                + "window.close()") > 0);
        // A cell with no placeholder behind it reaches no field.
        assertTrue(answer, answer.indexOf("not a field") < 0);
    }
}
