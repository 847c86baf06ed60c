/*
 * Activity that shows a web page described by intent extras, either a URL fetched by GET or POST
 * or an inline HTML string, and lets the page request native work through miliao: links. While the
 * page loads, a LoadingThread animates the title with dots and a Timer rotates tips beneath it;
 * both post their text to ActivityHandler, and each holds the activity only through a weak
 * reference. An intent with neither page extra is treated as a script callback whose string array
 * is passed to M.clientInstance.fire in the page. onDestroy stops the thread, cancels the timer
 * unless timerKept is set, and destroys the web view.
 */
package com.xiaomi.channel.openApp;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.xiaomi.channel.R;
import com.base.log.MyLog;
import com.xiaomi.channel.webview.MiTalkProcessor;

import java.lang.ref.WeakReference;
import java.net.URLEncoder;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.NameValuePair;

public class OpenAppWebView extends Activity {
	/**
	 * Intent extra keys: EXTRA_SHARE_URL carries the page URL, EXTRA_DATA inline HTML, and
	 * EXTRA_JS_CALLBACK_PARAMS the callback arguments.
	 */
	public static final String EXTRA_DATA = "key_data";
	public static final String EXTRA_IS_URL = "key_is_url";
	public static final String EXTRA_KEY_TYPE = "key_type";
	public static final String EXTRA_POST_PARAMS = "key_post_params";
	public static final String EXTRA_SHARE_URL = "share_url";
	public static final String EXTRA_JS_CALLBACK_PARAMS = "key_js_callback_params";
	public static final String EXTRA_APP_ID = "ext_appid"; 

	public static final String MIME_PLAIN = "text/plain";
	public static final String MIME_HTML = "text/html";
	public static final int TYPE_URL = 1;
	public static final int TYPE_POST = 2;

