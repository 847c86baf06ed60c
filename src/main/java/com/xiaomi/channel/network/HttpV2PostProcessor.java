/*
 * POST processor whose prepare appends the current time in milliseconds and then an s parameter
 * from Utils.getKeyFromParams, and always returns true.
 */
package com.xiaomi.channel.network;

import android.content.Context;

import java.io.IOException;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class HttpV2PostProcessor extends HttpPostProcessor{

    public boolean prepare(Context context, String url, List<NameValuePair> params)
            throws IOException {
        long time = System.currentTimeMillis();
        // The order matters: time is in the list when the key is computed, and s is appended last.
        params.add(new BasicNameValuePair("time", String.valueOf(time)));
        String key = Utils.getKeyFromParams(params);
        params.add(new BasicNameValuePair("s", key));
        return true;
    }

}
