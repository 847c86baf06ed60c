/*
 * POST processor that carries a sid and a token and passes both, with the parameters, to
 * Utils.prepareParameters in prepare.
 */
package com.xiaomi.channel.network;

import android.content.Context;

import java.io.IOException;
import java.util.List;

import org.apache.http.NameValuePair;

public class HttpV3PostSidTokenProcessor extends HttpPostProcessor{
	
	/**
	 * Fixed at construction and reused by every prepare call on this instance.
	 */
	protected final String sid;
	protected final String token;
	
	public HttpV3PostSidTokenProcessor(String sid,String token){
		this.sid = sid;
		this.token = token;
	}

    public boolean prepare(Context context, String url, List<NameValuePair> params)
            throws IOException {
        return Utils.prepareParameters(context, sid, token, params);
    }
}
