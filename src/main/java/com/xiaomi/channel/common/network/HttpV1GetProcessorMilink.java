/*
 * Chooses between the milink channel and a plain HTTP GET on each call. visit sends through
 * Utils.doHttpGetFromMilink only when the push flag is 1 and milink reports available. That call
 * gets the URL passed through Utils.userSolidHostInMilinkStatus and the inherited header, cookie,
 * user-agent and URL-encryption fields. Otherwise it hands the request to HttpHelper.httpRequest
 * with a fresh HttpV1GetProcessor.
 */
package com.xiaomi.channel.common.network;

import com.xiaomi.channel.network.HttpGetProcessor;
import com.xiaomi.channel.network.HttpGetProcessorMilink;

import android.content.Context;

import com.base.app.GlobalData;
import com.base.log.MyLog;
import com.xiaomi.channel.commonutils.network.Network;
import com.xiaomi.network.HttpHelper;

import java.io.IOException;
import java.util.List;

import org.apache.http.NameValuePair;

public class HttpV1GetProcessorMilink extends HttpGetProcessorMilink {


  private static final String TAG = "HttpV1GetProcessorMilink";

  public HttpV1GetProcessorMilink(Network.HttpHeaderInfo headerInfo) {
    super(headerInfo);
  }
  
  @Override
  public boolean prepare(Context app, String url, List<NameValuePair> params) throws IOException {
    return true;
  }
 
  @Override
  public String visit(Context context, String url, List<NameValuePair> params) throws IOException {
    String result;
    if (MilinkHolder.getInstance().getPushFlag() == 1 && MilinkHolder.getInstance().available()) {
      MyLog.v("HttpV1GetProcessorMilink visit milink available");
      result = Utils.doHttpGetFromMilink(context,
          Utils.userSolidHostInMilinkStatus(url), params,
          mExtraHeaders, mHeaders,
          mCookie, mUserAgent, mEncryptUrl);
    } else {
      MyLog.v("HttpV1GetProcessorMilink visit milink not available");
      // The fallback processor is built with null header info, so headers held by this instance
      // are not given to it.
      HttpGetProcessor processor = new HttpV1GetProcessor(null);
      // Uses the application context from GlobalData, not the context argument.
      Context appContext = GlobalData.app();
      result = HttpHelper.httpRequest(appContext,
          url, params, processor);
    }
    return result;
  }
}
