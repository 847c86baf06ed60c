/*
 * POST processor whose prepare returns whatever Utils.prepareParameters reports for the
 * parameters.
 */
package com.xiaomi.channel.network;

import android.content.Context;

import java.io.IOException;
import java.util.List;

import org.apache.http.NameValuePair;

public class HttpV3PostProcessor extends HttpPostProcessor{

    public boolean prepare(Context context, String url, List<NameValuePair> params)
            throws IOException {
        return Utils.prepareParameters(context, params);
    }
}
