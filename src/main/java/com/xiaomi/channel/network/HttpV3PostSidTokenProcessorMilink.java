/*
 * Subclass of the sid/token POST processor that keeps its prepare and changes only how the request
 * is sent. It uses Utils.doHttpPostFromMilink when MiLinkStatusObserver reports a login, and
 * HttpHelper.httpRequest otherwise.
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

public class HttpV3PostSidTokenProcessorMilink extends HttpV3PostSidTokenProcessor {
	private static final String TAG = "HttpV3PostSidTokenProcessorMilink";
	
	public HttpV3PostSidTokenProcessorMilink(String sid, String token) {
		super(sid, token);
	}
	
	@Override
	public String visit(Context context, String urlStr,
			List<NameValuePair> params) throws IOException {
		if(MiLinkStatusObserver.getInstance().isLogin()){	
			MyLog.v("HttpV3PostSidTokenProcessorMilink visit milink available");
			// visit itself passes neither sid nor token on this path, and sends no extra headers,
			// cookie or user agent.
			return Utils.doHttpPostFromMilink(context,Utils.userSolidHostInMilinkStatus(urlStr), params, null, null, null);
		} else {
			MyLog.v("HttpV3PostSidTokenProcessorMilink visit milink not available");
			// The fallback builds a plain HttpV3PostSidTokenProcessor with the same sid and token,
			// so it cannot re-enter this override.
			return HttpHelper.httpRequest(GlobalData.app(), urlStr, params, new HttpV3PostSidTokenProcessor(sid, token));
		}
	}
}
