/*
 * POST processor that stamps its parameters in prepare and picks a transport in visit. prepare
 * appends time in epoch milliseconds and then s from Utils.getKeyFromParams, so time is in the
 * list that call receives. visit sends through Utils.doHttpPostFromMilink on the URL adjusted by
 * Utils.userSolidHostInMilinkStatus when the push flag is 1 and milink is available.
 */
package com.xiaomi.channel.common.network;

import com.xiaomi.channel.network.HttpPostProcessor;
import com.xiaomi.channel.network.HttpPostProcessorMilink;
import com.xiaomi.channel.network.HttpV2PostProcessor;

import android.content.Context;

import com.base.app.GlobalData;
import com.base.log.MyLog;
import com.xiaomi.network.HttpHelper;

import java.io.IOException;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class HttpV2PostProcessorMilink extends HttpPostProcessorMilink {

  private static final String TAG = "HttpV2PostProcessorMilink";

  @Override
  public boolean prepare(Context app, String url, List<NameValuePair> params)
      throws IOException {
    final long time = System.currentTimeMillis();
    params.add(new BasicNameValuePair("time", String.valueOf(time)));
    final String key = Utils.getKeyFromParams(params);
    params.add(new BasicNameValuePair("s", key));
    return true;
  }
  
  @Override
  public String visit(Context context, String url, List<NameValuePair> params) throws IOException {
    String result;
    if (MilinkHolder.getInstance().getPushFlag() == 1 && MilinkHolder.getInstance().available()) {
      MyLog.v("HttpV2PostProcessorMilink visit milink available");
      // All three trailing arguments are passed as null.
      result = Utils.doHttpPostFromMilink(context,
          Utils.userSolidHostInMilinkStatus(url), params,
          null, null, null);
    } else {
      MyLog.v("HttpV2PostProcessorMilink visit milink not available");
      // The fallback calls visit on a new HttpV2PostProcessor directly. It uses the application
      // context from GlobalData rather than the context argument.
      HttpPostProcessor processor = new HttpV2PostProcessor();
      Context appContext = GlobalData.app();
      result = processor.visit(appContext,
          url, params);
    }
    return result;
  }

}
