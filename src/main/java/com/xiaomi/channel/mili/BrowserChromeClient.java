package com.xiaomi.channel.mili;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * Shows the loading progress of the rules page in the screen's progress bar.
 */
class BrowserChromeClient extends WebChromeClient {
	private final GetMiliRulesActivity mActivity;

	BrowserChromeClient(GetMiliRulesActivity activity) {
		mActivity = activity;
	}

	@Override
	public void onProgressChanged(WebView view, int newProgress) {
		super.onProgressChanged(view, newProgress);
		mActivity.progressBar.setProgress(newProgress);
		mActivity.progressBar.setVisibility(newProgress < 100 ? View.VISIBLE : View.GONE);
	}
}
