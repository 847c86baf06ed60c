/*
 * Sends gift-service requests over HTTP POST and GET, with the parameters AES-encrypted and
 * signed. The public doHttpPostGiftGo and doHttpGetGiftGo pass the parameters to
 * HttpHelper.httpRequest with a processor whose visit calls back into the private doHttpPostGiftGo
 * or doGetGiftGo. Both private paths check the network, pad an empty parameter list, and need the
 * account UUID (sent as a uuid cookie) and the key GiftUtils.mGoSecret, returning null if either
 * is missing. fromParamListToString builds the encrypted, signed payload: POST sends it as the
 * body and GET appends it as the query. A non-null result is reported to Utils.networkCallback as
 * traffic.
 */
package com.xiaomi.channel.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;

import com.base.app.GlobalData;
import com.base.log.MyLog;
import com.base.utils.string.XMStringUtils;
import com.xiaomi.channel.account.MLAccount;
import com.xiaomi.channel.commonutils.string.MD5;
import com.xiaomi.channel.gift.utils.GiftUtils;
import com.xiaomi.channel.commonutils.network.AESEncryption;
import com.xiaomi.channel.network.HttpGetProcessor;
import com.xiaomi.channel.network.HttpPostProcessor;
import com.xiaomi.channel.commonutils.network.Network;
import com.xiaomi.channel.network.Utils;
import com.xiaomi.network.HttpHelper;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.protocol.HTTP;
import org.json.JSONException;
import org.json.JSONObject;

public class HttpGiftGoUtils {

	/**
	 * One shared generator supplies the random part of every nonce.
	 */
	private static final SecureRandom NONCE_RANDOM = new SecureRandom();

	/**
	 * Uses the application context and a processor whose prepare always returns true, so the work
	 * happens in the private POST method below.
	 */
	public static String doHttpPostGiftGo(String url,  List<NameValuePair> params) throws IOException {
		return HttpHelper.httpRequest(GlobalData.app(), url, params, new HttpGiftGoPostProcessor());
	}
	/**
	 * A fresh header holder goes to the processor and is filled during the request, but it is not
	 * returned to the caller.
	 */
	public static String doHttpGetGiftGo(String url,  List<NameValuePair> params) throws MalformedURLException, IOException {
		final Network.HttpHeaderInfo httpHeaderInfo = new Network.HttpHeaderInfo();
		final String result = HttpHelper.httpRequest(GlobalData.app(), url, params, new HttpGiftGoGetProcessor(httpHeaderInfo));
		return result;
	}
	/**
	 * Throws IOException when there is no network, but returns null without throwing when the UUID
	 * or the key is missing.
	 */
	private static String doHttpPostGiftGo(Context context, String url, List<NameValuePair> params) throws IOException {
		if (!Network.hasNetwork(context)) {
			MyLog.e("没有网络，不进行http连接");
			throw new IOException("doHttpPostGiftGo");
		}
		String result = null;
		
		try {
			// A null list is replaced and an empty one gets a dummy=1 pair; a non-empty list
			// passed by the caller is used as is, and an empty one gets the pair added to it in
			// place.
			if (params == null) {
				params = new ArrayList<NameValuePair>();
			}
			
			if (params.size() == 0) {
				params.add(new BasicNameValuePair("dummy", "1"));
			}

			long s = System.currentTimeMillis();
			MLAccount mla = MLAccount.getInstance();
			if (mla == null || TextUtils.isEmpty(mla.getUUID())) {
				return result;
			}
			// The UUID is URL-encoded, so a UUID "a b" gives the cookie "uuid=a+b".
			String cookie = mla == null ? "" : "uuid=" + URLEncoder.encode(mla.getUUID(), HTTP.UTF_8);;
			String securityKey = GiftUtils.mGoSecret;
			
			if (TextUtils.isEmpty(securityKey)) {
				return result;
			}
			
			// No response-header holder is passed, so headers from the POST are not kept.
			result = doHttpPost(context, url, params, null, Utils.buildUserAgent(context), cookie, securityKey);
			if (result != null && Utils.networkCallback != null) {
				// Traffic is estimated from the URL length, the encoded parameter length and the
				// UTF-8 length of the response.
				int i = Utils.getPostDataLength(params);
				Utils.networkCallback.recordTraffic(context, 1,
						Utils.getHttpPostTxtTraffic(url.length(), i, XMStringUtils.getStringUTF8Length(result)));
			}
			MyLog.v("http post to " + url + " params=" + params + " " + (System.currentTimeMillis() - s) + " result=" + result);
			return result;
		}catch(IOException e){
			MyLog.e("error to call url:" + url + " error:" + e.getMessage() , e);
			throw e;
		}
	}
	
	public static void test(){
	}
	
