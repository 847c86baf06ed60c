/*
 * Shows, full screen and without a title bar, the web page whose address arrives in the launching
 * intent's "url" extra. JavaScript is off and the page is fitted to the screen width. onCreate
 * attaches the chrome and page clients, applies the settings and then loads the address. The back
 * key steps back through the page history before the activity's default handling gets it, and
 * onDestroy destroys the WebView.
 */
package com.xiaomi.channel.mili;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.xiaomi.channel.R;

public class GetMiliRulesActivity extends Activity {
	WebView webView;
	ProgressBar progressBar;

	/**
	 * Works on the field rather than its parameter, so it must run after onCreate has assigned
	 * webView.
	 */
	final void configureWebView(WebView webView) {
		this.webView.requestFocus();
		WebSettings ws = this.webView.getSettings();
		ws.setJavaScriptEnabled(false);
		ws.setUseWideViewPort(true);
		ws.setLoadWithOverviewMode(true);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.get_mili_rules_webview_activity);

		webView = (WebView) findViewById(R.id.webview);
		webView.setWebChromeClient(new BrowserChromeClient(this));
		webView.setWebViewClient(new BrowserWebViewClient(this));
		configureWebView(webView);
		progressBar = (ProgressBar) findViewById(R.id.webview_progress);

		String url = getIntent().getStringExtra("url");
		webView.loadUrl(url);
		webView.requestFocus();
	}

	@Override
	protected void onDestroy() {
		if (webView != null) {
			webView.destroy();
		}
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled = false;
		// Check if the key event was the Back button and if there's history
		if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
			webView.goBack();
			handled = true;
		}
		// When the page has history, the key is consumed by goBack; otherwise the default handling
		// runs, which for the back key finishes the activity.
		return (handled || super.onKeyDown(keyCode, event));
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}
}
