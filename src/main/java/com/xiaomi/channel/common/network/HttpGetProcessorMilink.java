/*
 * GET processor whose visit goes through Utils.doHttpGetFromMilink, forwarding a cookie, a user
 * agent and a URL-encryption flag that callers set beforehand; all three start as null or false.
 */
package com.xiaomi.channel.common.network;

import android.content.Context;

import com.xiaomi.channel.commonutils.network.Network;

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
	 * This field hides the inherited mExtraHeaders; both putExtraHeader methods here fill this map
	 * and visit reads it, so entries placed in the parent's map are not passed on by this class.
	 */
	protected HashMap<String, String> mExtraHeaders =  new HashMap<String, String>();

	public HttpGetProcessorMilink(Network.HttpHeaderInfo headerInfo) {
		super(headerInfo);
	}

	public String visit(Context context, String url, List<NameValuePair> params) throws IOException {		
		return Utils.doHttpGetFromMilink(context, url, params, mExtraHeaders, mHeaders, mCookie,
				mUserAgent, mEncryptUrl);
	}
	public void setEncryptFlag(boolean flag) {
		mEncryptUrl = flag;
	}
	public boolean getEncryptFlag() {
		return mEncryptUrl;		
	}
	public void setCookie(String cookie) {
		mCookie = cookie;		
	}
	
	public void setUserAgent(String userAgent) {
		mUserAgent = userAgent;		
	}
	
	/**
	 * Sets a single header, replacing any value already stored for that key.
	 */
	public void putExtraHeader(String key, String value){
		mExtraHeaders.put(key, value);
	}
	@Override
	public void putExtraHeader(Map<String, String> extraHeader){
		if (extraHeader != null && !extraHeader.isEmpty()){			
			Set<String> uidSet = extraHeader.keySet();
			for(String key:uidSet){
				mExtraHeaders.put(key, extraHeader.get(key));
			}
		}
	}
	
}
