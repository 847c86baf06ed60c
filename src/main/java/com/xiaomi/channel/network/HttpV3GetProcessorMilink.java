/*
 * GET processor whose prepare delegates to Utils.prepareParameters. visit sends through
 * Utils.doHttpGetFromMilink when MiLinkStatusObserver reports a login, and otherwise through
 * HttpHelper.httpRequest with a new HttpV3GetProcessor.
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

public class HttpV3GetProcessorMilink extends HttpGetProcessorMilink {
	private static final String TAG = "HttpV3GetMilink";
	
	public HttpV3GetProcessorMilink(Network.HttpHeaderInfo headers){
		super(headers);
	}
	
	@Override
	public boolean prepare(Context context, String url,
			List<NameValuePair> params) throws IOException {
		return Utils.prepareParameters(context, params);
	}
	
	@Override
	public String visit(Context context, String urlStr,
			List<NameValuePair> params) throws IOException {
		if(MiLinkStatusObserver.getInstance().isLogin()){	
			MyLog.v("HttpV3GetMilink visit milink available url : " + urlStr);
			// The inherited extra headers, headers, cookie, user agent and URL-encryption setting
			// are passed along, with the host rewritten first.
			return Utils.doHttpGetFromMilink(context,Utils.userSolidHostInMilinkStatus(urlStr), params, mExtraHeaders, mHeaders, mCookie, mUserAgent, mEncryptUrl);
		} else {
			MyLog.v("HttpV3GetMilink visit milink not available");
			// The fallback processor gets null headers, so the inherited header settings are not
			// used on this path.
			return HttpHelper.httpRequest(GlobalData.app(), urlStr, params, new HttpV3GetProcessor(null));
		}
	}
}
