package com.xiaomi.channel.mili;

import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Keeps the links of the rules page inside the screen's WebView and hides the progress bar once a
 * page has loaded.
 */
class BrowserWebViewClient extends WebViewClient {
	private final GetMiliRulesActivity mActivity;

	BrowserWebViewClient(GetMiliRulesActivity activity) {
		mActivity = activity;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		view.loadUrl(url);
		return true;
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);
		mActivity.progressBar.setVisibility(View.GONE);
	}
}
