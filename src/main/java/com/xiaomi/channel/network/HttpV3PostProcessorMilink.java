/*
 * POST processor whose prepare delegates to Utils.prepareParameters. visit sends through
 * Utils.doHttpPostFromMilink when MiLinkStatusObserver reports a login, and otherwise through
 * HttpHelper.httpRequest with a new HttpV3PostProcessor.
 */
package com.xiaomi.channel.network;

import android.content.Context;

import com.base.app.GlobalData;
import com.base.log.MyLog;
import com.xiaomi.channel.milinkclient.MiLinkStatusObserver;
import com.xiaomi.network.HttpHelper;

import java.io.IOException;
import java.util.List;

import org.apache.http.NameValuePair;

public class HttpV3PostProcessorMilink extends HttpPostProcessorMilink {
	private static final String TAG = "HttpV3PostProcessorMilink";
	

	@Override
	public boolean prepare(Context context, String url,
			List<NameValuePair> params) throws IOException {
		return Utils.prepareParameters(context, params);
	}
	
	@Override
	public String visit(Context context, String urlStr,
			List<NameValuePair> params) throws IOException {
		if(MiLinkStatusObserver.getInstance().isLogin()){	
			MyLog.v("HttpV3PostProcessorMilink visit milink available");
			// Of the post paths in this package, only this one passes a user agent, built by
			// Utils.buildUserAgent.
			return Utils.doHttpPostFromMilink(context,Utils.userSolidHostInMilinkStatus(urlStr), params, null, null, Utils.buildUserAgent(context));
		} else {
			MyLog.v("HttpV3PostProcessorMilink visit milink not available");
			return HttpHelper.httpRequest(GlobalData.app(), urlStr, params, new HttpV3PostProcessor());
		}
	}
}
