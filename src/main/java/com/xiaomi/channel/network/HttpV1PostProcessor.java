/*
 * POST processor whose prepare appends the current time in milliseconds and then an s parameter
 * from Utils.getKeyFromParams. It always returns true.
 */
package com.xiaomi.channel.network;

import android.content.Context;

import java.io.IOException;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

//content not encrypt. but need signature.
public class HttpV1PostProcessor extends HttpPostProcessor{

    public boolean prepare(Context context, String url, List<NameValuePair> params)
            throws IOException {
        long time = System.currentTimeMillis();
        // time is added before the key is computed, so it is among the parameters given to
        // getKeyFromParams. The list must be mutable, and a second prepare on the same list would
        // append another time and s.
        params.add(new BasicNameValuePair("time", String.valueOf(time)));
        String key = Utils.getKeyFromParams(params);
        params.add(new BasicNameValuePair("s", key));
        return true;
    }

}
