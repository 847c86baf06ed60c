/*
 * Builds and sends authenticated GET requests in one of two query formats, chosen on each call by
 * mIsLite. prepare leaves the parameters untouched; visit routes to doGetV4 or doGetV4Lite, and
 * both need a network connection and a logged-in account with a non-empty serviceToken. The
 * URL-encoded token goes into a serviceToken cookie and into the query string. The full format
 * sends the parameters as encrypted JSON with a signature, and the lite format sends them as plain
 * URL-encoded pairs. Each non-null response is passed to Utils.checkResult, and its traffic is
 * reported to Utils.networkCallback when one is set.
 */
package com.xiaomi.channel.common.network;

import android.content.Context;
import android.text.TextUtils;

import com.xiaomi.channel.common.account.MLAccount;
import com.xiaomi.channel.common.account.XiaoMiJID;
import com.base.log.MyLog;
import com.xiaomi.channel.commonutils.network.AESEncryption;
import com.xiaomi.channel.commonutils.network.Network;
import com.xiaomi.channel.commonutils.string.MD5;
import com.base.utils.string.XMStringUtils;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Random;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implementation for HTTP GET in V4 style.
 */
public class HttpV4GetProcessor extends HttpGetProcessor {

  /**
   * Read on every visit call, so setLiteFlag switches the query format for later requests. It
   * stays false unless the two-argument constructor or setLiteFlag sets it.
   */
  protected boolean mIsLite = false;

  public HttpV4GetProcessor(Network.HttpHeaderInfo headerInfo) {
    super(headerInfo);
  }
  public HttpV4GetProcessor(Network.HttpHeaderInfo headerInfo, boolean isLite) {
    super(headerInfo);
    mIsLite = isLite;
  }
  
  @Override
  public boolean prepare(Context app, String url, List<NameValuePair> params) throws IOException {
    return true;
  }

  public void setLiteFlag(boolean flag){
      mIsLite = flag;
  }

  @Override
  public String visit(Context context, String url, List<NameValuePair> params) throws IOException {
    String result;
    // Both builders get null extra headers and the inherited mHeaders as header info.
    if (mIsLite) {
      result = doGetV4Lite(url, params, context, null, mHeaders);
    } else {
      result = doGetV4(url, params, context, null, mHeaders);
    }
    return result;
  }

  /**
   * 具体实现http get v4协议的function，参数加密后放在url中。
   *
   * @param nameValuePairs
   *            请求参数
   * @return 服务器返回的结果
   * @throws IOException 网络错误
   */
  private String doGetV4(final String url, final List<NameValuePair> nameValuePairs, final Context context, HashMap<String, String> extraHeaders, Network.HttpHeaderInfo headerInfo) throws IOException {
    String result = null;
    String finalURL = url;
    String cookie = "";
    // With no network this returns an empty string, while a missing account token below yields
    // null.
    if (!Network.hasNetwork(context)) {
      MyLog.e("没有网络，不进行http连接");
      return "";
    }
    try {

      List<NameValuePair> lP = nameValuePairs;
      // A null list is replaced with a new local list so the steps below can add to it.
      if (lP == null) {
        lP = new ArrayList<NameValuePair>();
      }

      // An empty list, including one the caller passed in, gets dummy=1 added directly, so the
      // JSON and query always carry at least one parameter.
      if (lP.size() == 0) {
        lP.add(new BasicNameValuePair("dummy", "1"));
      }

      String securityKey = "";
      String serviceToken = "";

      MLAccount mla = XiaoMiJID.getInstance().getXMAccount();
      // Without an account or with an empty serviceToken, result is still null, so null is
      // returned and no request is made.
      if(mla == null || TextUtils.isEmpty(mla.serviceToken)) {
        return result;
      }
      // The token is URL-encoded once, and the encoded form serves both the cookie and the query;
      // for example, a '+' in the token is sent as %2B in both places.
      serviceToken = URLEncoder.encode(mla.serviceToken, "UTF-8");
      cookie = (mla == null) ? "" : "serviceToken=" + serviceToken;
      MyLog.v("HttpV4Utils cookie set");

      // The account's sSecurity value feeds both the encryption key and the signature in
      // fromParamListToString.
      securityKey = ((mla == null) ? "" : mla.sSecurity);
      if(lP == null || lP.size() == 0) {
        result = Network.downloadXml(context, new URL(finalURL),
            true, Utils.buildUserAgent(context), "UTF-8", cookie);
      } else {
        // finalURL now includes the query string, so the traffic figure below counts it.
        finalURL = url + "?" + fromParamListToString(new URL(finalURL),  lP, securityKey, serviceToken);
        result = Network.downloadXml(context, new URL(finalURL),
            Utils.buildUserAgent(context), cookie, extraHeaders, headerInfo);
      }
      if (result != null) {
        Utils.checkResult(context, result);
        if (Utils.networkCallback != null) {
          // Traffic is computed from the length of the full URL with its query and the response
          // length from XMStringUtils.getStringUTF8Length.
          Utils.networkCallback.recordTraffic(context,
              1,
              Utils.getHttpGetTxtTraffic(finalURL.length(), XMStringUtils.getStringUTF8Length(result)));
        }
      }
      MyLog.v("http get from " + url + ", params = " + lP + ", result=" + result);

    } catch (IOException e) {
      // Only IOException is caught here; it is logged with the URL and rethrown. A malformed
      // finalURL also lands here, because MalformedURLException is an IOException.
      MyLog.e("error to call url:" + url + " error:" + e.getMessage(), e);
      throw e;
    }
    return result;
  }

