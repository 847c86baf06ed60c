/*
 * Static networking helpers that sign request parameters, keep the account session fresh, and move
 * data over HTTP or over a MiLink relay. Text requests (doHttpGet, doHttpPost,
 * doGetWithOutRedirects and the MiLink GET/POST pair) hand their bodies to checkResult, which
 * calls refreshSidToken when the server answers with error 401 or 405. The single-URL download
 * methods consult isAllowCall before connecting and report to statFailureNum afterwards, so two
 * static maps throttle URLs that keep failing. The multi-host downloadFile and
 * uploadFileWithFallback retry a transfer across alternative hosts, forwarding only byte counts
 * per attempt and reporting the outcome after the loop. The static networkCallback, when set,
 * receives traffic estimates, cancellation checks and account events; with it null those steps are
 * skipped. Other shared state is the cached user agent, the server time offset and the request
 * code counter.
 */
package com.xiaomi.channel.network;

import com.xiaomi.channel.commonutils.network.Network;

import com.xiaomi.channel.common.network.XMConstants;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.accounts.AuthenticatorException;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.text.TextUtils;
import android.util.Base64;
import android.widget.ImageView;
import android.widget.Toast;

import com.base.app.GlobalData;
import com.base.log.MyLog;
import com.base.utils.string.XMStringUtils;
import com.google.protobuf.UninitializedMessageException;
import com.mi.milink.sdk.aidl.PacketData;
import com.xiaomi.channel.R;
import com.xiaomi.channel.account.MLAccount;
import com.xiaomi.channel.account.MLAccountHelper;
import com.xiaomi.channel.account.MLAccountManager;
import com.xiaomi.channel.account.MLLoginSession;
import com.xiaomi.accountsdk.request.SimpleRequest;
import com.xiaomi.channel.account.exception.AccessDeniedException;
import com.xiaomi.channel.account.exception.AuthenticationFailureException;
import com.xiaomi.channel.common.account.exception.InvalidCredentialException;
import com.xiaomi.channel.common.account.exception.InvalidResponseException;
import com.xiaomi.channel.common.imagecache.DiskLruCache;
import com.xiaomi.channel.common.imagecache.ImageCacheUtils;
import com.xiaomi.channel.commonutils.file.SDCardUtils;
import com.xiaomi.network.Base64Coder;
import com.xiaomi.channel.commonutils.string.CloudCoder;
import com.xiaomi.channel.common.utils.AsyncTaskUtils;
import com.xiaomi.channel.common.utils.CommonUtils;
import com.base.preference.PreferenceUtils;
import com.xiaomi.channel.milinkclient.MiLinkClientAdapter;
import com.xiaomi.channel.milinkclient.MiLinkStatusObserver;
import com.xiaomi.channel.proto.HttpMilink;
import com.xiaomi.channel.ui.MLProgressDialog;
import com.xiaomi.channel.utils.AttachmentUtils;
import com.xiaomi.channel.voip.utils.VoipStatisticUtils;
import com.xiaomi.network.Fallback;
import com.xiaomi.network.HostManager;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Cipher;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every member is static, so the throttle maps, USER_AGENT, LOCAL_SERVER_TIME_OFFSET and
 * networkCallback are shared by all callers in the process.
 */
public class Utils {
    private static final String TAG = "Utils";

    public final static int NETWORK_TYPE_WIFI = 1;
    public final static int NETWORK_TYPE_GPRS = 2;

    /**
     * Values of DownloadResponse.result. The multi-host downloadFile stops trying further hosts on
     * any result other than DOWNLOAD_STATE_FAILED, so a cancellation also ends its loop.
     */
    public static final int DOWNLOAD_STATE_CANCEL = 1;
    public static final int DOWNLOAD_STATE_FAILED = 2;
    public static final int DOWNLOAD_STATE_SUCCESS = 3;

    /**
     * Holds the last offset given to setServerTimeOffset, which stores the same value in
     * preferences under KEY_LOCAL_SERVER_TIME_OFFSET; refreshSidToken sets it from each new login
     * session.
     */
    public static final String KEY_LOCAL_SERVER_TIME_OFFSET = "local_server_offset";
    public static long LOCAL_SERVER_TIME_OFFSET = 0L;

    /**
     * Counter handed out by getRequestCode while holding lock; the first call returns 11001, the
     * next 11002, and so on.
     */
    private static int REQUEST_CODE_FIRST = 11001;
    private static Object lock = new Object();

    /**
     * Optional hooks; every use in this class checks for null first, so without a callback no
     * traffic is recorded, downloads cannot be cancelled and refreshSidToken has no override.
     */
    public static NetworkUtilsCallback networkCallback;

    /**
     * Estimates bytes on the wire for a text GET: 1080 bytes of fixed overhead, 132 bytes for each
     * full 1448-byte segment of dataLen + 243 (integer division), plus URL and body lengths.
     * Example: urlLen 50 and dataLen 3000 give 3243 / 1448 = 2 segments, so 1080 + 264 + 50 + 3000
     * = 4394.
     */
    public static int getHttpGetTxtTraffic(int urlLen, int dataLen) {
        return 924 + 156 + (dataLen + 243) / 1448 * 132 + urlLen + dataLen;
    }

    /**
     * Same model for a text POST: 1011 fixed bytes, 132 per full 1448-byte segment of postDataLen
     * + 200, plus request, URL and reply lengths. Example: urlLen 40, postDataLen 1300 and a
     * 500-byte reply give 1500 / 1448 = 1 segment, so 1011 + 132 + 1300 + 40 + 500 = 2983.
     */
    public static int getHttpPostTxtTraffic(int urlLen, int postDataLen, int RetDateLen) {
        return 924 + 87 + (postDataLen + 200) / 1448 * 132 + postDataLen + urlLen + RetDateLen;
    }

    /**
     * File GET estimate in long arithmetic so large downloads do not overflow int: 1183 fixed
     * bytes plus 132 per full 1448 bytes of data. Example: urlLen 60 and dataLen 10000 give 10000
     * / 1448 = 6 segments, so 1183 + 792 + 60 + 10000 = 12035.
     */
    public static long getHttpGetFileTraffic(int urlLen, long dataLen) {
        long totalLen = 924;
        totalLen += 259L;
        totalLen += dataLen / 1448L * 132L;
        totalLen += urlLen + dataLen;
        return totalLen;
    }

    /**
     * File POST estimate: 1372 fixed bytes (924 + 165 + 283) plus 132 per full 1448 bytes of
     * upload. Example: urlLen 50, postDataLen 2896 and a 20-byte reply give 2 segments, so 1372 +
     * 264 + 50 + 2896 + 20 = 4602.
     */
    public static long getHttpPostFileTraffic(int urlLen, long postDataLen, int RetDateLen) {
        long totalLen = 924;
        totalLen += 165 + 283;
        totalLen += postDataLen / 1448L * 132L;
        totalLen += urlLen + postDataLen + RetDateLen;
        return totalLen;
    }

    /**
     * Inspects a text response for an auth error: when "S" equals "Err" and "R" is "401" or "405"
     * (both compared ignoring case), the session is refreshed synchronously on the calling thread,
     * which may perform a network login. A null or empty body does nothing; a body lacking "S" or
     * "R" makes getString throw JSONException, which is swallowed like a parse failure.
     */
    public static void checkResult(Context context, String result) {
        try {
            if (!TextUtils.isEmpty(result)) {
                JSONObject json = new JSONObject(result);
                if (json.getString("S").equalsIgnoreCase("Err")) {
                    if (json.getString("R").equalsIgnoreCase("401")) {
                        refreshSidToken(context);
                    } else if (json.getString("R").equalsIgnoreCase("405")) {
                        refreshSidToken(context);
                    }
                }
            }
        } catch (JSONException e) {
            // non-JSON results are ignored
        }
    }

    /**
     * Signs nameValuePairs with the account's current sid and V3 token, fetching them through
     * refreshSidToken first when either is empty. Returns false when that refresh fails; otherwise
     * returns the explicit overload's result, which adds time, s and token pairs to the caller's
     * list and sorts it.
     */
    public static boolean prepareParameters(Context context, List<NameValuePair> nameValuePairs) {
        MLAccount ml = MLAccount.getInstance();
        String sid = ml.getSid();
        String token = ml.getTokenV3();
        if (TextUtils.isEmpty(sid) || TextUtils.isEmpty(token)) {
            // 第一次请求的时候，需要先去获取sid,token.
            if (!refreshSidToken(context)) {
                return false;
            }
            sid = ml.getSid();
            token = ml.getTokenV3();
        }
        return prepareParameters(context, sid, token, nameValuePairs);
    }

    /**
     * Fails without touching the list when sid or token is empty. Otherwise getKeyFromParamsV3
     * appends a time pair, sorts the list by name and signs every pair present at that point with
     * sid as the salt; the "s" and "token" appended below come afterwards, so they sit after the
     * sorted pairs and are not part of the signed string.
     */
    public static boolean prepareParameters(Context context, String sid, String token, List<NameValuePair> nameValuePairs) {
        if (TextUtils.isEmpty(sid) || TextUtils.isEmpty(token)) {
            return false;
        }

        String md5 = getKeyFromParamsV3(nameValuePairs, sid);
        boolean addSid = true;
        boolean addToken = true;
        for (int i = 0; i < nameValuePairs.size(); i++) {
            NameValuePair mvp = nameValuePairs.get(i);
            String name = mvp.getName();
            // A pair already named "s" or "token" is kept and the computed one is not added; a
            // caller-supplied "s" was also included in the signature above, since signing happens
            // before this check.
            if (name.equals("s")) {
                addSid = false;
            }
            if (name.equals("token")) {
                addToken = false;
            }
        }
        if (addSid) {
            nameValuePairs.add(new BasicNameValuePair("s", URLEncoder.encode(md5)));
        }
        if (addToken) {
            nameValuePairs.add(new BasicNameValuePair("token", token));
        }
        return true;
    }

    /**
     * Mutates the caller's list: appends "time" with the current milliseconds, then sorts by name
     * with String.compareTo (case-sensitive; Collections.sort is stable, so equal names keep their
     * order). It joins the pairs as name=value with "&", appends "&" and the salt, Base64-encodes
     * the bytes and returns the MD5 digest of that Base64 text. Example: [b=2, a=1], time 5 and
     * salt X give the string "a=1&b=2&time=5&X". Each call adds another time pair, so calling it
     * twice on one list signs two time values.
     */
    public static String getKeyFromParamsV3(List<NameValuePair> nameValuePairs, String saltOrSid) {
        nameValuePairs.add(new BasicNameValuePair("time", String.valueOf(System.currentTimeMillis())));

        // 1),将参数转换成string；
        Collections.sort(nameValuePairs, new Comparator<NameValuePair>() {
            @Override
            public int compare(NameValuePair p1, NameValuePair p2) {
                return p1.getName().compareTo(p2.getName());
            }
        });
        StringBuilder keyBuilder = new StringBuilder();
        boolean hasParams = false;
        for (NameValuePair nvp : nameValuePairs) {
            if (hasParams) {
                keyBuilder.append("&");
            }
            // A null value is appended by StringBuilder as the text "null", so it is signed as
            // such.
            keyBuilder.append(nvp.getName()).append("=").append(nvp.getValue());
            hasParams = true;
        }
        // The list always holds at least the time pair here, so the "&" before the salt always
        // follows a name=value pair.
        keyBuilder.append("&").append(saltOrSid);
        String key = keyBuilder.toString();

        // 2),转码base64;
        byte[] content = key.getBytes();

        // 3),md5;
        return XMStringUtils.getMd5Digest(new String(Base64Coder.encode(content)));
    }

    private static final String SALT_P1 = "<SALT_P1>";

    private static final String SALT_P2 = "<SALT_P2>";

    private static final String SALT_P3 = "<SALT_P3>";

    /**
     * The salt is split into three constants and joined; getKeyFromParams appends the three parts
     * one after another, which yields the same text as SALT.
     */
    public static final String SALT = SALT_P1 + SALT_P2 + SALT_P3;

