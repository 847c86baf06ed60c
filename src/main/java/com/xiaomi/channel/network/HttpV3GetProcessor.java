/*
 * GET processor that hands parameter preparation to Utils.prepareParameters and returns its
 * result, so that call decides whether the request goes ahead.
 */
package com.xiaomi.channel.network;

import com.xiaomi.channel.commonutils.network.Network;

import android.content.Context;

import java.io.IOException;
import java.util.List;

import org.apache.http.NameValuePair;

public class HttpV3GetProcessor extends HttpGetProcessor {	
    public HttpV3GetProcessor(Network.HttpHeaderInfo headers){
        super(headers);
    }

    public boolean prepare(Context context, String url, List<NameValuePair> params)
            throws IOException {

        return Utils.prepareParameters(context, params);
    }	
}
