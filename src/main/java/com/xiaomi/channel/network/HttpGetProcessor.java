/*
 * Base for GET processors. visit sends each request through Utils.doHttpGet with the headers given
 * at construction and any extra headers collected by putExtraHeader, with no cookie or user agent
 * and the last flag false.
 */
package com.xiaomi.channel.network;

import com.xiaomi.channel.commonutils.network.Network;

import android.content.Context;

import com.xiaomi.network.HttpProcessor;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.http.NameValuePair;

public abstract class HttpGetProcessor extends HttpProcessor {
    protected Network.HttpHeaderInfo mHeaders = null;
    protected HashMap<String, String> mExtraHeaders = new HashMap<String, String>();

    public HttpGetProcessor(Network.HttpHeaderInfo headers) {
        // Passes 1 to HttpProcessor, where HttpPostProcessor passes 2.
        super(1);
        mHeaders = headers;
    }

    @Override
    public String visit(
            Context context, 
            String url, 
            List<NameValuePair> param) throws IOException {
        return Utils.doHttpGet(
                context, 
                url, 
                param, 
                mExtraHeaders, 
                mHeaders, 
                null /*cookie*/, 
                null /*ua*/, 
                false);
    }

    /**
     * Merges into the extra headers used by every later visit; a repeated key takes the new value,
     * and a null or empty map changes nothing.
     */
    public void putExtraHeader(Map<String, String> extraHeader) {
        if (extraHeader == null || extraHeader.isEmpty()) {
            return;
        }

        Set<String> keys = extraHeader.keySet();
        for (String k : keys) {
            this.mExtraHeaders.put(k, extraHeader.get(k));
        }
    }
}
