/*
 * GET processor whose prepare adds no time or signature parameters and always returns true,
 * leaving the request to the headers given to the constructor.
 */
package com.xiaomi.channel.network;

import com.xiaomi.channel.commonutils.network.Network;

import android.content.Context;

import java.io.IOException;
import java.util.List;

import org.apache.http.NameValuePair;

public class HttpV1GetProcessor extends HttpGetProcessor{
    public HttpV1GetProcessor(Network.HttpHeaderInfo headers){
        super(headers);
    }

    public boolean prepare(Context context, String url, List<NameValuePair> params)
            throws IOException {
        return true;
    }
}
