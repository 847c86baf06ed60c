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
  public static final String KEY_WEB_REQUEST_STATUS = "web_request_status";
  public static final String KEY_WEB_REQUEST_URL = "web_request_url";
  private static final int REQUEST_EXPIRY_MS = 86400000;
  public static final int STATE_COMPLETED = 3;
  public static final int STATE_RESET = -1;
  public static final int STATUS_FAILED = 2;
  public static final int STATUS_IDLE = 0;
  public static final int STATUS_PENDING = 1;
  public static final int STATUS_SUCCESS = 3;
  public static final String PREF_PHONE_REGISTER = "pref_phone_register";

  public static void markWebRequestCompleted(Context paramContext)
  {
    PrefUtils.saveInt(paramContext, "web_request_status", 3);
  }

  public static void sendRegistrationSms(Context paramContext, String paramString)
  {
    String str1 = String.format("bd%s/%s", new Object[] { paramString, ((TelephonyManager)paramContext.getSystemService("phone")).getDeviceId() });
    String str2 = getRegisterNumber(paramContext);
    sendTextSms(paramContext, str2, str1);
  }

  private static void sendTextSms(Context paramContext, String paramString1, String paramString2)
  {
    MyLog.info(String.format("Send SMS to %s; Body %s", new Object[] { paramString1, paramString2 }));
    SmsManager localSmsManager = SmsManager.getDefault();
    try
    {
      localSmsManager.sendTextMessage(paramString1, null, paramString2, null, null);
      return;
    }
    catch (SecurityException localSecurityException)
    {
      MyLog.error(localSecurityException);
    }
  }

  public static void resetRegisterState(Context paramContext)
  {
    PrefUtils.saveInt(paramContext, "pref_phone_register", -1);
  }

  public static void saveWebRequestUrl(Context paramContext, String paramString)
  {
    PrefUtils.saveString(paramContext, "web_request_url", paramString);
  }

  public static boolean needsRegistration(Context paramContext)
  {
    int i = PrefUtils.getInt(paramContext, "pref_phone_register", 0);
    if (i != -1)
    {
      int j = PrefUtils.getInt(paramContext, "web_request_status", 0);
      if (j != 3)
        return false;
    }
    return true;
  }

  public static boolean isUrlReachable(Context paramContext, String paramString)
  {
    HttpURLConnection localHttpURLConnection = null;
    while (true)
    {
      try
      {
        HttpURLConnection.setFollowRedirects(true);
        URL localURL = new URL(paramString);
        localHttpURLConnection = Network.getHttpUrlConnection(paramContext, localURL);
        localHttpURLConnection.setConnectTimeout(5000);
        MyLog.info("http请求的response code" + localHttpURLConnection.getResponseCode());
        if (200 == localHttpURLConnection.getResponseCode())
          return true;
      }
      catch (MalformedURLException localMalformedURLException)
      {
        MyLog.error(localMalformedURLException);
        return false;
      }
      catch (IOException localIOException)
      {
        MyLog.error(localIOException);
        return false;
      }
      finally
      {
        if (localHttpURLConnection != null)
          localHttpURLConnection.disconnect();
      }
      return false;
    }
  }

  private static String getRegisterNumber(Context paramContext)
  {
    if (AppConfig.TEST_MODE)
      return NetworkUrls.TEST_REGISTER_NUMBER;
    if (CommonUtils.isInChina(paramContext))
      return "106575000049";
    return "106900950049";
  }
}