    /**
     * Obtains a fresh login session and stores its tokens. A networkCallback may take over the
     * whole refresh by returning true from overrideRefreshToken. Otherwise the method refuses to
     * run within an hour of the time stored under "pref_last_get_token", then logs in with the
     * first credential the account has, in this order: pass token, password, service token plus
     * security. Returns true only when a session was obtained and saved.
     */
    public static boolean refreshSidToken(Context context) {
        if (networkCallback != null && networkCallback.overrideRefreshToken(context, false)) {
            return true;
        }
        long lastRefreshTime = PreferenceUtils.getSettingLong(context, "pref_last_get_token", 0);
        // 3600000 ms is one hour. Example: a last refresh at T and a call at T + 1800000 give a
        // difference below the limit, so the call returns false. With no stored time the default 0
        // makes the difference the current epoch time, far above an hour.
        boolean isTwiceRefresh = System.currentTimeMillis() - lastRefreshTime < 3600000L ? true : false;
        if (isTwiceRefresh) {
            MyLog.v("error! requesting to refresh token twice within an hour, quit refreshing");
            return false;
        }

        try {
            MLLoginSession ls = null;
            MLAccount mlJid = MLAccount.getInstance();
            // When the account has none of the three credentials, ls stays null and the method
            // falls through to return false.
            if (mlJid != null) {
                if (!TextUtils.isEmpty(mlJid.getPassToken())) {
                    ls = MLAccountHelper.getInstance().loginUsingPassToken(mlJid.getUUID(), mlJid.getPassToken());
                } else if (!TextUtils.isEmpty(mlJid.getPassword())) {
                    ls = MLAccountHelper.getInstance().loginUsingPassword(mlJid.getUUID(), mlJid.getPassword());
                } else if (!TextUtils.isEmpty(mlJid.getServiceToken()) && !TextUtils.isEmpty(mlJid.getSSecurity())) {
                    MyLog.v("refresh the sid, token by service token, security");
                    // Only this branch has a second chance: an AuthenticatorException, or an
                    // IOException whose message is exactly "No authentication challenges found"
                    // (ignoring case), retries through the system account. Any other IOException
                    // here is swallowed and leaves ls null, so it never reaches the outer
                    // IOException handler.
                    try {
                        ls = MLAccountHelper.getInstance().loginViaServiceTokenSecurity(mlJid.getUUID(), mlJid.getServiceToken(), mlJid.getSSecurity(), null);
                    } catch (AuthenticatorException e1) {
                        ls = refreshSystemServiceToken(context, mlJid);
                    } catch (IOException e) {
                        if ("No authentication challenges found".equalsIgnoreCase(e.getMessage())) {
                            ls = refreshSystemServiceToken(context, mlJid);
                        }
                    }
                }
            }
            // Tokens and the server time offset are stored before the cached account is reset, and
            // onAccountChanged fires last, after the new state is saved.
            if (ls != null) {
                MLAccountManager.getInstance().setTokens(ls);
                setServerTimeOffset(context, ls.timeOffSet);
                // reset the sid & token
                MLAccount.resetAccount();
                if (networkCallback != null) {
                    networkCallback.onAccountChanged(context);
                }
                return true;
            }
        } catch (InvalidResponseException e) {
            MyLog.e(e);
        } catch (InvalidCredentialException e) {
            // de-authenticated
            MyLog.e(e);
            // Only a credential failure clears the stored password, tells networkCallback that
            // login failed and resets the account; the other exceptions are logged and end in
            // false.
            MLAccountManager.getInstance().clearPassword();
            if (networkCallback != null) {
                networkCallback.onLoginFailed(context);
            }
            MLAccount.resetAccount();
        } catch (IOException e) {
            MyLog.e(e);
        } catch (AccessDeniedException e) {
            MyLog.e(e);
        } catch (AuthenticationFailureException e) {
            MyLog.e(e);
        }
        return false;
    }

    /**
     * Keeps the in-memory value and the stored preference in step; refreshSidToken passes the
     * offset carried by each new session.
     */
    public static void setServerTimeOffset(Context context, long s) {
        LOCAL_SERVER_TIME_OFFSET = s;
        PreferenceUtils.setSettingLong(context, KEY_LOCAL_SERVER_TIME_OFFSET, s);
    }

    /**
     * Recovers a session from the Android system account when the stored service token is
     * rejected. Only the first account of the queried type is used, and only if its name equals
     * the user's UUID. The cached auth token, kept as "serviceToken,security", is invalidated so
     * the AccountManager does not hand the same value back, then a session is requested from the
     * system through MLAccountHelper. Returns null when there is no account, the name differs, or
     * one of the caught exceptions occurs.
     */
    private static MLLoginSession refreshSystemServiceToken(Context context, MLAccount jid) {
        MyLog.v("service token, security expired, try the system account.");
        AccountManager am = AccountManager.get(context);
        Account[] acts = am.getAccountsByType("com.xiaomi");
        if (acts.length > 0) {
            Account account = acts[0];
            MyLog.v("try login the system account again");
            if (TextUtils.equals(account.name, jid.getUUID())) {
                am.invalidateAuthToken("com.xiaomi", jid.getServiceToken() + "," + jid.getSSecurity());
                try {
                    return MLAccountHelper.getInstance().getLoginSessionFromSystem();
                } catch (AuthenticatorException e2) {
                    MyLog.e(e2);
                } catch (InvalidCredentialException e) {
                    MyLog.e(e);
                } catch (AuthenticationFailureException e2) {
                    MyLog.e(e2);
                }
            }
        }
        return null;
    }

    /**
     * Builds the User-Agent once and caches it in USER_AGENT for the life of the process;
     * synchronized so concurrent first calls build it only once. It combines a fixed app prefix,
     * the app version code, the device model, SDK level and language passed to XMStringUtils.join
     * with ";", and the OS release. A locale change after the first call is not reflected.
     */
    public static synchronized String buildUserAgent(Context context) {
        if (USER_AGENT == null) {
            USER_AGENT = "MiTalk " + CommonUtils.getCurrentVersionCode(GlobalData.app()) + " (" + XMStringUtils.join(new String[] { Build.MODEL, String.valueOf(Build.VERSION.SDK_INT), Locale.getDefault().getLanguage() }, ";") + ") " + Build.VERSION.RELEASE;
        }

        return USER_AGENT;
    }

