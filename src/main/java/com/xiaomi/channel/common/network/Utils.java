/*
 * Static HTTP helpers. Text requests either go straight through Network, or are packed into
 * HttpMilink protobuf packets and sent synchronously over the milink client. Multipart uploads and
 * file or disk-cache downloads open HttpURLConnection themselves. Text responses go to
 * checkResult, which can start refreshSidToken (a re-login from stored credentials) or the denial
 * hook of the shared static networkCallback; that callback also receives traffic estimates. Upload
 * and download entry points expand a url into HostManager fallback urls and try them in order,
 * passing only progress updates from each attempt to the caller. Per-url downloads are gated by
 * isAllowCall and statFailureNum, which share two static maps to block a url for two minutes after
 * two counted failures. Signing helpers sort, sign or encrypt parameter lists, and several of them
 * add to, sort or clear the caller's list in place.
 */
package com.xiaomi.channel.common.network;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.accounts.AuthenticatorException;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.widget.ImageView;
import android.widget.Toast;

import com.mi.milink.sdk.aidl.PacketData;
import com.mi.milink.sdk.client.MiLinkClient;
import com.xiaomi.channel.common.CommonApplication;
import com.xiaomi.channel.common.R;
import com.xiaomi.channel.account.MLAccountHelper;
import com.xiaomi.channel.account.MLAccountManager;
import com.xiaomi.channel.account.MLLoginSession;
import com.xiaomi.accountsdk.request.SimpleRequest;
import com.xiaomi.channel.common.account.XiaoMiJID;
import com.xiaomi.channel.account.exception.AccessDeniedException;
import com.xiaomi.channel.account.exception.AuthenticationFailureException;
import com.xiaomi.channel.common.account.exception.InvalidCredentialException;
import com.xiaomi.channel.common.account.exception.InvalidResponseException;
import com.base.app.GlobalData;
import com.xiaomi.channel.common.imagecache.DiskLruCache;
import com.xiaomi.channel.common.imagecache.ImageCacheUtils;
import com.xiaomi.channel.common.imagecache.reader.BitmapReader;
import com.xiaomi.channel.common.ui.MLProgressDialog;
import com.xiaomi.channel.common.utils.CommonUtils;
import com.base.preference.PreferenceUtils;
import com.xiaomi.channel.commonutils.file.SDCardUtils;
import com.base.log.MyLog;
import com.xiaomi.channel.commonutils.network.AESEncryption;
import com.xiaomi.channel.network.ApiCallLog;
import com.xiaomi.channel.network.LinkMonitor;
import com.xiaomi.channel.commonutils.network.Network;
import com.xiaomi.network.Base64Coder;
import com.xiaomi.channel.commonutils.string.CloudCoder;
import com.xiaomi.channel.commonutils.string.MD5;
import com.base.utils.string.XMStringUtils;
import com.xiaomi.channel.proto.HttpMilink;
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
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.net.URLEncoder;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Pattern;

