/*
 * Shows the registration page whose address arrives in EXTRA_URL and completes registration
 * natively by watching the WebView's requests. The page's time query parameter is kept. A later
 * navigation containing both "finish" and that value calls getXiaoIceInfo with the nickname and
 * icon from the navigation URL, then closes the screen. Separately, a request for one particular
 * image while isXiaoIceOpen is true registers with fixed values. On success, either path stores
 * LOCAL_CLOSE, which turns isXiaoIceOpen false and so disables the image path. After each page
 * load, injected script sends the document markup to the local_obj bridge, which only logs it.
 */
package com.xiaomi.channel.xiaoice.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.base.log.MyLog;
import com.base.preference.MLPreferenceUtils;
import com.xiaomi.channel.R;
import com.xiaomi.channel.common.utils.AsyncTaskUtils;
import com.xiaomi.channel.ui.activity.BaseActivity;
import com.xiaomi.channel.ui.view.XMTitleBar2;
import com.xiaomi.channel.xiaoice.XiaoiceUtils;

import java.net.URLDecoder;

import rx.Observable;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * 注册小冰页面
 */
public class RegisterXiaoIceWebviewActivity extends BaseActivity {
    final public static String TAG = RegisterXiaoIceWebviewActivity.class.getSimpleName();
    public final static String EXTRA_URL = "extra_url";
    private XMTitleBar2 mTitleBar;
    private WebView mWebView;
    private String mUrl;
    private String mTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.register_xiaoice_webview_activity);
        mTitleBar = (XMTitleBar2) findViewById(R.id.title_bar);
        mWebView = (WebView) findViewById(R.id.web_view);

        mTitleBar.setTitle(getString(R.string.xiaoice_dialog_title));
        mTitleBar.setSubTitleVisibility(View.GONE);
        mTitleBar.setBackBtnOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hides any keyboard raised by the page's inputs before finishing.
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(mWebView.getWindowToken(), 0);
                RegisterXiaoIceWebviewActivity.this.finish();
            }
        });

        mUrl = getIntent().getStringExtra(EXTRA_URL);

        Uri uri = Uri.parse(mUrl);
        // mTime is matched against later navigation URLs: for an address with time=42, a
        // navigation containing "finish" and "42" completes registration.
        mTime = uri.getQueryParameter("time");

        // Script is needed for the page itself and for the source-logging call injected in
        // onPageFinished.
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setAllowFileAccess(true);
        mWebView.getSettings().setPluginState(WebSettings.PluginState.ON);

        mWebView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageFinished(WebView view, String url) {
                MyLog.d(TAG, "onPageFinished url:" + url);
                // Calls the local_obj bridge registered below with the document markup.
                view.loadUrl("javascript:window.local_obj.showSource('<head>'+"
                        + "document.getElementsByTagName('html')[0].innerHTML+'</head>');");
                super.onPageFinished(view, url);
            }

            @SuppressLint("NewApi")
            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
                MyLog.d(TAG, "shouldInterceptRequest url:" + url);
                if (url.equals("http://www.msxiaobing.com/imgres?key=rr_miliao.png")) {
                    // The check reads the preference and the buddy cache, so once LOCAL_CLOSE is
                    // stored, further loads of the image do nothing.
                    if (XiaoiceUtils.isXiaoIceOpen(RegisterXiaoIceWebviewActivity.this)) {
                        // Registration runs on the io scheduler. The empty error handler ignores
                        // failures, and the screen stays open.
                        Observable.just(0).observeOn(Schedulers.io())
                                .subscribe(new Action1<Integer>() {
                                               @Override
                                               public void call(Integer integer) {
                                                   boolean result = XiaoiceUtils.getXiaoIceInfo(mContext,
                                                           "Ice",
                                                           "https://www.msxiaobing.com/headimg?key=93018ebc24a54dfaa6064fd904c487cb");
                                                   if (result) {
                                                       MLPreferenceUtils.setSettingInt(mContext, XiaoiceUtils.PREF_KEY_XIAO_ICE_SWITCH_STATUS, XiaoiceUtils.LOCAL_CLOSE);
                                                   }
                                               }
                                           }, new Action1<Throwable>() {
                                               @Override
                                               public void call(Throwable throwable) {
                                               }
                                           }
                                );
                    }
                }

                return super.shouldInterceptRequest(view, url);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                MyLog.d(TAG, "shouldOverrideUrlLoading url:" + url);
                try {
                    Uri uri = Uri.parse(url);
                    String image = uri.getQueryParameter("icon");
                    final String nickname = uri.getQueryParameter("nickname");
                    if (!TextUtils.isEmpty(image)) {
                        //获取正确的解码数据
                        image = URLDecoder.decode(image);
                    }
                    // If the page address had no time parameter, mTime is null and contains
                    // throws; the catch below then falls back to default loading.
                    if (url.contains("finish") && url.contains(mTime)) {
                        final String icon = image;
                        // onPostExecute finishes the screen whether or not registration succeeded.
                        AsyncTaskUtils.exe(1, new AsyncTask<String, Void, Boolean>() {
                            @Override
                            protected Boolean doInBackground(String... params) {
                                boolean result = XiaoiceUtils.getXiaoIceInfo(RegisterXiaoIceWebviewActivity.this.mContext, nickname, icon);
                                if (result) {
                                    MLPreferenceUtils.setSettingInt(RegisterXiaoIceWebviewActivity.this.mContext, XiaoiceUtils.PREF_KEY_XIAO_ICE_SWITCH_STATUS, XiaoiceUtils.LOCAL_CLOSE);
                                }
                                return result;
                            }

                            @Override
                            protected void onPostExecute(Boolean result) {
                                RegisterXiaoIceWebviewActivity.this.finish();
                            }
                        });

                        // Returning true keeps the WebView from loading the finish URL.
                        return true;
                    }
                    return super.shouldOverrideUrlLoading(view, url);
                } catch (Exception e) {
                    return super.shouldOverrideUrlLoading(view, url);
                }
            }

        });
        // Registered before loadUrl so the bridge exists when the first onPageFinished script
        // runs.
        mWebView.addJavascriptInterface(new InJavaScriptLocalObj(), "local_obj");
        mWebView.loadUrl(mUrl);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Loading empty content clears the page before the WebView is destroyed.
        mWebView.loadData("", "text/html", "utf-8");
        mWebView.destroy();
    }

    final class InJavaScriptLocalObj {
        @JavascriptInterface
        public void showSource(String html) {
            MyLog.d(TAG, "HTML:" + html);
        }
    }
}
