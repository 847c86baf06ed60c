/*
 * GET processor that sends through Utils.doHttpGetFromMilink instead, adding a cookie, a user
 * agent and a URL-encryption flag. Callers set these before visit. Like the headers, they stay on
 * the instance and apply to every later call.
 */
package com.xiaomi.channel.network;

import com.xiaomi.channel.commonutils.network.Network;

import android.content.Context;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.http.NameValuePair;

public abstract class HttpGetProcessorMilink extends HttpGetProcessor {
    protected boolean mEncryptUrl = false;
    protected String mCookie = null;
    protected String mUserAgent = null;
    /**
     * Declares its own map, hiding the one in HttpGetProcessor. Both putExtraHeader overloads here
     * and visit use this map, so headers reach the MiLink request only when added through these
     * methods.
     */
    protected HashMap<String, String> mExtraHeaders = new HashMap<String, String>();

    public HttpGetProcessorMilink(Network.HttpHeaderInfo headers) {
        super(headers);
    }

    @Override
    public String visit(
            Context context, 
            String url,
            List<NameValuePair> param) throws IOException {
        return Utils.doHttpGetFromMilink(
                context, 
                url, 
                param, 
                mExtraHeaders, 
                mHeaders, 
                mCookie, 
                mUserAgent, 
                mEncryptUrl);
    }

    public void setEncryptFlag(boolean encryptFlag) {
        mEncryptUrl = encryptFlag;
    }
    
    public boolean getEncryptFlag() {
        return mEncryptUrl;
    }

    public void setCookie(String cookie) {
        mCookie = cookie;
    }
    
    public void setUserAgent(final String userAgent) {
        mUserAgent = userAgent;
    }

    /**
     * Adds one header, replacing any earlier value under the same key.
     */
    public void putExtraHeader(String key, String value) {
        mExtraHeaders.put(key, value);
    }

    @Override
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
