/*
 * Base for POST processors: passes 2 to HttpProcessor and sends each visit through
 * Utils.doHttpPost with only the context, URL and parameters.
 */
package com.xiaomi.channel.network;

import android.content.Context;

import com.xiaomi.network.HttpProcessor;

import java.io.IOException;
import java.util.List;

import org.apache.http.NameValuePair;

public abstract class HttpPostProcessor extends HttpProcessor {

    public HttpPostProcessor() {
        super(2);
    }

    @Override
    public String visit(
            Context context, 
            String url,
            List<NameValuePair> param) throws IOException {
        return Utils.doHttpPost(context, url, param);
    }

}
