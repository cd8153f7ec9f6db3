package com.app.heyphildigimed;

import org.apache.http.Header;
import org.apache.http.HttpEntity;

import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Calls a backend service with a body: a JSON entity or a multipart entity, and an optional
 * header (a Header, or a header's name and value as two Strings).
 */
public class ServiceHandlerOld {

    public final static int GET = 1;
    public final static int POST = 2;

    /**
     * Makes the call with method 1 (GET) or 2 (POST); returns the reply body, or null when the call fails.
     */
    public String makeServiceCall(String url, int method, HttpEntity entity, Object header, Object multipart) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(30000);
            conn.setRequestMethod(method == POST ? "POST" : "GET");
            if (header instanceof Header) {
                conn.setRequestProperty(((Header) header).getName(), ((Header) header).getValue());
            } else if (header instanceof String && multipart instanceof String) {
                conn.setRequestProperty((String) header, (String) multipart);
            }
            HttpEntity body = multipart instanceof HttpEntity ? (HttpEntity) multipart : entity;
            if (method == POST && body != null) {
                conn.setDoOutput(true);
                if (body.getContentType() != null) {
                    conn.setRequestProperty("Content-Type", body.getContentType().getValue());
                }
                body.writeTo(conn.getOutputStream());
            }
            return ServiceHandler1.body(conn);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
