/*
 * Signs a user in to the service and sends account requests to its servers. A sign-in starts
 * either from the first system account's auth token, split at TOKEN_SEPARATOR and sent as a signed
 * request by loginWithUserToken, or from a pass-token, hash, service-URL or access-token request
 * whose response headers createSessionFromContent follows with a second, client-signed request.
 * Both routes end in parseLoginResponse, which builds the MLLoginSession, records the fetch time
 * and broadcasts upgrade notices. The other methods post password changes, bindings, registration
 * and device details, and return codes, raw responses or null. All requests share the Context
 * given at construction.
 */
package com.xiaomi.channel.common.account;

import com.xiaomi.accountsdk.request.SimpleRequest;
import com.xiaomi.channel.account.MLLoginSession;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.accounts.AccountManagerFuture;
import android.accounts.AuthenticatorException;
import android.accounts.OperationCanceledException;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Pair;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import com.base.utils.string.XMStringUtils;
import com.xiaomi.channel.commonutils.string.CloudCoder;
import com.base.log.MyLog;
import com.xiaomi.channel.commonutils.network.Network;
import com.xiaomi.channel.base.net.ResponseInfo;
import com.xiaomi.channel.base.preference.PrefUtils;
import com.xiaomi.channel.common.CommonApplication;
import com.xiaomi.channel.account.exception.AccessDeniedException;
import com.xiaomi.channel.common.account.exception.InvalidCredentialException;
import com.xiaomi.channel.common.account.exception.InvalidResponseException;
import com.base.global.AppContext;
import com.xiaomi.channel.common.network.HttpClientUtils;
import com.xiaomi.channel.common.network.NetworkUrls;
import com.xiaomi.channel.common.network.XMConstants;
import com.xiaomi.channel.common.utils.CommonUtils;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class MLAccountHelper {
  /**
   * The account type looked up in the system account manager; the sign-in methods use only the
   * first account of this type.
   */
  public static final String XIAOMI_ACCOUNT_TYPE = "com.xiaomi";

  /**
   * The token type requested from the account manager; its token is expected to be two parts
   * joined by TOKEN_SEPARATOR.
   */
  public static final String AUTH_TOKEN_TYPE = "miliaoapi";
  
  /**
   * Broadcast actions sent by parseLoginResponse: the first when a sign-in answer carries a
   * notice, the second when the server answers error code 402. Either one carries its text under
   * EXTRA_DESC.
   */
  public static final String ACTION_UPGRADE = "com.xiaomi.channel.UPGRADE";
  public static final String ACTION_FORCE_UPGRADE = "com.xiaomi.channel.FORCE_UPGRADE";
  
  /**
   * Result codes of the password-change methods. RESULT_FAILED means the server refused or the
   * host could not be resolved; RESULT_NETWORK_ERROR means an empty answer, an I/O failure or
   * unreadable JSON.
   */
  public static final int RESULT_SUCCESS = 0;
  public static final int RESULT_FAILED = 1;
  public static final int RESULT_NETWORK_ERROR = 2;
  
  public static final String FACEBOOK_SNS_TYPE = "FB";
  public static final String SINA_WEIBO_SNS_TYPE = "SINA_WEIBO";

  /**
   * The "v" common-parameter format used when the plugin version code is positive; for plugin 5,
   * client id "c" and app version 120 it yields "5-a-c-120-x1".
   */
  private static final String VERSION_FORMAT_WITH_CODE = "%d-a-%s-%d-x%d";
  /**
   * The "v" format used without a plugin version; the same values give "a-c-120-x1", and the
   * trailing number is always 1 here.
   */
  public static final String VERSION_FORMAT = "a-%s-%d-x%d";

  /**
   * Separates the two halves of the system auth token, so "abc,def" splits into "abc" and "def".
   */
  public static final String TOKEN_SEPARATOR = ",";

  public static final String EXTRA_DESC = "desc";
  public static final String PHONE_PARAM = "phone";
  public static final String DEVICE_PARAM = "device";

  /** Where a forgotten password is asked for; path of our own: the tree names none. */
  private static final String GET_PASSWORD_URL = XMConstants.BASE_URL + "/get_password_url";

  /** Where a new account is made for a verified phone number; path of our own: the tree names none. */
  private static final String CREATE_ACCOUNT_BY_PHONE_URL = XMConstants.BASE_URL + "/create_account_by_phone_url";

  /**
   * The context used by every request, account-manager lookup, telephony query, cookie write,
   * preference write and broadcast in this helper.
   */
  private final Context context;

  /**
   * Falls back to the application-wide context.
   */
  public MLAccountHelper() {
    this(AppContext.get());
  }
  
  public MLAccountHelper(Context context) {
    this.context = context;
  }

  public Context getContext() {
    return context;
  }

  /**
   * Starts an asynchronous token fetch for the first system account and returns at once with that
   * account and the pending future, or with null when no such account exists. Without an activity,
   * the account manager is asked to notify the user on failure; with one, it may show its own
   * prompt from that activity. The callback later receives a pair holding the same account and
   * future, which loginWithAuthFuture can complete.
   */
  public Pair<Account, AccountManagerFuture<Bundle>> requestSystemAuthToken(Activity context, final MLAccountHelper$SystemAuthAccountCallback callback) {
    AccountManager accountManager = AccountManager.get(this.context);
    Account[] accounts = accountManager.getAccountsByType(XIAOMI_ACCOUNT_TYPE);
    if (accounts.length > 0) {
      final Account account = accounts[0];
      AuthTokenCallback cb = new AuthTokenCallback(this, callback, account);
      AccountManagerFuture<?> future;
      if (context == null) {
        future = AccountManager.get(this.context).getAuthToken(account, AUTH_TOKEN_TYPE, true, cb, null);
      } else {
        future = AccountManager.get(this.context).getAuthToken(account, AUTH_TOKEN_TYPE, null, context, cb, null);
      }
      return new Pair<Account, AccountManagerFuture<Bundle>>(account, (AccountManagerFuture<Bundle>) future);
    }
    return null;
  }


  /**
   * Blocks on the system token, then signs in with it. Returns null when there is no account, when
   * the token does not split into exactly two parts, or when the server sign-in fails. Throws
   * AuthenticatorException only when no token came back.
   */
  public MLLoginSession loginWithSystemAccount(Activity activity) throws AuthenticatorException {
    MLLoginSession session = null;
    AccountManager accountManager = AccountManager.get(this.context);
    Account[] accounts = accountManager.getAccountsByType(XIAOMI_ACCOUNT_TYPE);
    if (accounts.length > 0) {
      Account account = accounts[0];
      String username = account.name;
      String authToken = getAuthToken2(context, activity, account);
      MyLog.verbose("authToken: " + (TextUtils.isEmpty(authToken) ? "empty" : "present"));
      if (TextUtils.isEmpty(authToken)) {
        throw new AuthenticatorException();
      }

      // Java's split drops trailing empty strings, so "abc," gives one part and "a,b,c" gives
      // three; both skip the sign-in and leave session null.
      String[] userIdToken = authToken.split(TOKEN_SEPARATOR);
      if (userIdToken.length == 2) {
       
        try {
          session = loginWithUserToken(username, userIdToken[0], userIdToken[1], null);
        } catch(AuthenticatorException e) {
          // The server rejected the token, so the cached copy is invalidated and the next request
          // fetches a fresh one; null is still returned.
          accountManager.invalidateAuthToken(XIAOMI_ACCOUNT_TYPE, authToken);
        } catch(IOException e) {
          String message = e.getMessage();
          // Only this message also invalidates the token; other I/O failures are swallowed and
          // give null.
          if ("No authentication challenges found".equalsIgnoreCase(message)) {
            accountManager.invalidateAuthToken(XIAOMI_ACCOUNT_TYPE, authToken);
          }
        }
      }
    }
    return session;
  }
  
  /**
   * Same as loginWithSystemAccount with no activity, so the account manager notifies the user
   * rather than prompting if it needs them.
   */
  public MLLoginSession loginWithoutActivity() throws AuthenticatorException {
    return loginWithSystemAccount(null);
  }
  
  /**
   * Completes a fetch begun by requestSystemAuthToken. A null pair gives null. A pair without a
   * future, or a future that fails, is cancelled or yields an empty token, gives
   * AuthenticatorException. Otherwise the token is split and used exactly as in
   * loginWithSystemAccount, with the same invalidation on rejection.
   */
  public MLLoginSession loginWithAuthFuture(Pair<Account, AccountManagerFuture<Bundle>> pair)
      throws AuthenticatorException {
    MLLoginSession session = null;
    if (pair != null) {
      AccountManager accountManager = AccountManager.get(this.context);
      String authToken = null;
      if(null != pair.second) {
        try {
          // getResult blocks until the account manager answers. Its failures are only logged,
          // which leaves authToken null so the check below throws.
          Bundle bundle = pair.second.getResult();
          authToken = bundle.getString(AccountManager.KEY_AUTHTOKEN);
        } catch (OperationCanceledException e) {
          MyLog.logException(e);
        } catch (AuthenticatorException e) {
          MyLog.logException(e);
        } catch (IOException e) {
          MyLog.logException(e);
        }
      }else {
        throw new AuthenticatorException();
      }
      
      if (TextUtils.isEmpty(authToken)) {
        throw new AuthenticatorException();
      }
      
      Account account = pair.first;
      String username = account.name;
      String[] userIdToken = authToken.split(TOKEN_SEPARATOR);
      if (userIdToken.length == 2) {
        try {
          session = loginWithUserToken(username, userIdToken[0], userIdToken[1], null);
        } catch(AuthenticatorException e) {
          accountManager.invalidateAuthToken(XIAOMI_ACCOUNT_TYPE, authToken);
        } catch(IOException e) {
          String message = e.getMessage();
          if ("No authentication challenges found".equalsIgnoreCase(message)) {
            accountManager.invalidateAuthToken(XIAOMI_ACCOUNT_TYPE, authToken);
          }
        }
      }
    }
    return session;
  }
  
  /**
   * Signs in with the two halves of a system token. sid is sent as the userId parameter and cookie
   * and fills the URL; userId goes out as the serviceToken cookie; sToken is the signing key. A
   * 401 status becomes AuthenticatorException and any other I/O failure is rethrown. An unreadable
   * answer with another status gives null, and a "user blocked" answer leaves as
   * InvalidCredentialException.
   */
  public MLLoginSession loginWithUserToken(String sid, String userId, String sToken, String snsType)
      throws AuthenticatorException, IOException {
    List<NameValuePair> params = new ArrayList<NameValuePair>();
    params.add(new BasicNameValuePair("userId", sid));
    if (!TextUtils.isEmpty(snsType)) {
      params.add(new BasicNameValuePair("snsType", snsType));
    }
    params.addAll(buildCommonParams());
    // The signature covers the parameters as a name-to-value map, so a repeated name counts only
    // with its last value. It is computed before "signature" itself is appended, so it does not
    // sign itself.
    Map<String, String> rComponents = new HashMap<String, String>();
    for (NameValuePair param : params) {
      rComponents.put(param.getName(), param.getValue());
    }
    // Only the path of the formatted URL enters the signature, not its query or host.
    Uri requestUrl = Uri.parse(String.format(NetworkUrls.USER_TOKEN_LOGIN_URL, sid));
    String signature = CloudCoder.generateSignature("GET", requestUrl.getPath(),
        rComponents, sToken);
    params.add(new BasicNameValuePair("signature", signature));
    
    ResponseInfo responseInfo = new ResponseInfo();
    MLLoginSession session = null;
    try {
      Map<String, String> cookies = new HashMap<String, String>();
      cookies.put("serviceToken", userId);
      cookies.put("userId", sid);

      Map<String, String> headers = new HashMap<String, String>();
      headers.put("Cookie", SimpleRequest.joinMap(cookies, "; "));
      String response = HttpClientUtils.requestWithHeaders(requestUrl, params, context, headers, responseInfo);
      // parseLoginResponse gets userId as the session's service token and sToken as its sSecurity,
      // with no pass token or psecurity.
      session = parseLoginResponse(response, null, null, userId, sToken);
    } catch (InvalidCredentialException e) {
      // sneakyThrow lets the credential failure leave undeclared.
      throw sneakyThrow(e);
    } catch (JSONException e) {
      MyLog.logException(e);
      // A 401 whose body is not JSON is treated as rejected credentials; any other status falls
      // through and returns null.
      if (responseInfo.statusCode == 401) {
        throw new AuthenticatorException();
      }
    } catch (IOException e) {
      if (responseInfo.statusCode == 401) {
        throw new AuthenticatorException();
      }
      throw e;
    }
    return session;
  }
  
  /**
   * Posts the pass token, with sid as userId, and turns the response headers into a session; the
   * response must carry a passToken header. Null content becomes IOException, while header or
   * security failures leave createSessionFromContent undeclared.
   */
  public MLLoginSession loginWithPassToken(String sid, String passToken)
      throws AccessDeniedException, IOException  {
    Map<String, String> queryParams = new HashMap<String, String>();
    queryParams.put("sid", "miliao");
    
    Map<String, String> postParams = new HashMap<String, String>();
    postParams.put("userId", sid);
    postParams.put("passToken", passToken);
    SimpleRequest.StringContent content;
    try {
      content =
          SimpleRequest.getAsString(NetworkUrls.PASS_TOKEN_LOGIN_URL, queryParams, postParams, false);
    } catch (com.xiaomi.accountsdk.request.AuthenticationFailureException e) {
      // the request's checked failure goes on undeclared, as the other sign-ins rethrow theirs
      throw sneakyThrow(e);
    }
    if (content == null) {
      throw new IOException("failed to get response from service server");
    }
    return createSessionFromContent(content, null, true);
  }

  /**
   * Signs in with a user name and password hash. Both must be non-null, and, as with
   * loginWithPassToken, the response must carry a passToken header.
   */
  public MLLoginSession loginWithHash(String username, String hash) throws IOException {
    if (username == null || hash == null) {
      throw new NullPointerException("invalid params");
    }
    Map<String, String> postParams = new HashMap<String, String>();
    postParams.put("user", username);
    postParams.put("hash", hash);
    postParams.put("sid", "miliao");
    SimpleRequest.StringContent content;
    try {
      content =
          SimpleRequest.postAsString(NetworkUrls.HASH_LOGIN_URL, postParams, null, false);
    } catch (AccessDeniedException | com.xiaomi.accountsdk.request.AuthenticationFailureException e) {
      // the request's checked failure goes on undeclared, as the other sign-ins rethrow theirs
      throw sneakyThrow(e);
    }
    if (content == null) {
      throw new IOException("failed to get response from server");
    }
    return createSessionFromContent(content, null, true);
  }

  /**
   * login through a service server login url
   * 
   * @param serviceUrl
   *          service server login url
   * @param postParams
   *          login url post params
   * @param snsType 
   *          sns type, sent with the login request when not empty
   * @throws IOException 
   *          if there is no response from the service server
   */
  public MLLoginSession loginWithServiceToken(String serviceUrl,
      Map<String, String> postParams, String snsType)
      throws AccessDeniedException, IOException {
    SimpleRequest.StringContent content;
    try {
      content = SimpleRequest.getAsString(serviceUrl, null, postParams, false);
    } catch (com.xiaomi.accountsdk.request.AuthenticationFailureException e) {
      // the request's checked failure goes on undeclared, as the other sign-ins rethrow theirs
      throw sneakyThrow(e);
    }
    if (content == null) {
      throw new IOException("failed to get response from service server");
    }
    // snsType goes into the follow-up request's parameters, and a passToken header is required in
    // the answer.
    return createSessionFromContent(content, snsType, true);
  }

  /**
   * login with a third-party sns access token
   * 
   * @param auth
   *          app id of the sns application
   * @param authLoginResUrl
   *          the access token
   * @param urlParams
   *          expiry of the access token
   * @param set_nick
   *          whether the user profile is loaded
   * @param snsType
   *          sns type sent with the login request
   * @throws IOException
   *          if there is no response from the service server
   */
  public MLLoginSession loginWithAccessToken(String auth, String authLoginResUrl, String urlParams,
      boolean set_nick, String snsType) throws IOException {
    // The arguments go out under the server's field names: auth as app_id, authLoginResUrl as
    // access_token, urlParams as expires_in and set_nick as load_userprofile, with an empty
    // callback.
    Map<String, String> postParams = new HashMap<String, String>();
    postParams.put("sid", "miliao");
    postParams.put("callback", "");
    postParams.put("app_id", auth);
    postParams.put("access_token", authLoginResUrl);
    postParams.put("expires_in", urlParams);
    postParams.put("load_userprofile", String.valueOf(set_nick));
    SimpleRequest.StringContent content;
    try {
      content =
          SimpleRequest.postAsString(
              "https://account.service.example/pass/sns/login/accessToken", postParams, null, true);
    } catch (AccessDeniedException | com.xiaomi.accountsdk.request.AuthenticationFailureException e) {
      // the request's checked failure goes on undeclared, as the other sign-ins rethrow theirs
      throw sneakyThrow(e);
    }
    if (content == null) {
      throw new IOException("failed to get response from service server");
    } else {
      MyLog.debug("SimpleRequest.StringContent  " + content.toString());
    }
    // Passing false lets the answer lack a passToken header; the session then carries whatever
    // that header held, possibly null.
    return createSessionFromContent(content, snsType, false);
  }

  /**
   * Same as changePasswordBySource, without a source parameter.
   */
  public int changePassword(String userId, String oldToken, String newToken) {
    return changePasswordBySource(userId, oldToken, newToken, null);
  }
  
  /**
   * Posts the old and new password values for userId and maps the outcome to a RESULT_ code. An
   * "S" of "OK" (any case) is success and any other "S" is failure. An empty answer, a missing
   * "S", bad JSON or an I/O error is a network error.
   */
  public int changePasswordBySource(String userId, String oldToken, String newToken, String source) {
    // postParams
    List<NameValuePair> postParams = new ArrayList<NameValuePair>();
    postParams.add(new BasicNameValuePair("uuid", userId));
    postParams.add(new BasicNameValuePair("oldPwd", oldToken));
    postParams.add(new BasicNameValuePair("newPwd", newToken));
    if (!TextUtils.isEmpty(source)) {
      postParams.add(new BasicNameValuePair("source", source));
    }

    try {
      String loginUrl = String.format(NetworkUrls.CHANGE_PASSWORD_URL, userId);
      String response = HttpClientUtils.request(loginUrl, postParams);
      MyLog.verbose(response);
      if (TextUtils.isEmpty(response)) {
        return RESULT_NETWORK_ERROR;
      }
      
      JSONObject responseObject = new JSONObject(response);
      if (responseObject.getString("S").equalsIgnoreCase("OK")) {
        return RESULT_SUCCESS;
      } else {
        return RESULT_FAILED;
      }

    } catch (UnknownHostException e) {
      // UnknownHostException is a subclass of IOException, so it must be caught first to count as
      // RESULT_FAILED rather than as a network error.
      return RESULT_FAILED;
    } catch (IOException e) {
      return RESULT_NETWORK_ERROR;
    } catch (JSONException e) {
      return RESULT_NETWORK_ERROR;
    }
  }

  /**
   * Like changePasswordBySource, but sent through requestWithAuth with userId and sToken as
   * credentials, while sId names the account in the URL and the uuid field. Results map the same
   * way.
   */
  public int changePasswordWithSession(String sId, String userId, String sToken,
      String oldToken, String newToken) {
    List<NameValuePair> postParams = new ArrayList<NameValuePair>();
    postParams.add(new BasicNameValuePair("uuid", sId));
    postParams.add(new BasicNameValuePair("oldPwd", oldToken));
    postParams.add(new BasicNameValuePair("newPwd", newToken));
    try {
      String loginUrl = String.format(NetworkUrls.CHANGE_PASSWORD_URL, sId);
      String response = HttpClientUtils.requestWithAuth(context, userId, sToken,
          loginUrl, postParams);
      MyLog.verbose(response);
      if (TextUtils.isEmpty(response)) {
        return RESULT_NETWORK_ERROR;
      }
      JSONObject responseObject = new JSONObject(response);
      if (responseObject.getString("S").equalsIgnoreCase("OK")) {
        return RESULT_SUCCESS;
      } else {
        return RESULT_FAILED;
      }
    } catch (UnknownHostException e) {
      return RESULT_FAILED;
    } catch (IOException e) {
      return RESULT_NETWORK_ERROR;
    } catch (JSONException e) {
      return RESULT_NETWORK_ERROR;
    }
  }

  /**
   * Requests a bind ticket for userId of type sn, adding invite as hint only when it is non-empty.
   * Returns the raw response, or null on an I/O failure.
   */
  public String requestBindTicket(String userId, String sn, String invite) {
    List<NameValuePair> requestParams = new ArrayList<NameValuePair>();
    requestParams.add(new BasicNameValuePair("id", userId));
    requestParams.add(new BasicNameValuePair("type", sn));
    if(!TextUtils.isEmpty(invite)){
      requestParams.add(new BasicNameValuePair("hint", invite));
    }
    try {
      String response = HttpClientUtils.requestWithContext(context,
          NetworkUrls.BIND_TICKET_URL,
          requestParams);
      return response;
    } catch (IOException e) {
      MyLog.logException(e);
      return null;
    }
  }

  /**
   * Asks the server to send the password of the account named by id ("PH" a phone number, "EM" an
   * email, "UID" a Mi ID) to one of its bound phones or emails. With type "UID" and no externalId
   * the server answers "S":"Err" with the account's bindings in "R" (an array of externalId and
   * type), one of which is then given as externalId. Returns the server response.
   */
  public String getPassword(String id, String type, String externalId) throws IOException {
    List<NameValuePair> requestParams = new ArrayList<NameValuePair>();
    requestParams.add(new BasicNameValuePair("id", id));
    requestParams.add(new BasicNameValuePair("type", type));
    if (!TextUtils.isEmpty(externalId)) {
      requestParams.add(new BasicNameValuePair("externalId", externalId));
    }
    // Unlike most requests here, an I/O failure propagates to the caller.
    String response = HttpClientUtils.requestWithContext(context, GET_PASSWORD_URL, requestParams);
    MyLog.verbose(response);
    return response;
  }

  /**
   * Makes a new account for the phone number verified with verificationCode, with password. The
   * response is "code" (0 when made) with the new account's "userId", else a "description" to
   * show. Returns null when the server could not be reached.
   */
  public String createAccountByPhone(String phone, String verificationCode, String password) {
    String response = null;
    try {
      List<NameValuePair> postParams = new ArrayList<NameValuePair>();
      postParams.add(new BasicNameValuePair(PHONE_PARAM, phone));
      postParams.add(new BasicNameValuePair("ticket", verificationCode));
      postParams.add(new BasicNameValuePair("password", password));
      // Any I/O failure is only logged, so the caller sees null.
      response = HttpClientUtils.requestWithContext(context, CREATE_ACCOUNT_BY_PHONE_URL, postParams);
      MyLog.verbose(response);
    } catch (IOException e) {
      MyLog.logException(e);
    }
    return response;
  }

  /**
   * send phone bind code
   */
  public String sendPhoneVerifyCode(String sToken, String userId, String pToken, String phone) {
    // Sends phone with sToken as uuid and in the URL, authenticated with userId and pToken;
    // sentTicket is always "true". Returns the raw response, or null on an I/O failure.
    List<NameValuePair> params = new ArrayList<NameValuePair>(2);
    params.add(new BasicNameValuePair("phone", phone));
    params.add(new BasicNameValuePair("uuid", sToken));
    params.add(new BasicNameValuePair("sentTicket", String.valueOf(true)));

    String phoneBindUrl = String.format(NetworkUrls.PHONE_BIND_URL, sToken);
    try {
      return HttpClientUtils.requestWithAuth(context, userId, pToken, phoneBindUrl, params);
    } catch (IOException e) {
      MyLog.logException(e);
      return null;
    }
  }

  /**
   * Builds a device id as the MD5 digest of the telephony device id followed by the line number; a
   * null from either is appended as the text "null". It then registers userId with that id,
   * sending sToken as the phone value.
   */
  public String requestPhoneBindInfo(String userId, String sToken) {
    TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    StringBuilder deviceInfo = new StringBuilder();
    deviceInfo.append(telephonyManager.getDeviceId()).append(telephonyManager.getLine1Number());
    String deviceId = XMStringUtils.getMd5Digest(deviceInfo.toString());
    return postRegisterRequest(context, userId, deviceId, sToken);
  }

  /**
   * Reports whether the redirect check for this user answers with a Location header containing
   * "i=1". No redirect, any other location, or any failure gives false.
   */
  public boolean checkLoginRedirect(String userId, String sToken) {
    String url = String.format(NetworkUrls.REDIRECT_CHECK_URL, userId, sToken);

    // Redirects are turned off on this connection only, so other connections are not affected.
    HttpURLConnection connection = null;

    try {
      connection = Network.getHttpUrlConnection(context, new URL(url));
      connection.setInstanceFollowRedirects(false);
      int connect_timeout = 10 * 1000;
      connection.setConnectTimeout(connect_timeout);
      int read_timeout = 15 * 1000;
      connection.setReadTimeout(read_timeout);
      // Reading a header makes the connection send the request. Because redirects are not
      // followed, the Location of a 3xx answer stays visible here.
      String redirectUrl = connection.getHeaderField("location");

      if (!TextUtils.isEmpty(redirectUrl) && redirectUrl.contains("i=1")) {
        return true;
      }

    } catch (MalformedURLException e) {
      MyLog.logException(e);
    } catch (IOException e) {
      MyLog.logException(e);
    } finally {
      if (connection != null) {
        // Disconnecting in finally releases the connection on every path, including errors.
        connection.disconnect();
      }
    }
    return false;
  }
  
  /**
   * Same check as checkLoginRedirect, with id and servicePath filling the URL format.
   */
  public boolean checkServiceRedirect(String id, String servicePath) {
    String url = String.format(NetworkUrls.REDIRECT_CHECK_URL, id, servicePath);

    HttpURLConnection connection = null;

    try {
      URL url2 = new URL(url);
      connection = Network.getHttpUrlConnection(context, url2);
      connection.setInstanceFollowRedirects(false);
      int connect_timeout = 10 * 1000;
      connection.setConnectTimeout(connect_timeout);
      int read_timeout = 15 * 1000;
      connection.setReadTimeout(read_timeout);
      String redirectUrl = connection.getHeaderField("location");

      if (!TextUtils.isEmpty(redirectUrl) && redirectUrl.contains("i=1")) {
        return true;
      }

    } catch (MalformedURLException e) {
      MyLog.logException(e);
    } catch (IOException e) {
      MyLog.logException(e);
    } finally {
      if (connection != null) {
        connection.disconnect();
      }
    }
    return false;
  }

  /**
   * Changes the password of act to the MD5 of plainToken and updates act to match. On success the
   * new hash is stored and the cached plain and pending values are cleared. On a network error the
   * new hash is stored while the plain text and the old hash are kept in act. On refusal act is
   * unchanged and false is returned.
   */
  public boolean refreshAccountToken(MLAccount act, String plainToken) {
    String sToken = XMStringUtils.getMd5Digest(plainToken);

    String oldHash = act.password;
    int ret = changePasswordWithSession(act.uuid, act.username, act.serviceToken, act.password, sToken);
    // Both success and a network error take this branch; only an outright refusal returns false.
    if (ret != RESULT_FAILED) {
      act.password = sToken;
      if (ret == RESULT_SUCCESS) {
        act.mPlainTextPwd = null;
        act.oldPwd = null;
      } else  {
        // put plainToken into cache
        act.mPlainTextPwd = plainToken;
        // passwordHash was already replaced with the new hash above, so the pending hash is the
        // old one saved before the request.
        act.oldPwd = oldHash;
      }
      return true;
    }
    return false;
  }

  /**
   * Uploads the common device parameters for the stored jid's uuid. Does nothing unless hasJid is
   * true and the uuid is non-empty, and only logs an I/O failure.
   */
  public void uploadXiaoMiJid() {
    if (XiaoMiJID.hasJid(context)) {
      XiaoMiJID jid = XiaoMiJID.getInstance(context);
      String userId = jid.getUuid();
      if (!TextUtils.isEmpty(userId)) {
        List<NameValuePair> requestParam = new ArrayList<NameValuePair>();
        requestParam.add(new BasicNameValuePair("uuid", userId));
        requestParam.addAll(buildCommonParams());
        String uploadUrl = String.format(NetworkUrls.UPLOAD_DEVICE_INFO_URL,
            userId);
        try {
          HttpClientUtils.request(uploadUrl, requestParam);
        } catch (IOException e) {
          MyLog.logException(e);
        }
      }
    }
  }
  protected MLLoginSession createSessionFromContent(SimpleRequest.StringContent stringContent, String snsType,
      boolean send_pass_token) {
    try {
      String userId = stringContent.getHeader("userId");
      String pToken = stringContent.getHeader("passToken");
      String utcTime = stringContent.getHeader("extension-pragma");
      
      String locationUrl = stringContent.getHeader("Location");
      if (locationUrl == null) {
        locationUrl = stringContent.getHeader("location");
      }

      if (TextUtils.isEmpty(locationUrl)) {
        throw new InvalidCredentialException("no get auth location, password mistakes");
      } else if (TextUtils.isEmpty(userId)) {
        throw new InvalidResponseException("no user Id");
      } else if (send_pass_token && TextUtils.isEmpty(pToken)) {
        throw new InvalidResponseException("no passToken in login response");
      } else if (TextUtils.isEmpty(utcTime)) {
        throw new InvalidResponseException("empty extension-pragma");
      }

      String sSecurity = null;
      Long nonce = null;
      String psecurity = null;
      try {
        JSONObject jsonObject = new JSONObject(utcTime);
        sSecurity = jsonObject.optString("ssecurity");
        nonce = jsonObject.optLong("nonce");
        psecurity = jsonObject.optString("psecurity");
      } catch (JSONException e) {
      }

      if (sSecurity == null || nonce == null || psecurity == null) {
        throw new InvalidResponseException("security or nonce or psecurity is null");
      }

      // postParams
      List<NameValuePair> postParams = new ArrayList<NameValuePair>();
      postParams.add(new BasicNameValuePair("uuid", userId));
      postParams.add(new BasicNameValuePair("ts", String.valueOf(System.currentTimeMillis())));
      if (!TextUtils.isEmpty(snsType)) {
        postParams.add(new BasicNameValuePair("snsType", snsType));
      }
      postParams.addAll(buildCommonParams());
      String clientSign = getClientSign(nonce, sSecurity);
      if (clientSign == null) {
        MyLog.warn("failed to get client sign");
        throw new InvalidResponseException("sign parameters failure");
      }

      postParams.add(new BasicNameValuePair("clientSign", clientSign));

      String loginResponse = null;

      try {
        // The userId and passToken cookies for COOKIE_DOMAIN are written into the web cookie store
        // and synced before the Location request is posted.
        CookieSyncManager.createInstance(context);
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        String cookieDomain = NetworkUrls.COOKIE_DOMAIN;
        cookieManager.setCookie(cookieDomain, "userId =" + userId);
        cookieManager.setCookie(cookieDomain, "passToken=" + pToken);
        CookieSyncManager.getInstance().sync();
        loginResponse = HttpClientUtils.requestWithHeaders(
            Uri.parse(locationUrl),
            postParams, context, null, null);
        // psecurity becomes the session's security token and ssecurity its sSecurity; the service
        // token is read from the answer because none is passed.
        return parseLoginResponse(loginResponse, pToken, psecurity, null, sSecurity);

      } catch (IOException e) {
        // An I/O or JSON failure of this last request is only logged, and the method returns null.
        MyLog.logException(e);
      } catch (JSONException e) {
        MyLog.logException(e);
      }

    } catch (Throwable t) {
      // Every other exception, including the checked ones thrown above, leaves through sneakyThrow
      // unchanged and undeclared.
      throw sneakyThrow(t);
    }
    return null;
  }

  /**
   * Blocks until the account manager returns a token for the account and returns it, or null when
   * the request fails or is cancelled. Without an activity the account manager is asked to notify
   * the user on failure; with one it can prompt from that activity.
   */
  private String getAuthToken2(Context context, Activity activity, Account account) {
    String authToken = null;
    try {
      AccountManagerFuture<Bundle> amf;
      if(activity == null){
        amf = AccountManager.get(context).getAuthToken(account, AUTH_TOKEN_TYPE, true, null, null);
      }else {
        amf = AccountManager.get(context).getAuthToken(account, AUTH_TOKEN_TYPE, null, activity, null, null);
      }
      if(amf != null){
        Bundle result = amf.getResult();
        authToken = result.getString(AccountManager.KEY_AUTHTOKEN);
      }
    } catch (OperationCanceledException e) {
      MyLog.logException(e);
    } catch (AuthenticatorException e) {
      MyLog.logException(e);
    } catch (IOException e) {
      MyLog.logException(e);
    }
    return authToken;
  }

  /**
   * Posts a registration with userId as nickname, the hashed device id, module as the phone value
   * (empty when empty), the default locale and force always false. Returns the raw answer, or null
   * on an I/O failure.
   */
  private String postRegisterRequest(Context context, String userId, String deviceId, String module) {
    // postParams
    String response = null;

    try {
      List<NameValuePair> postParams = new ArrayList<NameValuePair>();

      postParams.add(new BasicNameValuePair("nickname", userId));
      postParams.add(new BasicNameValuePair(DEVICE_PARAM, deviceId));
      postParams.add(new BasicNameValuePair(PHONE_PARAM, TextUtils.isEmpty(module) ? "" : module));
      Locale localeObj = Locale.getDefault();
      if (localeObj == null) {
        localeObj = Locale.ENGLISH;
      }
      String lang = localeObj.toString();
      postParams.add(new BasicNameValuePair("locale", lang));
      postParams.add(new BasicNameValuePair("force", String.valueOf(false)));
      response = HttpClientUtils.requestWithContext(context, NetworkUrls.REGISTER_URL, postParams);
      MyLog.verbose(response);
    } catch (IOException e) {
      MyLog.logException(e);
    }

    return response;
  }

  /**
   * Signs a map holding only the nonce, with no method or path, using sSecurity as the key; a null
   * nonce is signed as the text "null".
   */
  protected static String getClientSign(Long nonce, String sSecurity) {
    Map<String, String> rComponents = new TreeMap<String, String>();
    rComponents.put("nonce", String.valueOf(nonce));
    String clientSign = CloudCoder.generateSignature(null, null, rComponents, sSecurity);
    return clientSign;
  }

  /**
   * Turns a sign-in answer into a session. With "S" of "OK" it reads sid, token, miliaoid and,
   * when serviceToken is null, serviceToken from "R"; each is required, else JSONException. It
   * also reads the optional nickname, notice, md5, new and reset. Otherwise it returns null, after
   * a force-upgrade broadcast for error code 402, or throws InvalidCredentialException for 405. An
   * empty response also gives null.
   */
  private MLLoginSession parseLoginResponse(String response, String passToken, String securityToken,
      String serviceToken, String sSecurity) throws InvalidCredentialException, JSONException {
    
    if (!TextUtils.isEmpty(response)) {
      MLLoginSession session;

      JSONObject responseObject = new JSONObject(response);
      if (responseObject.getString("S").equalsIgnoreCase("OK")) {
        JSONObject responseR = responseObject.getJSONObject("R");
        String sId = responseR.getString("sid");

        serviceToken = serviceToken == null ? responseR.getString("serviceToken") : serviceToken;
        String sToken = responseR.getString("token");
        String userId = responseR.getString("miliaoid");
        String userName = responseR.optString("nickname");
        String notice = responseR.optString("notice");
        String latestMd5 = responseR.optString("md5");
        // -1 marks a missing value for new and reset.
        int isNewAccount =  responseR.optInt("new", -1);
        int reset = responseR.optInt("reset", -1);
        
        if (!TextUtils.isEmpty(notice)) {
          Intent it = new Intent(ACTION_UPGRADE);
          it.putExtra(EXTRA_DESC, notice);
          context.sendBroadcast(it);
        }
        
        String utcTime = responseR.optString("utc_time");
        long now = System.currentTimeMillis();
        // Every successful parse stores the current time under "pref_last_get_token".
        PrefUtils.putLong(context, "pref_last_get_token", now);

        session = new MLLoginSession(userId, sId, passToken, serviceToken, sToken,
            securityToken, sSecurity, userName,
            utcTime);
        session.isNew = isNewAccount;
        session.reset = reset;
        session.latestMd5 = latestMd5;
        return session;
      } else {
        if (responseObject.getString("S").equalsIgnoreCase("Err")){
          String code = responseObject.getString("R");
          if("402".equals(code)) {
            String desc = responseObject.getString("Desc");
            Intent it = new Intent(ACTION_FORCE_UPGRADE);
            it.putExtra(EXTRA_DESC, desc);
            getContext().sendBroadcast(it);
          } else if ("405".equals(code)) {
            throw new InvalidCredentialException("user blocked");
          }
        }
      }
    }
    return null;
  }

  private String getClientId() {
    return CommonApplication.getClientId();
  }

  /**
   * Builds the device parameters sent with the token sign-ins and the device upload: device id and
   * IMSI (empty when unavailable), SDK version, client id, model, the "v" version string and the
   * default locale.
   */
  private List<NameValuePair> buildCommonParams() {
    List<NameValuePair> commonParam = new ArrayList<NameValuePair>();
    TelephonyManager tm = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
    String deviceId = tm.getDeviceId();
    commonParam.add(new BasicNameValuePair("deviceid", TextUtils.isEmpty(deviceId) ? "" : deviceId));

    String imsi = tm.getSubscriberId();
    commonParam.add(new BasicNameValuePair("imsi", TextUtils.isEmpty(imsi) ? "" : imsi));
    commonParam.add(new BasicNameValuePair("os", String.valueOf(Build.VERSION.SDK)));

    String clientId = getClientId();
    commonParam.add(new BasicNameValuePair("cid", clientId));
    commonParam.add(new BasicNameValuePair("model", TextUtils.isEmpty(Build.MODEL) ? "" : Build.MODEL));
    int versionCode = CommonUtils.getVersionCode(context);
    int plugVersionCode = CommonApplication.getPluginVersionCode();
    if (plugVersionCode <= 0) {
      // use app versionCode
      commonParam.add(new BasicNameValuePair("v", String.format(VERSION_FORMAT, clientId, versionCode, 1)));
    } else {
      // use plugin versionCode
      commonParam.add(new BasicNameValuePair("v", String.format(VERSION_FORMAT_WITH_CODE, plugVersionCode, clientId,
          versionCode, 1)));
    }
    commonParam.add(new BasicNameValuePair("locale", Locale.getDefault().toString()));
    return commonParam;
  }

  // rethrows a checked exception without declaring it
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    // Throwing through the type parameter T, whose cast is unchecked at run time, lets a checked
    // exception pass undeclared. The RuntimeException return type exists only so callers can write
    // throw sneakyThrow(e); the method never returns.
    throw (T) thrown;
  }


  /**
   * Hands the account and its pending token future to the requester once the account manager has
   * the token, so it can finish the login with loginWithAuthFuture. (The helper that asked is passed in
   * but not needed for that.)
   */
  private static class AuthTokenCallback implements android.accounts.AccountManagerCallback<Bundle> {
    /**
     * The requester to notify, possibly null, and the account fixed when the fetch began.
     */
    private final MLAccountHelper$SystemAuthAccountCallback callback;
    private final Account account;

    AuthTokenCallback(MLAccountHelper helper, MLAccountHelper$SystemAuthAccountCallback callback, Account account) {
      this.callback = callback;
      this.account = account;
    }

    /**
     * Called by the account manager when the fetch finishes. It does not read the future, leaving
     * getResult to loginWithAuthFuture, and does nothing when no callback was given.
     */
    @Override
    public void run(AccountManagerFuture<Bundle> future) {
      if (callback != null) {
        callback.onAuthFetched(new Pair<Account, AccountManagerFuture<Bundle>>(account, future));
      }
    }
  }
}
