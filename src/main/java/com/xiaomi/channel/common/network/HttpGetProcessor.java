/*
 * Issues HTTP GET requests for an HttpProcessor, passing 1 to the parent constructor and sending
 * each visit through Utils.doHttpGet together with the stored header info and any extra headers
 * gathered beforehand.
 */
package com.xiaomi.channel.common.network;

import android.content.Context;

import com.xiaomi.channel.commonutils.network.Network;
import com.xiaomi.network.HttpProcessor;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.http.NameValuePair;

public abstract class HttpGetProcessor extends HttpProcessor {
	protected Network.HttpHeaderInfo mHeaders;
	
	protected HashMap<String, String> mExtraHeaders = new HashMap<String, String>();

	public HttpGetProcessor(Network.HttpHeaderInfo headerInfo) {
		super(1);
		mHeaders = headerInfo;
	}

	public String visit(Context context, String url, List<NameValuePair> params) throws IOException {
		return Utils.doHttpGet(context, url, params, mExtraHeaders, mHeaders, null, null, false);
	}
	
	/**
	 * Copies every entry of the given map into the extra headers, replacing values for keys
	 * already set; a null or empty map changes nothing.
	 */
	public void putExtraHeader(Map<String, String> extraHeader){
		if (extraHeader != null && !extraHeader.isEmpty()){			
			Set<String> uidSet = extraHeader.keySet();
			for(String key:uidSet){
				mExtraHeaders.put(key, extraHeader.get(key));
			}
		}
	}
}