    // replaces an IP host with the fixed MiLink host
    public static String userSolidHostInMilinkStatus(String url) {
        // A null or empty URL gives null. The host from URL.getHost is checked with isIpAdress,
        // which also accepts "*" parts; String.replace then swaps every occurrence of the host
        // text anywhere in the URL. A malformed URL is returned unchanged after its stack trace is
        // printed.
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        MyLog.v("Utils userSolidHostInMilinkStatus url == " + url);
        try {
            URL urlObject = new URL(url);
            String host = urlObject.getHost();
            MyLog.v("Utils userSolidHostInMilinkStatus host : " + host);
            if (isIpAdress(host) && !TextUtils.isEmpty(host)) {
                MyLog.v("Utils userSolidHostInMilinkStatus after : " + url.replace(host, XMConstants.XIAOMI_MILIAO_STS));
                url = url.replace(host, XMConstants.XIAOMI_MILIAO_STS);
            } else {
                MyLog.v("UtilsuserSolidHostInMilinkStatus no need replace");
            }
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        return url;
    }

    /**
     * Fetches a verification image into pictureCode on a background thread. Empty URLs or a null
     * view return silently; with no network a toast is shown and nothing is fetched. The task
     * shows a non-cancelable progress dialog, downloads with downloadIcodeImage, then on the UI
     * thread sets the bitmap and stores the ick cookie value as a tag keyed by the view's own id,
     * so later code can read it with getTag(getId()). A missing bitmap shows a failure toast
     * instead.
     */
    public static void setPictureCodeAsync(final Context context, final String urlStr, final ImageView pictureCode) {
        if (TextUtils.isEmpty(urlStr) || pictureCode == null) {
            return;
        }

        if (false == Network.hasNetwork(context)) {
            Toast.makeText(context, R.string.reconnection_notification, Toast.LENGTH_SHORT).show();
            return;
        }

        AsyncTask<Void, Void, DownloadIcodeResponse> oneTask = new AsyncTask<Void, Void, DownloadIcodeResponse>() {
            protected MLProgressDialog mProgressDialog = null;

            @Override
            protected void onPreExecute() {
                mProgressDialog = MLProgressDialog.show(context, null, context.getString(R.string.waiting_for_verification_code));
                mProgressDialog.setCancelable(false);
            }

            @Override
            protected DownloadIcodeResponse doInBackground(Void... params) {
                DownloadIcodeResponse result = downloadIcodeImage(context, urlStr);
                return result;
            }

            @Override
            protected void onPostExecute(DownloadIcodeResponse result) {
                if (mProgressDialog != null) {
                    mProgressDialog.dismiss();
                }
                // Every path of downloadIcodeImage returns a response object, so result is
                // non-null here; only its bitmap may be null.
                if (result.bitmap != null) {
                    pictureCode.setImageBitmap(result.bitmap);
                    if (result.ick != null) {
                        pictureCode.setTag(pictureCode.getId(), result.ick);
                    }
                } else {
                    Toast.makeText(context, context.getString(R.string.refresh_picture_code_failure), Toast.LENGTH_LONG).show();
                }
            }
        };
        AsyncTaskUtils.exe(1, oneTask);
    }

    /**
     * Downloads a verification image and its "ick" cookie over a direct HttpURLConnection. The
     * static setFollowRedirects(true) sets the JVM-wide default for connections opened afterwards.
     * On a CMWAP network the request goes to the rewritten proxy URL with the original host in
     * X-Online-Host. IOExceptions are logged and the response still carries whatever code was read
     * (-1 if none), a bitmap that may be null and the ick found so far.
     */
    public static DownloadIcodeResponse downloadIcodeImage(Context context, String urlStr) {
        long time = System.currentTimeMillis();
        int responseCode = -1;
        HttpURLConnection conn = null;
        Bitmap bitmap = null;
        String ick = "";

        try {
            URL url = new URL(urlStr);
            String oriHost = url.getHost();
            HttpURLConnection.setFollowRedirects(true);
            if (Network.isCmwap(context)) {
                String cmwapUrl = Network.getCMWapUrl(url);
                url = new URL(cmwapUrl);
                conn = (HttpURLConnection) url.openConnection();
                conn.setRequestProperty("X-Online-Host", oriHost);
            } else {
                conn = (HttpURLConnection) url.openConnection();
            }
            conn.setDoInput(true);
            conn.setRequestProperty("User-Agent", buildUserAgent(context));
            conn.setRequestProperty("Connection", "Keep-Alive");
            setConnectionTimeout(conn);
            conn.connect();
            responseCode = conn.getResponseCode();
            MyLog.v("the response code is " + responseCode + ", connected in " + (System.currentTimeMillis() - time));
            // HttpURLConnection returns -1 when no valid HTTP status line can be read; the cookie
            // and image are not attempted then.
            if (responseCode == -1) {
                return new DownloadIcodeResponse(-1, null, null);
            }

            int index = 0;
            while (true) {
                // Headers are walked by index until getHeaderFieldKey returns null; only the first
                // Set-Cookie whose value starts with "ick=" is used.
                String key = conn.getHeaderFieldKey(index);
                if (key == null) {
                    break;
                }
                if (key.equalsIgnoreCase("Set-Cookie")) {
                    String ickStr = conn.getHeaderField(index);
                    if (!TextUtils.isEmpty(ickStr) && ickStr.startsWith("ick=")) {
                        // Keeps the text between "ick=" and the first ";" or the end. Example:
                        // "ick=abc; Path=/" gives "abc", and "ick=abc" also gives "abc".
                        ick = ickStr.substring(4, ickStr.contains(";") ? ickStr.indexOf(";") : ickStr.length());
                        break;
                    }
                }
                index++;
            }

            InputStream is = conn.getInputStream();
            // BitmapFactory returns null when the body cannot be decoded, which the caller treats
            // as a failed fetch.
            bitmap = BitmapFactory.decodeStream(is, null, null);
            is.close();
        } catch (IOException e) {
            MyLog.e("error to call url:" + urlStr + " error:" + e.getMessage(), e);
        }
        if (bitmap == null) {
            MyLog.v("bitmap null");
        }
        return new DownloadIcodeResponse(responseCode, bitmap, ick);
    }

    /**
     * Downloads one URL into outputFile, optionally resuming. Steps: refuse blocked URLs
     * (responseCode -2); fail at once when the SD card is busy or there is no network; connect
     * with an optional Host header and a Range header for resume; trace the call; fall back to a
     * full download if the server ignored the Range; copy the body in 10 KB chunks while checking
     * for cancellation; record traffic; report the progress outcome; update the failure
     * statistics. The DownloadResponse carries the HTTP code, the result state, the bytes counted
     * and any IOException.
     */
    public static DownloadResponse downloadFile(Context context, String resId, String urlStr, String setHost, File outputFile, OnDownloadProgress progress, boolean checkCancel, boolean append) {
        if (!Utils.isAllowCall(urlStr)) {
            return new DownloadResponse(DownloadResponse.dontAllowCallOnFailureTimesLimit, DOWNLOAD_STATE_FAILED,0,null);
        }
        
        // Stays 0 for failures before a connection is made, such as a busy SD card.
        int responseCode = 0;
        long downloadBytes = 0;
        final int TRUNCK_SIZE = 10240;
        HttpURLConnection conn = null;
        InputStream input = null;
        FileOutputStream output = null;
        boolean isCancel = false;
        boolean success = false;
        Exception failedException = null;
        long time = System.currentTimeMillis();
        String oriHost = null;

        if (SDCardUtils.isSDCardBusy() || false == Network.hasNetwork(context)) {
            if (progress != null) {
                progress.onFailed();
            }
            return new DownloadResponse(responseCode,DOWNLOAD_STATE_FAILED,0,null);
        }

        try {
            URL url = new URL(urlStr);
            oriHost = url.getHost();
            HttpURLConnection.setFollowRedirects(true);
            if (Network.isCmwap(context)) {
                String cmwapUrl = Network.getCMWapUrl(url);
                url = new URL(cmwapUrl);
                // Under CMWAP oriHost becomes the proxy host, so HttpProfiling records that host,
                // while X-Online-Host carries the original URL's host.
                oriHost = url.getHost();
                conn = (HttpURLConnection) url.openConnection();
                conn.setRequestProperty("X-Online-Host", new URL(urlStr).getHost());
            } else {
                conn = (HttpURLConnection) url.openConnection();
            }
            conn.setRequestProperty("User-Agent", buildUserAgent(context));
            conn.setRequestProperty("Connection", "Keep-Alive");
            // The multi-host downloadFile sets this to the domain name when the URL points at a
            // backup IP, so the server sees the expected Host.
            if (!TextUtils.isEmpty(setHost)) {
                conn.setRequestProperty("Host", setHost);
            }
            // File.length() is 0 for a missing file, so no Range is sent. Example: 4096 bytes
            // already on disk with append true sends "Range: bytes=4096-" and starts downloadBytes
            // at 4096, so progress counts the whole file, not just the new part.
            long downSize = outputFile.length();
            if (append && downSize != 0) {
                conn.setRequestProperty("Range", String.format("bytes=%d-", downSize));
                MyLog.v("Range:" + String.format("bytes=%d-", downSize));
                downloadBytes = downSize;
            }
            setConnectionTimeout(conn);
            conn.connect();
            responseCode = conn.getResponseCode();
            // getContentLength is -1 when the server gives no length; that -1 is passed to
            // progress as contentBytes.
            int contentBytes = conn.getContentLength();
            MyLog.v("the response code is " + responseCode + ", connected in " + (System.currentTimeMillis() - time));
            // Status 200 is traced as 0 and any other code as itself, so a resumed 206 shows as
            // 206.
            LinkMonitor.getInstance().trace(context,
                    new ApiCallLog("MFS:", responseCode == HttpURLConnection.HTTP_OK ? 0 : responseCode, url,
                            time, System.currentTimeMillis(), url.toString().getBytes().length, contentBytes, 0));
            // The return still runs the finally block, so traffic is recorded and nothing is left
            // open, but no progress outcome is fired on this path.
            if (responseCode == -1) {
                statFailureNum(urlStr, success);
                return new DownloadResponse(-1,DOWNLOAD_STATE_FAILED,0,null);
            }

            // A server that ignores Range answers with the whole body; the partial file is deleted
            // and the counters reset so the body is written from the start instead of being
            // appended after the old bytes.
            if (append && downSize > 0 && responseCode != HttpURLConnection.HTTP_PARTIAL) {
                MyLog.w("expected response code is 206 while actual code is " + responseCode + " give up append");
                append = false;
                downSize = 0;
                downloadBytes = 0;
                if (outputFile.exists() && outputFile.isFile()) {
                    outputFile.delete();
                }
            }

            // Example: 4096 bytes on disk and a 206 body of 6000 bytes give contentBytes 10096,
            // the full file size.
            if (append) {
                contentBytes = conn.getContentLength();
                contentBytes += (int) downSize;
            }

            if (progress != null) {
                // The first progress report gives the bytes already on disk, 0 for a fresh
                // download.
                progress.onDownloaded(downSize, contentBytes);
            }

            input = new Network.DoneHandlerInputStream(conn.getInputStream());
            MyLog.v("content bytes " + contentBytes);
            byte data[] = new byte[TRUNCK_SIZE];
            int count = 0;
            // With append false the FileOutputStream truncates the file, so earlier content is
            // discarded.
            output = new FileOutputStream(outputFile, append);
            while ((count = input.read(data)) != -1) {
                // check file download cancel operations
                if (checkCancel && networkCallback != null) {
                    if (!networkCallback.continueDownloading(resId)) {
                        isCancel = true;
                        break;
                    }
                }
                output.write(data, 0, count);
                downloadBytes += count;

                if (progress != null) {
                    progress.onDownloaded(downloadBytes, contentBytes);
                }
            }
            if (!isCancel) {
                // downloadBytes here includes any bytes already on disk from a resume.
                HttpProfiling.recordHttpAccess(0, oriHost, downloadBytes, time, System.currentTimeMillis(), true, -1);
                success = true;
            }
        } catch (IOException e) {
            failedException = e;
            MyLog.e("error to call url:" + urlStr + " error:" + e.getMessage(), e);
            HttpProfiling.recordHttpAccess(0, oriHost, 0, time, System.currentTimeMillis(), false, getFailTypeByException(e));
        } finally {
            // Runs on every exit from the try, including the -1 return and exceptions, charging
            // the estimate for the bytes counted so far to a message type derived from the URL's
            // MIME type.
            if (networkCallback != null) {
                int msgType = AttachmentUtils.getMessageTypeFromMimeType(AttachmentUtils.getMimeType(urlStr));
                networkCallback.recordTraffic(context, msgType, getHttpGetFileTraffic(urlStr.length(), downloadBytes));
            }

            long time1 = System.currentTimeMillis();
            MyLog.v("http downloadFile to " + urlStr + " cost " + (time1 - time) + "ms, total size = " + outputFile.length());

            if (input != null) {
                try {
                    input.close();
                } catch (IOException e) {
                    MyLog.e(e);
                }
            }
            if (output != null) {
                try {
                    // A failure while closing the file turns success off, so data that may not
                    // have reached disk is reported as failed.
                    output.close();
                } catch (IOException e) {
                    MyLog.e(e);
                    success = false;
                }
            }
        }
        // Fired after the streams are closed, so onCompleted sees a finished file. Cancellation
        // takes precedence over failure, and failure over completion.
        if (progress != null) {
            if (isCancel) {
                progress.onCanceled();
            } else if (!success) {
                progress.onFailed();
            } else {
                progress.onCompleted(outputFile.getAbsolutePath());
            }
        }
        statFailureNum(urlStr, success);
         // Example: a cancelled transfer gives DOWNLOAD_STATE_CANCEL even though success is false.
         int result = isCancel?DOWNLOAD_STATE_CANCEL:(success?DOWNLOAD_STATE_SUCCESS:DOWNLOAD_STATE_FAILED);
        return new DownloadResponse(responseCode,result,(int)downloadBytes,failedException);
    }
        
    /**
     * Maps an exception to the failure type passed to HttpProfiling: 1 for SocketTimeoutException
     * (checked first, whatever its message), 0 for a message containing "ECONNRESET" or
     * "Connection reset by peer", 2 for "Connection refused", and -1 otherwise, including an empty
     * or null message. Successful calls pass -1 as well.
     */
    public static int getFailTypeByException(Exception e) {
    	if(e instanceof SocketTimeoutException) {
    		return 1; 
    	} else {
	    	String msg = e.getMessage();
	    	if(!TextUtils.isEmpty(msg)) {
	    		if(msg.contains("ECONNRESET") || msg.contains("Connection reset by peer")) {
	    			return 0;
	    		} else if (msg.contains("Connection refused")) {
	    			return 2;
	    		}
	    	}
    	}
    	return -1;
    }

    /**
     * The cache entry is committed only when the download succeeds, then read back for callbacks;
     * otherwise it is aborted. If no editor is available (edit returns null), the method falls
     * through to the generic failure response without calling progress.
     */
    public static DownloadResponse diskCacheDownloadFile(String url, String diskCacheKey, DiskLruCache diskLruCache, OnDownloadDiskCacheProgress progress,
            OnDiskLruCacheDownloadedTask onDownloadedTask) {
        DiskLruCache.Editor ed = null;
        BufferedOutputStream out = null;
        DownloadResponse response;
        try {
            ed = diskLruCache.edit(diskCacheKey);
            if (ed != null) {
                // The body goes to value index 0 of the entry through an 8 KB buffer.
                out = new BufferedOutputStream(ed.newOutputStream(0), 8192);
                response = Utils.downloadFile(GlobalData.app(), url, out, progress, onDownloadedTask);
                // Closing flushes the 8 KB buffer into the entry before it is committed;
                // committing first could leave a truncated value.
                out.close();
                if (response.result == DOWNLOAD_STATE_SUCCESS) {
                    ed.commit();
                } else {
                    ed.abort();
                }
                // Nulling both after commit or abort keeps finally from closing the stream twice
                // or aborting an entry that is already committed or aborted.
                out = null;
                ed = null;
                if (response.result == DOWNLOAD_STATE_SUCCESS) {
                    if (onDownloadedTask != null) {
                        // Each callback gets its own Snapshot from a separate get call, so the
                        // task and the progress listener do not share one.
                        onDownloadedTask.doThis(diskLruCache.get(diskCacheKey));
                    }
                    if (progress != null) {
                        progress.onCompleted(diskLruCache.get(diskCacheKey));
                    }
                    return response;
                } else {
                    if (progress != null) {
                        progress.onFailed();
                    }
                }
            }
        } catch (IOException e) {
            if (progress != null) {
                progress.onFailed();
            }
            MyLog.e(" Error in downloadFile - " + url + " - ", e);
            // Only an IOException returns its exception in the response; any other Throwable is
            // logged and falls through to the generic failure below with a null exception.
            return new DownloadResponse(-1,DOWNLOAD_STATE_FAILED,0,e);
        } catch (Throwable e) {
            if (progress != null) {
                progress.onFailed();
            }
            MyLog.e(" Error in downloadFile - " + url + " - ", e);
        } finally {
            // out and ed are still non-null here only when an exception was thrown before they
            // were cleared, so an editor left open by an exception is aborted.
            ImageCacheUtils.closeQuietly(out);
            if (ed != null) {
                try {
                    ed.abort();
                } catch (IOException e) {
                    MyLog.e(" Error in downloadFile - " + url + " - ", e);
                }
            }
        }
        // no editor, failed download or unexpected error
        return new DownloadResponse(-1,DOWNLOAD_STATE_FAILED,0,null);

    }

    /**
     * Streams one URL into a caller-owned stream, which it flushes but does not close. It shares
     * the isAllowCall gate, CMWAP handling, tracing and failure statistics with the file variant,
     * but has no SD card or network pre-check, no Range resume and no cancellation. Only
     * onDownloaded is called; the caller decides which outcome to report.
     */
    private static DownloadResponse downloadFile(Context context, String urlStr, OutputStream outStream, OnDownloadDiskCacheProgress progress,
            OnDiskLruCacheDownloadedTask onDownloadedTask) {
        if (!Utils.isAllowCall(urlStr)) {
            return new DownloadResponse(DownloadResponse.dontAllowCallOnFailureTimesLimit, DOWNLOAD_STATE_FAILED,0,null);
        }
        
        int responseCode = 0;
        long downloadBytes = 0;
        final int TRUNCK_SIZE = 10240;
        HttpURLConnection conn = null;
        InputStream input = null;
        boolean success = false;
        Exception error = null;
        long time = System.currentTimeMillis();
        String oriHost = null;
        try {
            URL url = new URL(urlStr);
            oriHost = url.getHost();
            HttpURLConnection.setFollowRedirects(true);
            if (Network.isCmwap(context)) {
                String cmwapUrl = Network.getCMWapUrl(url);
                url = new URL(cmwapUrl);
                oriHost = url.getHost();
                conn = (HttpURLConnection) url.openConnection();
                conn.setRequestProperty("X-Online-Host", new URL(urlStr).getHost());
            } else {
                conn = (HttpURLConnection) url.openConnection();
            }
            conn.setRequestProperty("User-Agent", buildUserAgent(context));
            conn.setRequestProperty("Connection", "Keep-Alive");
            setConnectionTimeout(conn);
            conn.connect();
            responseCode = conn.getResponseCode();
            MyLog.v("the response code is " + responseCode + ", connected in " + (System.currentTimeMillis() - time));
            int contentBytes = conn.getContentLength();
            LinkMonitor.getInstance().trace(context,
                    new ApiCallLog("MFS:", responseCode == HttpURLConnection.HTTP_OK ? 0 : responseCode, url,
                            time, System.currentTimeMillis(), url.toString().getBytes().length, contentBytes, 0));

            // The early return still runs the finally block, so traffic is recorded for zero
            // bytes.
            if (responseCode == -1) {
                statFailureNum(urlStr, success);
                return new DownloadResponse(-1,DOWNLOAD_STATE_FAILED,0,null);
            }
            input = new Network.DoneHandlerInputStream(conn.getInputStream());
            MyLog.v("content bytes " + contentBytes);
            byte data[] = new byte[TRUNCK_SIZE];
            int count = 0;
            while ((count = input.read(data)) != -1) {
                outStream.write(data, 0, count);
                downloadBytes += count;
                if (progress != null) {
                    progress.onDownloaded(downloadBytes, contentBytes);
                }
            }
            // Pushes the copied bytes into the caller's stream, such as the cache editor's
            // BufferedOutputStream, before success is set.
            outStream.flush();
            success = true;
            HttpProfiling.recordHttpAccess(0, oriHost, 0, time, System.currentTimeMillis(), true, -1);
        } catch (IOException e) {
            error = e;
            MyLog.e("error to call url:" + urlStr + " error:" + e.getMessage(), e);
            HttpProfiling.recordHttpAccess(0, oriHost, 0, time, System.currentTimeMillis(), false, getFailTypeByException(e));
        } finally {
            if (input != null) {
                try {
                    input.close();
                } catch (IOException e) {
                    MyLog.e(e);
                }
            }
            if (networkCallback != null) {
                int msgType = AttachmentUtils.getMessageTypeFromMimeType(AttachmentUtils.getMimeType(urlStr));
                networkCallback.recordTraffic(context, msgType, getHttpGetFileTraffic(urlStr.length(), downloadBytes));
            }

            long time1 = System.currentTimeMillis();
            MyLog.v("http downloadFile to " + urlStr + " cost " + (time1 - time) + "ms, download size = " + downloadBytes);
        }
        // Reached after both success and IOException, so each attempt that gets past the early
        // returns updates the throttle maps.
        statFailureNum(urlStr, success);
        return new DownloadResponse(responseCode,success?DOWNLOAD_STATE_SUCCESS:DOWNLOAD_STATE_FAILED, (int) downloadBytes,error);
    }

    /**
     * 下载媒体文件，不传入fallback host列表
     */
    public static boolean downloadMediaFile(Context context, String resId, String urlStr, File outputFile, OnDownloadProgress progress, boolean checkCancel, boolean append) {
        // Passes no fallback map; the overload builds its host list from HttpDNSManager.
        return Utils.downloadFile(context, resId, urlStr, outputFile, progress, checkCancel, null, append);
    }

    /**
     * Downloads through several candidate hosts for the same file. The caller's progress is
     * wrapped so each attempt forwards only onDownloaded; onCanceled, onFailed or onCompleted is
     * given after the loop from the last attempt's result. Attempts reuse outputFile with the same
     * append flag, so a later host can resume from bytes an earlier one wrote. Returns true only
     * for DOWNLOAD_STATE_SUCCESS.
     */
    public static boolean downloadFile(Context context, String resId, String urlStr, File outputFile, OnDownloadProgress progress, boolean checkCancel, Map<String, Integer> fallbackHosts, boolean append) {
        OnDownloadProgress progress2 = null;
        if (progress != null) {
            progress2 = new OnDownloadProgress() {

                @Override
                public void onFailed() {
                }

                @Override
                public void onDownloaded(long downloaded, long contentBytes) {
                    progress.onDownloaded(downloaded, contentBytes);
                }

                @Override
                public void onCompleted(String localPath) {
                }

                @Override
                public void onCanceled() {
                }
            };
        }
        int result = DOWNLOAD_STATE_FAILED;
        try {
            // Candidate URLs for the primary download domain come from HttpDNSManager.
            List<String> urls = HttpDNSManager.getAllAvailableUrl("dl2.chat.example", urlStr);
            // The original URL is moved to the front and its other copies dropped. Example:
            // candidates [A, B, C] with urlStr B become [B, A, C].
            if (urls.contains(urlStr)) {
                List<String> tmp = urls;
                urls = new ArrayList<String>();
                for (int i = 0; i < tmp.size(); i++) {
                    if (!urlStr.equals(tmp.get(i))) {
                        urls.add(tmp.get(i));
                    }
                }
                urls.add(0, urlStr);
            } else if (urlStr != null && !urlStr.contains("dl2.files.example") && !urlStr.contains("lxcdn.dl.files.example")) {
                urls.add(0, urlStr);
            }
            for (String h : urls) {
                long start = System.currentTimeMillis();
                DownloadResponse response;
                // URLs that carry a backup IP of the domain are sent with the domain as Host
                // header; others send no Host override.
                if (HttpDNSManager.isUrlContainsDomainBackupIP("dl2.chat.example", h)) {
                    response = Utils.downloadFile(context, resId, h, "dl2.chat.example", outputFile, progress2, checkCancel, append);
                } else {
                    response = Utils.downloadFile(context, resId, h, "", outputFile, progress2, checkCancel, append);
                }
                result = response.result;
                // Any result other than failure, including a cancel, stops the loop.
                if (DOWNLOAD_STATE_FAILED != result) {
                    VoipStatisticUtils.addToMiLinkMonitor("download_file_new_host", 0, start, System.currentTimeMillis());
                    break;
                } else {
                    VoipStatisticUtils.addToMiLinkMonitor("download_file_new_host", -1, start, System.currentTimeMillis());
                }
            }

            // With an empty candidate list result stays DOWNLOAD_STATE_FAILED, so onFailed is
            // reported.
            if (progress != null) {
                switch (result) {
                case DOWNLOAD_STATE_CANCEL:
                    progress.onCanceled();
                    break;
                case DOWNLOAD_STATE_FAILED:
                    VoipStatisticUtils.addToMiLinkMonitor("download_file_final", -1);
                    progress.onFailed();
                    break;
                case DOWNLOAD_STATE_SUCCESS:
                    VoipStatisticUtils.addToMiLinkMonitor("download_file_final", 0);
                    progress.onCompleted(outputFile.getAbsolutePath());
                    break;
                }
            }
        } catch (Exception e) {
            MyLog.e(e);
        }
        return result == DOWNLOAD_STATE_SUCCESS;
    }

    /**
     * Redirects are turned off for the probe connection only, to read the Location header.
     * Non-redirect responses download the original URL again, this time with redirects followed.
     */
    public static boolean downloadRedirectedFile(Context context, String resId, String urlStr, File outputFile, OnDownloadProgress progress, boolean checkCancel, boolean append) {
        // Stays the original URL unless a redirect with a Location header is seen.
        String redirectedUrl = urlStr;
        HttpURLConnection conn = null;
        long time = System.currentTimeMillis();
        try {
            URL url = new URL(urlStr);
            if (Network.isCmwap(context)) {
                String cmwapUrl = Network.getCMWapUrl(url);
                conn = (HttpURLConnection) new URL(cmwapUrl).openConnection();
                conn.setRequestProperty("X-Online-Host", url.getHost());
            } else {
                conn = (HttpURLConnection) url.openConnection();
            }
            setConnectionTimeout(conn);
            // Redirects are disabled on this connection only; getResponseCode then connects and
            // reads the status.
            conn.setInstanceFollowRedirects(false);

            int resCode = conn.getResponseCode();
            MyLog.v("response code " + resCode + ", " + url);
            // Example: a 302 with a Location value X leads to a download of X; a 3xx with no
            // Location is traced and returns false; any other status keeps urlStr.
            if (resCode >= 300 && resCode < 400) {
                redirectedUrl = conn.getHeaderField("location");
                if (TextUtils.isEmpty(redirectedUrl)) {
                    int contentBytes = conn.getContentLength();
                    LinkMonitor.getInstance().trace(context,
                            new ApiCallLog("MFS:", resCode, url, time, System.currentTimeMillis(), url.toString().getBytes().length, contentBytes, 0));
                    return false;
                }
            }
        } catch (MalformedURLException e1) {
            // A bad URL or an IOException on the probe ends in false without trying the download.
            return false;
        } catch (IOException e1) {
            return false;
        } finally {
            if (conn != null) {
                // The probe connection is closed in every case before the download opens its own.
                conn.disconnect();
            }
        }
        return downloadFile(context, resId, redirectedUrl, outputFile, progress, checkCancel, null, append);
    }

    /**
     * Progress for file downloads; contentBytes can be -1 when the server sends no length. The
     * single-URL downloadFile calls no outcome on its blocked-URL and -1 status returns, onFailed
     * when the SD card is busy or there is no network, and exactly one of onCompleted, onFailed or
     * onCanceled on every other path.
     */
    public static interface OnDownloadProgress {
        void onDownloaded(long downloaded, long contentBytes);

        void onCompleted(String localPath);

        void onFailed();

        void onCanceled();
    }

    /**
     * Cache variant of download progress: completion delivers a DiskLruCache.Snapshot of the
     * committed entry instead of a file path.
     */
    public static interface OnDownloadDiskCacheProgress
            extends com.xiaomi.channel.common.imagecache.image.HttpImage.OnDownloadDiskCacheProgress {
        void onDownloaded(long downloaded, long contentBytes);

        void onCompleted(DiskLruCache.Snapshot snapshot);

        void onFailed();
    }

    /**
     * Run by diskCacheDownloadFile with a snapshot of the committed entry, before
     * progress.onCompleted.
     */
    public static interface OnDiskLruCacheDownloadedTask {
        void doThis(DiskLruCache.Snapshot snapshot);
    }
    /**
     * Outcome of one download. responseCode is -2 (dontAllowCallOnFailureTimesLimit) when
     * isAllowCall refused the URL, 0 when the file variant failed before a status was read, -1
     * when no valid status was read or the disk cache step hit an error, and the HTTP status
     * otherwise. downloadBytes is the byte count narrowed to int.
     */
    public static class DownloadResponse {
        public final static int dontAllowCallOnFailureTimesLimit = -2;
        public int responseCode;
        public int downloadBytes;
        public Exception e;
        public int result;
        
        public DownloadResponse(int responseCode, int result, int downloadBytes, Exception e) {
            this.responseCode = responseCode;
            this.result = result;
            this.downloadBytes = downloadBytes;
            this.e = e;
        }
    }

    /**
     * Result of downloadIcodeImage: responseCode is -1 when nothing valid was read, and ick holds
     * the cookie value found in the headers.
     */
    public static class DownloadIcodeResponse {
        public int responseCode;
        public Bitmap bitmap;
        public String ick;

        public DownloadIcodeResponse(int responseCode, Bitmap bitmap, String ick) {
            this.responseCode = responseCode;
            this.bitmap = bitmap;
            this.ick = ick;
        }
    }

    /**
     * Upload progress: uploadFile calls onStart before writing the body, onUploaded with the
     * running total after each chunk of at most 1024 bytes, then onCompleted or onFailed.
     * uploadFileWithFallback passes only onUploaded through and reports the outcome after its
     * loop.
     */
    public static interface OnUploadProgress {
        void onStart();

        void onUploaded(long uploaded);

        void onCompleted();

        void onFailed();
    }

    /**
     * 10 s to connect and 15 s between reads; uploadFile and uploadFileCookie set the same values
     * directly.
     */
    public static void setConnectionTimeout(HttpURLConnection conn) {
        conn.setConnectTimeout(10 * 1000);
        conn.setReadTimeout(15 * 1000);
    }

    /**
     * The lock makes the read and the increment one step, so concurrent callers get distinct
     * codes.
     */
    public static int getRequestCode() {
        synchronized (lock) {
            return REQUEST_CODE_FIRST++;
        }
    }

    /**
     * Plain assignment with no synchronization; the field is also public and can be set directly.
     */
    public static void setNetworkUtilsCallback(NetworkUtilsCallback callback) {
        Utils.networkCallback = callback;
    }

    /**
     * Failure count per URL, written by statFailureNum and read by isAllowCall.
     */
    static ConcurrentHashMap<String, Integer> sFailedUrlAccountMap = new ConcurrentHashMap<String, Integer>();
    /**
     * Time of the first counted failure per URL; the retry window is measured from it.
     */
    static ConcurrentHashMap<String, Long> sFailedUrlTimeMap = new ConcurrentHashMap<String, Long>();
    /**
     * Two hours in milliseconds: 2 * 60 * 60 * 1000 = 7200000.
     */
    public final static long allowRetryInterval = 2 * 60 * 60 * 1000;
    /**
     * A URL is refused once its failure count reaches this value and the window has not passed.
     */
    public final static int allowFailedMaxNum = 2;
    /**
     * Decides whether a URL may be fetched: null or empty URLs and blacklisted prefixes are
     * refused; no record, or fewer than two failures, is allowed. With two or more failures the
     * call is refused within two hours of the first failure; after that both records are cleared
     * and the call goes ahead, and if no time was recorded the current time is stored and this
     * call is allowed. Example: failures at T0 and T0 + 10 min refuse calls until T0 + 2 h; the
     * next call after that clears the records, so two new failures are needed to block again.
     */
    public static boolean isAllowCall(String urlStr) {
        if(!TextUtils.isEmpty(urlStr)) {
            for(String blackUrl : BLACK_URL_LIST) {
                if(urlStr.startsWith(blackUrl)) {
                    return false;
                }
            }
            if (!sFailedUrlAccountMap.containsKey(urlStr)) {
                return true;
            }
            // The count is read a second time after containsKey. If another thread removes the
            // entry in between, the Integer is null and the call is allowed.
            Integer failedCount = sFailedUrlAccountMap.get(urlStr);
            if (failedCount == null || failedCount < allowFailedMaxNum) {
                return true;
            }
            if (sFailedUrlTimeMap.containsKey(urlStr)) {
                Long firstFailedTime = sFailedUrlTimeMap.get(urlStr);
                if (firstFailedTime != null && System.currentTimeMillis() - firstFailedTime < allowRetryInterval) {
                    return false;
                }
                sFailedUrlAccountMap.remove(urlStr);
                sFailedUrlTimeMap.remove(urlStr);
            } else {
                sFailedUrlTimeMap.put(urlStr, System.currentTimeMillis());
            }
        }else {
            return false;
        }
        return true;
    }
    
    /**
     * Records a finished attempt. A failure counts only while the device has a network connection,
     * so offline failures do not add to the count. The first failure stores count 1 and its time;
     * later failures only raise the count, keeping the window anchored at the first failure. A
     * success removes both records for the URL.
     */
    public static void statFailureNum(String urlStr,boolean succeeded) {
        if (!succeeded) {
            if (Network.hasNetwork(GlobalData.app())) {
                if (sFailedUrlAccountMap.containsKey(urlStr)) {
                    Integer failedTime = sFailedUrlAccountMap.get(urlStr);
                    sFailedUrlAccountMap.put(urlStr, failedTime == null ? 1 : failedTime + 1);
                }else {
                    sFailedUrlAccountMap.put(urlStr, 1);
                    sFailedUrlTimeMap.put(urlStr, System.currentTimeMillis());
                }
            }
        } else {
            if (sFailedUrlAccountMap.containsKey(urlStr)) {
                sFailedUrlAccountMap.remove(urlStr);
            }
            if (sFailedUrlTimeMap.containsKey(urlStr)) {
                sFailedUrlTimeMap.remove(urlStr);
            }
        }
    }

    /**
     * Filled lazily by buildUserAgent and reused afterwards.
     */
    private static String USER_AGENT = null;

    /**
     * URL prefixes that isAllowCall refuses regardless of failure history.
     */
    static final String[] BLACK_URL_LIST = {
        "http://q.qlogo_150.cn/qqapp/"
    };
    
    /**
     * Command name set on each relay packet; the method constants go into RequestInfo.method, 0
     * for GET and 1 for POST.
     */
    public final static String MILINK_HTTP_COMMAND     = "miliao.http.send";
    public final static int MILINK_HTTP_METHOD_GET     = 0;
    public final static int MILINK_HTTP_METHOD_POST    = 1;
    public final static int MILINK_HTTP_REQUEST_TIMEOUT= 20 * 1000; // 20s
    
    /**
     * Milink Http 返回的Http 的错误码定义.
     * 200 成功
     * */
    public static final class MILINK_HTTP_RESPONSE_CODE {
        public final static int SUCCESS_CODE = 200;
        public final static int URL_ERROR_CODE = 1;
        public final static int PARAMS_ERROR_CODE = 2;
        public final static int CONNECTION_TIMEOUT_CODE = 3;
        public final static int READ_TIMEOUT_CODE = 4;
        public final static int SERVER_ERROR_CODE = 5;
        public final static int CODING_ERROR_CODE = 6;
        public final static int DENY_ERROR_CODE = 7;
        public final static String SUCCESS_MSG          = "success";
        public final static String URL_ERROR_MSG        = "url error";
        public final static String PARAMS_ERROR_MSG     = "params error";
        public final static String CONNECTION_TIMEOUT_MSG = "connection timeout";
        public final static String READ_TIMEOUT_MSG     = "read timeout";
        public final static String SERVER_ERROR_MSG     = "server error";
        public final static String CODING_ERROR_MSG     = "coding error";
        public final static String DENY_ERROR_MSG       = "deny error";
        
        /*返回错误信息*/
        public static String getErrorMsg(int errorCode) {
            String errorMsg;
            // Example: 3 gives "connection timeout"; 200 or any code outside 1 to 7 gives "unknown
            // error".
            switch(errorCode) {
               case URL_ERROR_CODE:    
                   errorMsg = URL_ERROR_MSG;
                   break;
               case PARAMS_ERROR_CODE: 
                   errorMsg = PARAMS_ERROR_MSG;
                   break;
               case CONNECTION_TIMEOUT_CODE:
                   errorMsg = CONNECTION_TIMEOUT_MSG;
                   break;
               case READ_TIMEOUT_CODE:
                   errorMsg = READ_TIMEOUT_MSG;
                   break;
               case SERVER_ERROR_CODE:
                   errorMsg = SERVER_ERROR_MSG;
                   break;
               case CODING_ERROR_CODE:
                   errorMsg = CODING_ERROR_MSG;
                   break;
               case DENY_ERROR_CODE:
                   errorMsg = DENY_ERROR_MSG;
                   break;
               default:
                   errorMsg = "unknown error";
            }
            return errorMsg;
        }
    }

    /**
     * 通过Milink 走http 的方式来通信.其他同doHttpPost 一致
     *
     * @param url
     * @param cookie 用于向服务端发送Cookie 进行鉴权使用
     * @param userAgent 用于向服务端发送当前手机版本
     */
    public static String doHttpPostFromMilink(Context context, String url,
            List<NameValuePair> nameValuePairs,
            HashMap<String,String> extraHeaders, String cookie, String userAgent) throws IOException {
        // Fails fast with an IOException when the MiLink session is not logged in, before anything
        // is logged or sent. After that, IOExceptions from the send, such as a reply that cannot
        // be parsed, and UninitializedMessageException are caught and give null, as do a missing
        // reply or a non-200 relay code.
        if(!MiLinkStatusObserver.getInstance().isLogin()) {
            throw new IOException("doHttpPostFromMilink Milink not logined");
        }
        // Only parameter names and header keys are logged, not their values.
        StringBuffer s = new StringBuffer();
        for(int i = 0; i < nameValuePairs.size(); i++) {
            NameValuePair nameValuePair = nameValuePairs.get(i);
            s.append("[" + nameValuePair.getName() +"]" );
        }
        MyLog.v("Utils doHttpPostFromMilink url = " + url + " params : " + s.toString());
        if(extraHeaders != null) {
            MyLog.v("Utils doHttpPostFromMilink url = " + url + " extraHeaders.size() == " + extraHeaders.size());
            Set<String> set = extraHeaders.keySet();
            Iterator<String> iterator = set.iterator();
            while(iterator.hasNext()) {
                String key = iterator.next();
                MyLog.v("Utils doHttpPostFromMilink url = " + url + " extraHeaders(key) == " + key);
            }
        } else {
            MyLog.v("Utils doHttpPostFromMilink url = " + url + " extraHeaders == null");
        }
        // A non-empty cookie is logged as "***"; an empty or null one is logged as it is.
        MyLog.v("Utils doHttpPostFromMilink url = " + url + " cookie == " + (TextUtils.isEmpty(cookie) ? cookie : "***"));
        MyLog.v("Utils doHttpPostFromMilink url = " + url + " userAgent == " + userAgent);
        String result = null;
        // The URL is sent unchanged; the pairs travel as params inside the request message rather
        // than as a query string.
        String fullUrl = url;
        try {
            MyLog.v("Utils doHttpPostFromMilink fullUrl : " + fullUrl);
            // 获取结果
            result = sendPostRequestFromMilink(context, fullUrl, nameValuePairs, extraHeaders, cookie, userAgent);
            MyLog.v("Utils doHttpPostFromMilink sendPostRequestFromMilink result : " + result);

            // 处理结果
            if (result != null) {
                // checkResult may refresh the session synchronously. Traffic is then charged as
                // type 1 text, with the pairs counted by getPostDataLength.
                checkResult(context, result);
                int postDataLength = getPostDataLength(nameValuePairs);
                if (networkCallback != null) {
                    networkCallback.recordTraffic(context, 1, getHttpPostTxtTraffic(url.length(), postDataLength, XMStringUtils.getStringUTF8Length(result)));
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        } catch (UninitializedMessageException umie) {
            MyLog.w("sendPostRequestFromMilink() UninitializedMessageException " + umie.getMessage());
        }

        return result;
    }
    
    /**
     * Wraps the POST as a protobuf RequestInfo inside a PacketData: method, URL, protocol flag,
     * the pairs as params, then Cookie, User-Agent and extra headers. Pairs with an empty name or
     * null value are skipped. Extra headers follow HashMap iteration order, so their order is not
     * fixed.
     */
    private static String sendPostRequestFromMilink(Context context, String url, List<NameValuePair> nameValuePairs,
            HashMap<String,String> extraHeaders, String cookie, String userAgent) throws IOException {
        PacketData packet = new PacketData();
        packet.setCommand(MILINK_HTTP_COMMAND);
        HttpMilink.RequestInfo.Builder builder = HttpMilink.RequestInfo.newBuilder();
        
        builder.setMethod(MILINK_HTTP_METHOD_POST);
        builder.setUrl(url);
        
        // protocol: 1 = https, 0 = http
        if(url.startsWith("https")) {
            builder.setProtocol(1);
        } else {
            builder.setProtocol(0);
        }
        
        for(int i = 0; i < nameValuePairs.size(); i++) {
            NameValuePair nvp = nameValuePairs.get(i);
            if (TextUtils.isEmpty(nvp.getName()) || nvp.getValue() == null) {
                continue;
            }
            HttpMilink.NameValuePair pair = HttpMilink.NameValuePair.newBuilder().setName(nvp.getName()).setValue(nvp.getValue()).build();
            builder.addParams(pair);
        }
        
        if(!TextUtils.isEmpty(cookie)) {
            MyLog.v("Utils sendPostRequestFromMilink url == " + url + " cookie == ***");
            HttpMilink.NameValuePair pair = HttpMilink.NameValuePair.newBuilder().setName("Cookie").setValue(cookie).build();
            builder.addHeaders(pair);
        }
        if(!TextUtils.isEmpty(userAgent)){
            MyLog.v("Utils sendPostRequestFromMilink url == " + url + " userAgent == " + userAgent);
            HttpMilink.NameValuePair pair = HttpMilink.NameValuePair.newBuilder().setName("User-Agent").setValue(userAgent).build();
            builder.addHeaders(pair);
        }
        if(extraHeaders != null && extraHeaders.size() > 0) {
            Set<String> set = extraHeaders.keySet();
            Iterator<String> iterator = set.iterator();
            while(iterator.hasNext()) {
                String key = iterator.next();
                MyLog.v("Utils sendPostRequestFromMilink url == " + url + " extraHeaders.key == " + key + " extraHeaders.value == " + extraHeaders.get(key));
                HttpMilink.NameValuePair pair = HttpMilink.NameValuePair.newBuilder().setName(key).setValue(extraHeaders.get(key)).build();
                builder.addHeaders(pair);
            }
        }
        
        HttpMilink.RequestInfo request = builder.build();
        packet.setData(request.toByteArray());
        long startTime = System.currentTimeMillis();
        // 5 * 1000 is 5 seconds; the GET path passes 15 seconds.
        PacketData rpacket = MiLinkClientAdapter.getInstance().sendSync(packet, 5 * 1000);
        long endTime = System.currentTimeMillis();
        MyLog.v("Utils sendPostRequestFromMilink url == " + url + " miLinkClient.sendSync last " + (endTime - startTime) + " millisecond");
        String result;
        if (rpacket == null) {
            MyLog.v("Utils sendPostRequestFromMilink url == " + url + " sendSync return null");
            result = null;
        } else {
            // parseFrom throws InvalidProtocolBufferException, an IOException, on a malformed
            // payload; the public callers catch it and return null. Only relay code 200 yields the
            // body.
            HttpMilink.ResponseInfo responseInfo = HttpMilink.ResponseInfo.parseFrom(rpacket.getData());
            int responseCode = responseInfo.getCode();
            if(responseCode == MILINK_HTTP_RESPONSE_CODE.SUCCESS_CODE) {
                MyLog.v("Utils sendPostRequestFromMilink url == " + url + " response success. url == " + url);
                result = responseInfo.getBody();
            } else {
                MyLog.v("Utils sendPostRequestFromMilink url == " + url + " response fail. code == " + responseCode + " msg : " + MILINK_HTTP_RESPONSE_CODE.getErrorMsg(responseCode));
                result = null;
            }
        }
        return result;
    }
    
    /**
     * Sends a GET through the relay; the pairs reach the server through the query string that
     * doHttpGetFromMilink built with getFullUrl. With hasEncrypt the URL is passed through
     * Network.encryptURL, but the protocol flag is still decided from the original URL. When
     * headerInfo is given it receives the relay code, every response header and, from a Location
     * header, the absolute redirect target.
     */
    private static String sendGetRequestFromMilink(Context context, String url, List<NameValuePair> nameValuePairs,
            HashMap<String,String> extraHeaders, Network.HttpHeaderInfo headerInfo, String cookie, String userAgent,
            boolean hasEncrypt) throws IOException {
        URL downloadUrl = new URL(url);
        if (hasEncrypt) {
            downloadUrl = new URL(Network.encryptURL(url.toString()));
        }
        PacketData packet = new PacketData();
        packet.setCommand(MILINK_HTTP_COMMAND);
        HttpMilink.RequestInfo.Builder builder = HttpMilink.RequestInfo.newBuilder();

        builder.setMethod(MILINK_HTTP_METHOD_GET);
        builder.setUrl(downloadUrl.toString());
        
        // protocol: 1 = https, 0 = http
        if(url.startsWith("https")) {
            builder.setProtocol(1);
        } else {
            builder.setProtocol(0);
        }

        if(!TextUtils.isEmpty(cookie)) {
            HttpMilink.NameValuePair pair = HttpMilink.NameValuePair.newBuilder().setName("Cookie").setValue(cookie).build();
            builder.addHeaders(pair);
        }
        if(!TextUtils.isEmpty(userAgent)){
            HttpMilink.NameValuePair pair = HttpMilink.NameValuePair.newBuilder().setName("User-Agent").setValue(userAgent).build();
            builder.addHeaders(pair);
        }
        if(extraHeaders != null && extraHeaders.size() > 0) {
            Set<String> set = extraHeaders.keySet();
            Iterator<String> iterator = set.iterator();
            while(iterator.hasNext()) {
                String key = iterator.next();
                HttpMilink.NameValuePair pair = HttpMilink.NameValuePair.newBuilder().setName(key).setValue(extraHeaders.get(key)).build();
                builder.addHeaders(pair);
            }
        }
        
        HttpMilink.RequestInfo request = builder.build();
        packet.setData(request.toByteArray());
        long startTime = System.currentTimeMillis();
        PacketData rpacket = MiLinkClientAdapter.getInstance().sendSync(packet, 15 * 1000);
        long endTime = System.currentTimeMillis();
        MyLog.v("Utils sendGetRequestFromMilink url == " + url + " miLinkClient.sendSync last " + (endTime - startTime) + " millisecond");
        String result;
        if (rpacket == null) {
            MyLog.v("Utils sendGetRequestFromMilink url == " + url + " sendSync return null");
            result = null;
        } else {
            HttpMilink.ResponseInfo responseInfo = HttpMilink.ResponseInfo.parseFrom(rpacket.getData());
            if (headerInfo != null) {
                headerInfo.ResponseCode = responseInfo.getCode();
                // AllHeaders is created on first use and keyed by name, so a repeated header keeps
                // only its last value.
                if (headerInfo.AllHeaders == null) {
                    headerInfo.AllHeaders = new HashMap<String, String>();
                }
                List<HttpMilink.NameValuePair> headers = responseInfo.getHeadersList();
                for (int i = 0; i < headers.size(); i++) {
                    HttpMilink.NameValuePair h = headers.get(i);
                    headerInfo.AllHeaders.put(h.getName(), h.getValue());
                    // Matches the name "Location" exactly, case included. A relative value is
                    // resolved against the request URL: on a request to path /a/b, Location "c"
                    // resolves to /a/c on the same host.
                    if (h.getName().equals("Location")) {
                        try {
                            URI uri = new URI(h.getValue());
                            if (!uri.isAbsolute()) {
                                URI baseUri = new URI(downloadUrl.toString());
                                uri = baseUri.resolve(uri);
                            }
                            headerInfo.realUrl = uri.toString();
                        } catch (URISyntaxException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
            int responseCode = responseInfo.getCode();
            if(responseCode == MILINK_HTTP_RESPONSE_CODE.SUCCESS_CODE) {
                MyLog.v("Utils sendGetRequestFromMilink url == " + url + " response success");
                result = responseInfo.getBody();
            } else {
                MyLog.v("Utils sendGetRequestFromMilink url == " + url + " response fail. code == " + responseCode + " msg : " + MILINK_HTTP_RESPONSE_CODE.getErrorMsg(responseCode));
                result = null;
            }
        }
        return result;
    }
    
  /**
   * 通过Milink 走http 的方式来通信.其他同doHttpGet 一致
   *
   * @param url
   * @param cookie 用于向服务端发送Cookie 进行鉴权使用
   * @param userAgent 用于向服务端发送当前手机版本
   * @param hasEncrypt 是否加密url
   */
    public static  String doHttpGetFromMilink(Context context, String url,
            List<NameValuePair> nameValuePairs, HashMap<String,String> extraHeaders,
            Network.HttpHeaderInfo headerInfo,
            String cookie, String userAgent, boolean hasEncrypt) throws IOException {
        // An empty URL throws IOException before anything is sent; a missing userAgent falls back
        // to buildUserAgent.
        if(TextUtils.isEmpty(url)) {
            MyLog.v("Utils doHttpGetFromMilink url is null " + url);
            throw new IOException("doHttpGetFromMilink url is null");
        }
        String result = null;
        if(TextUtils.isEmpty(userAgent)) {
            userAgent = buildUserAgent(context);
        }
        try {
            // 请求URL补全
            String fullUrl = getFullUrl(url, nameValuePairs);
            MyLog.v("Utils doHttpGetFromMilink url " + url + " fullUrl : " + fullUrl);
            // 获取结果
            result = sendGetRequestFromMilink(context, fullUrl, nameValuePairs, extraHeaders, headerInfo, cookie, userAgent, hasEncrypt);
            MyLog.v("Utils doHttpGetFromMilink url " + url + " sendGetRequestFromMilink result : " + result);
            // 处理结果
            if (result != null) {
                // Traffic for this GET is estimated with the POST text formula, counting the pairs
                // as body data. IOExceptions and UninitializedMessageException below are logged
                // and give null.
                checkResult(context, result);
                int postDataLength  = getPostDataLength(nameValuePairs);
                if (networkCallback != null) {
                    networkCallback.recordTraffic(context, 1, getHttpPostTxtTraffic(url.length(), postDataLength, XMStringUtils.getStringUTF8Length(result)));
                }
            }
        } catch (IOException e) {
            MyLog.e("Utils doHttpGetFromMilink : url == " + url, e);
        } catch (UninitializedMessageException umie) {
            MyLog.w("sendGetRequestFromMilink() UninitializedMessageException " + umie.getMessage());
        }
        return result;
    }
    
    /**
     * Prepares encrypted, signed parameters. The AES cipher comes from sSecurity through
     * CloudCoder; if it cannot be built the method returns null. The signature is computed over
     * the method, path, the prepared params and sSecurity, and stored under "signature", replacing
     * any parameter of that name.
     */
    public static Map<String, String> encryptParams(String method, String url, Map<String, String> params, String sSecurity) {
        Cipher encryptCipher = CloudCoder.newAESCipher(sSecurity, Cipher.ENCRYPT_MODE);
        if (encryptCipher == null) {
            MyLog.v("failed to init cipher");
            return null;
        }

        Map<String, String> requestParams = new HashMap<String, String>();

        if (params != null && !params.isEmpty()) {
            Set<Map.Entry<String, String>> entrys = params.entrySet();
            for (Map.Entry<String, String> entry : entrys) {
                String param_key = entry.getKey();
                String param_value = entry.getValue();

                // Pairs with a null key or value are dropped. Keys starting with "_" keep their
                // plain value; all others are encrypted from UTF-8 bytes and Base64-encoded
                // without line breaks. Example: {"_t": "1", "q": "x"} keeps "_t" as "1" and
                // replaces "q" with Base64 ciphertext.
                if (param_key != null && param_value != null) {
                    if (!param_key.startsWith("_")) {
                        try {
                            // The same Cipher serves every value; doFinal resets it to its
                            // initialized state, so each value is encrypted on its own. If
                            // encryption throws, the plain value is kept and only a log line
                            // records it.
                            byte[] encrypted = encryptCipher.doFinal(param_value.getBytes("utf-8"));
                            param_value = Base64.encodeToString(encrypted, Base64.NO_WRAP);
                        } catch (Exception e) {
                            MyLog.v("failed to encrypt request params");
                        }
                    }
                    requestParams.put(param_key, param_value);
                }
            }
        }

        String signature = CloudCoder.generateSignature(method, url, requestParams, sSecurity);
        requestParams.put("signature", signature);

        return requestParams;

    }

    /**
     * Reverses encryptParams on a reply: Base64-decodes without line breaks, decrypts with an AES
     * cipher from sSecurity and reads UTF-8. A cipher that cannot be built returns null; any error
     * in decoding or decryption becomes InvalidResponseException.
     */
    private static String decryptResponse(String encryptContent, String sSecurity) throws InvalidResponseException {
        Cipher decryptCipher = CloudCoder.newAESCipher(sSecurity, Cipher.DECRYPT_MODE);
        if (decryptCipher == null) {
            MyLog.v("failed to init cipher");
            return null;
        }

        String response = null;
        try {
            byte[] decrypted = decryptCipher.doFinal(Base64.decode(encryptContent, Base64.NO_WRAP));
            response = new String(decrypted, "utf-8");

        } catch (Exception e) {
            response = null;
        }
        if (response == null) {
            throw new InvalidResponseException("failed to decrypt response");

        } else {
            return response;
        }
    }

    /**
     * Sends an encrypted GET through the relay and returns the decrypted body. The caller's list
     * is copied into a map (a repeated name keeps its last value), cleared, and refilled with the
     * encrypted params plus signature, so the list is changed on return. The service token and
     * user id travel as a Cookie built from "serviceToken" and "userId" joined with "; " in an
     * extra header, while the cookie argument is empty. Returns null when encryption setup fails
     * or decryption throws.
     */
    public static String doGetV1WithEncryptParams(Uri uri, List<NameValuePair> nameValuePairs,
            Context context, String uuid, String serviceToken, String sSecurity)
            throws MalformedURLException, IOException {

        Map<String, String> params = new HashMap<String, String>();
        for (NameValuePair p : nameValuePairs) {
            params.put(p.getName(), p.getValue());
        }
        // Read before the list is cleared; only this path, not host or query, is what
        // encryptParams signs.
        String path = uri.getPath();
        nameValuePairs.clear();

        Map<String, String> encryptedParams = encryptParams("GET", path, params, sSecurity);
        String content = null;
        if (encryptedParams != null && !encryptedParams.isEmpty()) {
            Set<Map.Entry<String, String>> entries = encryptedParams.entrySet();
            for (Map.Entry<String, String> pair : entries) {
                NameValuePair urlPair = new BasicNameValuePair(pair.getKey(), pair.getValue());
                nameValuePairs.add(urlPair);
            }
            Network.HttpHeaderInfo httpHeaderInfo = new Network.HttpHeaderInfo();
            HashMap<String, String> headerMap = new HashMap<String, String>();
            headerMap.put("serviceToken", serviceToken);
            headerMap.put("userId", String.valueOf(uuid));
            HashMap<String, String> params1 = new HashMap<String, String>();
            params1.put("Cookie", SimpleRequest.joinMap(headerMap, "; "));
            try {
                String result = Utils.doHttpGetFromMilink(context, uri.toString(),
                        nameValuePairs, params1, httpHeaderInfo, "", null, false);
                content = decryptResponse(result, sSecurity);
            } catch (InvalidResponseException e) {
                e.printStackTrace();
            }
        }
        return content;
    }
    
    /**
     * Appends each pair to the URL's query through Uri.Builder, which percent-encodes names and
     * values and keeps any existing query. Example: a base ending "/p?a=1" with pair b = "x y"
     * gives "/p?a=1&b=x%20y".
     */
    private static String getFullUrl(String url, List<NameValuePair> nameValuePairs) {
        Uri.Builder builder = Uri.parse(url).buildUpon();
        for(NameValuePair p : nameValuePairs) {
            builder.appendQueryParameter(p.getName(), p.getValue());
        }
        return builder.build().toString();
    }
    
    public static boolean isIpAdress(String host) {
        Pattern p = Pattern.compile("^((\\d|[1-9]\\d|1\\d\\d|2[0-4]\\d|25[0-5]|[*])\\.){3}(\\d|[1-9]\\d|1\\d\\d|2[0-4]\\d|25[0-5]|[*])$");
        Matcher matcher1 = p.matcher(host);
        if (matcher1.matches()) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Signature without a time pair, salted with SALT: sorts the caller's list in place by name,
     * joins name=value with "&", appends "&" and the salt, Base64-encodes and takes the MD5.
     * Example: [b=2, a=1] signs "a=1&b=2&" followed by the salt; an empty list signs "&" followed
     * by the salt.
     */
    public static String getKeyFromParams(List<NameValuePair> nameValuePairs) {
        // 1),将参数转换成string, 固定的顺序；
        Collections.sort(nameValuePairs, new Comparator<NameValuePair>() {

            @Override
            public int compare(NameValuePair p1, NameValuePair p2) {
                return p1.getName().compareTo(p2.getName());
            }

        });
        StringBuilder keyBuilder = new StringBuilder();
        boolean hasParams = false;
        for (NameValuePair nvp : nameValuePairs) {
            if (hasParams) {
                keyBuilder.append("&");
            }
            keyBuilder.append(nvp.getName()).append("=").append(nvp.getValue());
            hasParams = true;
        }
        keyBuilder.append("&").append(SALT_P1);
        keyBuilder.append(SALT_P2);
        keyBuilder.append(SALT_P3);
        String key = keyBuilder.toString();

        // 2),转码base64;
        byte[] content = XMStringUtils.getBytes(key);
        key = new String(Base64Coder.encode(content));

        // 3),md5;
        key = XMStringUtils.getMd5Digest(key);
        return key;
    }

    /**
     * With no network this returns "" and makes no request. An empty pair list requests the uri as
     * it is; otherwise the pairs are appended as query parameters. IOExceptions are logged
     * and rethrown.
     */
    public static String doHttpGet(Context context, String uri,
            List<NameValuePair> nameValuePairs, HashMap<String,String> extraHeaders,
            Network.HttpHeaderInfo headerInfo,
            String cookie, String userAgent, boolean hasEncrypt) throws MalformedURLException, IOException {
        String response = "";
        if (false == Network.hasNetwork(context)) {
            MyLog.v("没有网络，不进行http连接");
            return response;
        }

        String finalURL = uri;
        if(TextUtils.isEmpty(userAgent)) {
            userAgent = buildUserAgent(context);
        }

        try {
            if (nameValuePairs == null || nameValuePairs.size() == 0) {
                response = Network.downloadXml(context, new URL(finalURL), userAgent, cookie, extraHeaders, headerInfo);
            } else {
                Uri.Builder builder = Uri.parse(finalURL).buildUpon();
                for (NameValuePair p : nameValuePairs) {
                    builder.appendQueryParameter(p.getName(), p.getValue());
                }
                finalURL = builder.build().toString();
                response = Network.downloadXml(context, new URL(finalURL), userAgent, cookie, extraHeaders, headerInfo);
            }
            if (response != null) {
                // checkResult may refresh the session synchronously; traffic is charged with the
                // GET text formula on the final URL, query included.
                checkResult(context, response);
                if (networkCallback != null) {
                    networkCallback.recordTraffic(context, 1, getHttpGetTxtTraffic(finalURL.length(),
                            XMStringUtils.getStringUTF8Length(response)));
                }
            }
            MyLog.v("http get from " + finalURL + ", params = " + nameValuePairs + ", result=" + response);
        } catch (IOException e) {
            MyLog.e("error to call url:" + finalURL + " error:" + e.getMessage(), e);
            throw e;
        }

        return response;
    }

    /**
     * @param nameValuePairs
     * @return: post数据的字节数，每个字符按2字节计算
     */
    public static int getPostDataLength(List<NameValuePair> nameValuePairs) {
        // Example: one pair ("a", "12") gives (1 + 2) * 2 = 6; the "=" and "&" separators are not
        // counted, and empty names or values add nothing.
        int postDataLength = 0;
        for (NameValuePair nvp : nameValuePairs) {
            if (!TextUtils.isEmpty(nvp.getName())) {
                postDataLength += nvp.getName().length();
            }
            if (!TextUtils.isEmpty(nvp.getValue())) {
                postDataLength += nvp.getValue().length();
            }
        }
        postDataLength = postDataLength * 2;
        return postDataLength;
    }

    public static String doHttpPost(Context context, String uri, List<NameValuePair> nameValuePairs) throws IOException {
        // With no network this throws IOException rather than returning "" as doHttpGet does.
        if (false == Network.hasNetwork(context)) {
            MyLog.v("没有网络，不进行http连接");
            throw new IOException("doHttpPostV1");
        }
        String response = null;
        try {
            long time = System.currentTimeMillis();

            // No cookie or extra headers are passed, and the User-Agent is the cached one.
            response = Network.doHttpPost(context, uri, nameValuePairs, null, buildUserAgent(context), null);
            // checkResult runs before the null check; it returns at once for a null or empty body.
            checkResult(context, response);
            if (response != null) {
                int postDataLength = getPostDataLength(nameValuePairs);
                if (networkCallback != null) {
                    networkCallback.recordTraffic(context, 1, getHttpPostTxtTraffic(uri.length(), postDataLength,
                            XMStringUtils.getStringUTF8Length(response)));
                }
            }
            MyLog.v("Utilshttp post to " + uri + " params=" + nameValuePairs + " "
                    + (System.currentTimeMillis() - time) + " " + "result=" + response);
        } catch (IOException e) {
            MyLog.e("Utils doHttpPost error to call url:" + uri + " error:" + e.getMessage(), e);
            throw e;
        }
        return response;
    }

    /**
     * Text GET variant. Without network it returns "" and makes no request. With no pairs the body
     * comes from Network.downloadXml; with pairs it builds the query URL, reads the stream line by
     * line and traces the call. The body then goes through checkResult and the traffic estimate,
     * and IOExceptions are logged and rethrown.
     */
    public static String doGetWithOutRedirects(String uri, List<NameValuePair> nameValuePairs,
            Context context, HashMap<String,String> extraHeaders,
            Network.HttpHeaderInfo headerInfo, String userAgent) throws IOException {
        String response = "";

        if (false == Network.hasNetwork(context)) {
            MyLog.v("没有网络，不进行http连接");
            return response;
        }

        String finalURLStr = uri;

        if(TextUtils.isEmpty(userAgent)) {
            userAgent = buildUserAgent(context);
        }
        try {
            if (nameValuePairs == null || nameValuePairs.size() == 0) {
                response = Network.downloadXml(context, new URL(finalURLStr), true, userAgent, "UTF-8", null);
            } else {
                Uri.Builder builder = Uri.parse(finalURLStr).buildUpon();
                for (NameValuePair p : nameValuePairs) {
                    builder.appendQueryParameter(p.getName(), p.getValue());
                }
                finalURLStr = builder.build().toString();
                InputStream responseStream = null;

                long requestTime = System.currentTimeMillis();
                URL finalURL = null;

                try {
                    finalURL = new URL(finalURLStr);
                    responseStream = Network.downloadXmlAsStream(context, finalURL, true,
                            userAgent, null, extraHeaders, headerInfo, false);
                    StringBuilder sbReponse = new StringBuilder(1024);
                    BufferedReader reader = new BufferedReader(new InputStreamReader(
                            responseStream, "UTF-8"), 1024);
                    String readLine = null;
                    // readLine strips line endings and each line gets "\r\n" back, the last one
                    // included. Example: a body "a\nb" becomes "a\r\nb\r\n".
                    while (null != (readLine = reader.readLine())) {
                        sbReponse.append(readLine);
                        sbReponse.append("\r\n");
                    }
                    response = sbReponse.toString();
                } finally {
                    if (responseStream != null) {
                        try {
                            responseStream.close();
                        } catch (IOException e) {
                            MyLog.e("Failed to close responseStream" + e.toString());
                        }
                    }
                }
                int responseLength = 0;
                if (!TextUtils.isEmpty(response)) {
                    responseLength = response.getBytes().length;
                }
                // The request size passed is that of the base uri, without the query.
                Network.traceApiResult(context, finalURLStr, "GET:", 200, response,
                        finalURL, requestTime, System.currentTimeMillis(),
                        uri.toString().getBytes().length, responseLength, 0);
            }
            if (response != null) {
                checkResult(context, response);
                if (networkCallback != null) {
                    networkCallback.recordTraffic(context, 1, getHttpGetTxtTraffic(finalURLStr.length(),
                            XMStringUtils.getStringUTF8Length(response)));
                }
            }
            MyLog.v("http get from " + finalURLStr + ", params = " + nameValuePairs + ", result=" + response);
        } catch (IOException e) {
            MyLog.e("error to call url:" + finalURLStr + " error:" + e.getMessage(), e);
            throw e;
        }

        return response;
    }

    /**
     * Uploads the given range through uploadFileWithFallback, which catches per-host IOExceptions,
     * so a total failure comes back as a null or empty result rather than a thrown IOException.
     */
    public static String uploadMediaFile(Context context, String urlForRawHost, File file,
            long start, long end, String key, OnUploadProgress progress) throws IOException {
        return uploadFileWithFallback(context, urlForRawHost, file, start, end, key, progress);
    }

    /**
     * Builds the query from the pairs in the caller's order, then signs them with
     * getKeyFromParams, which sorts the caller's list afterwards, and appends the signature as
     * "s". The whole file, from 0 to its length, goes through the fallback upload.
     */
    public static String uploadAPIFileV2(Context context, String url, List<NameValuePair> nameValuePairs, File file, String key, OnUploadProgress progress) {
        Uri uri = Uri.parse(url);
        Uri.Builder builder = uri.buildUpon();
        for (NameValuePair p : nameValuePairs) {
            builder.appendQueryParameter(p.getName(), p.getValue());
        }

        String keyMd5 = Utils.getKeyFromParams(nameValuePairs);
        builder.appendQueryParameter("s", keyMd5);
        String result = uploadFileWithFallback(context, builder.toString(), file, 0, file.length(), key, progress);
        MyLog.v("http post file, filesize= " + file.length() + " result=" + result);
        return result;
    }

    /**
     * Tries the upload against the fallback URLs that HostManager knows for urlStr, or against
     * urlStr alone when there are none. A non-empty reply is reported to the Fallback as a
     * success; an empty reply or an IOException as a failure, with timing and a traffic estimate.
     * The caller's progress receives onUploaded from each attempt and, after the loop, onCompleted
     * or onFailed; its onStart is not called through this path.
     */
    private static String uploadFileWithFallback(Context context, String urlStr, File file, long start, long end, String key, final OnUploadProgress progress) {
        String result = null;
        boolean success = false;
        ArrayList<String> urls = new ArrayList<String>();
        OnUploadProgress progress2 = null;
        if (progress != null) {
            progress2 = new OnUploadProgress() {

                @Override
                public void onUploaded(long uploaded) {
                    progress.onUploaded(uploaded);
                }

                @Override
                public void onStart() {

                }

                @Override
                public void onFailed() {

                }

                @Override
                public void onCompleted() {

                }
            };
        }
        try {
            Fallback fb = HostManager.getInstance().getFallbacksByURL(urlStr);
            if (fb != null) {
                urls = fb.getUrls(urlStr);
            }
            if (urls.isEmpty()) {
                urls.add(urlStr);
            }
            for (String url : urls) {
                long startTime = System.currentTimeMillis();
                MyLog.v("尝试" + url);
                try {
                    result = uploadFile(context, url, file, start, end, key, progress2);
                    if (!TextUtils.isEmpty(result)) {
                        if (fb != null) {
                            fb.succeedUrl(url, System.currentTimeMillis() - startTime, Utils.getHttpPostFileTraffic(url.length(), (end - start),XMStringUtils.getStringUTF8Length(result)));
                        }
                        success = true;
                    } else {
                        if (fb != null) {
                            fb.failedUrl(url, System.currentTimeMillis() - startTime, Utils.getHttpPostFileTraffic(url.length(), (end - start), XMStringUtils.getStringUTF8Length(result)), null);
                        }
                    }
                } catch (IOException e) {
                    if (fb != null) {
                        fb.failedUrl(url, System.currentTimeMillis() - startTime, Utils.getHttpPostFileTraffic(url.length(), (end - start), XMStringUtils.getStringUTF8Length(result)),e);
                    }
                    MyLog.v(url + " 不可用");
                    continue;
                }
                // only an exception moves on to the next url
                break;
            }
            if (progress != null) {
                if (success) {
                    progress.onCompleted();
                } else {
                    progress.onFailed();
                }
            }
        } catch (MalformedURLException e) {
            MyLog.e(e);
        }
        return result;
    }

    /**
     * Posts bytes start to end of file as one multipart/form-data part under field name key, using
     * fixed-length streaming so the body is not buffered in memory. The declared length must match
     * what is written, so start and end must lie within the file. Error statuses make
     * getInputStream throw, so they end in the IOException path, which records the failure, calls
     * onFailed and rethrows.
     */
    public static String uploadFile(Context context, String uri, File file, long start, long end, String key,
            OnUploadProgress progress) throws IOException {
        String fileName = file.getName();
        HttpURLConnection conn = null;
        String end_str = "\r\n";
        String twoHyphens = "--";
        String boundary = "*****";
        RandomAccessFile raf = null;
        DataOutputStream dos = null;
        BufferedReader rd = null;
        String oriHost = null;

        long time = System.currentTimeMillis();

        StringBuffer sb = new StringBuffer();
        long startTime = System.currentTimeMillis();
        URL url;
        int len;
        int responseCode;
        long responseTime;
        String responseContent;
        try {
            url = new URL(uri);
            oriHost = url.getHost();
            if (Network.isCmwap(context)) {
                String cmwapUrl = Network.getCMWapUrl(url);
                url = new URL(cmwapUrl);
                conn = (HttpURLConnection) url.openConnection();
                conn.setRequestProperty("X-Online-Host", oriHost);
            } else {
                conn = (HttpURLConnection) url.openConnection();
            }

            conn.setReadTimeout(15000);
            conn.setConnectTimeout(10000);
            conn.setDoInput(true);
            conn.setDoOutput(true);
            conn.setUseCaches(false);
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Connection", "Keep-Alive");
            conn.setRequestProperty("Content-Type", "multipart/form-data;" + "boundary=" + boundary);
            conn.setRequestProperty("User-Agent", buildUserAgent(context));
            // 77 bytes of fixed multipart framing around the key, file name and file data
            len = fileName.length() + 77 + (int) (end - start) + key.length();
            conn.setFixedLengthStreamingMode(len);
            if (progress != null) {
                progress.onStart();
            }
            dos = new DataOutputStream(new BufferedOutputStream(conn.getOutputStream()));
            MyLog.v("connected in " + (System.currentTimeMillis() - time));

            dos.writeBytes(twoHyphens + boundary + end_str);
            dos.writeBytes("Content-Disposition: form-data; name=\"" + key
                    + "\";filename=\"" + file.getName() + "\"" + end_str);
            dos.writeBytes(end_str);

            raf = new RandomAccessFile(file, "r");
            // skipBytes takes an int, so start is narrowed.
            raf.skipBytes((int) start);
            byte buffer[] = new byte[1024];

            long uploaded = 0;
            long fileLen = end - start;
            do {
                // Each read is capped at what is left of the range. Example: a 2500-byte range
                // reads 1024, 1024 and 452 bytes. A read of -1 ends the loop early at end of file.
                int count = raf.read(buffer, 0, Math.min(1024, (int) (fileLen - uploaded)));
                if (count == -1) {
                    break;
                }
                dos.write(buffer, 0, count);
                uploaded += count;
                if (progress != null) {
                    progress.onUploaded(uploaded);
                }
                CommonUtils.DebugAssert(uploaded <= fileLen);
            } while (uploaded < fileLen);

            MyLog.v("uploadFile: " + uploaded + ", " + fileLen);
            CommonUtils.DebugAssert(uploaded == fileLen);

            dos.writeBytes(end_str);
            dos.writeBytes(twoHyphens);
            dos.writeBytes(boundary);
            dos.writeBytes(twoHyphens);
            dos.writeBytes(end_str);
            dos.flush();
            // getResponseCode completes the request and reads the status.
            responseCode = conn.getResponseCode();
            responseTime = System.currentTimeMillis();
            MyLog.v("the upload response code " + responseCode);

            rd = new BufferedReader(
                    new InputStreamReader(new Network.DoneHandlerInputStream(conn
                            .getInputStream())));
            String line = null;
            // readLine drops line breaks, so a multi-line reply is joined without separators.
            while ((line = rd.readLine()) != null) {
                sb.append(line);
            }
            // Success records len, the declared request size, as the byte count.
            HttpProfiling.recordHttpAccess(1,
                    oriHost, len, startTime, System.currentTimeMillis(),true, -1);

            // Traffic is charged to a message type taken from the file name's MIME type.
            if (networkCallback != null) {
                int msgType = AttachmentUtils.getMessageTypeFromMimeType(AttachmentUtils.getMimeType(fileName));
                networkCallback.recordTraffic(context, msgType, Utils.getHttpPostFileTraffic(uri.length(),(end - start),
                        XMStringUtils.getStringUTF8Length(sb.toString())));
            }

            if (progress != null) {
                progress.onCompleted();
            }
            responseContent = sb.toString();
        } catch (IOException e) {
            MyLog.e("error to call url:" + uri + " error:" + e.getMessage(), e);
            HttpProfiling.recordHttpAccess(1, oriHost,
                    0, startTime, System.currentTimeMillis(), false, getFailTypeByException(e));
            if (progress != null) {
                progress.onFailed();
            }
            // Rethrown after onFailed so uploadFileWithFallback can move to the next host.
            throw e;
        } finally {
            MyLog.v("http uploadFile to " + uri + " result " + sb.toString() + " cost "
                    + (System.currentTimeMillis() - startTime) + " ms");
            try {
                if (raf != null) {
                    raf.close();
                }
                if (dos != null) {
                    dos.close();
                }
                if (rd != null) {
                    rd.close();
                }
            } catch (IOException e) {
                MyLog.e(e);
            }
        }
        // responseContent is set whenever this point is reached, because the catch rethrows; the
        // call is then traced with the status and timing measured above.
        int responseLength = 0;
        if (!TextUtils.isEmpty(responseContent)) {
            responseLength = responseContent.getBytes().length;
        }
        Network.traceApiResult(context, uri, "POST:", responseCode, responseContent, url, startTime,
                responseTime, len, responseLength, 0);
        return responseContent;
    }

    /**
     * Same multipart upload as uploadFile, with the cookie sent as a Cookie header when not empty.
     * It returns the reply from inside the try and does not call Network.traceApiResult.
     */
    public static String uploadFileCookie(Context context, String uri, File file, long start,
            long end, String key, String cookie, OnUploadProgress progress) throws IOException {
        String fileName = file.getName();
        HttpURLConnection conn = null;
        String end_str = "\r\n";
        String twoHyphens = "--";
        String boundary = "*****";
        RandomAccessFile raf = null;
        DataOutputStream dos = null;
        BufferedReader rd = null;
        String oriHost = null;
        long time = System.currentTimeMillis();

        StringBuffer sb = new StringBuffer();
        long startTime = System.currentTimeMillis();
        try {
            URL url = new URL(uri);
            oriHost = url.getHost();
            if (Network.isCmwap(context)) {
                String cmwapUrl = Network.getCMWapUrl(url);
                url = new URL(cmwapUrl);
                conn = (HttpURLConnection) url.openConnection();
                conn.setRequestProperty("X-Online-Host", oriHost);
            } else {
                conn = (HttpURLConnection) url.openConnection();
            }

            conn.setReadTimeout(15000);
            conn.setConnectTimeout(10000);
            conn.setDoInput(true);
            conn.setDoOutput(true);
            conn.setUseCaches(false);
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Connection", "Keep-Alive");
            conn.setRequestProperty("Content-Type", "multipart/form-data;" + "boundary=" + boundary);
            conn.setRequestProperty("User-Agent", buildUserAgent(context));
            if (!TextUtils.isEmpty(cookie)) {
                conn.setRequestProperty("Cookie", cookie);
            }
            // 77 bytes of fixed multipart framing around the key, file name and file data
            int len = fileName.length() + 77 + (int) (end - start) + key.length();
            conn.setFixedLengthStreamingMode(len);
            if (progress != null) {
                progress.onStart();
            }
            dos = new DataOutputStream(new BufferedOutputStream(conn.getOutputStream()));
            MyLog.v("connected in " + (System.currentTimeMillis() - time));

            dos.writeBytes(twoHyphens + boundary + end_str);
            dos.writeBytes("Content-Disposition: form-data; name=\"" + key
                    + "\";filename=\"" + file.getName() + "\"" + end_str);
            dos.writeBytes(end_str);

            raf = new RandomAccessFile(file, "r");
            raf.skipBytes((int) start);
            byte buffer[] = new byte[1024];

            long uploaded = 0;
            long fileLen = end - start;
            do {
                int count = raf.read(buffer, 0, Math.min(1024, (int) (fileLen - uploaded)));
                if (count == -1) {
                    break;
                }
                dos.write(buffer, 0, count);
                uploaded += count;
                if (progress != null) {
                    progress.onUploaded(uploaded);
                }
                CommonUtils.DebugAssert(uploaded <= fileLen);
            } while (uploaded < fileLen);

            MyLog.v("uploadFile: " + uploaded + ", " + fileLen);
            CommonUtils.DebugAssert(uploaded == fileLen);

            dos.writeBytes(end_str);
            dos.writeBytes(twoHyphens);
            dos.writeBytes(boundary);
            dos.writeBytes(twoHyphens);
            dos.writeBytes(end_str);
            dos.flush();
            int responseCode = conn.getResponseCode();
            MyLog.v("the upload response code " + responseCode);
            rd = new BufferedReader(
                    new InputStreamReader(new Network.DoneHandlerInputStream(conn
                            .getInputStream())));
            String line = null;
            while ((line = rd.readLine()) != null) {
                sb.append(line);
            }
            HttpProfiling.recordHttpAccess(1,
                    oriHost, len, startTime, System.currentTimeMillis(), true, -1);

            if (networkCallback != null) {
                int msgType = AttachmentUtils.getMessageTypeFromMimeType(AttachmentUtils.getMimeType(fileName));
                networkCallback.recordTraffic(context, msgType, Utils.getHttpPostFileTraffic(uri.length(),(end - start),
                        XMStringUtils.getStringUTF8Length(sb.toString())));
            }

            if (progress != null) {
                progress.onCompleted();
            }
            String responseContent = sb.toString();
            return responseContent;
        } catch (IOException e) {
            MyLog.e("error to call url:" + uri + " error:" + e.getMessage(), e);
            HttpProfiling.recordHttpAccess(1, oriHost,
                    0, startTime, System.currentTimeMillis(), false, getFailTypeByException(e));
            if (progress != null) {
                progress.onFailed();
            }
            throw e;
        } finally {
            MyLog.v("http uploadFile to " + uri + " result " + sb.toString() + " cost "
                    + (System.currentTimeMillis() - startTime) + " ms");
            try {
                if (raf != null) {
                    raf.close();
                }
                if (dos != null) {
                    dos.close();
                }
                if (rd != null) {
                    rd.close();
                }
            } catch (IOException e) {
                MyLog.e(e);
            }
        }
    }
}