import javax.crypto.Cipher;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class Utils {
	private static final String TAG = "Utils";

	/**
	 * Values of DownloadResponse.result. The fallback downloadFile turns them into exactly one of
	 * onCompleted, onFailed or onCanceled for the caller.
	 */
	public static final int DOWNLOAD_STATE_CANCEL = 1;
	public static final int DOWNLOAD_STATE_FAILED = 2;
	public static final int DOWNLOAD_STATE_SUCCESS = 3;

	/**
	 * Shared by every method here, and each use checks it for null. With no callback set, traffic
	 * recording, the user-denied notice, the token-refresh override and download cancellation are
	 * all skipped.
	 */
	public static NetworkUtilsCallback networkCallback;
    /** The same callbacks as network.Utils.OnUploadProgress, so either uploader takes it. */
    public static interface OnUploadProgress extends com.xiaomi.channel.network.Utils.OnUploadProgress {
    }
    
    public static interface OnDownloadDiskCacheProgress
            extends com.xiaomi.channel.common.imagecache.image.HttpImage.OnDownloadDiskCacheProgress {
        public void onDownloaded(final long bytesDownloaded, final long totalBytes);
        public void onFailed();
        public void onCompleted(DiskLruCache.Snapshot snapshot);
    }

    /** The same callbacks as network.Utils.OnDownloadProgress, so either downloader takes it. */
    public static interface OnDownloadProgress extends com.xiaomi.channel.network.Utils.OnDownloadProgress {
    }

    /**
     * diskCacheDownloadFile calls this with a fresh snapshot of the entry right after a successful
     * commit, before the progress listener's onCompleted.
     */
    public static interface OnDiskLruCacheDownloadedTask {
        public void doThis(DiskLruCache.Snapshot snapshot);
    }

    public enum IS_USE_FALLBACK {
    	USE_FALLBACK,NOT_USE_FALLBACK;
    }

    /**
     * Keyed by the exact url string. statFailureNum writes it and isAllowCall reads it, and a url
     * is blocked once its count reaches allowFailedMaxNum.
     */
    static ConcurrentHashMap<String , Integer> sFailedUrlAccountMap = new ConcurrentHashMap<String ,Integer>(); //统计下载图片失败的次数
    /**
     * Holds the time of the failure that started the count, not of the latest one. statFailureNum
     * stamps it only when the count is first put to 1, and isAllowCall measures allowRetryInterval
     * from it.
     */
    static ConcurrentHashMap<String , Long> sFailedUrlTimeMap = new ConcurrentHashMap<String ,Long>();           //记录失败时的本地时间
    
    public static final int allowFailedMaxNum = 2;                 //下载图片失败累计次数
    /**
     * 1000 * 60 * 2 = 120000 ms, two minutes.
     */
    public static final long allowRetryInterval = 1000 * 60 * 2; //允许再次重试的时间间隔

    public static final String SALT = "SALT_PLACEHOLDER_1SALT_PLACEHOLDER_2SALT_PLACEHOLDER_3";
    /**
     * getKeyFromParams appends SALT_P1, SALT_P2 and SALT_P3 in this order after the sorted pairs
     * and a "&".
     */
    private static final String SALT_P1 = "SALT_PLACEHOLDER_1";
    private static final String SALT_P2 = "SALT_PLACEHOLDER_2";
    private static final String SALT_P3 = "SALT_PLACEHOLDER_3";
    
    /**
     * Built once by buildUserAgent and then reused by every request. If building it threw, it
     * stays null and the next call tries again.
     */
    private static String USER_AGENT = null;

	/** The Constant for milink to http **/
	public static final int MILINK_HTTP_REQUEST_TIMEOUT = 20 * 1000; // ms
	/**
	 * Method codes written into HttpMilink.RequestInfo: sendGetRequestFromMilink uses GET and
	 * sendPostRequestFromMilink uses POST.
	 */
	public static final int MILINK_HTTP_METHOD_GET = 0;
	public static final int MILINK_HTTP_METHOD_POST = 1;
	/**
	 * Every milink HTTP packet is sent with this command name, whatever its method.
	 */
	public static final String MILINK_HTTP_COMMAND = "miliao.http.send";
	// network type 1:wifi 2:gprs
	public static final int NETWORK_TYPE_WIFI = 1;
	public static final int NETWORK_TYPE_GPRS = 2;
	/**
	 * Response codes of http requests sent through milink and their
	 * messages.
	 */
	public static final class MILINK_HTTP_RESPONSE_CODE {
		/**
		 * Only this code makes the milink senders return the body. Any other code is logged with
		 * getErrorMsg and the sender returns null.
		 */
		public static final int SUCCESS_CODE = 200;
		public static final String SUCCESS_MSG = "success";

		public static final int URL_ERROR_CODE = 1;
		public static final String URL_ERROR_MSG = "url error";

		public static final int PARAMS_ERROR_CODE = 2;
		public static final String PARAMS_ERROR_MSG = "params error";

		public static final int CONNECTION_TIMEOUT_CODE = 3;
		public static final String CONNECTION_TIMEOUT_MSG = "connection timeout";

		public static final int READ_TIMEOUT_CODE = 4;
		public static final String READ_TIMEOUT_MSG = "read timeout";

		public static final int SERVER_ERROR_CODE = 5;
		public static final String SERVER_ERROR_MSG = "server error";
		
		public static final int CODING_ERROR_CODE = 6;
		public static final String CODING_ERROR_MSG = "coding error";
		
		public static final int DENY_ERROR_CODE = 7;
		public static final String DENY_ERROR_MSG = "deny error";
		
		/**
		 * Only codes 1 to 7 are mapped. 200 and any other value fall through to "unknown error",
		 * so a logged "unknown error" can also mean a status the server returned unchanged.
		 */
		public static String getErrorMsg(int errCode) {
			switch (errCode) {
			case URL_ERROR_CODE:
				return URL_ERROR_MSG;
			case PARAMS_ERROR_CODE:
				return PARAMS_ERROR_MSG;
			case CONNECTION_TIMEOUT_CODE:
				return CONNECTION_TIMEOUT_MSG;
			case READ_TIMEOUT_CODE:
				return READ_TIMEOUT_MSG;
			case SERVER_ERROR_CODE:
				return SERVER_ERROR_MSG;
			case CODING_ERROR_CODE:
				return CODING_ERROR_MSG;
			case DENY_ERROR_CODE:
				return DENY_ERROR_MSG;
			}
			return "unknown error";
		}
	};

	public static void setCallback(NetworkUtilsCallback callback) {
		networkCallback = callback;
	}

	/**
	 * Synchronized so concurrent first calls build the cached value once. It is a fixed prefix and
	 * the app version code, then the URL-encoded model, SDK level and language joined with ";" in
	 * parentheses, then the release. E.g. version 123, model "Pixel 5", SDK 30, "en", release "11"
	 * give "... 123 (Pixel+5;30;en) 11".
	 */
	public static synchronized String buildUserAgent(Context context) {
		if (USER_AGENT == null) {
			try {
				USER_AGENT = "MiTalk " + CommonUtils.getCurrentVersionCode(GlobalData.app())
						+ " ("
						+ XMStringUtils.join(new String[] {
								URLEncoder.encode(Build.MODEL, "UTF-8"),
								String.valueOf(Build.VERSION.SDK_INT),
								Locale.getDefault().getLanguage() }, ";") + ") "
						+ Build.VERSION.RELEASE;
			} catch (UnsupportedEncodingException e) {
				MyLog.e(TAG + " buildUserAgent ", e);
			}
		}
		return USER_AGENT;

	}

	/**
	 * Throws an IOException when there is no network. doHttpGet and doGetWithOutRedirects return
	 * an empty string in that case instead.
	 */
	public static String doHttpPost(Context context, String url,List<NameValuePair> params) throws IOException {

		if (!Network.hasNetwork(context)) {
			MyLog.v("没有网络，不进行http连接");
			throw new IOException("doHttpPostV1");
		}

		try {
			long ts = System.currentTimeMillis();
			String ret = Network.doHttpPost(context, url, params, null, buildUserAgent(context), null);
			// May start a token refresh or the user-denied callback as a side effect (see
			// checkResult) before the result is returned.
			checkResult(context, ret);
			if (ret != null) {
			    // Traffic is recorded as type 1 by getHttpPostTxtTraffic, which adds fixed
			    // overhead to the url length, the doubled param length and the UTF-8 reply length.
			    // E.g. url 40, params 100, reply 500: (100 + 200) / 1448 = 0 extra segments, so
			    // 1011 + 100 + 40 + 500 = 1651.
			    int postDataLen = getPostDataLength(params);
                if (networkCallback != null) {
                    networkCallback.recordTraffic(context, 1, 
                            getHttpPostTxtTraffic(url.length(), postDataLen, XMStringUtils.getStringUTF8Length(ret)));
                }
            }
			
			MyLog.v("Utilshttp post to " + url + " params=" + params + " " + (System.currentTimeMillis() - ts) + " result=" + ret);
			return ret;
		} catch (IOException ioe) {
			MyLog.e("Utils doHttpPost error to call url:" + url + " error:" + ioe.getMessage(), ioe);
			throw ioe;
		}

	}

	/**
	 * Sends an http post request through milink.
	 */
	public static String doHttpPostFromMilink(Context context, String url, List<NameValuePair> params,
			HashMap<String, String> extraHeaders, String cookie, String userAgent) throws IOException {
		// Login state 2 is the only state in which a request is attempted. Any other state throws
		// before anything is built or sent.
		if (MilinkHolder.getInstance().getLoginState() != 2) {
			MyLog.v("Utils doHttpPostFromMilink Milink not logined. MilinkHolder.getInstance().getState() == " + MilinkHolder.getInstance().getLoginState());
			throw new IOException("doHttpPostFromMilink Milink not logined");
		}
		MyLog.v("Utils doHttpPostFromMilink url = " + url + " nameValuePairs.size() == " + params.size());
		for (int i = 0; i < params.size(); i++) {
			NameValuePair nameValuePair = params.get(i);
			MyLog.v("Utils doHttpPostFromMilink url = " + url + " the " + i + " nameValuePairs : name == " + nameValuePair.getName());
		}
		if (extraHeaders != null) {
			MyLog.v("Utils doHttpPostFromMilink url = " + url + " extraHeaders.size() == " + extraHeaders.size());
			Set<String> extraHeaderKeys = extraHeaders.keySet();
			for (String extraHeaderKey : extraHeaderKeys) {
				MyLog.v("Utils doHttpPostFromMilink url = " + url + " extraHeaders(key) == " + extraHeaderKey);
			}
		}
		else {
			MyLog.v("Utils doHttpPostFromMilink url = " + url + " extraHeaders == null");
		}
		MyLog.v("Utils doHttpPostFromMilink url = " + url + " cookie == " + (TextUtils.isEmpty(cookie) ? cookie : "******"));
		MyLog.v("Utils doHttpPostFromMilink url = " + url + " userAgent == " + userAgent);
		String result = null;
		String tempUrl = url;
		// IOExceptions from sending are swallowed here, so a milink send failure and a non-200
		// reply both reach the caller as null. Only the not-logged-in case throws.
		try {
			MyLog.v("Utils doHttpPostFromMilink fullUrl : " + tempUrl);
			
			result = sendPostRequestFromMilink(context, tempUrl, params, extraHeaders, cookie, userAgent);
			
			MyLog.v("Utils doHttpPostFromMilink sendPostRequestFromMilink result : " + result);
			// A null or empty body skips both checkResult and traffic recording.
			if (!TextUtils.isEmpty(result)) {
			    checkResult(context, result);
		        int postDataLen = getPostDataLength(params);
		        if (networkCallback != null) {
		            networkCallback.recordTraffic(context, 1, 
		                    getHttpPostTxtTraffic(url.length(), postDataLen, XMStringUtils.getStringUTF8Length(result)));
		        }
	        }
		} catch (IOException e) {
			e.printStackTrace();
		}
		return result;
	}
	
	
	/**
	 * Builds a POST RequestInfo (method, url, protocol, params, headers), sends it as the payload
	 * of a milink packet and blocks for the reply. It returns the body only for code 200. A null
	 * client throws, while a null reply gives null.
	 */
	private static String sendPostRequestFromMilink(Context context, String url, List<NameValuePair> nameValuePairs, 
			HashMap<String, String> extraHeaders, String cookie, String userAgent) throws IOException {
		PacketData data = new PacketData();
		data.setCommand(Utils.MILINK_HTTP_COMMAND);

		HttpMilink.RequestInfo.Builder milinkRequestInfoBuilder = HttpMilink.RequestInfo.newBuilder();
		milinkRequestInfoBuilder.setMethod(Utils.MILINK_HTTP_METHOD_POST);
		milinkRequestInfoBuilder.setUrl(url);
		if (url.startsWith("https")) {
			milinkRequestInfoBuilder.setProtocol(1);
		} else {
			milinkRequestInfoBuilder.setProtocol(0);
		}
		for (int i = 0; i < nameValuePairs.size(); i++) {
			NameValuePair nvp = nameValuePairs.get(i);
			// Pairs with an empty or null name are dropped, and values are copied as they are. The
			// GET builder below does not filter.
			if (!TextUtils.isEmpty(nvp.getName())) {
				HttpMilink.NameValuePair milinkNameValuePair = HttpMilink.NameValuePair.newBuilder()
						.setName(nvp.getName()).setValue(nvp.getValue()).build();
				milinkRequestInfoBuilder.addParams(milinkNameValuePair);
			}
		}
		// Cookie and User-Agent go in before the extra headers, so an extra header with the same
		// name becomes a second entry in the repeated field rather than a replacement.
		if (!TextUtils.isEmpty(cookie)) {
			MyLog.v("Utils sendPostRequestFromMilink url == " + url + " cookie == ******");
			HttpMilink.NameValuePair milinkNameValuePair = HttpMilink.NameValuePair.newBuilder()
					.setName("Cookie").setValue(cookie).build();
			milinkRequestInfoBuilder.addHeaders(milinkNameValuePair);
		}
		if (!TextUtils.isEmpty(userAgent)) {
			MyLog.v("Utils sendPostRequestFromMilink url == " + url + " userAgent == " + userAgent);
			HttpMilink.NameValuePair milinkNameValuePair = HttpMilink.NameValuePair.newBuilder()
					.setName("User-Agent").setValue(userAgent).build();
			milinkRequestInfoBuilder.addHeaders(milinkNameValuePair);
		}
		if (extraHeaders != null && extraHeaders.size() > 0) {
			Set<String> extraHeaderKeys = extraHeaders.keySet();
			for (String extraHeaderKey : extraHeaderKeys) {
				MyLog.v("Utils sendPostRequestFromMilink url == " + url + " extraHeaders.key == " + extraHeaderKey + " extraHeaders.value == " + extraHeaders.get(extraHeaderKey));
				HttpMilink.NameValuePair milinkNameValuePair = HttpMilink.NameValuePair.newBuilder()
						.setName(extraHeaderKey).setValue(extraHeaders.get(extraHeaderKey)).build();
				milinkRequestInfoBuilder.addHeaders(milinkNameValuePair);
			}
		}
		HttpMilink.RequestInfo requestInfo = milinkRequestInfoBuilder.build();
		data.setData(requestInfo.toByteArray());

		// 发送同步请求
		MiLinkClient miLinkClient = MilinkHolder.getInstance().getMilinkClient();
		if(miLinkClient == null) {
			throw new IOException("sendPostRequestFromMilink func, miLinkClient is null");
		}
		long startTime = System.currentTimeMillis();

		// The synchronous send is given MILINK_HTTP_REQUEST_TIMEOUT (20000 ms), and the elapsed
		// time is logged. A null reply is only logged and becomes a null result.
		PacketData response = miLinkClient.sendSync(data, Utils.MILINK_HTTP_REQUEST_TIMEOUT);

		long endTime = System.currentTimeMillis();
		
		String result = null;
		MyLog.v("Utils sendPostRequestFromMilink url == " + url + " miLinkClient.sendSync last " + (endTime - startTime) + " millisecond");
		if (response == null) {
			MyLog.v("Utils sendPostRequestFromMilink url == " + url + " sendSync return null");
		} else {
			// The packet payload is parsed as HttpMilink.ResponseInfo. A payload that fails to
			// parse throws out of this method as an IOException, which protobuf parse errors
			// extend.
			HttpMilink.ResponseInfo info = HttpMilink.ResponseInfo.parseFrom(response.getData());
			int responseCode = info.getCode();
			if (responseCode == MILINK_HTTP_RESPONSE_CODE.SUCCESS_CODE) {
				MyLog.v("Utils sendPostRequestFromMilink url == " + url + " response success. url == " + url);
				result = info.getBody();
			}
			else {
				MyLog.v("Utils sendPostRequestFromMilink url == " + url + " response fail. code == " + responseCode + " msg : " + MILINK_HTTP_RESPONSE_CODE.getErrorMsg(responseCode));
			}
		}
		return result;
	}
	
	/**
	 * milink get url
	 * 
	 * @param context
	 * @param urlStr
	 */
	private static String sendGetRequestFromMilink(Context context, String urlStr, List<NameValuePair> nameValuePairs, 
			HashMap<String, String> extraHeaders, Network.HttpHeaderInfo headerInfo, String cookie, 
			String userAgent, boolean needEncryptUrl) throws IOException {
		// Builds a GET packet the same way as the POST sender, but the url can first be passed
		// through Network.encryptURL. The protocol flag is still taken from the plain urlStr. A
		// malformed url throws MalformedURLException before anything is sent.
		URL url = new URL(urlStr);
		URL finalURL = url;
		if (needEncryptUrl) {
			finalURL = new URL(Network.encryptURL(urlStr));
		}
		 
		PacketData data = new PacketData();
		data.setCommand(Utils.MILINK_HTTP_COMMAND);

		HttpMilink.RequestInfo.Builder milinkRequestInfoBuilder = HttpMilink.RequestInfo.newBuilder();
		milinkRequestInfoBuilder.setMethod(Utils.MILINK_HTTP_METHOD_GET);
		milinkRequestInfoBuilder.setUrl(finalURL.toString());
		if (urlStr.startsWith("https")) {
			milinkRequestInfoBuilder.setProtocol(1);
		} else {
			milinkRequestInfoBuilder.setProtocol(0);
		}

		// Unlike the POST builder, every pair is copied, including those with an empty name.
		if (nameValuePairs != null && nameValuePairs.size() > 0) {
			for (int i = 0; i < nameValuePairs.size(); i++) {
				NameValuePair nvp = nameValuePairs.get(i);
				HttpMilink.NameValuePair milinkNameValuePair = HttpMilink.NameValuePair.newBuilder()
						.setName(nvp.getName()).setValue(nvp.getValue()).build();
				milinkRequestInfoBuilder.addParams(milinkNameValuePair);
			}
		}
		if (!TextUtils.isEmpty(cookie)) {
			HttpMilink.NameValuePair milinkNameValuePair = HttpMilink.NameValuePair.newBuilder()
					.setName("Cookie").setValue(cookie).build();
			milinkRequestInfoBuilder.addHeaders(milinkNameValuePair);
		}
		if (!TextUtils.isEmpty(userAgent)) {
			HttpMilink.NameValuePair milinkNameValuePair = HttpMilink.NameValuePair.newBuilder()
					.setName("User-Agent").setValue(userAgent).build();
			milinkRequestInfoBuilder.addHeaders(milinkNameValuePair);
		}
		if (extraHeaders != null && extraHeaders.size() > 0) {
			Set<String> extraHeaderKeys = extraHeaders.keySet();
			for (String extraHeaderKey : extraHeaderKeys) {
				HttpMilink.NameValuePair milinkNameValuePair = HttpMilink.NameValuePair.newBuilder()
						.setName(extraHeaderKey).setValue(extraHeaders.get(extraHeaderKey)).build();
				milinkRequestInfoBuilder.addHeaders(milinkNameValuePair);
			}
		}
		HttpMilink.RequestInfo requestInfo = milinkRequestInfoBuilder.build();
		data.setData(requestInfo.toByteArray());

		// send request
		MiLinkClient miLinkClient = MilinkHolder.getInstance().getMilinkClient();
		if (miLinkClient == null) {
			throw new IOException("sendGetRequestFromMilink func, miLinkClient is null");
		}
		long startTime = System.currentTimeMillis();
		PacketData response = miLinkClient.sendSync(data, Utils.MILINK_HTTP_REQUEST_TIMEOUT);
		long endTime = System.currentTimeMillis();
		
		String result = null;
		MyLog.v("Utils sendGetRequestFromMilink url == " + urlStr + " miLinkClient.sendSync last " + (endTime - startTime) + " millisecond");
		if (response == null) {
			MyLog.v("Utils sendGetRequestFromMilink url == " + urlStr + " sendSync return null");
		}
		else {
			HttpMilink.ResponseInfo info = HttpMilink.ResponseInfo.parseFrom(response.getData());
			// A caller that passes headerInfo receives the status code and every response header.
			// A later header overwrites an earlier one with the same name in AllHeaders.
			if (headerInfo != null) {
				headerInfo.ResponseCode = info.getCode();
				if (headerInfo.AllHeaders == null) {
					headerInfo.AllHeaders = new HashMap<String, String>();
				}
				List<com.xiaomi.channel.proto.HttpMilink.NameValuePair> headers = info.getHeadersList();
				for (int i = 0; i < headers.size(); i++) {
					com.xiaomi.channel.proto.HttpMilink.NameValuePair nvp = headers.get(i);
					headerInfo.AllHeaders.put(nvp.getName(), nvp.getValue());

					if (nvp.getName().equals("Location")) {
						try {
							URI uri = new URI(nvp.getValue());
							if (!uri.isAbsolute()) {
								URI baseUri = new URI(finalURL.toString());
								uri = baseUri.resolve(uri);
							}
							headerInfo.realUrl = uri.toString();
						} catch (URISyntaxException urie) {
							urie.printStackTrace();
						}
					}
				}
			}
			int responseCode = info.getCode();
			if (responseCode == MILINK_HTTP_RESPONSE_CODE.SUCCESS_CODE) {
				MyLog.v("Utils sendGetRequestFromMilink url == " + urlStr + " response success");
				result = info.getBody();
			}
			else {
				MyLog.v("Utils sendGetRequestFromMilink url == " + urlStr + " response fail. code == " + responseCode + " msg : " + MILINK_HTTP_RESPONSE_CODE.getErrorMsg(responseCode));
			}
		}
		return result;
	}
	
	
	private static String getFullUrl(String urlStr, List<NameValuePair> nvps) {
        Uri.Builder b = Uri.parse(urlStr).buildUpon();
        for (NameValuePair p : nvps) {
            b.appendQueryParameter(p.getName(), p.getValue());
        }
        return b.build().toString();
	}

	/**
	 * http get url with extra header fields
	 * 
	 * @param context
	 * @param urlStr
	 * @param needEncryptUrl
	 */
	public static String doHttpGet(Context context, String urlStr,	List<NameValuePair> nvps, HashMap<String, String> headers,
			Network.HttpHeaderInfo headerInfo, String cookie, String userAgent, boolean needEncryptUrl) throws MalformedURLException, IOException {

		// Returns an empty string, not null, when offline, so callers can't tell that apart from
		// an empty body without checking the network themselves.
		if (!Network.hasNetwork(context)) {
			MyLog.v("没有网络，不进行http连接");
			return "";
		}
		
		if (TextUtils.isEmpty(userAgent)) {
			userAgent = buildUserAgent(context);
		}
		
		String ret = null;
		try {
			URL finalURL;

			// Without params the url is used as given. With params they are appended as a query
			// and urlStr is replaced, so the log and the traffic estimate use the full url.
			if (nvps == null || nvps.size() == 0) {
				ret = Network.downloadXml(context, new URL( urlStr), userAgent, cookie, headers, headerInfo);
			} else {
                urlStr = getFullUrl(urlStr, nvps);
                finalURL = new URL(urlStr);
			    ret = Network.downloadXml(context, finalURL, userAgent, cookie, headers, headerInfo);
			}
			
			if (ret != null) {
				checkResult(context, ret);
                if (networkCallback != null) {
                    // Type 1 traffic from getHttpGetTxtTraffic. E.g. url 50 and reply 3000: (3000
                    // + 243) / 1448 = 2 extra segments of 132, so 264 + 1080 + 50 + 3000 = 4394.
                    networkCallback.recordTraffic(context, 1, getHttpGetTxtTraffic(urlStr.length(), XMStringUtils.getStringUTF8Length(ret)));
                }
			}

			MyLog.v("http get from " + urlStr + ", params = " + nvps + ", result=" + ret);
		} catch (IOException ioe) {
			MyLog.e("error to call url:" + urlStr + " error:" + ioe.getMessage(), ioe);
			throw ioe;
		}

		return ret;
	}

	/**
	 * 
	 * @param context
	 * @param urlStr
	 *            for v1
	 */
	public static String doHttpGetFromMilink(Context context, String urlStr, List<NameValuePair> nameValuePairs,
			HashMap<String, String> extraHeaders, Network.HttpHeaderInfo headerInfo, String cookie, String userAgent, boolean needEncryptUrl) throws IOException {
		// nameValuePairs must be non-null, because its size is read for logging before any request
		// is built.
		if (TextUtils.isEmpty(urlStr)) {
			MyLog.v("Utils doHttpGetFromMilink url is null");
			throw new IOException("doHttpGetFromMilink url is null");
		}
		if (TextUtils.isEmpty(userAgent)) {
			userAgent = buildUserAgent(context);
		}
		MyLog.v("Utils doHttpGetFromMilink url : " + urlStr + " nameValuePairs.size() : " + nameValuePairs.size());
		for (int i = 0; i < nameValuePairs.size(); i++) {
			NameValuePair nameValuePair = nameValuePairs.get(i);
			MyLog.v("Utils doHttpGetFromMilink url " + urlStr + " the " + i + " nameValuePairs : " + "name == " + nameValuePair.getName() + " value == " + nameValuePair.getValue());
		}
		String result = null;
		String tempUrl = urlStr;
		try {
			String fullUrl = getFullUrl(tempUrl, nameValuePairs);
			MyLog.v("Utils doHttpGetFromMilink url " + urlStr + " fullUrl : " + fullUrl);
			
			result = sendGetRequestFromMilink(context, fullUrl, nameValuePairs, extraHeaders, headerInfo, cookie, userAgent, needEncryptUrl);
			
			MyLog.v("Utils doHttpGetFromMilink url " + urlStr + " sendGetRequestFromMilink result : " + result);
			if (!TextUtils.isEmpty(result)) {
			    checkResult(context, result);
			    // Traffic here is estimated with the POST text formula, from the original urlStr
			    // length and the params' doubled length.
			    int postDataLen = getPostDataLength(nameValuePairs);
                if (networkCallback != null) {
                    networkCallback.recordTraffic(context, 1, 
                            getHttpPostTxtTraffic(urlStr.length(), postDataLen, XMStringUtils.getStringUTF8Length(result)));
                }
            }
		} catch (IOException e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * get with no redirected
	 * 
	 * @param urlStr
	 * @param nvps
	 * @param context
	 * @return
	 * @throws IOException
	 */
	public static String doGetWithOutRedirects(String urlStr,
			List<NameValuePair> nvps, Context context, HashMap<String, String> headers,
			Network.HttpHeaderInfo headerInfo, String userAgent) throws IOException {
		// Returns "" when offline and fills in the default user agent when none is given, like
		// doHttpGet.
		if (!Network.hasNetwork(context)) {
			MyLog.v("没有网络，不进行http连接");
			return "";
		}
		
		if (TextUtils.isEmpty(userAgent)) {
			userAgent = buildUserAgent(context);
		}
		
		String originalUrlStr = urlStr;
		String ret = null;
		URL finalURL = null;
		long beginTime = 0;
		InputStream responseStream = null;

		try {

			// Without params the whole reply comes back as a string from downloadXml. With params
			// the stream is read line by line and each line gets "\r\n", so a non-empty result
			// there ends with a line break.
			if (nvps == null || nvps.size() == 0) {
				ret = Network.downloadXml(context, new URL( urlStr), true,
					userAgent, "UTF-8",
					null);
			} else {
				Uri.Builder b = Uri.parse(urlStr).buildUpon();
				for (NameValuePair p : nvps) {
					b.appendQueryParameter(p.getName(), p.getValue());
				}
				urlStr = b.build().toString();
				finalURL = new URL(urlStr);
				beginTime = System.currentTimeMillis();
				responseStream = Network.downloadXmlAsStream(context, finalURL, true, userAgent, null, headers, headerInfo, false);

				StringBuilder sbReponse = new StringBuilder(1024);
				BufferedReader reader = new BufferedReader(
						new InputStreamReader(responseStream, "UTF-8"), 1024);
				String line = null;
				while ((line = reader.readLine()) != null) {
					sbReponse.append(line);
					sbReponse.append("\r\n");
				}
				ret = sbReponse.toString();
			}

			if (ret != null) {
				checkResult(context, ret);
				if (networkCallback != null) {
					networkCallback.recordTraffic(context,
							1,
							getHttpGetTxtTraffic(urlStr.length(),
									XMStringUtils.getStringUTF8Length(ret)));
				}
			}

			MyLog.v("http get from " + urlStr + ", params = " + nvps
					+ ", result=" + ret);
		} catch (IOException ioe) {
			MyLog.e("error to call url:" + urlStr + " error:"
					+ ioe.getMessage(), ioe);
			throw ioe;
		} finally {
			// The stream is closed here on success and on a rethrown failure alike. A failing
			// close is only logged.
			if (responseStream != null) {
				try {
					responseStream.close();
				} catch (IOException e) {
					Log.e("com.xiaomi.common.Network",
							"Failed to close responseStream" + e.toString());
				}
			}
		}

		// The response length is taken in the default charset's bytes. It stays 0 for a null or
		// empty result.
		int responseLen = 0;
		if (!TextUtils.isEmpty(ret)) {
			responseLen = ret.getBytes().length;
		}

		// Reached only when no IOException escaped. In the no-params path finalURL is still null
		// and beginTime is 0. The request size passed is the byte length of the url before params
		// were added.
		Network.traceApiResult(context, urlStr, "GET:",
				HttpURLConnection.HTTP_OK, ret, finalURL, beginTime,
				System.currentTimeMillis(), originalUrlStr.getBytes().length, responseLen,
				0);

		return ret;
	}

	/**
	 * Encrypts the params with the security key, sends them through milink
	 * and decrypts the response.
	 */
	public static String doGetV1WithEncryptParams(Uri uri, List<NameValuePair> params, Context context, String userId, String serviceToken,
			String securityStr) throws MalformedURLException, IOException {

		// do encrypt params
		HashMap<String, String> decryptedParams = new HashMap<String, String>();
		// The caller's params list is emptied here and later refilled with the encrypted pairs, so
		// on return it holds what was sent, not the originals. Duplicate names keep only the last
		// value.
		for (NameValuePair nvp : params) {
			decryptedParams.put(nvp.getName(), nvp.getValue());
		}
		params.clear();

		HashMap<String, String> encryptParams = (HashMap<String, String>) encryptParams("GET", uri.getPath(), decryptedParams, securityStr);

		// This happens only when the cipher can't be built from securityStr. By then the caller's
		// list has already been cleared and is left empty.
		if (encryptParams == null || encryptParams.isEmpty()) {
			return null;
		}

		String ret = null;
		Set<Map.Entry<String, String>> sets = encryptParams.entrySet();
		// The refilled pairs follow HashMap iteration order, not the caller's order. "signature"
		// is among them.
		for (Map.Entry<String, String> en : sets) {
			BasicNameValuePair p = new BasicNameValuePair(en.getKey(), en.getValue());
			params.add(p);
		}

		// Milink: need the header HttpHeaderInfo
		Network.HttpHeaderInfo headerInfo = new Network.HttpHeaderInfo();
		// serviceToken and userId travel only inside this Cookie extra header. The empty cookie
		// argument below keeps the separate Cookie header from being added as well.
		HashMap<String, String> headers = new HashMap<String, String>();
		headers.put("serviceToken", serviceToken);
		headers.put("userId", String.valueOf(userId));
		HashMap<String, String> extraHeaders = new HashMap<String, String>();
				extraHeaders.put("Cookie", SimpleRequest.joinMap(headers, "; "));
		try {
			// A null reply from milink, whether a send failure or a non-200 code, makes
			// decryptResponse throw InvalidResponseException. That is caught here, so the method
			// returns null.
			String response = doHttpGetFromMilink(context, uri.toString(), params, extraHeaders, headerInfo, "", null, false);
			ret = decryptResponse(response, securityStr);
		} catch (InvalidResponseException irx) {
			irx.printStackTrace();
		}

		return ret;

	}

	/**
	 * Convenient mothed for encrypting params The result object contains all 
	 * stuff needed for attaching to request params.
	 * @param method
	 *            request method
	 * @param uri
	 *            request uri
	 * @param params
	 *            request params
	 * @param securityStr
	 *            security key
	 * @return encrypted params
	 */
	public static Map<String, String> encryptParams(String method, String uri, Map<String, String> params, String securityStr) {
		// Returns null only when the AES cipher can't be built from securityStr. A null or empty
		// params map still yields a map holding just the signature.
		Cipher cipher = CloudCoder.newAESCipher(securityStr, Cipher.ENCRYPT_MODE);
		if (cipher == null) {
			MyLog.v("failed to init cipher");
			return null;
		}

		HashMap<String, String> requestParams = new HashMap<String, String>();
		if (params != null && !params.isEmpty()) {

			Set<Map.Entry<String, String>> sets = params.entrySet();
			for (Map.Entry<String, String> en : sets) {
				String key = en.getKey();
				String value = en.getValue();
				// Entries with a null key or value are dropped entirely, so they are neither sent
				// nor signed.
				if (key == null || value == null) {
					continue;
				}

				// Keys starting with "_" are sent as plain text. Every other value becomes the
				// Base64 (no line wrap) of its AES-encrypted UTF-8 bytes. If encryption throws,
				// the plain value is kept and still signed.
				if (!key.startsWith("_")) {
					try {
						byte[] enBys = cipher.doFinal(value.getBytes("utf-8"));
						value = Base64.encodeToString(enBys, Base64.NO_WRAP);
					} catch (Exception ex) {
						MyLog.v("failed to encrypt request params");
					}
				}
				requestParams.put(key, value);
			}
		}
		// The signature covers the method, the uri and the already-encrypted values. It is stored
		// under "signature", overwriting any param of that name.
		String signature = CloudCoder.generateSignature(method, uri, requestParams, securityStr);
		requestParams.put("signature", signature);
		return requestParams;
	}

	/**
	 * Try to decrypt response and extract data
	 * @param response
	 *            server response
	 * @param securityStr
	 *            security key
	 * @return decrypt response data if successed
	 * @throws InvalidResponseException
	 *             if it failed to decrypt data
	 */
	private static String decryptResponse(String response, String securityStr) throws InvalidResponseException {
		// Reverses the value encoding used by encryptParams: Base64 decode without wrap, AES
		// decrypt, then UTF-8. Any failure, including a null response, is swallowed and turned
		// into InvalidResponseException. Only a cipher that can't be built returns null instead.
		Cipher cipher = CloudCoder.newAESCipher(securityStr, Cipher.DECRYPT_MODE);
		if (cipher == null) {
			MyLog.v("failed to init cipher");
			return null;
		}
		String responseData = null;
		try {
			byte[] bys = cipher.doFinal(Base64.decode(response, Base64.NO_WRAP));
			responseData = new String(bys, "utf-8");
		} catch (Exception ex) {
			// eat exception
		}

		if (responseData == null) {
			throw new InvalidResponseException("failed to decrypt response");
		}

		return responseData;
	}

	/**
	 * Sorts the caller's list in place by name using String.compareTo, so uppercase letters sort
	 * before lowercase. It joins the pairs as name=value with "&", appends "&" and the salt parts,
	 * and returns the MD5 digest of the Base64 of those bytes. E.g. b=2, a=1 become "a=1&b=2&"
	 * followed by the salt.
	 */
	public static String getKeyFromParams(List<NameValuePair> pairs) {
		Collections.sort(pairs, new Comparator<NameValuePair>() {
			public int compare(NameValuePair pair1, NameValuePair pair2) {
				return pair1.getName().compareTo(pair2.getName());
			}
		});

		StringBuilder sb = new StringBuilder();
		boolean first = true;
		for (NameValuePair pair : pairs) {
			if (!first) {
				sb.append("&");
			}
			sb.append(pair.getName()).append("=").append(pair.getValue());
			first = false;
		}

		sb.append("&").append(SALT_P1);
		sb.append(SALT_P2);
		sb.append(SALT_P3);

		byte[] bytes = XMStringUtils.getBytes(sb.toString());
		return XMStringUtils.getMd5Digest(new String(Base64Coder.encode(bytes)));
	}

	
	/**
	 * get post params len
	 */
	public static int getPostDataLength(List<NameValuePair> nvps) {
	    // Counts characters, not bytes, of every non-empty name and value, then doubles the sum.
	    // E.g. ("a","12") and ("bc","") give 1 + 2 + 2 = 5, returned as 10. An empty list gives 0.
	    int dataLength = 0;
	    for (NameValuePair nvp : nvps) {
            if (!TextUtils.isEmpty(nvp.getName())) {
                dataLength += nvp.getName().length();
            }
            
            if (!TextUtils.isEmpty(nvp.getValue())) {
                dataLength += nvp.getValue().length();
            }
        }
	    
	    return dataLength * 2;
	}
	
	public static String replaceHost(String oriUrl, String newHost) {
	    String newUrl ;
	    try {
	        int hostStartIndex = oriUrl.indexOf("://");
	        int hostEndIndex = oriUrl.indexOf("/", hostStartIndex + 3);
	        
	        newUrl = oriUrl.substring(0, hostStartIndex + 3) + newHost
	                + oriUrl.substring(hostEndIndex);
	    } catch (StringIndexOutOfBoundsException exception) {
	        MyLog.v( oriUrl + " is not a valid url");
	        newUrl = "";
	    }

	    return newUrl;
	}
	
	/**
	 * 返回Http Get(文本)的流量
	 */
	public static int getHttpGetTxtTraffic(int urlLen, int dataLen) {
    	//总流量 = 三次握手流量 + url流量 + Mtu下的回应报文头流量 + 回应报文流量 + 四次分手流量
    	return (dataLen + 243) / 1448 * 132 + 1080 + urlLen + dataLen;
    }
    
    
	/**
	 * 返回Http Post(文本)的流量
	 */
    public static int getHttpPostTxtTraffic(int urlLen, int postDataLen, int retDateLen) {
    	//总流量 = 三次握手流量 + url流量 + postData流量 + Mtu下的请求报文头流量 + Mtu下的回应报文头流量 + 回应报文流量 + 四次分手流量
    	return (postDataLen + 200) / 1448 * 132 + 1011 + postDataLen + urlLen + retDateLen;
    }
    
    /**
     * 返回Http Get(文件)的流量
     */
    public static long getHttpGetFileTraffic(int urlLen, long dataLen) {
    	//总流量 = 三次握手流量 + url流量 + Mtu下的回应报文头流量 + 回应报文流量 + 四次分手流量
    	return 1183L + dataLen / 1448L * 132L + urlLen + dataLen;
    }
    
    /**
     * 返回Http Post(文件)的流量
     */
    public static long getHttpPostFileTraffic(int urlLen, long postDataLen, int retDataLen) {
    	//总流量 = 三次握手流量 + url流量 + postData流量 + Mtu下的请求报文头流量 + Mtu下的回应报文头流量 + 回应报文流量 + 四次分手流量
    	return 1372L + postDataLen / 1448L * 132L + urlLen + postDataLen + retDataLen;
    }
    
	/**
	 * Adds the sid and token to the params; returns false if they can't be obtained.
	 */
	public static boolean prepareParameters(Context context, List<NameValuePair> nameValuePairs) 
	{
		// Reads sid and token from jid. If either is empty it tries refreshSidToken once and
		// re-reads them, returning false when the refresh fails.
		XiaoMiJID jid = XiaoMiJID.getInstance(context);
		String xiaomiID = jid.getSid();
		String token = jid.getToken();
		if (TextUtils.isEmpty(xiaomiID) || TextUtils.isEmpty(token)) {
			if (!refreshSidToken(context)) {
				return false;
			}
			// Re-read after a successful refresh. The values may still be empty, and then the
			// overload below returns false without touching the list.
			xiaomiID = jid.getSid();
			token = jid.getToken();
		}
		return prepareParameters(context, xiaomiID, token, nameValuePairs);
	}
	
	/**
	 * 处理往请求服务器发送的请求参数，这里主要是键值对加密。
	 */
	public static boolean prepareParameters(Context context, String xiaomiID, String token,
			List<NameValuePair> nameValuePairs) {
		// Both values must be non-empty, otherwise nothing is added and false is returned. Any
		// other return is true, whether or not "s" and "token" were added.
		if (TextUtils.isEmpty(xiaomiID) || TextUtils.isEmpty(token)) {
			return false;
		}
		// containsSid and containsToken stay true unless a pair named "s" or "token" is already
		// present. Only then is that pair appended, so existing values are never replaced.
		boolean containsSid = true;
		// do not add s/token if already exist
		boolean containsToken = true;
		// Called before the scan, so a "time" pair is always added to the list. The key covers
		// every pair present at this point, including any "s" or "token" already there, but not
		// the ones appended below.
		String key = getKeyFromParamsV3(nameValuePairs, xiaomiID);
		for (int i = 0; i < nameValuePairs.size(); i++) {
			NameValuePair nvp = nameValuePairs.get(i);
			String name = nvp.getName();
			if (name.equals("s")) {
				containsSid = false;
			}
			
			if (name.equals("token")) {
				containsToken = false;
			}
		}

		if (containsSid) {
			nameValuePairs.add(new BasicNameValuePair("s", URLEncoder.encode(key)));
		}
		if (containsToken) {
			nameValuePairs.add(new BasicNameValuePair("token", token));
		}
		return true;
	}

	/** Adds a "time" param (current millis) and signs the sorted params with the salt. */
	public static String getKeyFromParamsV3(List<NameValuePair> pairs, String xiaomiID) {
		// The "time" pair stays in the caller's list and is sent with the request. The list is
		// sorted in place, and the suffix after the last "&" is xiaomiID. E.g. a=1, b=2, time 5000
		// and id 77 hash the Base64 of "a=1&b=2&time=5000&77". getBytes() here uses the default
		// charset.
		pairs.add(new BasicNameValuePair("time", String.valueOf(System.currentTimeMillis())));
		Collections.sort(pairs, new Comparator<NameValuePair>() {
			public int compare(NameValuePair pair1, NameValuePair pair2) {
				return pair1.getName().compareTo(pair2.getName());
			}
		});

		StringBuilder sb = new StringBuilder();
		boolean first = true;
		for (NameValuePair pair : pairs) {
			if (!first) {
				sb.append("&");
			}
			sb.append(pair.getName()).append("=").append(pair.getValue());
			first = false;
		}

		sb.append("&").append(xiaomiID);

		byte[] bytes = sb.toString().getBytes();
		return XMStringUtils.getMd5Digest(new String(Base64Coder.encode(bytes)));
	}

	/**
	 * Only JSON objects whose "S" equals "Err" (any case) act. "R" 401 starts refreshSidToken and
	 * "R" 405 calls onUserDenied. Anything else, including "S" equal to "Ok", does nothing.
	 */
	public static void checkResult(Context context, String response) {
		try {
			if (!TextUtils.isEmpty(response)) {
				JSONObject jo = new JSONObject(response);
				
				// getString throws JSONException when "S" or "R" is missing, and non-object text
				// throws while parsing. Both are swallowed, so such replies are ignored.
				if (jo.getString("S").equalsIgnoreCase("Err")) {
					//添加登录过期重新登录机制
					if (jo.getString("R").equalsIgnoreCase("401")) {
						// The refresh runs on the caller's thread and its boolean result is
						// ignored. It can do nothing if a refresh happened less than an hour ago.
						Utils.refreshSidToken(context);
					} else if(jo.getString("R").equalsIgnoreCase("405")){
						if(networkCallback != null){
							networkCallback.onUserDenied(context);
						}
					}
				}
			}
		} catch (JSONException e) {
			//nothing to do
		}
	}

	/**
	 * @return true if the tokens were refreshed
	 */
	public static boolean refreshSidToken(Context context) {
		// A callback that handles the refresh (returns true) replaces everything below, including
		// the hour check and the network check.
		if (networkCallback != null) {
			if (networkCallback.overrideRefreshToken(context, false)) {
				return true;
			}
		}
		// 3600 * 1000 ms is one hour, measured from the "pref_last_get_token" setting, which this
		// method reads but never writes. E.g. a stored time 1000000 ms (about 17 minutes) ago
		// returns false.
		long lastRefreshTime = PreferenceUtils.getSettingLong(context, "pref_last_get_token", 0);
		if (System.currentTimeMillis() - lastRefreshTime < 3600 * 1000) {
			MyLog.v("error! requesting to refresh token twice within an hour, quit refreshing");
			return false;
		}
		
		if (!Network.hasNetwork(context)) {
			MyLog.e("error! requesting to refresh token while has not network");
			return false;
		}
		
		MLAccountManager xiaomiAccountManger = MLAccountManager.getInstance(context);
		MLAccountHelper accountHelper = new MLAccountHelper();
		MLLoginSession loginSession = null;
		try {
			XiaoMiJID jid = XiaoMiJID.getInstance(context);
			if (jid != null) {
				// Credentials are tried in a fixed order: pass token, then password, then service
				// token with security. Only the first non-empty kind is used, even if that login
				// fails.
				if (!TextUtils.isEmpty(jid.getPassToken())) {
					loginSession = accountHelper.loginUsingPassToken(jid.getUUID(), jid.getPassToken());
				} else if (!TextUtils.isEmpty(jid.getPassword())) {
					loginSession = accountHelper.loginUsingPassword(jid.getUUID(), jid.getPassword());
				} else if (!TextUtils.isEmpty(jid.getServiceToken()) && !TextUtils.isEmpty(jid.getSSecurity())) {
					MyLog.v("refresh the sid, token by service token, security");
					// With service token and security, an AuthenticatorException falls back to the
					// system account. So does an IOException whose message equals "No
					// authentication challenges found" (any case). Other IOExceptions here are
					// swallowed, leaving loginSession null and the method returning false.
					try {
						loginSession = accountHelper.loginViaServiceTokenSecurity(jid.getUUID(), jid.getServiceToken(), jid.getSSecurity(), null);
					} catch (AuthenticatorException e) {
						// this exception may mean the service token and 
						// security expired, try use system old account
						loginSession = refreshSystemServiceToken(accountHelper, context, jid);
					} catch (IOException ioe) {
	                    if ("No authentication challenges found".equalsIgnoreCase(ioe.getMessage())) {
	                        loginSession = refreshSystemServiceToken(accountHelper, context, jid);
	                    }
	                }
				}
			}

			// On success the new session's tokens are stored, the server time offset is updated,
			// the cached account is reset and onAccountChanged fires, in that order.
			if (loginSession != null) {
				xiaomiAccountManger.setTokens(loginSession);
				CommonApplication.setServerTimeOffset(context, loginSession.timeOffSet);
				XiaoMiJID.resetAccount();
				if (networkCallback != null) {
					networkCallback.onAccountChanged(context);
				}
				return true;
			}

		} catch (InvalidResponseException e) {
			MyLog.e(e);
		} catch (InvalidCredentialException e) {
			MyLog.e(e);
			xiaomiAccountManger.clearPassword();
			if (networkCallback != null) {
				networkCallback.onLoginFailed(context);
			}
			XiaoMiJID.resetAccount();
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
	 * Uses only the first system account of the queried type, and only if its name equals jid's
	 * UUID. The token invalidated is the stored service token and security joined by ",". Returns
	 * null when there is no account, the names differ or the system login throws one of the three
	 * caught exceptions.
	 */
	private static MLLoginSession refreshSystemServiceToken(MLAccountHelper accountHelper, Context context, XiaoMiJID jid) {
		MyLog.v("service token, security expired, try the system account.");
	    AccountManager accountManager = AccountManager.get(context);
        Account[] accounts = accountManager.getAccountsByType("com.xiaomi");
        if (accounts.length > 0) {
            Account account = accounts[0];
            MyLog.v("try login the system account again");
            if (TextUtils.equals(account.name, jid.getUUID())) {
                //invalidate the AuthToken
                String oldServiceToken = jid.getServiceToken() + "," + jid.getSSecurity();
                accountManager.invalidateAuthToken("com.xiaomi", oldServiceToken);
                try {
                    return accountHelper.getLoginSessionFromSystem();
                } catch (AuthenticatorException e1) {
                    MyLog.e(e1);
                } catch (InvalidCredentialException e1) {
                    MyLog.e(e1);
                } catch (AuthenticationFailureException e1) {
                    MyLog.e(e1);
                } 
            } 
        }
        return null;
	}
	
	/**
	 * Uploads the byte range startOffset to endOffset through the fallback urls. IO failures come
	 * back as a null result rather than an exception.
	 */
	public static String uploadMediaFile(Context context, String urlStr, File file,
			long startOffset, long endOffset, String fileName,
			OnUploadProgress progress) throws IOException {
		return uploadFileWithFallback(context, urlStr, file, startOffset, endOffset,
				fileName, progress);
	}
	
	/**
	 * The query keeps the caller's pair order, because it is built before getKeyFromParams sorts
	 * nvps in place. The signature "s" goes last. The whole file, from 0 to file.length(), is
	 * uploaded.
	 */
	public static String uploadAPIFileV2 (Context context, String urlStr, List<NameValuePair> nvps, File file, 
			String fileName, OnUploadProgress progress) {
		Uri uri = Uri.parse(urlStr);
		Uri.Builder builder = uri.buildUpon();
		for (NameValuePair p : nvps) {
			builder.appendQueryParameter(p.getName(), p.getValue());
		}
		String s = Utils.getKeyFromParams(nvps);
		builder.appendQueryParameter("s", s);
		String result = uploadFileWithFallback(context, builder.toString(), file, 0,
				file.length(), fileName, progress);

		MyLog.v("http post file, filesize= " + file.length()
				+ " result=" + result);
		return result;
	}

	private static String uploadFileWithFallback(Context context, String urlStr,
			File file, long startOffset, long endOffset, String fileName,
			final OnUploadProgress progress) {
		String result = null;
		OnUploadProgress temp = null;
		// The wrapper forwards only onUploaded. The per-attempt onStart, onFailed and onCompleted
		// from uploadFile are dropped, so the caller hears one onCompleted or onFailed after the
		// loop.
		if (progress != null) {
			temp = new OnUploadProgress() {

				@Override
				public void onUploaded(long bytesUploaded) {
					progress.onUploaded(bytesUploaded);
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
		boolean isSuccess = false;
		ArrayList<String> urlSet = new ArrayList<String>();
		Fallback fallback;
		try {
			fallback = HostManager.getInstance()
					.getFallbacksByURL(urlStr);

			if (fallback != null) {
				urlSet = fallback.getUrls(urlStr);
			}

			// With no fallback, or no urls from it, only the given url is tried.
			if (urlSet.isEmpty()) {
				urlSet.add(urlStr);
			}

			// Each attempt reports its elapsed time and getHttpPostFileTraffic to the Fallback.
			// E.g. a 60-char url, a 5000-byte range and a 20-byte reply: 5000 / 1448 = 3, so 396 +
			// 1372 + 60 + 5000 + 20 = 6848. An empty reply counts as failed but still ends the
			// loop.
			for (String url : urlSet) {
				long time = System.currentTimeMillis();
				MyLog.v("尝试" + url);
				try {
					result = uploadFile(context, url, file, startOffset,
							endOffset, fileName, temp);
					if (!TextUtils.isEmpty(result)) {
						isSuccess = true;
						if (fallback != null) {
							fallback.succeedUrl(url, System.currentTimeMillis()
									- time,
									getHttpPostFileTraffic(url.length(), endOffset - startOffset, 
											XMStringUtils.getStringUTF8Length(result)));
						}
					} else {
						if (fallback != null) {
							fallback.failedUrl(url, System.currentTimeMillis()
									- time,
									getHttpPostFileTraffic(url.length(), endOffset - startOffset,
											XMStringUtils.getStringUTF8Length(result)),
									null);
						}
					}
					// only an exception moves on to the next url
					break;
				} catch (IOException e) {
					if (fallback != null) {
						fallback.failedUrl(url, System.currentTimeMillis()
								- time,
								getHttpPostFileTraffic(url.length(), endOffset - startOffset,
										XMStringUtils.getStringUTF8Length(result)), e);
					}
					MyLog.v(url + " 不可用");
				}
			}
			if (progress != null) {
				if (isSuccess) {
					progress.onCompleted();
				} else {
					progress.onFailed();
				}
			}
		} catch (MalformedURLException e) {
			// Only a MalformedURLException thrown outside the per-url try ends here. It skips the
			// final progress callback and returns whatever result holds.
			MyLog.e(e);
		}
		return result;
	}

	public static String uploadFile(Context context, String url, File file,
			long startOffset, long endOffset, String fileName,
			OnUploadProgress progress) throws IOException {
		DataOutputStream dos = null;
		RandomAccessFile raf = null;
		BufferedReader rd = null;
		HttpURLConnection conn = null;
		InputStream response = null;
		long beginTime = System.currentTimeMillis();
		StringBuffer result = new StringBuffer();
		String innerHost = null;

		String result2Return = null;
		int responseCode = -1;
		URL newUrl = null;
		long beginTime2 = System.currentTimeMillis();
		long responseTime = 0;
		int totalBytes = 0;
		try {
			try {
				
				String end = "\r\n";
				String twoHyphens = "--";
				// A fixed boundary. The Content-Type header and the closing line below must use
				// the same string, and its length is part of the 77 fixed bytes counted below.
				String boundary = "*****";

                newUrl = new URL(url);
                innerHost = newUrl.getHost();
                // On a CMWAP connection the request goes to the proxy form of the url from
                // Network.getCMWapUrl, and the real host travels in X-Online-Host. innerHost keeps
                // the original host for profiling.
                if (Network.isCmwap(context)) {
                    String cmwapUrl = Network.getCMWapUrl(newUrl);
                    newUrl = new URL(cmwapUrl);
                    conn = (HttpURLConnection) newUrl.openConnection();
                    conn.setRequestProperty("X-Online-Host", innerHost);
                } else {
                    conn = (HttpURLConnection) newUrl.openConnection();
                }
				
				conn.setReadTimeout(15000);
				conn.setConnectTimeout(10000);
				conn.setDoInput(true);
				conn.setDoOutput(true);
				conn.setUseCaches(false);
				conn.setRequestMethod("POST");

				conn.setRequestProperty("Connection", "Keep-Alive");
				conn.setRequestProperty("Content-Type",
						"multipart/form-data;" + "boundary=" + boundary);
				conn.setRequestProperty("User-Agent", buildUserAgent(context));
				// size of the multipart body written below
				totalBytes = file.getName().length() + 77
						+ (int) (endOffset - startOffset)
						+ fileName.length();

				// Fixed-length streaming needs the body to be exactly totalBytes. The 77 fixed
				// bytes are the boundary line (9), the disposition line without names (53), a
				// blank line (2), the CRLF after the data (2) and "--*****--\r\n" (11). writeBytes
				// emits one byte per char. E.g. "a.jpg", "file" and 1000 bytes give 5 + 77 + 1000
				// + 4 = 1086.
				conn.setFixedLengthStreamingMode(totalBytes);

				if (progress != null) {
					progress.onStart();
				}
				
				dos = new DataOutputStream(new BufferedOutputStream(conn.getOutputStream()));

				MyLog.v("connected in " + (System.currentTimeMillis() - beginTime));
				dos.writeBytes(twoHyphens + boundary + end);
				dos.writeBytes("Content-Disposition: form-data; " + "name=\"" + fileName
						+ "\";filename=\"" + file.getName() + "\"" + end);
				dos.writeBytes(end);
			
				raf = new RandomAccessFile(file, "r");
				// skipBytes takes an int, so startOffset is cast. Reading then stops after
				// endOffset - startOffset bytes.
				raf.skipBytes((int) startOffset);
				int len = 1024;
				byte[] buffer = new byte[len];
				long uploadedBytes = 0;
				
				while (true) {
					// Each read is capped at what remains of the range. E.g. a 2500-byte range
					// reads 1024, 1024 and 452, and onUploaded reports 1024, 2048 and 2500. An
					// early end of file ends the loop short of the range.
					int count = raf.read(buffer, 0, Math.min(len, (int)(endOffset - startOffset - uploadedBytes)));
					if (count == -1) {
						break;
					}
					dos.write(buffer, 0, count);
					uploadedBytes += count;
					if (progress != null) {
						progress.onUploaded(uploadedBytes);
					}
					CommonUtils.DebugAssert(uploadedBytes <= endOffset - startOffset);
					if (uploadedBytes >= endOffset - startOffset) {
						break;
					}
				}
				MyLog.v("uploadFile: " + uploadedBytes + ", " + (endOffset - startOffset));
				CommonUtils.DebugAssert(uploadedBytes == endOffset - startOffset);
				dos.writeBytes(end);

				dos.writeBytes(twoHyphens);
				dos.writeBytes(boundary);
				dos.writeBytes(twoHyphens);
				dos.writeBytes(end);
				dos.flush();

				// getResponseCode finishes sending the body and waits for the status. responseTime
				// is taken right after, and traceApiResult later uses it as the end time.
				responseCode = conn.getResponseCode();
				responseTime = System.currentTimeMillis();
				MyLog.v("the upload response code " + responseCode);
				response = new Network.DoneHandlerInputStream(conn.getInputStream());
				rd = new BufferedReader(new InputStreamReader(response));
				String line;
				// readLine drops line breaks, so a multi-line reply is joined without them.
				while ((line = rd.readLine()) != null) {
					result.append(line);
				}

				HttpProfiling.recordHttpAccess(
						1, innerHost,
						totalBytes, beginTime, System.currentTimeMillis(), true, -1);

                if (networkCallback != null) {
                    // The traffic type comes from the mime type guessed from the file name, unlike
                    // the text requests, which always use 1.
                    int msgType = AttachmentUtils.getMessageTypeFromMimeType(AttachmentUtils.getMimeType(file.getName()));
                    networkCallback.recordTraffic(context, msgType, getHttpPostFileTraffic(url.length(), endOffset - startOffset, 
                            XMStringUtils.getStringUTF8Length(result.toString())));
                }
				
				if (progress != null) {
					progress.onCompleted();
				}
				
				result2Return = result.toString();
			} catch (IOException ioe) {
				// A failure is profiled with 0 bytes and the fail type from
				// getFailTypeByException, then reported to progress and rethrown. The rethrow lets
				// the fallback loop move to the next url.
				MyLog.e("error to call url:" + url + " error:" + ioe.getMessage(), ioe);
				HttpProfiling.recordHttpAccess(
						1, innerHost,
						0, beginTime, System.currentTimeMillis(), false, getFailTypeByException(ioe));

				if (progress != null) {
					progress.onFailed();
				}
				throw ioe;
			}
		} finally {
			MyLog.v("http uploadFile to " + url + " result " + result.toString()
					+ " cost " + (System.currentTimeMillis() - beginTime) + " ms");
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
			} catch (IOException ioe) {
				MyLog.e(ioe);
			}
		}

        // Reached only after a successful upload, because the failure path rethrows. The trace
        // gets the url, status, timing, request size and reply byte length.
        int responseLen = 0;
        if (!TextUtils.isEmpty(result2Return)) {
            responseLen = result2Return.getBytes().length;
        }
        
        Network.traceApiResult(context, url, "POST:", responseCode, result2Return, newUrl, beginTime2, 
                responseTime, totalBytes, responseLen, 0);
		return result2Return;
	}
	
    /**
     * The same multipart upload as uploadFile, plus an optional Cookie header. It returns straight
     * from the try block and does not call Network.traceApiResult.
     */
    public static String uploadFileCookie(Context context, String url, File file,
            long startOffset, long endOffset, String fileName, String cookie,
            OnUploadProgress progress) throws IOException {
        DataOutputStream dos = null;
        RandomAccessFile raf = null;
        BufferedReader rd = null;
        HttpURLConnection conn = null;
        InputStream response = null;
        long beginTime = System.currentTimeMillis();
        StringBuffer result = new StringBuffer();
        String innerHost = null;

        try {
            String end = "\r\n";
            String twoHyphens = "--";
            String boundary = "*****";

            URL newUrl = new URL(url);
            innerHost = newUrl.getHost();
            if (Network.isCmwap(context)) {
                String cmwapUrl = Network.getCMWapUrl(newUrl);
                conn = (HttpURLConnection) new URL(cmwapUrl).openConnection();
                conn.setRequestProperty("X-Online-Host", innerHost);
            }
            else {
                conn = (HttpURLConnection) newUrl.openConnection();
            }
            conn.setReadTimeout(15000);
            conn.setConnectTimeout(10000);
            conn.setDoInput(true);
            conn.setDoOutput(true);
            conn.setUseCaches(false);
            conn.setRequestMethod("POST");

            conn.setRequestProperty("Connection", "Keep-Alive");
            conn.setRequestProperty("Content-Type", "multipart/form-data;"
                    + "boundary=" + boundary);
            conn.setRequestProperty("User-Agent", buildUserAgent(context));
            if (!TextUtils.isEmpty(cookie)) {
                conn.setRequestProperty("Cookie", cookie);
            }
            // size of the multipart body written below
            int len = file.getName().length() + 77
                    + (int) (endOffset - startOffset)
                    + fileName.length();

            // len follows the same 77-byte layout as uploadFile, so any change to the written
            // parts must change both.
            conn.setFixedLengthStreamingMode(len);

            if (progress != null) {
                progress.onStart();
            }
            dos = new DataOutputStream(new BufferedOutputStream(
                    conn.getOutputStream()));
                
            MyLog.v("connected in " + (System.currentTimeMillis() - beginTime));
            dos.writeBytes(twoHyphens + boundary + end);
            dos.writeBytes("Content-Disposition: form-data; " + "name=\"" + fileName
                    + "\";filename=\"" + file.getName() + "\"" + end);
            dos.writeBytes(end);   

            raf = new RandomAccessFile(file, "r");
            raf.skipBytes((int) startOffset);
            int bufferLen = 1024;
            byte[] buffer = new byte[bufferLen];
            long uploadedBytes = 0;
            
            while (true) {
                int count = raf.read(buffer, 0, Math.min(bufferLen, (int)(endOffset - startOffset - uploadedBytes)));
                if (count == -1) {
                    break;
                }
                dos.write(buffer, 0, count);
                uploadedBytes += count;
                if (progress != null) {
                    progress.onUploaded(uploadedBytes);
                }
                CommonUtils.DebugAssert(uploadedBytes <= endOffset - startOffset);
                if (uploadedBytes >= endOffset - startOffset) {
                    break;
                }
            }
            MyLog.v("uploadFile: " + uploadedBytes + ", " + (endOffset - startOffset));
            CommonUtils.DebugAssert(uploadedBytes == endOffset - startOffset);
            dos.writeBytes(end);

            dos.writeBytes(twoHyphens);
            dos.writeBytes(boundary);
            dos.writeBytes(twoHyphens);
            dos.writeBytes(end);
            dos.flush();

            MyLog.v("the upload response code " + conn.getResponseCode());
            response = new Network.DoneHandlerInputStream(conn.getInputStream());
            rd = new BufferedReader(new InputStreamReader(response));
            String line;
            while ((line = rd.readLine()) != null) {
                result.append(line);
            }
            
            HttpProfiling.recordHttpAccess(1, innerHost,
                    len, beginTime, System.currentTimeMillis(), true, -1);
            
            if (networkCallback != null) {
                int msgType = AttachmentUtils.getMessageTypeFromMimeType(AttachmentUtils.getMimeType(file.getName()));
                networkCallback.recordTraffic(context, msgType, 
                        getHttpPostFileTraffic(url.length(), endOffset - startOffset, XMStringUtils.getStringUTF8Length(result.toString())));
            }
            
            if (progress != null) {
                progress.onCompleted();
            }

            return result.toString();
        } catch (IOException ioe) {
            MyLog.e("error to call url:" + url + " error:" + ioe.getMessage(), ioe);
            HttpProfiling.recordHttpAccess(1,
                    innerHost,
                    0, beginTime, System.currentTimeMillis(), false, getFailTypeByException(ioe));
                        
            if (progress != null) {
                progress.onFailed();
            }
            throw ioe;
        } finally {
            MyLog.v("http uploadFile to " + url + " result " + result.toString() + " cost " + (System.currentTimeMillis() - beginTime)
                    + " ms");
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
            } catch (IOException ioe) {
                MyLog.e(ioe);
            }
        }
    }

    /**
     * The same 10 s connect and 15 s read timeouts that the upload methods set inline.
     */
    public static void setConnectionTimeout(HttpURLConnection connection) {
        connection.setConnectTimeout(10 * 1000);
        connection.setReadTimeout(15 *1000);
    }
    
    /**
     * Downloads a media file into <code>outputFile</code>, trying the fallback
     * urls; returns true on success.
     */
    public static boolean downloadMediaFile(Context context, String notifyID, String urlStr, File outputFile, 
    		OnDownloadProgress progress, boolean checkCancellation, boolean resume) {
		// checkCancellation and resume are passed through to the fallback download, with a null
		// fallback host map.
		return downloadFile(context, notifyID, urlStr, outputFile, progress, checkCancellation, null, resume);
	}

    public static boolean downloadMediaFile(Context context, String notifyID, String urlStr, File outputFile,
    		OnDownloadProgress progress, boolean checkCancellation, boolean resume, IS_USE_FALLBACK isUseFallBack) {
		return downloadFile(context, notifyID, urlStr, outputFile, progress, checkCancellation, null, resume);
	}

	public static boolean downloadAPIFile(Context context, String notifyID, String urlStr,
			File outputFile, OnDownloadProgress progress, boolean checkCancellation) {
		// Always starts from scratch: resume is false here.
		return downloadFile(context, notifyID, urlStr, outputFile, progress, checkCancellation, null, false);
	}

	public static boolean downloadRedirectedFile(Context context, String notifyID, String urlStr,
			File outputFile, final OnDownloadProgress progress, boolean checkCancellation,boolean resume) {

		// Probes the url once without following redirects. A 3xx reply replaces the url with its
		// location header, and any other status keeps the original. The full fallback download
		// then runs on the chosen url.
		String newUrlStr = urlStr;
		HttpURLConnection conn = null;
		URL oldURL;
		long start = System.currentTimeMillis();
		try {
			oldURL =  new URL(urlStr);
            
			if (Network.isCmwap(context)) {
                String cmwapUrl = Network.getCMWapUrl(oldURL);         
                conn = (HttpURLConnection) new URL(cmwapUrl).openConnection();
                conn.setRequestProperty("X-Online-Host", oldURL.getHost());
            } else {
                conn = (HttpURLConnection) oldURL.openConnection();
            }
			setConnectionTimeout(conn);
			// This per-connection setting overrides the global setFollowRedirects(true) that the
			// download methods set.
			conn.setInstanceFollowRedirects(false);
			
			int responseCode = conn.getResponseCode();
			MyLog.v("response code " + responseCode + ", " + oldURL);
			if (responseCode >= 300 && responseCode < 400) {
				newUrlStr = conn.getHeaderField("location");
				// A 3xx without a location is traced to LinkMonitor with the reply's content
				// length and ends as a failed download.
				if (TextUtils.isEmpty(newUrlStr)) {
					int contentLength = conn.getContentLength();
					ApiCallLog a = new ApiCallLog("MFS:", responseCode,
							oldURL, start, System.currentTimeMillis(),
							oldURL.toString().getBytes().length, contentLength, 0);
					LinkMonitor.getInstance().trace(context, a);
					return false;
				}
			}

		} catch (MalformedURLException e) {
			// A bad url or any IO error during the probe returns false without calling progress.
			return false;
		} catch (IOException e) {
			return false;
		} finally {
			// The probe connection is closed before the real download opens its own.
			if (conn != null) {
				conn.disconnect();
			}
		}
		return downloadFile(context, notifyID, newUrlStr, outputFile,
				progress, checkCancellation, null, resume);
	}
	
    public static boolean diskCacheDownloadRedirectedFile(Context context, String notifyID, String urlStr,
            String diskCacheKey, DiskLruCache diskLruCache, final OnDownloadDiskCacheProgress progress,
            OnDiskLruCacheDownloadedTask downloadedTask) {
        // The same probe as downloadRedirectedFile, except that every failure here also calls
        // progress.onFailed. The download then goes into the disk cache through
        // diskCacheDownloadFileFallback.
        String newUrlStr = urlStr;
        HttpURLConnection conn = null;
        URL oldURL;

        long start = System.currentTimeMillis();
        try {
            oldURL =  new URL(urlStr);
		
	        if (Network.isCmwap(context)) {
	            String cmwapUrl = Network.getCMWapUrl(oldURL);         
	            conn = (HttpURLConnection) new URL(cmwapUrl).openConnection();
	            conn.setRequestProperty("X-Online-Host", oldURL.getHost());
	        } else {
	            conn = (HttpURLConnection) oldURL.openConnection();
	        }
			
			setConnectionTimeout(conn);
			conn.setInstanceFollowRedirects(false);
			
			int responseCode = conn.getResponseCode();
			MyLog.v("response code " + responseCode + ", " + oldURL);
			if (responseCode >= 300 && responseCode < 400) {
				newUrlStr = conn.getHeaderField("location");
                if (TextUtils.isEmpty(newUrlStr)) {
                    if (progress != null) {
                        progress.onFailed();
                    }
                    int contentLength = conn.getContentLength();
                    ApiCallLog a = new ApiCallLog("MFS:", responseCode,
                            oldURL, start, System.currentTimeMillis(),
                            oldURL.toString().getBytes().length, contentLength, 0);
                    LinkMonitor.getInstance().trace(context, a);
                    return false;
                }
            }

        } catch (MalformedURLException e) {
            if (progress != null) {
                progress.onFailed();
            }
            return false;
        } catch (IOException e) {
            if (progress != null) {
                progress.onFailed();
            }
            return false;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
        return diskCacheDownloadFileFallback(newUrlStr, diskCacheKey, diskLruCache,progress
                , downloadedTask);
	}

	/**
	 * Downloads <code>urlStr</code> into <code>outputFile</code>, trying the
	 * fallback urls of its host until one of them doesn't fail.
	 *
	 * @return true if the download succeeded
	 */
	public static boolean downloadFile(Context context, String notifyID,
			String urlStr, File outputFile, final OnDownloadProgress progress,
			boolean checkCancellation, Map<String, Integer> fallbackHosts, boolean resume) {
		// The wrapper forwards only onDownloaded. Final callbacks from each per-url attempt are
		// swallowed, so one of onCompleted, onFailed or onCanceled is sent below after the loop.
		OnDownloadProgress temp = null;
		if (progress != null) {
			temp = new OnDownloadProgress() {

				@Override
				public void onFailed() {

				}

				@Override
				public void onDownloaded(long bytesDownloaded, long totalBytes) {
					progress.onDownloaded(bytesDownloaded, totalBytes);
				}

				@Override
				public void onCompleted(String path) {

				}

				@Override
				public void onCanceled() {

				}
			};
		}
		int result = DOWNLOAD_STATE_FAILED;
		try {
			ArrayList<String> urlSet = new ArrayList<String>();
			Fallback fallback;
			fallback = HostManager.getInstance()
					.getFallbacksByURL(urlStr);

			if (fallback != null) {
				urlSet = fallback.getUrls(urlStr);
			}

			if (urlSet.isEmpty()) {
				urlSet.add(urlStr);
			}

			// Moves to the next url only after a failure; success or cancel stop the loop. Traffic
			// uses getHttpGetFileTraffic. E.g. a 60-char url and 10000 bytes: 10000 / 1448 = 6, so
			// 792 + 1183 + 60 + 10000 = 12035.
			for (String url : urlSet) {
				long time = System.currentTimeMillis();
				DownloadResponse rsp = downloadFile(context, notifyID, url,
						outputFile, temp, checkCancellation, resume);
				result = rsp.result;
				// A url blocked by isAllowCall also comes back as FAILED. It is reported to the
				// Fallback as a failure with no exception.
				if (DOWNLOAD_STATE_FAILED == result) {
					if (fallback != null) {
						fallback.failedUrl(url, System.currentTimeMillis()
								- time,
								getHttpGetFileTraffic(url.length(), rsp.downloadBytes),
								rsp.e);
					}
				} else {
					if (fallback != null) {
						fallback.succeedUrl(url, System.currentTimeMillis()
								- time, 
								getHttpGetFileTraffic(url.length(), rsp.downloadBytes));
					}
					break;
				}
			}

			if (progress != null) {
				switch (result) {
				case DOWNLOAD_STATE_SUCCESS:
					progress.onCompleted(outputFile.getAbsolutePath());
					break;
				case DOWNLOAD_STATE_FAILED:
					progress.onFailed();
					break;
				case DOWNLOAD_STATE_CANCEL:
					progress.onCanceled();
					break;
				}
			}
		} catch (MalformedURLException e) {
			MyLog.e(e);
		}
		return result == DOWNLOAD_STATE_SUCCESS;
	}

	/**
	 * The result of one download attempt. result is a DOWNLOAD_STATE_ constant. responseCode is
	 * the HTTP status, or -1, 0 or dontAllowCallOnFailureTimesLimit for the early exits. e is the
	 * IOException that ended the attempt, if any.
	 */
	public static class DownloadResponse { 
		public int responseCode;
		public int result;
		public Exception e;
		/**
		 * Cast from the long byte counter. It includes bytes already on disk when a resume
		 * succeeded.
		 */
		public int downloadBytes;

		public DownloadResponse(int responseCode, int result, int downloadBytes, Exception e) {
			this.responseCode = responseCode;
			this.result = result;
			this.downloadBytes = downloadBytes;
			this.e = e;
		}

		/**
		 * Put in responseCode when isAllowCall refuses the url, so callers can tell a blocked url
		 * from a real failure.
		 */
		public static final int dontAllowCallOnFailureTimesLimit = -2;
	}

    /**
     * Like the file fallback download, but it writes into diskLruCache under diskCacheKey, and any
     * result other than SUCCESS moves on to the next url. The caller gets onCompleted with a fresh
     * snapshot or onFailed.
     */
    public static boolean diskCacheDownloadFileFallback(String urlStr,
            String diskCacheKey, DiskLruCache diskLruCache, final OnDownloadDiskCacheProgress progress,
            OnDiskLruCacheDownloadedTask downloadedTask) {
        int result = DOWNLOAD_STATE_FAILED;
        DownloadResponse rsp = null;
        try {
            ArrayList<String> urlSet = new ArrayList<String>();
            Fallback fallback;
            fallback = HostManager.getInstance()
                    .getFallbacksByURL(urlStr);

            if (fallback != null) {
                urlSet = fallback.getUrls(urlStr);
            }

            if (urlSet.isEmpty()) {
                urlSet.add(urlStr);
            }

            for (String url : urlSet) {
                long time = System.currentTimeMillis();
                // Each attempt gets a new listener that only forwards onDownloaded. downloadedTask
                // runs inside a successful attempt, before the final onCompleted below.
                rsp = diskCacheDownloadFile(url, diskCacheKey, diskLruCache,
                        new OnDownloadDiskCacheProgress() {

                            @Override
                            public void onFailed() {
                            }

                            @Override
                            public void onDownloaded(long bytesDownloaded, long totalBytes) {
                                if (progress != null) {
                                    progress.onDownloaded(bytesDownloaded, totalBytes);
                                }
                            }

                            @Override
                            public void onCompleted(DiskLruCache.Snapshot snapshot) {
                            }
                        }, downloadedTask);
                result = rsp.result;
                if (DOWNLOAD_STATE_SUCCESS != result) {
                    if (fallback != null) {
                        fallback.failedUrl(url, System.currentTimeMillis()
                                - time,
                                getHttpGetFileTraffic(url.length(), rsp.downloadBytes),
                                rsp.e);
                    }
                } else {
                    if (fallback != null) {
                        fallback.succeedUrl(url, System.currentTimeMillis()
                                - time,
                                getHttpGetFileTraffic(url.length(), rsp.downloadBytes));
                    }
                    break;
                }
            }

            if (progress != null) {
                switch (result) {
                    case DOWNLOAD_STATE_SUCCESS:
                        try {
                            // An IOException while reading the snapshot back is logged, and no
                            // final callback is sent.
                            progress.onCompleted(diskLruCache.get(diskCacheKey));
                        } catch (IOException e) {
                            MyLog.e(e);
                        }
                        break;
                    default:
                        progress.onFailed();
                        break;
                }
            }
        } catch (MalformedURLException e) {
            MyLog.e(e);
        }
        return result == DOWNLOAD_STATE_SUCCESS;
    }

    public static DownloadResponse diskCacheDownloadFile(final String urlStr,
            String diskCacheKey, DiskLruCache diskLruCache, final OnDownloadDiskCacheProgress progress,
            OnDiskLruCacheDownloadedTask downloadedTask) {
        // Writes into stream 0 of the cache entry. It commits only when the download succeeded and
        // aborts otherwise. editor and out are then nulled so the finally block doesn't abort or
        // close them a second time.
        DiskLruCache.Editor editor = null;
        BufferedOutputStream out = null;
            try {
                editor = diskLruCache.edit(diskCacheKey);
                // A null editor ends the attempt as FAILED at once, without calling progress.
                if (editor == null) {
                    return new DownloadResponse(-1, DOWNLOAD_STATE_FAILED, 0,null);
                }
                out = new BufferedOutputStream(editor.newOutputStream(0),
                        8 * 1024);
                // The application context from GlobalData is used because none is passed in.
                DownloadResponse response = downloadFile(GlobalData.app(), urlStr,
                        out, progress, downloadedTask);
                if (out != null)
                    out.close();
                if (response.result == DOWNLOAD_STATE_SUCCESS) {
                    editor.commit();
                } else {
                    editor.abort();
                }
                editor = null;
                out = null;
                if (response.result == DOWNLOAD_STATE_SUCCESS) {
                    if (downloadedTask != null) {
                        // downloadedTask sees the committed entry before progress.onCompleted, and
                        // each gets its own snapshot from diskLruCache.get.
                        downloadedTask.doThis(diskLruCache.get(diskCacheKey));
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
            } catch (IOException e) {
                if (progress != null) {
                    progress.onFailed();
                }
                MyLog.e(" Error in downloadFile - " + urlStr + " - ", e);
                return new DownloadResponse(-1, DOWNLOAD_STATE_FAILED, 0, e);
            } catch (Throwable e) {
                // Any other error, runtime ones included, is reported to progress and logged. The
                // method then falls through to the generic FAILED response, which carries no
                // exception.
                if (progress != null) {
                    progress.onFailed();
                }
                MyLog.e(" Error in downloadFile - " + urlStr + " - ", e);
            } finally {
                ImageCacheUtils.closeQuietly(out);
                if (editor != null) {
                    try {
                        editor.abort();
                    } catch (IOException e) {
                        MyLog.e(" Error in downloadFile - " + urlStr + " - ", e);
                    }
                }
            }
        return new DownloadResponse(-1, DOWNLOAD_STATE_FAILED,0,null);
    }
    
    private static DownloadResponse downloadFile(Context context, String urlStr, OutputStream out, 
            OnDownloadDiskCacheProgress progress, OnDiskLruCacheDownloadedTask downloadedTask) {

        // Streams the url into out with no cancellation and no resume. A blocked url, a -1 status
        // and IO errors all give FAILED, and statFailureNum records every outcome except the
        // blocked one.
        if (false == isAllowCall(urlStr)) {
            return new DownloadResponse(
                    DownloadResponse.dontAllowCallOnFailureTimesLimit,
                    DOWNLOAD_STATE_FAILED, 0, null);
        }
        String innerHost = null;
        HttpURLConnection conn = null;
        InputStream input = null;
        boolean succeeded = false;
        int contentLength = 0;
        Exception failException = null;
        int responseCode = 0;
        long downloadBytes = 0;
        long beginTime = System.currentTimeMillis();
        try {
            URL url = new URL(urlStr);
            innerHost = url.getHost();
            // setFollowRedirects is static, so this turns on redirect following for every
            // HttpURLConnection created afterwards in the process.
            HttpURLConnection.setFollowRedirects(true);
            if (Network.isCmwap(context)) {
                String cmwapUrl = Network.getCMWapUrl(url);         
                url = new URL(cmwapUrl);
                innerHost = url.getHost();
                conn = (HttpURLConnection) url.openConnection();
                conn.setRequestProperty("X-Online-Host", new URL(urlStr).getHost());
            }
            else {
                conn = (HttpURLConnection) url.openConnection();
            }
            conn.setRequestProperty("User-Agent", buildUserAgent(context));
            conn.setRequestProperty("Connection", "Keep-Alive");
            setConnectionTimeout(conn);
            conn.connect();
            responseCode = conn.getResponseCode();
            MyLog.v("the response code is " + responseCode + ", connected in " + (System.currentTimeMillis() - beginTime));

            contentLength = conn.getContentLength();
            ApiCallLog a = new ApiCallLog("MFS:", 
                    responseCode == HttpURLConnection.HTTP_OK ? 0 : responseCode, url, 
                    beginTime, System.currentTimeMillis(), 
                    url.toString().getBytes().length, contentLength, 0);
            LinkMonitor.getInstance().trace(context, a);

            // -1 means the reply was not valid HTTP. It counts as a failure for isAllowCall and
            // returns before any bytes are read.
            if (responseCode == -1) {
                statFailureNum(urlStr, false);
                return new DownloadResponse(-1, DOWNLOAD_STATE_FAILED, 0, null);
            }

            input = new Network.DoneHandlerInputStream(conn.getInputStream());
            MyLog.v("content bytes " + contentLength);
            byte[] buf = new byte[10240];
            int numBytes = 0;
            while ((numBytes = input.read(buf)) != -1) {
                out.write(buf, 0, numBytes);
                downloadBytes += numBytes;
                if (progress != null) {
                    // contentLength is -1 when the server sends no length, and progress receives
                    // that value as it is.
                    progress.onDownloaded(downloadBytes, contentLength);
                }
            }
            out.flush();
            succeeded = true;
            HttpProfiling.recordHttpAccess(
                    0, innerHost,
                    0, beginTime,
                    System.currentTimeMillis(), true, -1);
        } catch (IOException e) {
            failException = e;
            MyLog.e("error to call url:" + urlStr + " error:" + e.getMessage(), e);
            HttpProfiling.recordHttpAccess(
                    0, innerHost,
                    0, beginTime, System.currentTimeMillis(), false, getFailTypeByException(e));
            
            // On a CMWAP connection a failure also calls CommonUtils.changeMobileNetworkTips.
            if (Network.isCmwap(context)) {
                CommonUtils.changeMobileNetworkTips();
            }
            succeeded = false;
        } finally {
            if (input != null) {
                try {
                    input.close();
                } catch (IOException e) {
                    MyLog.e(e);
                }
            }
            
            // Traffic is recorded in finally, so failed downloads are counted with the bytes read
            // so far.
            if (networkCallback != null) {
                int msgType = AttachmentUtils.getMessageTypeFromMimeType(AttachmentUtils.getMimeType(urlStr));
                networkCallback.recordTraffic(context, msgType, getHttpGetFileTraffic(urlStr.length(), downloadBytes));
            }
            
            long costTime = System.currentTimeMillis() - beginTime;
            MyLog.v("http downloadFile to " + urlStr +  " cost " + costTime  + "ms, download size = " + downloadBytes);
        }
        statFailureNum(urlStr, succeeded);
        return new DownloadResponse(responseCode, succeeded ? DOWNLOAD_STATE_SUCCESS : DOWNLOAD_STATE_FAILED,
                (int) downloadBytes, failException);
    }
	public static DownloadResponse downloadFile(Context context, String notifyID,
			String urlStr, File outputFile, final OnDownloadProgress progress,
			boolean checkCancellation, boolean resume) {

		// The per-url failure gate comes first. A blocked url returns without touching progress or
		// the network.
		if (false == isAllowCall(urlStr)) {
			return new DownloadResponse(
					DownloadResponse.dontAllowCallOnFailureTimesLimit,
					DOWNLOAD_STATE_FAILED, 0, null);
		}

		// A busy SD card or no network fails at once with responseCode 0 and calls onFailed. It is
		// not counted as a url failure.
		if (SDCardUtils.isSDCardBusy() || !Network.hasNetwork(context)) {
			if (progress != null) {
				progress.onFailed();
			}
			return new DownloadResponse(0, DOWNLOAD_STATE_FAILED, 0, null);
		}

		String innerHost = null;
		HttpURLConnection conn = null;
		FileOutputStream fileOut = null;
		InputStream input = null;
		boolean succeeded = false;
		boolean canceled = false;
		int contentLength = 0;
		Exception failException = null;
		int responseCode = 0;
		long downloadBytes = 0L;

		long beginTime = System.currentTimeMillis();

		try {
			URL url = new URL(urlStr);
			innerHost = url.getHost();
			HttpURLConnection.setFollowRedirects(true);
			if (Network.isCmwap(context)) {
				String cmwapUrl = Network.getCMWapUrl(url);
				url = new URL(cmwapUrl);
	            innerHost = url.getHost();
				conn = (HttpURLConnection) url.openConnection();
				conn.setRequestProperty("X-Online-Host", new URL(urlStr).getHost());
			} else {
				conn = (HttpURLConnection) url.openConnection();
			}
			conn.setRequestProperty("User-Agent",buildUserAgent(context));
			conn.setRequestProperty("Connection", "Keep-Alive");
			long alreadyDownloadedFileLen = outputFile.length();
			// When resuming a non-empty file, a Range header asks for the bytes after its current
			// length, and downloadBytes starts there. E.g. 4000 bytes on disk send "bytes=4000-".
			if ((resume) && (alreadyDownloadedFileLen != 0)) {
				conn.setRequestProperty("Range", String.format(
								"bytes=%d-",alreadyDownloadedFileLen));
				MyLog.v("Range:" + String.format("bytes=%d-",
										alreadyDownloadedFileLen));
				downloadBytes = alreadyDownloadedFileLen;
			}
			setConnectionTimeout(conn);
			conn.connect();
			responseCode = conn.getResponseCode();
			contentLength = conn.getContentLength();
			MyLog.v("the response code is " + responseCode + ", connected in "
					+ (System.currentTimeMillis() - beginTime));

			ApiCallLog a = new ApiCallLog("MFS:",
					responseCode == HttpURLConnection.HTTP_OK ? 0
							: responseCode, url, beginTime, System.currentTimeMillis(),
					url.toString().getBytes().length, contentLength, 0);
			LinkMonitor.getInstance().trace(context, a);

			if (responseCode == -1) {
				statFailureNum(urlStr, false);
				return new DownloadResponse(-1,
						DOWNLOAD_STATE_FAILED, 0, null);
			}

			/**
			 * resume the download task
			 */
			if (resume && alreadyDownloadedFileLen > 0 && responseCode != HttpURLConnection.HTTP_PARTIAL) {
				MyLog.warn("expected response code is 206 while actual code is "
								+ responseCode + " give up append");

				resume = false;
				alreadyDownloadedFileLen = 0L;
				downloadBytes = 0L;
				if (outputFile.exists() && outputFile.isFile()) {
					outputFile.delete();
				}
			}
			if (resume) {
				// While resuming, the reported total adds the bytes already on disk. E.g. 4000 on
				// disk and a 206 with content length 6000 give 10000, and the first progress call
				// reports 4000 of 10000.
				contentLength = conn.getContentLength() + (int) alreadyDownloadedFileLen;
			}

			/*
			 * file download progress
			 */
			if (progress != null) {
				progress.onDownloaded(alreadyDownloadedFileLen, contentLength);
			}

			input = new Network.DoneHandlerInputStream(conn.getInputStream());
			MyLog.v("content bytes " + contentLength);
			byte[] buf = new byte[10 * 1024];
			int numBytes = 0;

			// Opened in append mode only when resuming; otherwise the file is truncated.
			fileOut = new FileOutputStream(outputFile, resume);

			while ((numBytes = input.read(buf)) != -1) {
				// Cancellation is checked after each chunk is read but before it is written, so
				// that chunk is dropped. Bytes already written stay in the file.
				if ((checkCancellation) && (networkCallback != null)
						&& !networkCallback.continueDownloading(notifyID)) {
					canceled = true;
					succeeded = false;
					break;
				}
				fileOut.write(buf, 0, numBytes);
				downloadBytes += numBytes;
				if (progress != null) {
					progress.onDownloaded(downloadBytes, contentLength);
				}
			}
			if (!canceled) {
				succeeded = true;
				HttpProfiling.recordHttpAccess(
						0, innerHost,
						downloadBytes,
						beginTime, System.currentTimeMillis(), true, -1);
			}
		} catch (IOException e) {
			failException = e;
			MyLog.e("error to call url:" + urlStr + " error:"
					+ e.getMessage(), e);
			HttpProfiling.recordHttpAccess(
					0, innerHost, 0,
					beginTime, System.currentTimeMillis(), false, getFailTypeByException(e));
			succeeded = false;
		} finally {
			if (networkCallback != null) {
				int msgType = AttachmentUtils
						.getMessageTypeFromMimeType(AttachmentUtils
								.getMimeType(urlStr));
				networkCallback.recordTraffic(context, msgType,
						getHttpGetFileTraffic(urlStr.length(), downloadBytes));
			}

			long costTime = System.currentTimeMillis() - beginTime;
			MyLog.v("http downloadFile to " + urlStr + " cost " + costTime
					+ "ms, total size = " + outputFile.length());

			if (input != null) {
				try {
					input.close();
				} catch (IOException e) {
					MyLog.e(e);
				}
			}

			// A failing close turns a success into a failure, even though the success was already
			// profiled.
			if (fileOut != null) {
				try {
					fileOut.close();
				} catch (IOException e) {
					MyLog.e(e);
					succeeded = false;
				}
			}
		}

		// Past the early exits, exactly one of onCanceled, onFailed or onCompleted is sent.
		if (progress != null) {
			if (canceled) {
				progress.onCanceled();
			} else {
				if (!succeeded) {
					progress.onFailed();
				} else {
					progress.onCompleted(outputFile.getAbsolutePath());
				}
			}
		}

		// A cancel leaves succeeded false, so it counts toward the failure limit too, as long as a
		// network is available.
		statFailureNum(urlStr, succeeded);

		int resultCode = succeeded ? DOWNLOAD_STATE_SUCCESS
				: (canceled ? DOWNLOAD_STATE_CANCEL : DOWNLOAD_STATE_FAILED);
		return new DownloadResponse(responseCode, resultCode,
				(int) downloadBytes, failException);
	}

    /**
     * isAllowCall always refuses urls starting with any of these prefixes.
     */
    static final String[] BLACK_URL_LIST = {"http://q.qlogo_150.cn/qqapp/"};
    /**
     * Refuses empty or listed urls. Otherwise a url is allowed while its count is below 2. At the
     * limit it is refused until 120000 ms after its first failure, then both entries are dropped.
     * E.g. failures at 0 s and 10 s block a call at 60 s, and a call at 130 s is allowed.
     */
    public static boolean isAllowCall(String urlStr) {

        if(TextUtils.isEmpty(urlStr)) {
            return false;
        }
        for(String blacklist : BLACK_URL_LIST) {
            if(urlStr.startsWith(blacklist)) {
                return false;
            }
        }
        if(!sFailedUrlAccountMap.containsKey(urlStr)) {
            return true;
        } else {
            Integer isFailedTime = sFailedUrlAccountMap.get(urlStr);
            // A null count is treated as under the limit.
            if(isFailedTime == null || isFailedTime < allowFailedMaxNum) {
                return true;
            } else {
                // A url at the limit with no recorded time gets stamped now and one more call goes
                // through. The block then lasts two minutes from this call.
                if(!sFailedUrlTimeMap.containsKey(urlStr)) {
                    sFailedUrlTimeMap.put(urlStr, System.currentTimeMillis());
                    return true;
                } else {
                    Long firstFailedTime = sFailedUrlTimeMap.get(urlStr);
                    if(firstFailedTime != null && (System.currentTimeMillis() - firstFailedTime) < allowRetryInterval) {
                        return false;
                    } else {
                        sFailedUrlAccountMap.remove(urlStr);
                        sFailedUrlTimeMap.remove(urlStr);
                        return true;
                    }
                }
            }
        }
    }

    /**
     * Failures count only while a network is available, so offline failures never block a url. The
     * time is stamped only on the first failure. Any success clears both entries. E.g. two
     * failures with network reach allowFailedMaxNum.
     */
    public static void statFailureNum(String urlStr, boolean isSuccess) {
    	if(!isSuccess) {
    	    if (Network.hasNetwork(GlobalData.app())) {
    	        if (!sFailedUrlAccountMap.containsKey(urlStr)) {
    	            sFailedUrlAccountMap.put(urlStr, 1);
    	            sFailedUrlTimeMap.put(urlStr, System.currentTimeMillis());
                } else {
                    Integer failedTime = sFailedUrlAccountMap.get(urlStr);
                    failedTime = failedTime == null ? 1 : failedTime + 1;
                    sFailedUrlAccountMap.put(urlStr, failedTime);
                }
            }
        } else {
            if(sFailedUrlAccountMap.containsKey(urlStr)) {
                sFailedUrlAccountMap.remove(urlStr);
            }
            if(sFailedUrlTimeMap.containsKey(urlStr)) {
                sFailedUrlTimeMap.remove(urlStr);
            }
        }
    }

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
     * Does nothing for an empty url or a null view, and offline it only shows a toast. Otherwise
     * an AsyncTask shows a non-cancelable dialog and downloads in the background. On the UI thread
     * it then sets the bitmap and tags the view with ick, keyed by the view's own id.
     */
    public static void setPictureCodeAsync(final Context context,
    		final String urlStr, final ImageView pictureCode) {
		if (!TextUtils.isEmpty(urlStr) && pictureCode != null) {
			if (!Network.hasNetwork(context)) {
				Toast.makeText(context, R.string.reconnection_notification, Toast.LENGTH_SHORT).show();
			} else {
				new AsyncTask<Void, Void, DownloadIcodeResponse>() {

					protected MLProgressDialog mProgressDialog;

					@Override
					protected void onPreExecute() {
						mProgressDialog = MLProgressDialog.show(context, null,
								context.getString(R.string.waiting_for_verification_code));
						mProgressDialog.setCancelable(false);
					}

					@Override
					protected DownloadIcodeResponse doInBackground(Void... ik) {
						return downloadIcodeImage(context, urlStr);
					}

					@Override
					protected void onPostExecute(DownloadIcodeResponse response) {
						if (mProgressDialog != null)
							mProgressDialog.dismiss();

						// response is never null, because downloadIcodeImage always returns an
						// object. A null bitmap covers both IO errors and a -1 status.
						if (response.bitmap != null) {
							pictureCode.setImageBitmap(response.bitmap);
							if (response.ick != null) {
								pictureCode.setTag(pictureCode.getId(), response.ick);
							}
						} else {
							Toast.makeText(context, context
									.getString(R.string.refresh_picture_code_failure),
									Toast.LENGTH_LONG).show();
						}
					}

				}.execute();
			}
		}
	}

    /**
     * 下载以流的形式获得图形验证码，同时获得cookie的ic串
     */
    public static DownloadIcodeResponse downloadIcodeImage(Context context, String urlStr) {
        String innerHost = null;
        HttpURLConnection conn = null;
        URL url = null;
        int responseCode = -1;
        Bitmap bitmap = null;
        // ick stays an empty string when no matching cookie is found. Only the -1 status path
        // returns null for it.
        String ick = "";
        long beginTime = System.currentTimeMillis();

        try {
            url = new URL(urlStr);
            innerHost = url.getHost();
            HttpURLConnection.setFollowRedirects(true);
            if (Network.isCmwap(context)) {
                String cmwapUrl = Network.getCMWapUrl(url);
                conn = (HttpURLConnection) new URL(cmwapUrl)
                        .openConnection();
                conn.setRequestProperty("X-Online-Host", innerHost);
            } else {
                conn = (HttpURLConnection) url.openConnection();
            }
            conn.setDoInput(true);
            conn.setRequestProperty("User-Agent", buildUserAgent(context));
            conn.setRequestProperty("Connection", "Keep-Alive");
            setConnectionTimeout(conn);
            conn.connect();
            responseCode = conn.getResponseCode();
            MyLog.v("the response code is " + responseCode
                    + ", connected in "
                    + (System.currentTimeMillis() - beginTime));

            if (responseCode == -1) {
                return new DownloadIcodeResponse(-1, null, null);
            } else {
                // Scans header fields by index until a null key or the first Set-Cookie value
                // starting with "ick=". The value is cut at its first ";". E.g. "ick=abc123;
                // Path=/" gives "abc123", and without ";" the rest of the value is taken.
                for (int i = 0;; ++i) {
                    String key = conn.getHeaderFieldKey(i);
                    if (key != null && key.equalsIgnoreCase("Set-Cookie")) {
                        String value = conn.getHeaderField(i);
                        if (!TextUtils.isEmpty(value)
                                && value.startsWith("ick=")) {
                            ick = value.substring(
                                    4,
                                    value.contains(";") ? value.indexOf(";")
                                            : value.length());
                            break;
                        }
                    }
                    if (key == null) break;
                }
                InputStream is = conn.getInputStream();
                // An IOException while connecting or reading is logged and leaves bitmap null. The
                // status code already read is still returned.
                bitmap = BitmapReader.decodeBmpFromStream(is, null);
                is.close();
            }
        } catch (IOException e) {
            MyLog.e("error to call url:" + urlStr + " error:"
                    + e.getMessage(), e);
        }
        if (bitmap == null) MyLog.v("bitmap null");
        return new DownloadIcodeResponse(responseCode, bitmap, ick);
    }

    /**
     * 得到Exception的Type(-1 其他 0为reset 1为timeout 2为refuse)
     * @param e
     * @return
     */
    public static int getFailTypeByException(Exception e) {
        int type = -1;
        // A timeout is decided by exception type before the message is looked at. The reset test
        // matches either of two message texts, and a null or empty message gives -1.
        if (e instanceof SocketTimeoutException) {
            type = 1;
        } else {
            String message = e.getMessage();
            if (!TextUtils.isEmpty(message)) {
                if (message.contains("ECONNRESET") || message.contains("Connection reset by peer")) {
                    type = 0;
                } else if (message.contains("Connection refused")) {
                    type = 2;
                }
            }
        }
        return type;
    }
	/**
	 * A later pair with the same name overwrites an earlier one. "nonce" is put last as the
	 * current millis, replacing any pair of that name.
	 */
	private static String pairsToJson(List<NameValuePair> pairs) {
		JSONObject obj = new JSONObject();
		try {
			for (NameValuePair pair : pairs) {
				obj.put(pair.getName(), pair.getValue());
			}
			obj.put("nonce", System.currentTimeMillis());
		} catch (JSONException e) {
			MyLog.e(e);
		}

		return obj.toString();
	}

	private static void addParams(List<NameValuePair> pairs) {
		// Appends fixed client fields. cid and clientId are sent empty, la is the full locale
		// string (e.g. "en_US") and co only its country.
		pairs.add(new BasicNameValuePair("cid", ""));
		pairs.add(new BasicNameValuePair("clientId", ""));
		pairs.add(new BasicNameValuePair("ua", Build.MODEL));
		pairs.add(new BasicNameValuePair("os", String.valueOf(Build.VERSION.SDK_INT)));
		pairs.add(new BasicNameValuePair("la", Locale.getDefault().toString()));
		pairs.add(new BasicNameValuePair("co", Locale.getDefault().getCountry()));
		pairs.add(new BasicNameValuePair("platform", "android"));
		pairs.add(new BasicNameValuePair("bid", "voip"));
	}

	/**
	 * @return a random int32 string as a nonce
	 */
	public static String createNonce() {
		// SecureRandom gives a full-range int, and negative values are negated. E.g. -42 becomes
		// "42".
		SecureRandom rand = new SecureRandom();
		int r = rand.nextInt();
		// we need to have a positive number
		if (r < 0)
			r = -r;
		return String.valueOf(r);
	}

	/**
	 * one time key generation method
	 * 
	 * @param url
	 *            request url, its path is signed
	 * @param list
	 *            list of Namevaluepair
	 * @param key
	 *            security key
	 * @return string of p=encrypted params, s = signature, serviceToken
	 */
	public static String fromParamListToString(URL url, List<NameValuePair> list, String key, String serviceToken) {
		// Returns "" for a null list, and also when JSON building or encryption throws, since all
		// three exceptions are caught and printed.
		String retS = "";
		if (null == list)
			return retS;
		try {
			// A later pair with the same name overwrites an earlier one. nonce and timestamp are
			// added after the pairs, with timestamp in whole seconds (12345678 ms gives 12345).
			JSONObject obj = new JSONObject();
			for (NameValuePair pair : list) {
				obj.put(pair.getName(), pair.getValue());
			}
			obj.put("nonce", Utils.createNonce());
			obj.put("timestamp", System.currentTimeMillis() / 1000);
			String param = obj.toString();

			// The AES key is the MD5 of key. s is the MD5 of the url path, the hex ciphertext and
			// key joined in that order. serviceToken is appended as given, without URL encoding.
			String AESKey = MD5.MD5_32(key);
			String encryptedParams = AESEncryption.hexEncrypt(param, AESKey);

			String verificationString = url.getPath() + encryptedParams + key;
			verificationString = MD5.MD5_32(verificationString);
			retS = "s=" + verificationString + "&p=" + encryptedParams + "&serviceToken=" + serviceToken;
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (AESEncryption.AESEncodeException e) {
			e.printStackTrace();
		}
		return retS;
	}
	
	public static boolean isIpAdress(String address){
		Pattern pattern = Pattern.compile("^((\\d|[1-9]\\d|1\\d\\d|2[0-4]\\d|25[0-5]|[*])\\.){3}(\\d|[1-9]\\d|1\\d\\d|2[0-4]\\d|25[0-5]|[*])$");//正则表达式
		//字符串是否与正则表达式相匹配
		boolean rs=pattern.matcher(address).matches();
		return rs;
	}
	
	/**
	 * Returns null for an empty url. An IPv4 host (or one with "*" parts) is replaced with the
	 * host constant from XMConstants, while named hosts and urls that fail to parse come back
	 * unchanged. String.replace swaps every occurrence of the host text, path and query included.
	 */
	public static String userSolidHostInMilinkStatus(String urlStr) {
		if(TextUtils.isEmpty(urlStr)) {
			return null;
		}
		MyLog.v("Utils userSolidHostInMilinkStatus url == " + urlStr);
		try {
			java.net.URL url = new java.net.URL(urlStr);
			String host = url.getHost();
			MyLog.v("Utils userSolidHostInMilinkStatus host : " + host);
			if(isIpAdress(host) && !TextUtils.isEmpty(host)) {
				MyLog.v("Utils userSolidHostInMilinkStatus after : " + urlStr.replace(host, XMConstants.XIAOMI_MILIAO_STS));
				return urlStr.replace(host, XMConstants.XIAOMI_MILIAO_STS);
			} 
			else {
				MyLog.v("UtilsuserSolidHostInMilinkStatus no need replace");
				return urlStr;
			}
		} catch (MalformedURLException e) {
			e.printStackTrace();
		}
		return urlStr;
	}
}