	/**
	 * Returns the decimal string of the absolute value of a random int, so each request carries a
	 * different nonce.
	 */
	public static String createNonce(){
		int nonce = Math.abs(NONCE_RANDOM.nextInt());
		return String.valueOf(nonce);
	}
	/**
	 * Encodes the parameters as AES-encrypted JSON ("p") signed with the MD5 of
	 * path, payload and key ("s").
	 */
	public static String fromParamListToString(URL url,  List<NameValuePair> paramList, String securityKey){
		// The empty string is returned when paramList is null or when encoding or encryption
		// throws.
		String retS = "";
		if (paramList != null) {
			try {
				JSONObject obj = new JSONObject();
				for (NameValuePair params : paramList) {
					obj.put(params.getName(), params.getValue());
				}
				// These are put after the caller's pairs, so a caller pair named nonce or
				// timestamp is replaced; the timestamp is in whole seconds.
				obj.put("nonce", createNonce());
				obj.put("timestamp", System.currentTimeMillis() / 1000);
				String json = obj.toString();
				// The AES key is the 32-character MD5 of the key, not the key itself.
				String md5Key = MD5.MD5_32(securityKey);
				String sJson = AESEncryption.hexEncrypt(json, md5Key);

				// The signature covers only the URL path (no host or query), then the ciphertext,
				// then the raw key, e.g. MD5_32("/gift/send" + ciphertext + key).
				String s = url.getPath() + sJson + securityKey;
				String md5s = MD5.MD5_32(s);
				retS =  "s=" + md5s + "&p=" + sJson;
			} catch (JSONException e) {
				e.printStackTrace();
			} catch (AESEncryption.AESEncodeException e) {
				e.printStackTrace();
			} catch (java.io.UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}
		return retS;
	}
	
	/**
	 * Joins the parameters into a URL-encoded query string.
	 */
	public static String fromParamListToStringLite(List<NameValuePair> paramList){
		String retS = "";
		if (paramList != null) {
			// The counter puts "&" only between pairs, so (a,"1"),(b,"x y") gives "a=1&b=x+y";
			// values are encoded but names are not.
			int i = 0;
			try {
				for (NameValuePair params : paramList) {
					if (i != 0) {
						retS += "&";
					}
					
					retS += params.getName() + "=" + URLEncoder.encode(params.getValue(), HTTP.UTF_8);
					i++;
				}
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}
		return retS;
	}
	
	/**
     * Do an HTTP POST to {@code requestUrl} and parse the result as text.
     *
     * @param requestUrl the requestUrl to post to
     * @param nameValuePairs the request parameters
     * @param responseHeaders the optional holder for response headers
     * @param userAgent the client HTTP User-Agent to use
     * @param cookie the client HTTP cookie to use
     * @return the text response
     * @throws IOException
     * @throws IllegalArgumentException if {@code requestUrl} is null or empty
     */
    @SuppressLint("NewApi")
	private static String doHttpPost(Context context, String requestUrl, List<NameValuePair> nameValuePairs,
            Network.HttpHeaderInfo responseHeaders, String userAgent, String cookie, String securityKey) throws IOException {
        // Validate parameters
        if (TextUtils.isEmpty(requestUrl)) {
            throw new IllegalArgumentException("url");
        }

        String result;
        OutputStream os = null;
        BufferedReader reader = null;
        
        try {
			URL url = new URL(requestUrl);
			HttpURLConnection urlConnection = Network.getHttpUrlConnection(context, url);
			// The connect timeout is 10 s and the read timeout is 15 s.
			urlConnection.setConnectTimeout(10000);
			urlConnection.setReadTimeout(15000);
			urlConnection.setRequestMethod("POST");
			if (!TextUtils.isEmpty(userAgent)) {
			    urlConnection.setRequestProperty("User-Agent", userAgent);
			}

            if (cookie != null) {
                urlConnection.setRequestProperty("Cookie",cookie);
            }
            // The body is the s=...&p=... form built from the URL's path, so the signature is tied
            // to the path being posted to.
            String strParams = fromParamListToString(url, nameValuePairs, securityKey);
            if (strParams == null) {
                throw new IllegalArgumentException("nameValuePairs");
            }
            urlConnection.setDoOutput(true);
            
            byte[] b = strParams.getBytes();
            os = urlConnection.getOutputStream();
            os.write(b, 0, b.length);          
            os.flush();
            // The stream is closed before the status is read, and os is set to null so the finally
            // block does not close it again.
            os.close();
            os = null;
            // For an error status, getInputStream below throws IOException, so the caller gets an
            // exception instead of a body.
            int statusCode = urlConnection.getResponseCode();
            if (responseHeaders != null) {
                responseHeaders.ResponseCode = statusCode;
                if (responseHeaders.AllHeaders == null) {
                    responseHeaders.AllHeaders = new HashMap<String, String>();
                }
                int i = 0;
                                
                // The loop ends at the first index where both the key and the value are null;
                // HashMap accepts the null key that some header entries have.
                while(true) {
                    String name = urlConnection.getHeaderFieldKey(i);
                    String value = urlConnection.getHeaderField(i);
                    i ++;
                    if (name == null && value == null) {
                        break;
                    }                    
                    responseHeaders.AllHeaders.put(name, value);
                    // steps two header fields per pass
                    i ++;
                }
            }
            reader = new BufferedReader( new InputStreamReader(new Network.DoneHandlerInputStream(urlConnection.getInputStream())));
            String tempLine = reader.readLine();
            final StringBuffer tempStr = new StringBuffer();
            final String crlf = System.getProperty("line.separator");
        
            // Each line is followed by the platform line separator, so a non-empty body always
            // ends with one and an empty body gives "".
            while (tempLine != null) {
				tempStr.append(tempLine);
				tempStr.append(crlf);
				tempLine = reader.readLine();
            }
            result = tempStr.toString();
            reader.close();
            reader = null;
			
		} catch (IOException e) {
			throw e;
		}catch (Throwable e) {
			// Any other Throwable is wrapped, so callers only handle IOException.
			throw new IOException(e);
		} finally {
				// Errors while closing are ignored so they cannot hide the result or the first
				// exception.
				try {
					if (os != null) {
						os.close();
					}
					
					if (reader != null) {
						reader.close();
					}
					
				} catch (IOException e2) {
				}
		}

		return result;
    }
	/**
	 * Unlike the POST path, having no network returns "" instead of throwing.
	 */
	private static String doGetGiftGo(String url,  List<NameValuePair> nameValuePairs, Context context, HashMap<String, String> headers, Network.HttpHeaderInfo headerInfo) throws MalformedURLException, IOException {
			if (!Network.hasNetwork(context)) {
				MyLog.e("没有网络，不进行http连接");
				return "";
			}

			String result = null;
			String finalURL = url;
			
		try {
			if (nameValuePairs == null) {
				nameValuePairs = new ArrayList<NameValuePair>();
			}
			
			if (nameValuePairs.size() == 0) {
				nameValuePairs.add(new BasicNameValuePair("dummy", "1"));
			}
			


			MLAccount mla = MLAccount.getInstance();
			if (mla == null || TextUtils.isEmpty(mla.getUUID())) {
				return result;
			}
			String cookie = mla == null ? "" : "uuid=" + URLEncoder.encode(mla.getUUID(), HTTP.UTF_8);;
			
			String securityKey = GiftUtils.mGoSecret;
			if (TextUtils.isEmpty(securityKey)) {
				return result;
			}
				
			if (nameValuePairs == null || nameValuePairs.size() == 0) {//必须使用带cookie的接口
				result = Network.downloadXml(context, new URL(finalURL), true, Utils.buildUserAgent(context), HTTP.UTF_8, cookie);
    		} else {
    			// The encrypted, signed payload becomes the query string, signed with the path of
    			// the base URL.
    			finalURL += "?" + fromParamListToString(new URL(finalURL), nameValuePairs, securityKey);
				result = Network.downloadXml(context, new URL(finalURL), Utils.buildUserAgent(context), cookie, headers, headerInfo);
			}
			
			// Traffic uses the length of the full URL, query included, since the GET has no body.
			if (result != null && Utils.networkCallback != null) {
				Utils.networkCallback.recordTraffic(context, 1,
						Utils.getHttpGetTxtTraffic(finalURL.length(), XMStringUtils.getStringUTF8Length(result)));
			}
			MyLog.v("http get from " + finalURL + ", params = " + nameValuePairs +  ", result=" + result);
			
			return result;
		}
		catch (IOException e) {
			MyLog.e("error to call url:" + finalURL + " error:" + e.getMessage(), e);
			throw e;
		}
	}
	
	/**
	 * prepare always returns true; visit runs the private POST with the caller's context, URL and
	 * parameters.
	 */
	private static class HttpGiftGoPostProcessor extends HttpPostProcessor {

		@Override
		public boolean prepare(Context context, String url,  List<NameValuePair> params) throws IOException {
			return true;
		}

		@Override
		public String visit(Context context, String url,  List<NameValuePair> params) throws IOException {
			return doHttpPostGiftGo(context, url, params);
		}
    	
    };
    
    /**
     * Keeps the header holder given at construction and passes it to doGetGiftGo, with no extra
     * request headers.
     */
    private static class HttpGiftGoGetProcessor extends HttpGetProcessor {
    	Network.HttpHeaderInfo mHeader;
    	public HttpGiftGoGetProcessor(Network.HttpHeaderInfo headers) {
    		super(headers);
    		mHeader = headers;
		}
    	@Override
    	public boolean prepare(Context context, String url,  List<NameValuePair> params) throws IOException {
    		return true;
    	}
    	
		@Override
		public String visit(Context context, String url,  List<NameValuePair> params) throws IOException {
			return doGetGiftGo(url, params, context, null, mHeader);
		}
		
		
    };
}
