package com.privenex.export;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import jxl.Sheet;
import jxl.Workbook;
import jxl.write.Label;
import jxl.write.WritableSheet;
import jxl.write.WritableWorkbook;

/** Reads the exports back as a user's programs would and makes the .xls files the tests upload. */
public class Exports {

    /** an .xls whose first sheet holds the rows (null = empty cell) */
    static byte[] xls(String[][] rows) throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        WritableWorkbook wb = Workbook.createWorkbook(bytes);
        WritableSheet sheet = wb.createSheet("Sheet1", 0);
        for (int r = 0; r < rows.length; r++)
            for (int c = 0; c < rows[r].length; c++)
                if (rows[r][c] != null)
                    sheet.addCell(new Label(c, r, rows[r][c]));
        wb.write();
        wb.close();
        return bytes.toByteArray();
    }

    /** the first sheet of an .xls, one line per row, cells joined by "|" */
    public static String sheetText(byte[] xls) throws Exception {
        Sheet sheet = Workbook.getWorkbook(new ByteArrayInputStream(xls)).getSheet(0);
        StringBuffer text = new StringBuffer();
        for (int r = 0; r < sheet.getRows(); r++) {
            jxl.Cell[] cells = sheet.getRow(r);
            for (int c = 0; c < cells.length; c++)
                text.append(c == 0 ? "" : "|").append(cells[c].getContents().trim());
            text.append('\n');
        }
        return text.toString();
    }

    /** the text of a PDF as Debian's pdftotext lays it out (poppler-utils) */
    static String pdfText(byte[] pdf) throws Exception {
        Process p = new ProcessBuilder("pdftotext", "-layout", "-enc", "UTF-8", "-", "-").start();
        OutputStream in = p.getOutputStream();
        in.write(pdf);
        in.close();
        InputStream out = p.getInputStream();
        ByteArrayOutputStream text = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = out.read(buf)) > 0;)
            text.write(buf, 0, n);
        p.waitFor();
        return text.toString("UTF-8").replaceAll("[ \\t]+", " ");
    }

    /** the RTF with its \\uN? escapes turned into characters */
    static String rtfText(byte[] rtf) throws Exception {
        Matcher m = Pattern.compile("\\\\u(-?\\d+)\\?").matcher(new String(rtf, "ISO-8859-1"));
        StringBuffer text = new StringBuffer();
        while (m.find())
            m.appendReplacement(text, Matcher.quoteReplacement(String.valueOf((char) Integer.parseInt(m.group(1)))));
        m.appendTail(text);
        return text.toString();
    }
}
