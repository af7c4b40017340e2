package com.privenex;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** What a browser posts from a page's first form: its inputs and textareas, some of them changed. */
public class Forms {

    /**
     * name/value pairs of the first form of page, with the values of changes (name, value, ...) put in;
     * empty text fields are left out when the form drops them on submit (dropEmpty)
     */
    public static String[] fields(String page, String[] changes) {
        String form = page.substring(page.indexOf("<form"), page.indexOf("</form>"));
        boolean dropEmpty = form.indexOf("dropEmpty(this)") > 0;
        List pairs = new ArrayList();
        Matcher m = Pattern.compile("<input type=\"(hidden|text)\" name=\"([^\"]+)\" value=\"([^\"]*)\"").matcher(form);
        while (m.find())
            put(pairs, m.group(2), text(m.group(3)), changes, dropEmpty && m.group(1).equals("text"));
        m = Pattern.compile("<textarea name=\"([^\"]+)\"[^>]*>([^<]*)</textarea>").matcher(form);
        while (m.find())
            put(pairs, m.group(1), text(m.group(2)).replaceAll("\r?\n", "\r\n"), changes, false);
        return (String[]) pairs.toArray(new String[pairs.size()]);
    }

    private static void put(List pairs, String name, String value, String[] changes, boolean dropEmpty) {
        for (int i = 0; i < changes.length; i += 2)
            if (changes[i].equals(name))
                value = changes[i + 1];
        if (dropEmpty && value.length() == 0)
            return;
        pairs.add(name);
        pairs.add(value);
    }

    private static String text(String html) {
        return html.replaceAll("&lt;", "<").replaceAll("&quot;", "\"").replaceAll("&amp;", "&");
    }

    public static String today() {
        return new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date());
    }
}
