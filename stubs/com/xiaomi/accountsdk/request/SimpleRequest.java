/*
 * Stand-in for the account SDK's plain HTTP request helper (stand-in, not the real SDK): GET or form
 * POST with cookies, answering the body and the response headers. Sent to whatever address the
 * caller names (the app's settings point these at this machine).
 */
package com.xiaomi.accountsdk.request;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SimpleRequest {

    /** The answer of a request: its body (when asked for) and its headers. */
    public static class StringContent {
        private final String body;
        private final Map<String, String> headers = new HashMap<String, String>();

        public StringContent(String body) {
            this.body = body;
        }

        public String getBody() {
            return body;
        }

        /** The first value of the named response header (names compared ignoring case), or null. */
        public String getHeader(String name) {
            if (name == null) {
                return null;
            }
            for (Map.Entry<String, String> e : headers.entrySet()) {
                if (name.equalsIgnoreCase(e.getKey())) {
                    return e.getValue();
                }
            }
            return null;
        }

        void putHeader(String name, String value) {
            headers.put(name, value);
        }

        @Override
        public String toString() {
            return "StringContent{headers=" + headers + ", body=" + body + "}";
        }
    }

    /** Joins the map as key=value pairs with the separator ("a=1; b=2" for cookies). */
    public static String joinMap(Map<String, String> map, String separator) {
        if (map == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> e : map.entrySet()) {
            if (sb.length() > 0) {
                sb.append(separator);
            }
            sb.append(e.getKey()).append('=').append(e.getValue());
        }
        return sb.toString();
    }

    public static StringContent getAsString(String url, Map<String, String> params,
            Map<String, String> cookies, boolean readBody)
            throws IOException, AccessDeniedException, AuthenticationFailureException {
        String query = encode(params);
        String fullUrl = query.isEmpty() ? url : url + (url.contains("?") ? "&" : "?") + query;
        return request("GET", fullUrl, null, cookies, readBody);
    }

    public static StringContent postAsString(String url, Map<String, String> params,
            Map<String, String> cookies, boolean readBody)
            throws IOException, AccessDeniedException, AuthenticationFailureException {
        return request("POST", url, encode(params), cookies, readBody);
    }

    static String encode(Map<String, String> params) throws IOException {
        StringBuilder sb = new StringBuilder();
        if (params != null) {
            for (Map.Entry<String, String> e : params.entrySet()) {
                if (e.getKey() == null || e.getValue() == null) {
                    continue;
                }
                if (sb.length() > 0) {
                    sb.append('&');
                }
                sb.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(e.getValue(), "UTF-8"));
            }
        }
        return sb.toString();
    }

    private static StringContent request(String method, String url, String form,
            Map<String, String> cookies, boolean readBody)
            throws IOException, AccessDeniedException, AuthenticationFailureException {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        try {
            conn.setConnectTimeout(15 * 1000);
            conn.setReadTimeout(15 * 1000);
            conn.setInstanceFollowRedirects(false);
            conn.setRequestMethod(method);
            if (cookies != null && !cookies.isEmpty()) {
                conn.setRequestProperty("Cookie", joinMap(cookies, "; "));
            }
            if (form != null) {
                conn.setDoOutput(true);
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                OutputStream out = conn.getOutputStream();
                try {
                    out.write(form.getBytes("UTF-8"));
                } finally {
                    out.close();
                }
            }
            int code = conn.getResponseCode();
            if (code == HttpURLConnection.HTTP_FORBIDDEN) {
                throw new AccessDeniedException("access denied, http " + code + " for " + url);
            }
            if (code == HttpURLConnection.HTTP_UNAUTHORIZED) {
                throw new AuthenticationFailureException("authentication failed, http " + code + " for " + url);
            }
            if (code >= 400) {
                throw new IOException("http " + code + " for " + url);
            }
            StringContent content = new StringContent(readBody ? readAll(conn.getInputStream()) : null);
            for (Map.Entry<String, List<String>> e : conn.getHeaderFields().entrySet()) {
                if (e.getKey() != null && e.getValue() != null && !e.getValue().isEmpty()) {
                    content.putHeader(e.getKey(), e.getValue().get(0));
                }
            }
            return content;
        } finally {
            conn.disconnect();
        }
    }

    private static String readAll(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
            }
            return out.toString("UTF-8");
        } finally {
            in.close();
        }
    }
}