    /**
     * Same flow and return contract as doGetV4, but no security key is read. The query comes from
     * fromParamListToStringLite, so the parameters travel unencrypted and unsigned, followed by
     * the encoded serviceToken.
     */
    private String doGetV4Lite(final String url, List<NameValuePair> nameValuePairs, final Context context, HashMap<String,
            String> extraHeaders, Network.HttpHeaderInfo headerInfo) throws IOException {
        String result = null;

        if (!Network.hasNetwork(context)) {
            MyLog.e("没有网络，不进行http连接");
            return "";
        }

        String finalURL = url;
        String cookie = "";

        try {

            List<NameValuePair> lP = nameValuePairs;
            if (lP == null) {
                lP = new ArrayList<NameValuePair>();
            }

            // As in doGetV4, an empty list from the caller is changed in place by adding dummy=1.
            if (lP.size() == 0) {
                lP.add(new BasicNameValuePair("dummy", "1"));
            }

            String serviceToken;

            MLAccount mla = XiaoMiJID.getInstance().getXMAccount();
            if (mla == null || TextUtils.isEmpty(mla.serviceToken)) {
                return result;
            }

            serviceToken = URLEncoder.encode(mla.serviceToken, "UTF-8");
            cookie = (mla == null) ? "" : "serviceToken=" + serviceToken;
            MyLog.v("HttpV4Utils cookie set");

            if(lP == null || lP.size() == 0) {
                result = Network.downloadXml(context, new URL(finalURL),
                        true, Utils.buildUserAgent(context), "UTF-8", cookie);
            } else {
                finalURL = url + "?" + fromParamListToStringLite(lP, serviceToken);
                result = Network.downloadXml(context, new URL(finalURL),
                        Utils.buildUserAgent(context), cookie, extraHeaders, headerInfo);
            }

            if (result != null) {
                Utils.checkResult(context, result);
                if (Utils.networkCallback != null) {
                    Utils.networkCallback.recordTraffic(context, 1,
                            Utils.getHttpGetTxtTraffic(finalURL.length(), XMStringUtils.getStringUTF8Length(result)));
                }
            }
            MyLog.v("http get from " + url + ", params = " + lP + ", result=" + result);

        } catch (IOException e) {
            MyLog.e("error to call url:" + url + " error:" + e.getMessage(), e);
            throw e;
        }
        return result;
    }

  /**
   * v4协议需要的参数和格式。
   *
   * @param nameValuePairs
   *            请求参数列表
   * @return 包含加密好的参数的字符串
   */
  public String fromParamListToString(URL url, List<NameValuePair> nameValuePairs, String securityKey, String serviceToken) {
    // Stays empty, and is returned as such, when the list is null or when building the JSON or the
    // AES encryption fails. Those failures are only printed, not thrown.
    String retS = "";
    if (nameValuePairs != null) {
      try {

        JSONObject obj = new JSONObject();
        // Each pair becomes a string member of one JSON object. JSONObject.put replaces an
        // existing name, so with duplicate names the last value wins, and a parameter named nonce
        // or timestamp is overwritten by the values added next.
        for (NameValuePair p : nameValuePairs) {
          obj.put(p.getName(), p.getValue());
        }

        obj.put("nonce", createNonce());
        // The timestamp is in whole seconds: 1,234,567 ms becomes 1234.
        obj.put("timestamp", System.currentTimeMillis() / 1000);

        String json = obj.toString();

        // The AES key is the MD5_32 digest of securityKey, not securityKey itself.
        String md5Key = MD5.MD5_32(securityKey);
        String sJson = AESEncryption.hexEncrypt(json, md5Key);
        // The signature input joins the URL path (no host or query), the encrypted JSON and the
        // raw securityKey; for a path of /a/b it hashes "/a/b" + sJson + securityKey.
        String s = url.getPath() + sJson + securityKey;
        String md5s = MD5.MD5_32(s);

        // The query has three fields: s for the signature, p for the encrypted parameters, and
        // serviceToken, which the caller has already URL-encoded.
        retS = "s=" + md5s + "&p=" + sJson + "&serviceToken=" + serviceToken;

      } catch (JSONException e) {
        e.printStackTrace();
      } catch (AESEncryption.AESEncodeException e) {
        e.printStackTrace();
      }
    }
    return retS;
  }

  /**
   * Returns the decimal string of the absolute value of a random int from a new Random on each
   * call; for example, nextInt() of -42 gives "42".
   */
  public static String createNonce() {
    Random random = new Random();
    int randomNumber = Math.abs(random.nextInt());
    return String.valueOf(randomNumber);
  }

  /**
   * Joins the pairs as name=value with & in list order, URL-encoding each value but not the name,
   * then appends &serviceToken= with the token. For example, [a=1, b=x y] with token T gives
   * a=1&b=x+y&serviceToken=T.
   */
  public String fromParamListToStringLite(List<NameValuePair> nameValuePairs, String serviceToken){
    String retS = "";

    if (nameValuePairs != null) {
      try{
        int index = 0;
        for (NameValuePair nvp : nameValuePairs){

          // index only marks the first pair, so no separator comes before it.
          if (index != 0)
            retS += "&";
          retS += nvp.getName() + "=" + URLEncoder.encode(nvp.getValue(),"UTF-8");
          index++;
        }
        // The token is appended unchanged, so it must already be URL-encoded, as doGetV4Lite
        // provides.
        retS += "&serviceToken=" + serviceToken;

      } catch (UnsupportedEncodingException e){
        e.printStackTrace();
      }
    }
    return retS;
  }
}
