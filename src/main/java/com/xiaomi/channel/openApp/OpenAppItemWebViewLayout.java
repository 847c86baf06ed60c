/*
 * Hosts a web view, a progress bar and a status layout, looked up by id once inflation finishes,
 * and keeps exactly one of them visible through showProgress, showEmptyView or showWebView. All
 * three views are assigned only in onFinishInflate, so loadHtml, setWebViewSize, the show methods
 * and setOnTouchListener must not be called before the layout has been inflated. setWebViewSize
 * converts dp sizes to pixels with the app-wide display metrics, clamps them, then applies them to
 * the web view.
 */
package com.xiaomi.channel.openApp;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.xiaomi.channel.R;
import com.base.global.AppContext;

public class OpenAppItemWebViewLayout extends LinearLayout {
	private WebView webView;
	private ProgressBar progressBar;
	public LinearLayout statusLayout;
	private Context context;

	public OpenAppItemWebViewLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	public void loadHtml(String htmlStr) {
		// A null base URL and a null history URL load the string as an inline page decoded as
		// UTF-8.
		webView.loadDataWithBaseURL(null, htmlStr, "text/html", "utf-8", null);
	}

	public void setWebViewSize(final int widthPixels, final int heightPixels) {
		// Example: 100 dp at a density of 2.0 gives 200 px; the int cast drops any fraction.
		int tempWidthPixels = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, widthPixels, AppContext.displayMetrics);
		int tempHeightPixels = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, heightPixels, AppContext.displayMetrics);
		// Reuses the web view's existing layout params, which inflation must already have set.
		ViewGroup.LayoutParams params = webView.getLayoutParams();
		// A width above OnlineTabListener.MAX_WIDTH, or zero or below, becomes that maximum;
		// height has no upper bound and falls back to DEFAULT_HEIGHT only when zero or below.
		if (tempWidthPixels > OnlineTabListener.MAX_WIDTH || tempWidthPixels <= 0) {
			tempWidthPixels = OnlineTabListener.MAX_WIDTH;
		}
		if (tempHeightPixels <= 0) {
			tempHeightPixels = OnlineTabListener.DEFAULT_HEIGHT;
		}
		params.width = tempWidthPixels;
		params.height = tempHeightPixels;
		webView.setLayoutParams(params);
	}

	public void showProgress() {
		// INVISIBLE keeps each view's space in the layout, so switching between progress and empty
		// states does not resize this layout.
		webView.setVisibility(INVISIBLE);
		progressBar.setVisibility(VISIBLE);
		statusLayout.setVisibility(INVISIBLE);
	}

	public void showEmptyView() {
		webView.setVisibility(INVISIBLE);
		progressBar.setVisibility(INVISIBLE);
		statusLayout.setVisibility(VISIBLE);
	}

	public void showWebView() {
		webView.setVisibility(VISIBLE);
		// GONE here, unlike INVISIBLE in the other two states, releases the space the progress bar
		// and status layout held, leaving it to the page.
		progressBar.setVisibility(GONE);
		statusLayout.setVisibility(GONE);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		webView = (WebView) findViewById(R.id.open_app_item_webview);
		progressBar = (ProgressBar) findViewById(R.id.open_app_item_progress);
		statusLayout = (LinearLayout) findViewById(R.id.open_app_item_status_layout);
		// Script and DOM storage are enabled on the web view, and the item's own web view and
		// chrome clients receive this layout so they can switch its visible state.
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebViewClient(new ItemWebViewClient(this));
		webView.setWebChromeClient(new ItemWebChromeClient(this));
		webView.getSettings().setDomStorageEnabled(true);
		webView.getSettings().setAppCacheMaxSize(8 * 1024 * 1024);
		// The app cache is limited to 8 MB and kept under the app's private cache directory.
		webView.getSettings().setAppCachePath("/data/data/com.xiaomi.channel/cache");
		webView.getSettings().setAllowFileAccess(true);
		webView.getSettings().setAppCacheEnabled(true);
		webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
		webView.getSettings().setUseWideViewPort(true); 
		webView.getSettings().setLoadWithOverviewMode(true);
	}



	@Override
	public void setOnTouchListener(OnTouchListener onTouchListener) {
		webView.setOnTouchListener(onTouchListener);		
	}
}
