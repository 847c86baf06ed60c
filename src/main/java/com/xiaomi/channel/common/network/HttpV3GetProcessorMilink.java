/*
 * GET processor that prepares parameters through Utils.prepareParameters and chooses a transport
 * on each call. When the push flag is 1 and milink is available, visit sends through
 * Utils.doHttpGetFromMilink on the host-adjusted URL with the inherited header, cookie, user-agent
 * and encrypt-URL fields. Otherwise HttpHelper.httpRequest runs a new HttpV3GetProcessor.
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

public class HttpV3GetProcessorMilink extends HttpGetProcessorMilink {
  private static final String TAG = "HttpV3GetProcessorMilink";
  
  public HttpV3GetProcessorMilink(Network.HttpHeaderInfo headerInfo) {
    super(headerInfo);
  }

  @Override
  public boolean prepare(Context app, String url, List<NameValuePair> params) throws IOException {
    return Utils.prepareParameters(app, params);
  }
  
  @Override
  public String visit(Context context, String url, List<NameValuePair> params) throws IOException {
    String result;
    if (MilinkHolder.getInstance().getPushFlag() == 1 && MilinkHolder.getInstance().available()) {
      MyLog.v("HttpV3GetProcessorMilink visit milink available");
      result = Utils.doHttpGetFromMilink(context,
          Utils.userSolidHostInMilinkStatus(url), params,
          mExtraHeaders, mHeaders,
          mCookie, mUserAgent, mEncryptUrl);
    } else {
      MyLog.v("HttpV3GetProcessorMilink visit milink not available");
      // Null header info means headers set on this instance do not reach the fallback, which runs
      // with the application context from GlobalData.
      HttpGetProcessor processor = new HttpV3GetProcessor(null);
      Context appContext = GlobalData.app();
      result = HttpHelper.httpRequest(appContext, url, params, processor);
    }
    return result;
  }
  
}
