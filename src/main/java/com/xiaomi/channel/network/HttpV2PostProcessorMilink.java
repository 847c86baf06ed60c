/*
 * POST processor that signs requests in prepare with a time parameter and an s key. visit sends
 * through Utils.doHttpPostFromMilink when MiLinkStatusObserver reports a login, and otherwise
 * calls visit on a new HttpV2PostProcessor.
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
import org.apache.http.message.BasicNameValuePair;

public class HttpV2PostProcessorMilink extends HttpPostProcessorMilink{
	private static final String TAG = "HttpV2PostProcessorMilink";
	
	@Override
	public boolean prepare(Context context, String url, List<NameValuePair> params)
			throws IOException {
		long time = System.currentTimeMillis();
        // time is added first so getKeyFromParams covers it. A second prepare on the same list
        // would append another time and s.
        params.add(new BasicNameValuePair("time", String.valueOf(time)));
        String key = Utils.getKeyFromParams(params);
        params.add(new BasicNameValuePair("s", key));
		return true;
	}
	
	@Override
	public String visit(Context context, String urlStr,
			List<NameValuePair> params) throws IOException {
		if(MiLinkStatusObserver.getInstance().isLogin()){	
			MyLog.v("HttpV2PostProcessorMilink visit milink available");
			// This path sends no extra headers, cookie or user agent, after the host rewrite by
			// Utils.userSolidHostInMilinkStatus.
			return Utils.doHttpPostFromMilink(context,Utils.userSolidHostInMilinkStatus(urlStr), params, null, null, null);
		} else {
			MyLog.v("HttpV2PostProcessorMilink visit milink not available");
			// The fallback processor sends the params as already signed.
			return new HttpV2PostProcessor().visit(GlobalData.app(), urlStr, params);
		}
	}
}
