package com.privenex;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Drives the started web application over HTTP (port of the system property it.port) with one
 * session, as a browser does: GBK forms, the session cookie, no redirects followed.
 */
public class WebClient {

    public static final String BASE = "http://127.0.0.1:" + System.getProperty("it.port", "8080");

    private String cookie;

    public int status;

    public String location;

    public byte[] body;

    public String contentType;

    /** logs in with the login form; fails the caller when the home page does not come back */
    public static WebClient login(String loginID, String password) throws Exception {
        WebClient c = new WebClient();
        c.post("/Login.do", new String[] { "_$isLogin", "EnterFromLogin", "task", "PTDL", "loginID",
                loginID, "password", password });
        if (c.text().indexOf("/Logout.do") < 0)
            throw new AssertionError("login of " + loginID + " failed: " + c.text());
        return c;
    }

    public String get(String path) throws Exception {
        return send(path, null);
    }

    /** posts name/value pairs as a GBK form */
    public String post(String path, String[] params) throws Exception {
        StringBuffer form = new StringBuffer();
        for (int i = 0; i < params.length; i += 2) {
            if (i > 0)
                form.append('&');
            form.append(URLEncoder.encode(params[i], "GBK")).append('=').append(
                    URLEncoder.encode(params[i + 1], "GBK"));
        }
        return send(path, form.toString().getBytes("ISO-8859-1"));
    }

    /** posts name/value pairs and one file as a GBK multipart form, as a browser's upload form does */
    public String upload(String path, String[] params, String fileField, String fileName, byte[] data)
            throws Exception {
        String boundary = "----WebClient" + System.nanoTime();
        ByteArrayOutputStream form = new ByteArrayOutputStream();
        for (int i = 0; i < params.length; i += 2)
            form.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + params[i] + "\"\r\n\r\n"
                    + params[i + 1] + "\r\n").getBytes("GBK"));
        form.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + fileField + "\"; filename=\""
                + fileName + "\"\r\nContent-Type: application/octet-stream\r\n\r\n").getBytes("GBK"));
        form.write(data);
        form.write(("\r\n--" + boundary + "--\r\n").getBytes("GBK"));
        return send(path, form.toByteArray(), "multipart/form-data; boundary=" + boundary, new String[0]);
    }

    /** posts raw bytes with the given request headers (name/value pairs), as an upload client does */
    public String postBytes(String path, String[] headers, byte[] data) throws Exception {
        return send(path, data, "application/octet-stream", headers);
    }

    private String send(String path, byte[] form) throws Exception {
        return send(path, form, "application/x-www-form-urlencoded", new String[0]);
    }

    private String send(String path, byte[] form, String type, String[] fields) throws Exception {
        HttpURLConnection conn = (HttpURLConnection) new URL(BASE + path).openConnection();
        conn.setInstanceFollowRedirects(false);
        if (cookie != null)
            conn.setRequestProperty("Cookie", cookie);
        for (int i = 0; i < fields.length; i += 2)
            conn.setRequestProperty(fields[i], fields[i + 1]);
        if (form != null) {
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", type);
            OutputStream out = conn.getOutputStream();
            out.write(form);
            out.close();
        }
        status = conn.getResponseCode();
        location = conn.getHeaderField("Location");
        contentType = conn.getContentType();
        Map headers = conn.getHeaderFields();
        List cookies = (List) headers.get("Set-Cookie");
        for (int i = 0; cookies != null && i < cookies.size(); i++) {
            String c = (String) cookies.get(i);
            if (c.startsWith("JSESSIONID="))
                cookie = c.substring(0, c.indexOf(';'));
        }
        InputStream in = status >= 400 ? conn.getErrorStream() : conn.getInputStream();
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        if (in != null) {
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0;)
                bytes.write(buf, 0, n);
            in.close();
        }
        body = bytes.toByteArray();
        return text();
    }

    /** the body as GBK text, the charset of the application's pages */
    public String text() throws Exception {
        return new String(body, "GBK");
    }

    /** the form fields of a followed by those of b */
    public static String[] concat(String[] a, String[] b) {
        String[] all = new String[a.length + b.length];
        System.arraycopy(a, 0, all, 0, a.length);
        System.arraycopy(b, 0, all, a.length, b.length);
        return all;
    }

    /** the first group of the first match of regex in text; fails the caller when there is none */
    public static String find(String text, String regex) {
        Matcher m = Pattern.compile(regex).matcher(text);
        if (!m.find())
            throw new AssertionError(regex + " not in: " + text);
        return m.group(1);
    }
}
