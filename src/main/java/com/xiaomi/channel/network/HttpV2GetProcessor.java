/*
 * GET processor that signs each request. Its prepare appends the current time in milliseconds and
 * then an s parameter computed by Utils.getKeyFromParams, and always returns true.
 */
package com.xiaomi.channel.network;

import com.xiaomi.channel.commonutils.network.Network;

import android.content.Context;

import java.io.IOException;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class HttpV2GetProcessor extends HttpGetProcessor{
    public HttpV2GetProcessor(Network.HttpHeaderInfo headers){
        super(headers);
    }

    public boolean prepare(Context context, String url, List<NameValuePair> params)
            throws IOException {
        long time = System.currentTimeMillis();
        params.add(new BasicNameValuePair("time", String.valueOf(time)));
        String key = Utils.getKeyFromParams(params);
        // s is added after the key is computed, so the key input is the caller's parameters plus
        // time. A second prepare on the same list would append another time and s.
        params.add(new BasicNameValuePair("s", key));

        return true;
    }
}
