/*
 * Shows the password recovery web page in a WebView and closes the screen once the page navigates
 * to a URL that has a callback query parameter. onCreate clears every cookie, turns cookie
 * acceptance on, enables JavaScript and zoom, installs the URL interceptor and only then loads the
 * recovery URL. The Back key steps back through the WebView history and leaves the activity only
 * when there is no earlier page.
 */
package com.xiaomi.channel.passport;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.xiaomi.channel.R;
import com.xiaomi.channel.common.network.XMConstants;
import com.xiaomi.channel.common.ui.BaseActivity;

/**
 * 忘记密码界面
 */
public class RetrievePasswordActivity extends BaseActivity {
	private static final String TAG = RetrievePasswordActivity.class
			.getSimpleName();

	private WebView mWebView;
	private CookieManager mCookieMgr;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.notification_webview);
		mWebView = (WebView) findViewById(R.id.webview);
		// The sync manager is created before the cookie manager is fetched and cleared.
		CookieSyncManager.createInstance(this);
		mCookieMgr = CookieManager.getInstance();
		// Removing all cookies first means the recovery page starts without an earlier web
		// session.
		mCookieMgr.removeAllCookie();

		mCookieMgr.setAcceptCookie(true);
		WebSettings webSetting = mWebView.getSettings();
		webSetting.setJavaScriptEnabled(true);
		webSetting.setBuiltInZoomControls(true);
		webSetting.setSupportZoom(true);

		mWebView.setWebViewClient(new WebViewClient() {

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				Uri uri = Uri.parse(url);
				String addressType = uri
						.getQueryParameter("addressType");
				String type = uri
						.getQueryParameter("type");
				String callBack = uri
						.getQueryParameter("callback");
				// Only a non-empty callback parameter ends the flow: returning true stops the
				// WebView from loading that URL, and finish closes the activity. Every other URL
				// gets the default handling.
				if (!TextUtils.isEmpty(callBack)) {
					finish();
					return true;
				} else {
					return super.shouldOverrideUrlLoading(view, url);
				}
			}
		});
		mWebView.loadUrl(XMConstants.PASSWORD_RECOVERY_URL);
	}
	
	/**
	 * key down to go back in webview
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is consumed only while history exists; otherwise the base activity handles the key.
		if (mWebView.canGoBack() && keyCode == KeyEvent.KEYCODE_BACK) {
			mWebView.goBack(); // goBack()表示返回WebView的上一页面
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
