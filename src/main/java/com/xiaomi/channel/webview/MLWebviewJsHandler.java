/*
 * Bridges JavaScript in a WebView and native code in both directions. setJsListener exposes this
 * object to page scripts under three interface names. callJsFunction runs a named page function
 * and passes it a fresh check code, and the page answers through jsCallBack with a JSON string
 * holding jsfunc, checkcode and param. jsCallBack only queues that string, so parsing, check-code
 * validation and dispatch all happen in handleMessage on this handler's looper. An invoke-api
 * request is fetched by an InvokeApiTask, whose result goes back to the page through the callback
 * names stored by an earlier set-game-callback request.
 */
package com.xiaomi.channel.webview;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.base.app.GlobalData;
import com.base.log.MyLog;
import com.xiaomi.channel.commonutils.string.MD5;
import com.xiaomi.channel.common.utils.AsyncTaskUtils;
import com.xiaomi.channel.network.HttpV4PostProcessorMilink;
import com.xiaomi.network.HttpHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class MLWebviewJsHandler extends Handler {

	/**
	 * Message what that jsCallBack uses to mark a bridge payload, and the only value handleMessage
	 * acts on.
	 */
	private static final int MESSAGE_JS_BRIDGE = 100;
	private static final String JS_BRIDGE_FUNC = "jsfunc";
	private static final String JS_BRIDGE_CHECK_CODE = "checkcode";
	private static final String JS_BRIDGE_PARAM = "param";
	public static final String JS_DEFAULT_CHECK_CODE = "default";

	public static final String JS_FUNC_INVOKE_API = "js_invoke_api";
	public static final String JS_FUNC_SET_GAME_CALLBACK = "js_set_game_callback";
	public static final String JS_FUNC_REWARD_EXP = "js_reward_exp";
	public static final String JS_FUNC_GAME_END = "js_game_end";

	public static final String JS_FUNC_RECHARGE = "js_recharge";
	public static final String JS_FUNC_SHARE = "js_share";
	public static final String JS_FUNC_FORWARD = "js_get_forward";
	public static final String JS_FUNC_SHARE_WEIBO = "js_share_weibo";
	public static final String JS_FUNC_ACCESS_V4 = "js_open_url";
	public static final String JS_FUNC_CLOSE_WEBVIEW = "js_close_webview";

	public static final String JS_FUNC_COPY = "js_copy";

	public static final String JS_JSON_OWNER = "owner";
	public static final String JS_JSON_SOURCE = "source";

	public static final String JS_JSON_NAME = "name";
	public static final String JS_JSON_PARAM = "param";

	/**
	 * Both callback names are checked against this before they are stored, because each is later
	 * joined into a javascript: URL. game.onResult matches, but f() does not, since parentheses
	 * are outside the character classes.
	 */
	private static final Pattern JS_FUNC_NAME_PATTERN = Pattern
			.compile("[A-Za-z_$][\\w$]*(\\.[A-Za-z_$][\\w$]*)*");

	/**
	 * Supplies the WebView and receives each validated bridge call except invoke-api and
	 * set-game-callback. It is null before setJsListener and after removeJsListener. The posted
	 * and delayed paths check it, but removeJsListener and setPopupMiShop assume it is set.
	 */
	private MLWebViewJsListener mJsListener;

	/* 调用js方法前生成CheckCode并存于此列表, js回调时校验 */
	private List<String> mCheckCodeList = new ArrayList<String>();

	/**
	 * Page function names set by a set-game-callback request and read when an invoke-api request
	 * completes. The success name gets the result object and the error name gets an err object.
	 * Both stay null until the first valid set-game-callback, so that request must come before the
	 * result arrives.
	 */
	private String mGameCallbackFunc;
	private String mGameCallbackErrorFunc;

	// TODO 这应该实现为一个监听者模式(Proxy or Facade)
	public interface MLWebViewJsListener {

		WebView getWebView();

		void onJsFuncCallback(String jsfuncName, String param);
	}

	public MLWebviewJsHandler() {

	}

	public MLWebviewJsHandler(Looper looper) {
		super(looper);
	}

	/**
	 * Registers the same object under three JavaScript names, so a page using any of them reaches
	 * jsCallBack and trigger. This must be called before removeJsListener or setPopupMiShop, which
	 * use the listener without a null check.
	 */
	public void setJsListener(MLWebViewJsListener listener) {
		mJsListener = listener;
		// TODO JS名字要一致
		mJsListener.getWebView().addJavascriptInterface(this, "MLJsHandler");
		mJsListener.getWebView().addJavascriptInterface(this, "WE");
		mJsListener.getWebView().addJavascriptInterface(this, "MILIAO");
	}

	public void removeJsListener() {
		// 移除注册到WebView上的JS接口
		mJsListener.getWebView().removeJavascriptInterface("MLJsHandler");
		mJsListener.getWebView().removeJavascriptInterface("WE");
		mJsListener.getWebView().removeJavascriptInterface("MILIAO");
		mJsListener = null;
	}
	
	/**
	 * true detaches the WE interface name so pages can no longer reach this object through it, and
	 * false attaches it again. The other two names are left as they are.
	 */
	public void setPopupMiShop(boolean isShow) {
		if (isShow) {
			mJsListener.getWebView().removeJavascriptInterface("WE");
		} else {
			mJsListener.getWebView().addJavascriptInterface(this, "WE");
		}
	}

	/**
	 * MD5_16 of the function name plus the current millisecond time. Two calls for the same
	 * function within one millisecond give equal codes, which then sit in the list as separate
	 * entries.
	 */
	public String makeSign(String jsFunc) {
		String sign = MD5.MD5_16(jsFunc + System.currentTimeMillis());
		return sign;
	}

	public void callJsFunction(final String jsfuncName) {
		String checkCode = makeSign(jsfuncName);
		// Stored before the script runs so the reply can be matched. handleMessage removes each
		// code the first time it accepts it, so a page reply validates only once.
		mCheckCodeList.add(checkCode);
		final String jsFunc = "javascript:" + jsfuncName + "(" + checkCode
				+ ")";
		// Posted to this handler's looper rather than loaded directly, so callers on any thread
		// can use this method. The listener is read when the runnable runs, so a removeJsListener
		// in between drops the call.
		this.post(new Runnable() {
			@Override
			public void run() {
				if (mJsListener != null)
					mJsListener.getWebView().loadUrl(jsFunc);
			}
		});
	}

	/**
	 * Bridge function names that may answer with the literal check code default instead of one
	 * issued by callJsFunction. The match here is case-sensitive, whereas handleMessage dispatches
	 * with equalsIgnoreCase.
	 */
	public boolean canUseDefaultCheckCode(String jsFunc) {
		return jsFunc.equals(JS_FUNC_FORWARD) || jsFunc.equals(JS_FUNC_ACCESS_V4)
				|| jsFunc.equals(JS_FUNC_SHARE) || jsFunc.equals(JS_FUNC_INVOKE_API)
				|| jsFunc.equals(JS_FUNC_SET_GAME_CALLBACK) || jsFunc.equals(JS_FUNC_RECHARGE)
				|| jsFunc.equals(JS_FUNC_CLOSE_WEBVIEW) || jsFunc.equals(JS_FUNC_REWARD_EXP)
				|| jsFunc.equals(JS_FUNC_GAME_END)
				|| jsFunc.equals(JS_FUNC_COPY) || jsFunc.equals(JS_FUNC_SHARE_WEIBO);
	}

	/*
	 * 如遇到default, 则判断是否是此类型的方法允许使用默认CheckCode
	 */
	public boolean isValidCheckCode(String jsFunc, String receivedStr,
			boolean deleteIfInList) {
		boolean valid = false;
		// default with js_share is valid and leaves the list untouched. A code found in the list
		// is valid and, with deleteIfInList true, is removed, so the same reply fails the second
		// time. Any other code is rejected.
		if (receivedStr.equals(JS_DEFAULT_CHECK_CODE)) {
			valid = canUseDefaultCheckCode(jsFunc);
		} else {
			int exe = mCheckCodeList.indexOf(receivedStr);
			if (exe != -1) {
				valid = true;
				if (deleteIfInList) {
					mCheckCodeList.remove(exe);
				}
			}
		}
		return valid;
	}

	// 仅记录日志
	@JavascriptInterface
	public void trigger(String jsHandlerName, String jsondata) {
		MyLog.v("trigger name="+jsHandlerName+" data="+jsondata);
	}

	@JavascriptInterface
	public void jsCallBack(String json) {
		// Runs on the WebView's JavaScript binder thread, not this handler's looper, so the
		// payload is only handed over as a message and handled in handleMessage.
		Message msg = this.obtainMessage();
		if (msg == null) {
			msg = new Message();
		}
		msg.what = MESSAGE_JS_BRIDGE;
		msg.obj = json;
		MLWebviewJsHandler.this.sendMessage(msg);
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case MESSAGE_JS_BRIDGE:
			String json = (String) msg.obj;
			MyLog.v("handleMessage=" + json + "====listener=" + mJsListener);
			// Empty payloads are ignored. getString and getJSONObject throw when jsfunc, checkcode
			// or param is missing or param is not an object. That exception, like an invalid
			// callback name from doSetGameCallback, lands in the catch below, and the call is
			// dropped after logging.
			if (!TextUtils.isEmpty(json)) {
				try {
					JSONObject object = new JSONObject(json);
					String jsFuncName = object.getString(JS_BRIDGE_FUNC);
					String checkCode = object.getString(JS_BRIDGE_CHECK_CODE);
					JSONObject param = object.getJSONObject(JS_BRIDGE_PARAM);
					MyLog.v("handleMessage2 jsFunc"+jsFuncName+" checkCode="+checkCode+" param="+param);
					if (checkCode != null && jsFuncName != null
							&& param != null) {
						// Validation uses up the check code before dispatch, so a reply whose
						// handler later throws still cannot be replayed with the same code.
						if (isValidCheckCode(jsFuncName, checkCode, true)) {
							// These two names are handled here and never forwarded. Every other
							// validated name goes to the listener with param re-serialized as a
							// string.
							if (jsFuncName.equalsIgnoreCase(JS_FUNC_INVOKE_API)) {
								doInvokeApi(param);
							} else if (jsFuncName
									.equalsIgnoreCase(JS_FUNC_SET_GAME_CALLBACK)) {
								doSetGameCallback(param);
							} else if (mJsListener != null) {
								mJsListener.onJsFuncCallback(jsFuncName,
										param.toString());
							}
						}
					}
				} catch (Exception e) {
					MyLog.e(e);
				}
			}
			break;

		default:
			break;
		}
	}

	private void doSetGameCallback(JSONObject param) throws JSONException {
		String errorFunc = param.getString("error_func");
		String callbackFunc = param.getString("callback_func");
		if (!JS_FUNC_NAME_PATTERN.matcher(errorFunc).matches()
				|| !JS_FUNC_NAME_PATTERN.matcher(callbackFunc).matches()) {
			throw new JSONException("invalid callback function name");
		}
		mGameCallbackErrorFunc = errorFunc;
		mGameCallbackFunc = callbackFunc;
	}

	private void doInvokeApi(JSONObject param) throws JSONException {
		// TODO 此处需要检查协议串，如果不是https则不做，此处也可能作权限检查!

		String url = param.getString("url");
		if (!new UrlChecker().isInWhiteList(url)) {
			MyLog.v("doInvokeApi url not allowed: " + url);
			return;
		}
		JSONObject content = param.getJSONObject("content");
		// optString gives an empty string for a missing key. The cookie is not sent with the
		// request; it is only echoed back to the page in either callback.
		String cookie = param.optString("cookie");
		cookie = cookie == null ? "" : cookie;
		InvokeApiTask invokeApiTask = new InvokeApiTask();
		AsyncTaskUtils.exe(1, invokeApiTask, url, content.toString(), cookie);
	}

	private class InvokeApiTask extends AsyncTask<String, Void, String> {
		/**
		 * A field because doInBackground sets it and onPostExecute reads it for the error
		 * callback.
		 */
		String mCookie = "";

		@Override
		protected String doInBackground(String... params) {
			if (params.length >= 3) {
				String url = params[0];
				String content = params[1];
				mCookie = params[2];

				List<NameValuePair> urlParams = new ArrayList<NameValuePair>();
				NameValuePair contentParams = new BasicNameValuePair("content",
						content);
				urlParams.add(contentParams);
				try {
					// Sends content as a single form field named content. A reply counts as
					// success only when it parses as JSON with code 200; its result object then
					// gets the page's cookie added and is returned as text. For example,
					// {"code":200,"result":{"n":1}} with cookie abc returns
					// {"n":1,"cookie":"abc"}. A missing result, a parse error or any other code
					// gives null.
					String json = HttpHelper.httpRequest(
							GlobalData.app(), url, urlParams, new HttpV4PostProcessorMilink());
					if (!TextUtils.isEmpty(json)) {
						JSONObject object = new JSONObject(json);
						int code = object.optInt("code");
						if (200 == code) {
							object = object.getJSONObject("result");
							object.put("cookie", mCookie);
							if (object != null) {
								json = object.toString();
								return json;
							}
						}
					}
				} catch (JSONException e) {
					MyLog.e(e);
				}
			}
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// Runs on the main thread. A non-null result is inserted as an object literal into the
			// success function's call. null calls the error function with err -1 and the cookie
			// escaped by JSONObject.quote, for example onErr({"err":-1,"cookie":"abc"}).
			if (mJsListener != null) {
				if (result != null) {
					String jscall = "javascript:" + mGameCallbackFunc + "("
							+ result + ")";
					mJsListener.getWebView().loadUrl(jscall);
				} else {
					String jscall = "javascript:" + mGameCallbackErrorFunc
							+ "({\"err\":-1,\"cookie\":" + JSONObject.quote(mCookie) + "})";
					mJsListener.getWebView().loadUrl(jscall);
				}
			}
		}
	}
}
