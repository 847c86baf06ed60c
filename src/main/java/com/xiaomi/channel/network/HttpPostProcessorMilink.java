/*
 * Sends POST requests through Utils.doHttpPostFromMilink with null for its last three arguments;
 * it inherits the parent constructor, so it also passes 2 to HttpProcessor.
 */
package com.xiaomi.channel.network;

import android.content.Context;

import java.io.IOException;
import java.util.List;

import org.apache.http.NameValuePair;

public abstract class HttpPostProcessorMilink extends HttpPostProcessor {

    @Override
    public String visit(
            Context context, 
            String url, 
            List<NameValuePair> param) throws IOException {
        return Utils.doHttpPostFromMilink(context, url, param, null, null, null);
    }

}
