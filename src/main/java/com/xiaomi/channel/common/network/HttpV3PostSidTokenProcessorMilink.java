/*
 * Keeps the inherited sid-and-token prepare step and changes only the transport. visit posts
 * through Utils.doHttpPostFromMilink on the host-adjusted URL, with the three trailing arguments
 * null, when the push flag is 1 and milink is available.
 */
package com.xiaomi.channel.common.network;

import com.xiaomi.channel.network.HttpPostProcessor;

import android.content.Context;

import com.base.app.GlobalData;
import com.base.log.MyLog;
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
  public String visit(Context context, String url, List<NameValuePair> params) throws IOException {
    String result;
    if (MilinkHolder.getInstance().getPushFlag() == 1 && MilinkHolder.getInstance().available()) {
      MyLog.v("HttpV3PostSidTokenProcessorMilink visit milink available");
      result = Utils.doHttpPostFromMilink(context,
          Utils.userSolidHostInMilinkStatus(url), params,
          null, null, null);
    } else {
      MyLog.v("HttpV3PostSidTokenProcessorMilink visit milink not available");
      // The fallback copies this instance's sid and token into a plain
      // HttpV3PostSidTokenProcessor. It runs that processor through HttpHelper.httpRequest with
      // the application context.
      HttpPostProcessor processor = new HttpV3PostSidTokenProcessor(sid, token);
      Context appContext = GlobalData.app();
      result = HttpHelper.httpRequest(appContext,
          url, params, processor);
    }
    return result;
  }

}
