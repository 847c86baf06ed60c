/*
 * GET processor that chooses its transport on each call. It sends through
 * Utils.doHttpGetFromMilink when MiLinkStatusObserver reports a login, and through
 * HttpHelper.httpRequest otherwise. Its prepare leaves the parameters untouched.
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

public class HttpV1GetProcessorMilink extends HttpGetProcessorMilink{
	private static final String TAG = "HttpV1GetProcessorMilink";
	
	public HttpV1GetProcessorMilink(Network.HttpHeaderInfo headers){
		super(headers);
	}

	@Override
	public boolean prepare(Context context, String url, List<NameValuePair> params)
			throws IOException {
		return true;
	}
	
	@Override
	public String visit(Context context, String urlStr, List<NameValuePair> params)
			throws IOException {
		if(MiLinkStatusObserver.getInstance().isLogin()){
			MyLog.v("HttpV1GetProcessorMilink visit milink available");
			// The URL is first passed through Utils.userSolidHostInMilinkStatus, then sent with
			// the inherited extra headers, headers, cookie, user agent and URL-encryption setting.
			return Utils.doHttpGetFromMilink(context,Utils.userSolidHostInMilinkStatus(urlStr), params, mExtraHeaders, mHeaders, mCookie, mUserAgent, mEncryptUrl);
		} else {
			MyLog.v("HttpV1GetProcessorMilink visit milink not available");
			// The fallback hands a new HttpV1GetProcessor with null headers to HttpHelper, so the
			// inherited header settings are not used on this path.
			return HttpHelper.httpRequest(GlobalData.app(), urlStr, params, new HttpV1GetProcessor(null));
		}
	}
}
