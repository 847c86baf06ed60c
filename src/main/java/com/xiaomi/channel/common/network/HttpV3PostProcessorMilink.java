/*
 * POST processor that prepares parameters through Utils.prepareParameters and routes each visit
 * call. With the push flag at 1 and milink available, it posts through Utils.doHttpPostFromMilink
 * on the host-adjusted URL. Otherwise HttpHelper.httpRequest runs a new HttpV3PostProcessor with
 * the application context from GlobalData.
 */
package com.xiaomi.channel.common.network;

import com.xiaomi.channel.network.HttpPostProcessor;
import com.xiaomi.channel.network.HttpPostProcessorMilink;

import android.content.Context;

import com.base.app.GlobalData;
import com.base.log.MyLog;
import com.xiaomi.network.HttpHelper;

import java.io.IOException;
import java.util.List;

import org.apache.http.NameValuePair;

public class HttpV3PostProcessorMilink extends HttpPostProcessorMilink {

  private final static String TAG = "HttpV3PostProcessorMilink";

  @Override
  public boolean prepare(Context app, String url, List<NameValuePair> params)
      throws IOException {
    return Utils.prepareParameters(app, params);
  }
  
  @Override
  public String visit(Context context, String url, List<NameValuePair> params) throws IOException {
    String result;
    if (MilinkHolder.getInstance().getPushFlag() == 1 && MilinkHolder.getInstance().available()) {
      MyLog.v("HttpV3PostProcessorMilink visit milink available");
      // The V1 and V2 post variants pass null in the last position; here it gets the string from
      // Utils.buildUserAgent(context).
      result = Utils.doHttpPostFromMilink(context,
          Utils.userSolidHostInMilinkStatus(url), params,
          null, null, Utils.buildUserAgent(context));
    } else {
      MyLog.v("HttpV3PostProcessorMilink visit milink not available");
      HttpPostProcessor processor = new HttpV3PostProcessor();
      Context appContext = GlobalData.app();
      result = HttpHelper.httpRequest(appContext,
          url, params, processor);
    }
    return result;
  }
}
