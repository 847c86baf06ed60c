/*
 * Static helpers for phone-number registration: one group sends a text message with the account ID
 * and device ID to a registration number chosen by build mode and region, another keeps
 * registration state in preferences, and isUrlReachable checks a URL over HTTP. needsRegistration
 * reads the two integers that resetRegisterState and markWebRequestCompleted write, so those calls
 * decide its answer.
 */
package com.xiaomi.channel.common.account;

import android.content.Context;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;

import com.xiaomi.channel.common.network.NetworkUrls;
import com.xiaomi.channel.base.preference.PrefUtils;
import com.xiaomi.channel.common.utils.CommonUtils;
import com.base.log.MyLog;
import com.xiaomi.channel.util.config.AppConfig;
import com.xiaomi.channel.commonutils.network.Network;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class RegisterPhoneService
{
  public static final String KEY_REGISTER_REQUEST_TIME = "register_req_t";
  /**
   * markWebRequestCompleted and needsRegistration write this key as a literal string, so the
   * constant and those literals must change together.
   */
  public static final String KEY_WEB_REQUEST_STATUS = "web_request_status";
  public static final String KEY_WEB_REQUEST_URL = "web_request_url";
  /**
   * 86,400,000 ms is 24 hours.
   */
  private static final int REQUEST_EXPIRY_MS = 86400000;
  public static final int STATE_COMPLETED = 3;
  public static final int STATE_RESET = -1;
  public static final int STATUS_FAILED = 2;
  public static final int STATUS_IDLE = 0;
  public static final int STATUS_PENDING = 1;
  public static final int STATUS_SUCCESS = 3;
  /**
   * resetRegisterState and needsRegistration also use this key as a literal.
   */
  public static final String PREF_PHONE_REGISTER = "pref_phone_register";

  /**
   * Stores 3, the value of STATUS_SUCCESS, which is the status needsRegistration checks for.
   */
  public static void markWebRequestCompleted(Context context)
  {
    PrefUtils.saveInt(context, "web_request_status", 3);
  }

  public static void sendRegistrationSms(Context context, String accountId)
  {
    // The body is "bd", the account ID, a slash and the telephony device ID, so account "42" on
    // device "D1" gives "bd42/D1".
    String body = String.format("bd%s/%s", new Object[] { accountId, ((TelephonyManager)context.getSystemService("phone")).getDeviceId() });
    String number = getRegisterNumber(context);
    sendTextSms(context, number, body);
  }

  private static void sendTextSms(Context context, String number, String body)
  {
    MyLog.info(String.format("Send SMS to %s; Body %s", new Object[] { number, body }));
    SmsManager smsManager = SmsManager.getDefault();
    try
    {
      // No sent or delivery intents are passed, so the caller gets no report of whether the
      // message went out, and a SecurityException is only logged.
      smsManager.sendTextMessage(number, null, body, null, null);
      return;
    }
    catch (SecurityException e)
    {
      MyLog.error(e);
    }
  }

  public static void resetRegisterState(Context context)
  {
    PrefUtils.saveInt(context, "pref_phone_register", -1);
  }

  public static void saveWebRequestUrl(Context context, String url)
  {
    PrefUtils.saveString(context, "web_request_url", url);
  }

  /**
   * Returns true when the register state is -1 (set by resetRegisterState), or else when the web
   * request status is 3 (set by markWebRequestCompleted). If neither key was ever stored, both
   * read as 0 and the result is false.
   */
  public static boolean needsRegistration(Context context)
  {
    int registerState = PrefUtils.getInt(context, "pref_phone_register", 0);
    if (registerState != -1)
    {
      int webRequestStatus = PrefUtils.getInt(context, "web_request_status", 0);
      if (webRequestStatus != 3)
        return false;
    }
    return true;
  }

  public static boolean isUrlReachable(Context context, String url)
  {
    HttpURLConnection connection = null;
    while (true)
    {
      try
      {
        // This setter is static, so it turns on redirect following for every HttpURLConnection in
        // the process, not only this one.
        HttpURLConnection.setFollowRedirects(true);
        URL requestUrl = new URL(url);
        connection = Network.getHttpUrlConnection(context, requestUrl);
        connection.setConnectTimeout(5000);
        MyLog.info("http请求的response code" + connection.getResponseCode());
        // Only a final 200 counts as reachable. Any other code, a malformed URL or an I/O error
        // gives false, and the finally block disconnects in each case.
        if (HttpURLConnection.HTTP_OK == connection.getResponseCode())
          return true;
      }
      catch (MalformedURLException e)
      {
        MyLog.error(e);
        return false;
      }
      catch (IOException e)
      {
        MyLog.error(e);
        return false;
      }
      finally
      {
        if (connection != null)
          connection.disconnect();
      }
      return false;
    }
  }

  private static String getRegisterNumber(Context context)
  {
    // Test builds use the configured test number, and otherwise the region check picks one of the
    // two fixed numbers.
    if (AppConfig.TEST_MODE)
      return NetworkUrls.TEST_REGISTER_NUMBER;
    if (CommonUtils.isInChina(context))
      return "106575000049";
    return "106900950049";
  }
}
