package com.xiaomi.network;

import android.content.Context;

import org.apache.http.NameValuePair;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Makes an HTTP request through a processor: prepares the parameters, then sends. Returns the
 * answer's body, or null when there is no network, the request could not be prepared or it failed.
 */
public class HttpHelper {

    public static String httpRequest(Context context, String url, List<NameValuePair> params,
                                     HttpProcessor processor) {
        return httpRequest(context, url, params, processor, true);
    }

    /**
     * With retry, a request that failed with an I/O error is sent once more.
     */
    public static String httpRequest(Context context, String url, List<NameValuePair> params,
                                     HttpProcessor processor, boolean retry) {
        if (processor == null || url == null || !Network.hasNetwork(context)) {
            return null;
        }
        List<NameValuePair> args = params == null ? new ArrayList<NameValuePair>() : params;
        List<NameValuePair> unsigned = new ArrayList<NameValuePair>(args);
        int attempts = retry ? 2 : 1;
        for (int i = 0; i < attempts; i++) {
            try {
                if (!processor.prepare(context, url, args)) {
                    return null;
                }
                return processor.visit(context, url, args);
            } catch (IOException e) {
                android.util.Log.w("HttpHelper", "request " + url + " failed: " + e);
                args = new ArrayList<NameValuePair>(unsigned);
            }
        }
        return null;
    }
}
