/*
 * GET processor that signs requests in prepare with a time parameter and an s key. visit chooses
 * between Utils.doHttpGetFromMilink when MiLinkStatusObserver reports a login, and a direct visit
 * on a new HttpV2GetProcessor otherwise.
 */
package com.xiaomi.channel.network;

import com.xiaomi.channel.commonutils.network.Network;

import android.content.Context;

import com.base.app.GlobalData;
import com.base.log.MyLog;
import com.xiaomi.channel.milinkclient.MiLinkStatusObserver;
import com.xiaomi.network.HttpHelper;

import java.io.IOException;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class HttpV2GetProcessorMilink extends HttpGetProcessorMilink{
	private static final String TAG = "HttpV2GetProcessorMilink";
	
	public HttpV2GetProcessorMilink(Network.HttpHeaderInfo headers){
		super(headers);
	}
	
	@Override
	public boolean prepare(Context context, String url,
			List<NameValuePair> params) throws IOException {
		long time = System.currentTimeMillis();
        // time must be present before getKeyFromParams runs so the key is computed over it.
        params.add(new BasicNameValuePair("time", String.valueOf(time)));
        String key = Utils.getKeyFromParams(params);
        params.add(new BasicNameValuePair("s", key));
		return true;
	}
	
	@Override
	public String visit(Context context, String urlStr,
			List<NameValuePair> params) throws IOException {
		// Checked on each call, so each request picks its path at the moment it is sent.
		if(MiLinkStatusObserver.getInstance().isLogin()){	
			MyLog.v("HttpV2GetProcessorMilink visit milink available");
			// The URL host is rewritten by Utils.userSolidHostInMilinkStatus, and the inherited
			// extra headers, headers, cookie, user agent and URL-encryption setting all travel
			// with it.
			return Utils.doHttpGetFromMilink(context,Utils.userSolidHostInMilinkStatus(urlStr), params, mExtraHeaders, mHeaders, mCookie, mUserAgent, mEncryptUrl);
		} else {
			MyLog.v("HttpV2GetProcessorMilink visit milink not available");
			// Fallback uses null headers, so those inherited settings are not carried over; the
			// params go as already signed.
			return new HttpV2GetProcessor(null).visit(GlobalData.app(), urlStr, params);
		}
	}

}
