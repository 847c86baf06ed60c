/*
 * GET processor that stamps its parameters like HttpV2GetProcessor and chooses a transport on each
 * call. visit takes the milink path only when the push flag equals 1 and milink is available. That
 * path is Utils.doHttpGetFromMilink, called with the URL from Utils.userSolidHostInMilinkStatus
 * and the inherited header, cookie, user-agent and encrypt-URL fields.
 */
package com.xiaomi.channel.common.network;

import android.content.Context;

import com.base.app.GlobalData;
import com.base.log.MyLog;
import com.xiaomi.channel.commonutils.network.Network;
import com.xiaomi.network.HttpHelper;

import java.io.IOException;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class HttpV2GetProcessorMilink extends HttpGetProcessorMilink {


  private static final String TAG = "HttpV2GetProcessorMilink";

  public HttpV2GetProcessorMilink(Network.HttpHeaderInfo headerInfo) {
    super(headerInfo);
  }
  
  @Override
  public boolean prepare(Context app, String url, List<NameValuePair> params) throws IOException {
    final long time = System.currentTimeMillis();
    params.add(new BasicNameValuePair("time", String.valueOf(time)));
    final String key = Utils.getKeyFromParams(params);
    params.add(new BasicNameValuePair("s", key));
    return true;
  }
  
  @Override
  public String visit(Context context, String url, List<NameValuePair> params) throws IOException {
    String result;
    // available() is consulted only when the flag is 1.
    if (MilinkHolder.getInstance().getPushFlag() == 1 && MilinkHolder.getInstance().available()) {
      MyLog.v("HttpV2GetProcessorMilink visit milink available");
      result = Utils.doHttpGetFromMilink(context,
          Utils.userSolidHostInMilinkStatus(url), params,
          mExtraHeaders, mHeaders,
          mCookie, mUserAgent, mEncryptUrl);
    } else {
      MyLog.v("HttpV2GetProcessorMilink visit milink not available");
      // Otherwise a fresh HttpV2GetProcessor with null header info performs the request. Its visit
      // is called directly with the application context from GlobalData, not through HttpHelper.
      HttpGetProcessor processor = new HttpV2GetProcessor(null);
      Context appContext = GlobalData.app();
      result = processor.visit(appContext,
          url, params);
    }
    return result;
  }
}
