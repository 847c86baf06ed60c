/*
 * POST variant that sends each visit through Utils.doHttpPostFromMilink, passing null for its
 * three remaining arguments.
 */
package com.xiaomi.channel.common.network;

import android.content.Context;

import java.io.IOException;
import java.util.List;

import org.apache.http.NameValuePair;

public abstract class HttpPostProcessorMilink extends HttpPostProcessor {
	
	public String visit(Context context, String url, List<NameValuePair> params) throws IOException {
		return Utils.doHttpPostFromMilink(context, url, params, null, null, null);
	}
	
}