	private boolean isUrl = true;
	private String url;
	private String data;
	private int urlType;
	private String postParams;
	WebView webView;
	Timer timer;
	/**
	 * When true, onDestroy leaves the tip timer running.
	 */
	boolean timerKept = false;
	View loadingLayout;
	/**
	 * Set true in onCreate and false in onDestroy; being static, it is one flag shared by every
	 * instance.
	 */
	public static boolean isActive = false;
	long startTime;
	Context context;
	TextView titleView;
	TextView subtitleView;
	String[] tipStrings;
	LoadingThread startThread;
	String appId;
	/**
	 * Built during construction on the main thread, so the messages it receives are handled on the
	 * main thread and may touch views.
	 */
	private Handler handler = new ActivityHandler(this);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		isActive = true;
		context = this;
		// An intent with neither a URL nor HTML ends the activity before any layout, thread or
		// timer is created.
		if(!this.getIntent().hasExtra(EXTRA_SHARE_URL) && !this.getIntent().hasExtra(EXTRA_DATA)) {
			this.finish();
			return;
		}
		setContentView(R.layout.open_app_main);
		loadingLayout = findViewById(R.id.loading_layout);
		titleView = (TextView)findViewById(R.id.open_app_main_status);
		subtitleView = (TextView)findViewById(R.id.open_app_main_substatus);
		tipStrings = getResources().getStringArray(R.array.open_app_tips);
		String str = getString(R.string.open_app_main_title);
		timer = new Timer();
		// No initial delay and a 5000 ms period, so the first tip appears immediately and a new
		// one every five seconds.
		timer.schedule(new PeriodicTask(this), 0, 5000L);
		startThread = new LoadingThread(this, str);	
		// running must be true before start, or the thread's loop would exit on its first check.
		startThread.running = true;
		startThread.start();
		// Must follow setContentView, because it adds the web view into webview_container, and
		// precede handleIntent, which loads into that web view.
		initWebView();
		startTime = System.currentTimeMillis();
		handleIntent(getIntent(), true);
	}

	/**
	 * Callable from any thread: the text travels in the message bundle under showText, and
	 * ActivityHandler picks the target view from what.
	 */
	private void postText(int what, String text) {
		Message msg = handler.obtainMessage();
		Bundle bundle = new Bundle();
		bundle.putString("showText", text);
		msg.what = what;
		msg.setData(bundle);
		handler.sendMessage(msg);
	}

	/**
	 * Loads the page described by the intent, or passes its callback params to the page's script.
	 */
	private void handleIntent(Intent intent, boolean isCreate) {
		if (intent != null) {
			if (intent.hasExtra(EXTRA_APP_ID)) {
				appId = intent.getStringExtra(EXTRA_APP_ID);
			}
			if (intent.getStringExtra(EXTRA_SHARE_URL) != null || intent.getStringExtra(EXTRA_DATA) != null) {
				setIntent(intent);
				// When the flag is absent the intent is treated as a URL.
				isUrl = intent.getBooleanExtra(EXTRA_IS_URL, true);
				if (isUrl) {
					url = intent.getStringExtra(EXTRA_SHARE_URL);
					// Any type other than TYPE_URL, including TYPE_POST, sends the URL as a POST
					// with EXTRA_POST_PARAMS as the body.
					urlType = intent.getIntExtra(EXTRA_KEY_TYPE, TYPE_URL);
					if (urlType == TYPE_URL) {
						webView.loadUrl(url);
					} else {
						postParams = intent.getStringExtra(EXTRA_POST_PARAMS);
						// getBytes encodes the body with the platform default charset.
						webView.postUrl(url, postParams.getBytes());
					}

				} else {
					data = intent.getStringExtra(EXTRA_DATA);
					webView.loadDataWithBaseURL(null, data, MIME_HTML, "utf-8", null);
				}
			} else {
				// Neither page extra is present, so this intent only carries arguments for the
				// page already loaded.
				String[] jsCallbackParams = intent.getStringArrayExtra(EXTRA_JS_CALLBACK_PARAMS);
				if (jsCallbackParams == null || jsCallbackParams.length == 0) {
					MyLog.error("OpenAppWebView.processIntent \u4f20\u5165\u53c2\u6570 \u4e3a\u7a7a!!!\u91cd\u5927\u95ee\u9898!");
					return;
				}
				StringBuilder stringBuilder = new StringBuilder();
				// Example: {"a", "b"} builds "a","b", after the trailing comma is removed, and
				// loads javascript:M.clientInstance.fire("a","b"); a null element becomes the text
				// null through String.valueOf.
				for (String param : jsCallbackParams) {
					stringBuilder.append("\"");
					stringBuilder.append(MiTalkProcessor.escapeJsStringContent(String.valueOf(param)));
					stringBuilder.append("\"");
					stringBuilder.append(",");
				}
				stringBuilder.deleteCharAt(stringBuilder.length() - 1);
				MyLog.info("fire = " + "javascript:M.clientInstance.fire(" + stringBuilder.toString() + ")");
				webView.loadUrl("javascript:M.clientInstance.fire(" + stringBuilder.toString() + ")");
			}
		}
	}

	private void fireStart(String script) {
		// Example: an id of 7 loads javascript:M.clientInstance.fire("start", "7"), escaping the
		// id so quotes cannot end the script string.
		String jsScript = "javascript:M.clientInstance.fire(\"start\", \"" + MiTalkProcessor.escapeJsStringContent(script) + "\")";
		webView.loadUrl(jsScript);
	}

	/**
	 * Example: pairs (a, 1) and (b, x y) give a=1&b=x+y; a null or empty list returns null rather
	 * than an empty string.
	 */
	public static String buildQueryString(List<NameValuePair> params) {
		String queryString = null;
		if (params != null && params.size() != 0) {
			StringBuilder stringBuilder = new StringBuilder();
			for (NameValuePair nameValuePair : params) {
				stringBuilder.append(URLEncoder.encode(nameValuePair.getName()));
				stringBuilder.append("=");
				stringBuilder.append(URLEncoder.encode(nameValuePair.getValue()));
				stringBuilder.append("&");
			}
			stringBuilder.deleteCharAt(stringBuilder.length() - 1);
			queryString = stringBuilder.toString();
		}
		return queryString;
	}

	public void initWebView() {
		// Inserted at index 0 so any other children of the container are drawn over it.
		webView = new WebView(this);
		((FrameLayout) findViewById(R.id.webview_container)).addView(webView, 0);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setSupportZoom(true);
		webView.getSettings().setBuiltInZoomControls(true);
		webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
		webView.setClipToPadding(false);
		webView.getSettings().setLoadWithOverviewMode(true);
		webView.setWebChromeClient(new ActivityWebChromeClient(this));
		webView.getSettings().setDomStorageEnabled(true);
		webView.getSettings().setAppCacheMaxSize(8 * 1024 * 1024);
		webView.getSettings().setAppCachePath("/data/data/com.xiaomi.channel/cache");
		webView.getSettings().setAllowFileAccess(true);
		webView.getSettings().setAppCacheEnabled(true);
		webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
		webView.getSettings().setUseWideViewPort(true);
		// Routes miliao: links to native handling; every other link stays in this web view.
		webView.setWebViewClient(new ActivityWebViewClient(this));
	}

	/**
	 * Only the last path segment is read; a segment other than close_webview or close_animation
	 * does nothing.
	 */
	public void handleUri(Context context, Uri uri) {
		String script = uri.getLastPathSegment();
		if ("close_webview".equalsIgnoreCase(script)) {
			this.finish();
		} else if ("close_animation".equalsIgnoreCase(script)) {
			// Hides the loading overlay; the title thread and tip timer keep running until
			// onDestroy.
			loadingLayout.setVisibility(View.GONE);
		}
	}

	public void openInBrowser(Uri uri) {
		Uri.Builder builder = uri.buildUpon();
		// Appends the appId taken from the last intent that carried EXTRA_APP_ID.
		builder.appendQueryParameter("appID", appId);
		Intent newIntent = new Intent(Intent.ACTION_VIEW, builder.build());
		startActivity(newIntent);
	}

	@Override
	public void onBackPressed() {
		// Back walks the page's history first and closes the activity only when no earlier page
		// remains.
		if (webView.canGoBack()) {
			webView.goBack();
		} else {
			this.finish();
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// A new intent for this running instance either loads a new page or, with no page extras,
		// passes its callback arguments to the current page.
		handleIntent(intent, false);
	}

	/**
	 * @see android.app.Activity#onStart()
	 */
	@Override
	public void onStart() {
		super.onStart();
	}

	/**
	 * @see android.app.Activity#onResume()
	 */
	@Override
	public void onResume() {
		super.onResume();
	}

	/**
	 * @see android.app.Activity#onPause()
	 */
	@Override
	public void onPause() {
		super.onPause();
	}

	/**
	 * @see android.app.Activity#onStop()
	 */
	@Override
	public void onStop() {
		super.onStop();
	}

	/**
	 * @see android.app.Activity#onDestroy()
	 */
	@Override
	public void onDestroy() {
		// Network listeners are unregistered first, before the activity's own teardown.
		OpenPlatformLocalSupport.unregisterNetworkListener(this);
		super.onDestroy();
		isActive = false;
		FrameLayout container = (FrameLayout) findViewById(R.id.webview_container);
		// 防止出现泄露
		if (webView != null) {
			webView.destroy();
		}
		if (container != null) {
			container.removeAllViews();
		}
		if (startThread != null) {
			// Clearing running ends the loop at its next check, within one 500 ms sleep.
			startThread.running = false;
			startThread = null;
		}
		if (!timerKept && timer != null) {
			timer.cancel();
		}
	}

	/**
	 * @see android.app.Activity#onRestart()
	 */
	@Override
	public void onRestart() {
		super.onRestart();
	}

	/**
	 * Shows the texts that postText sends: the loading title, or the tip under it.
	 */
	private static class ActivityHandler extends Handler {
		static final int MSG_SHOW_TITLE = 1;
		static final int MSG_SHOW_SUBTITLE = 2;

		private final WeakReference<OpenAppWebView> mActivity;

		ActivityHandler(OpenAppWebView activity) {
			mActivity = new WeakReference<OpenAppWebView>(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			OpenAppWebView activity = mActivity.get();
			// Messages arriving after the activity was collected or began finishing are dropped.
			if (activity == null || activity.isFinishing()) {
				return;
			}
			String text = msg.getData().getString("showText");
			if (msg.what == MSG_SHOW_TITLE) {
				activity.titleView.setText(text);
			} else if (msg.what == MSG_SHOW_SUBTITLE) {
				activity.subtitleView.setText(text);
			}
		}
	}

	/**
	 * Run by the timer every five seconds: shows the next of the open_app_tips under the title.
	 */
	private static class PeriodicTask extends TimerTask {
		private final WeakReference<OpenAppWebView> mActivity;
		private int mTipIndex = 0;

		PeriodicTask(OpenAppWebView activity) {
			mActivity = new WeakReference<OpenAppWebView>(activity);
		}

		@Override
		public void run() {
			OpenAppWebView activity = mActivity.get();
			// Without any tips the task posts nothing, though the timer keeps calling it.
			if (activity == null || activity.tipStrings == null || activity.tipStrings.length == 0) {
				return;
			}
			// Cycles through the tips: with three tips the indexes run 0, 1, 2, 0, 1 and so on.
			activity.postText(ActivityHandler.MSG_SHOW_SUBTITLE,
					activity.tipStrings[mTipIndex++ % activity.tipStrings.length]);
		}
	}

	/**
	 * Animates the loading title while running: the title followed by one to three dots, a new
	 * count every half second.
	 */
	private static class LoadingThread extends Thread {
		volatile boolean running;
		private final WeakReference<OpenAppWebView> mActivity;
		private final String mTitle;

		LoadingThread(OpenAppWebView activity, String title) {
			mActivity = new WeakReference<OpenAppWebView>(activity);
			mTitle = title;
		}

		@Override
		public void run() {
			int dots = 0;
			while (running) {
				OpenAppWebView activity = mActivity.get();
				if (activity == null) {
					return;
				}
				// Starting from 0, dots becomes 1, 2, 3, then 1 again, so the title shows one to
				// three dots.
				dots = dots % 3 + 1;
				StringBuilder text = new StringBuilder(mTitle);
				for (int i = 0; i < dots; i++) {
					text.append('.');
				}
				activity.postText(ActivityHandler.MSG_SHOW_TITLE, text.toString());
				try {
					Thread.sleep(500);
				} catch (InterruptedException e) {
					// An interrupt ends the animation at once, whatever running holds.
					return;
				}
			}
		}
	}

	/**
	 * The page's chrome client; the page's script dialogs and progress need one set.
	 */
	private static class ActivityWebChromeClient extends WebChromeClient {
		private final OpenAppWebView mActivity;

		ActivityWebChromeClient(OpenAppWebView activity) {
			mActivity = activity;
		}
	}

	/**
	 * The page asks for native work with miliao: links, as in MLWebViewClient: the page is told
	 * "start" for the call's id, then the link is handled by its path type in
	 * OpenPlatformLocalSupport (2: this screen's own commands, 4: native requests, 1 and 3: pages
	 * and pickers); a miliao: link of no known path is handed to the system. Other links load in
	 * the web view.
	 */
	private static class ActivityWebViewClient extends WebViewClient {
		private final OpenAppWebView mActivity;

		ActivityWebViewClient(OpenAppWebView activity) {
			mActivity = activity;
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			if (url == null || !url.startsWith("miliao:")) {
				// Returning false lets the web view load ordinary links itself.
				return false;
			}
			Uri uri = Uri.parse(url);
			String invokeId = uri.getQueryParameter(OpenPlatformLocalSupport.PARAM_ID);
			// The page is told the call has begun before the link is dispatched, and only when the
			// link carries a non-empty id.
			if (!TextUtils.isEmpty(invokeId)) {
				mActivity.fireStart(invokeId);
			}
			switch (OpenPlatformLocalSupport.getPathType(uri)) {
				case 1:
				case 3:
					OpenPlatformLocalSupport.dispatchResult(mActivity, new Intent(Intent.ACTION_VIEW, uri));
					break;
				case 2:
					mActivity.handleUri(mActivity, uri);
					break;
				case 4:
					OpenPlatformLocalSupport.dispatchNativeUri(uri, mActivity);
					break;
				default:
					mActivity.openInBrowser(uri);
					break;
			}
			// Every miliao: link is consumed here, so the web view never tries to load one.
			return true;
		}
	}

}
