/*
 * Sends blocking HTTP requests with HttpURLConnection. GET and form POST share open for timeouts
 * and read for the answer. read returns the body only on status 200 and disconnects in every case,
 * so callers must check for null. Both methods throw on network errors, so they must run off the
 * main thread.
 */
package com.solvirix.tds.util;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * HTTP请求：GET与表单POST，返回200应答的内容(UTF-8)，否则返回null
 */
public class HttpConnectUtil {
    /**
     * Milliseconds, applied separately to connecting and to each read, so a slow answer can take
     * longer in total.
     */
    private static final int TIMEOUT = 15000;

    public static String getConnection(String url) throws Exception {
        return read(open(url));
    }

    /**
     * @param keys   逗号分隔的参数名，与values按位置对应
     */
    public static String post(String url, String keys, String[] values) throws Exception {
        // The names drive the loop; values shorter than the names leave the extra names with empty
        // values.
        String[] names = keys.split(",");
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < names.length; i++) {
            // Missing or null values become empty, so keys "a,b" with values {"x"} give the body
            // "a=x&b=".
            String value = values != null && i < values.length && values[i] != null ? values[i] : "";
            if (i > 0) {
                sb.append('&');
            }
            // Names are trimmed, so "a, b" works like "a,b"; both parts are percent-encoded.
            sb.append(URLEncoder.encode(names[i].trim(), "UTF-8")).append('=').append(URLEncoder.encode(value, "UTF-8"));
        }
        byte[] body = sb.toString().getBytes("UTF-8");
        HttpURLConnection conn = open(url);
        conn.setRequestMethod("POST");
        conn.setDoOutput(true);
        conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
        // Sends a Content-Length header and streams the body without buffering it again; exactly
        // body.length bytes must then be written.
        conn.setFixedLengthStreamingMode(body.length);
        OutputStream out = conn.getOutputStream();
        out.write(body);
        // Closing the stream finishes the request body before read asks for the response code.
        out.close();
        return read(conn);
    }

    private static HttpURLConnection open(String url) throws Exception {
        // Trims the address first, so spaces around it do not break URL parsing.
        HttpURLConnection conn = (HttpURLConnection) new URL(url.trim()).openConnection();
        conn.setConnectTimeout(TIMEOUT);
        conn.setReadTimeout(TIMEOUT);
        return conn;
    }

    private static String read(HttpURLConnection conn) throws Exception {
        try {
            // Any status other than 200, including other 2xx codes, gives null without reading the
            // body.
            if (conn.getResponseCode() != 200) {
                return null;
            }
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
            }
            in.close();
            // Always decodes as UTF-8 and ignores any charset the server declares.
            return new String(out.toByteArray(), "UTF-8");
        } finally {
            // Runs after a return or an exception, so every connection is released.
            conn.disconnect();
        }
    }
}
