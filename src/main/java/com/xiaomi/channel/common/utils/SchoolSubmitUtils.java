/*
 * Sends a new school entry for a user to the server and reduces the reply to a three-way
 * ReturnCode. submitSchool builds form parameters, sends them with HttpHelper.httpRequest using a
 * HttpV3PostProcessorMilink, and returns only after that call returns. It then reads the "S" field
 * of the JSON reply.
 */
package com.xiaomi.channel.common.utils;

import android.content.Context;
import android.text.TextUtils;

import com.base.app.GlobalData;
import com.xiaomi.channel.common.network.HttpV3PostProcessorMilink;
import com.xiaomi.channel.common.network.XMConstants;
import com.base.log.MyLog;
import com.xiaomi.network.HttpHelper;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class SchoolSubmitUtils {
  
  public enum ReturnCode {
    E_GOOD, E_NETWORK_ERROR, E_OTHER_ERROR
  }
  
  public static ReturnCode submitSchool(Context context, String uuid, String content, String level) {
    // Stays the result unless a reply arrives, so a network failure needs no branch of its own.
    ReturnCode returnCode = ReturnCode.E_NETWORK_ERROR;
    // The uuid goes both into the URL template and into the form body.
    String url = String.format(XMConstants.POST_NEW_SCHOOL, uuid);
    ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
    params.add(new BasicNameValuePair("uuid", uuid));
    params.add(new BasicNameValuePair("content", content));
    params.add(new BasicNameValuePair("type", String.valueOf(0)));
    params.add(new BasicNameValuePair("level", level));
    String result = "";
    try {
      result = HttpHelper.httpRequest(GlobalData.app(), url, params, new HttpV3PostProcessorMilink(), true);
      // An empty reply is treated as a network error, not a server error.
      if (TextUtils.isEmpty(result)) {
        returnCode = ReturnCode.E_NETWORK_ERROR;
      } else {
          JSONObject jsonObj = new JSONObject(result);
          // "OK" in any letter case counts as success. A reply without "S", or text that is not
          // JSON, throws JSONException and ends as E_OTHER_ERROR.
          if (jsonObj.getString("S").equalsIgnoreCase("OK")) {
            returnCode = ReturnCode.E_GOOD;
          } else {
            returnCode = ReturnCode.E_OTHER_ERROR;
            MyLog.e("submitSchool failed: " + result);
          }
      }
    } catch (JSONException e) {
      MyLog.e("submitSchool failed: " + result, e);
      returnCode = ReturnCode.E_OTHER_ERROR;
    }
    return returnCode;
  }

}
