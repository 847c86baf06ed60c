/*
 * Issues HTTP POST requests for an HttpProcessor, passing 2 to the parent constructor and sending
 * each visit's parameters through Utils.doHttpPost.
 */
package com.xiaomi.channel.common.network;

import android.content.Context;

import com.xiaomi.network.HttpProcessor;

import java.io.IOException;
import java.util.List;

import org.apache.http.NameValuePair;

public abstract class HttpPostProcessor extends HttpProcessor {
	public HttpPostProcessor() {
		super(2);
	}

	public String visit(Context context, String url, List<NameValuePair> params) throws IOException {
		return Utils.doHttpPost(context, url, params);
	}	
}
