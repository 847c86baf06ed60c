/*
 * Activity that shows one URL in a KnightsWebView. onCreate resolves the URL from intent extras or
 * the data URI, finishes at once when the URL fails isValidDomain, and reads display and
 * navigation options from its query parameters. Only then does it build the action bar and web
 * view, register itself as the URL processor and load the page. Back from the title bar or the
 * back key closes gov.cn pages, pages opened with canGoBack=false, and pages whose client has no
 * history. New-window links reopen in a fresh instance of this activity.
 */
package com.xiaomi.channel.comic.comicreader.webkit;

import android.app.ActionBar;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;

import com.evteria.live.main.R;
import com.xiaomi.channel.comic.utils.SchemeUtil;
import com.xiaomi.channel.comic.widget.GameCenterActionBar;

public class KnightsWebKitActivity extends BaseWebKitActivity implements IWebKitUrlProcessor {
    private boolean isFullScreen;
    /**
     * Set when the start URL's host ends with "gov.cn"; back then closes the activity instead of
     * stepping through page history.
     */
    boolean isGovUrl;
    private ActionBar mActionBar;
    private GameCenterActionBar mGameCenterActionBar;
    protected KnightsWebView webView;
    /**
     * True when the URL carries hacc=no, and passed to setHardawareAcc before the first load.
     */
    boolean isDisableHACC = false;
    private boolean isNeedRefresh = false;
    /**
     * Taken from the canGoBack query parameter, default true; false makes back close the activity
     * at once.
     */
    boolean isCanGoBack = true;

    public View mBackView;
    private String mExtraTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Intent intent = getIntent();
        if (intent == null) {
            return;
        }
        // handleData runs before super.onCreate, so mUrl, the option flags and any requested
        // orientation are already set when the rest of this method runs.
        handleData(intent);
        super.onCreate(savedInstanceState);
        if (isFinishing()) { // handleData 拒绝了地址，不再加载
            return;
        }
        mActionBar = getActionBar();

        initTitle();
        if (isFullScreen && mActionBar != null) {
            mActionBar.hide();
        }
        doOpenWebViewDebug(mUrl);

        // The activity is passed both as the Context and as the IWebViewEvent that receives page
        // callbacks.
        webView = new KnightsWebView(this, this);
        webView.setHardawareAcc(isDisableHACC);
        webView.getWebView().setHorizontalScrollBarEnabled(false); //水平不显示小方块
        webView.getWebView().setVerticalFadingEdgeEnabled(false); //垂直不显示阴影
        setContentView(webView);
        mRootView = webView;
        webView.getBaseWebViewClient().setUrlProcessor(this);
        loadUrl(mUrl);

        // mBackView is set only by initTitle when an action bar exists, so without one no click
        // handler is installed.
        if (mBackView != null) {
            mBackView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (isGovUrl || !isCanGoBack) {
                        finish();
                    }

                    if (webView.getBaseWebViewClient().hasHistory()) {
                        webView.getBaseWebViewClient().web_go_back(webView.getWebView(), "", "", null);
                    } else {
                        finish();
                    }
                }
            });
        }


    }

    /**
     * Replaces the stock action bar content with a GameCenterActionBar titled with the extra title
     * when it is present, otherwise with the app name.
     */
    private void initTitle() {
        if (mActionBar == null) {
            return;
        }
        mGameCenterActionBar = new GameCenterActionBar(this);
        mActionBar.setDisplayShowCustomEnabled(true);
        mActionBar.setDisplayShowHomeEnabled(false);
        mActionBar.setDisplayShowTitleEnabled(false);
        mActionBar.setCustomView(mGameCenterActionBar);

        if (!TextUtils.isEmpty(mExtraTitle)) {
            mGameCenterActionBar.setTitle(mExtraTitle);
        } else {
            mGameCenterActionBar.setTitle(R.string.app_name);
        }

        mBackView = mGameCenterActionBar.getBackView();
    }

    private void handleData(Intent intent) {
        if (intent == null) {
            return;
        }

        // A non-empty "web_kit" extra always replaces mUrl; after that, the "url" extra, then
        // "Url", then the data URI are tried in turn while mUrl is still empty.
        String dataUrl = intent.getStringExtra("web_kit");
        if (!TextUtils.isEmpty(dataUrl)) {
            mUrl = dataUrl;
        }

        if (TextUtils.isEmpty(mUrl)) {
            mUrl = intent.getStringExtra("url");
        }
        if (TextUtils.isEmpty(mUrl)) {
            mUrl = intent.getStringExtra("Url");
        }

        if (TextUtils.isEmpty(mUrl)) {
            Uri uri = intent.getData();
            if (uri != null) {
                String schma = uri.getScheme();
                String host = uri.getHost();
                if (TextUtils.equals(schma, "migamecenter")) {
                    if (TextUtils.equals(host, "openurl")) {
                        mUrl = uri.toString().substring("migamecenter://openurl/".length());
                    } else {
                        mUrl = uri.toString();
                    }
                } else if (SchemeUtil.isMiuiScheme(uri, "openurl")) {
                    // Skips as many characters as the scheme plus "://", the fixed host and
                    // "/cd/openurl/" together, keeping the embedded URL that follows them.
                    mUrl = uri.toString().substring((schma + "://").length() + "play.co.example".length() + "/cd/openurl/".length());
                } else {
                    mUrl = uri.toString();
                }
            }
        }
        Uri mUri = null;
        if (!TextUtils.isEmpty(mUrl)) {
            mUri = Uri.parse(mUrl);
        }
        // Rejection finishes the activity before any view is built, and the option parameters
        // below are then never read.
        if (!isValidDomain(mUrl)) {
            Log.e("knightsweb", "DENY ACCESS!!! Unsupported url.");
            finish();
            return;
        }
        if (mUri != null) {
            String host = mUri.getHost();
            if (!TextUtils.isEmpty(host) && host.endsWith("gov.cn")) {
                isGovUrl = true;
            }
        }

        if (mUri != null) {
            // Only "landscape" or "portrait", in any letter case, changes the orientation; other
            // values leave it as it was.
            String orientation = mUri.getQueryParameter("orientation");
            if (!TextUtils.isEmpty(orientation)) {
                if (orientation.equalsIgnoreCase("landscape")) {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                } else if (orientation.equalsIgnoreCase("portrait")) {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                }
            }

            String hacc = mUri.getQueryParameter("hacc");
            isDisableHACC = "no".equalsIgnoreCase(hacc);
            isCanGoBack = mUri.getBooleanQueryParameter("canGoBack", true);

            // Only the exact value "true" turns refresh on; the flag is exposed through
            // isNeedRefresh.
            String refresh = mUri.getQueryParameter("refresh");
            if (!TextUtils.isEmpty(refresh)) {
                isNeedRefresh = TextUtils.equals("true", refresh);
            }
            // fs=true, or failing that hideTitleBar=1, sets isFullScreen, which hides the action
            // bar in onCreate.
            String fs = mUri.getQueryParameter("fs");
            if (!TextUtils.isEmpty(fs)) {
                isFullScreen = TextUtils.equals("true", fs);
            }
            if (!isFullScreen) {
                String hideTitlebar = mUri.getQueryParameter("hideTitleBar");
                if (!TextUtils.isEmpty(hideTitlebar)) {
                    isFullScreen = TextUtils.equals("1", hideTitlebar);
                }
            }
        }

    }

    @Override
    public void onPageStart(WebView view, String currentUrl, Bitmap icon) {
    }

    @Override
    public void onPageFinish(WebView view, String url) {
    }

    /**
     * After trimming, URLs ending in ".apk" go to the system as a VIEW intent and the activity
     * closes; all other URLs load in the web view. A null URL, or a web view not yet built, is
     * ignored.
     */
    protected void loadUrl(String url) {
        if (webView == null || url == null) {
            return;
        }

        if (url.trim().endsWith(".apk")) {
            Intent intent = new Intent();
            intent.setAction("android.intent.action.VIEW");
            Uri content_url = Uri.parse(url);
            intent.setData(content_url);
            startActivity(intent);
            this.finish();
        } else {
            webView.loadUrl(url);
        }
    }


    public void setUpTitleBarText(String titleBarText) {
        if (mGameCenterActionBar != null) {
            if (!TextUtils.isEmpty(titleBarText)) {
                if (titleBarText.startsWith("http://") || titleBarText.startsWith("https://")) {
                    mGameCenterActionBar.setTitle(" ");
                } else {
                    mGameCenterActionBar.setTitle(titleBarText);
                }
            } else {
                mGameCenterActionBar.setTitle(" ");
            }

        }
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        if (!TextUtils.isEmpty(title) && !title.startsWith("http") && !title.startsWith("www.")) {
            setUpTitleBarText(title);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId_ = item.getItemId();
        if (itemId_ == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onKeyBackPageBack() {
        return this.getBaseWebView().getBaseWebViewClient().currpageCanGoback();
    }

    @Override
    protected BaseWebView getBaseWebView() {
        return webView;
    }


    @Override
    public boolean doOverrideUrlLoading(BaseWebView baseWebView, String url, int currentWindowIndex) {
        // Only pages opened with the blank method beyond the first window are redirected, and
        // external-application URLs fall through to false. Returning true after starting a new
        // KnightsWebKitActivity with the URL in the "Url" extra tells the caller the load is
        // handled.
        if (baseWebView.getOpenMethod() == BaseWebView.UrlOpenMethod.blank && currentWindowIndex > 1) {
            //如果使用浏览器方式，新窗口打开的内容，都使用默认的WebKit打开
            if (!HtmlHelperUtils.isExternalApplicationUrl(url)) {
                Intent intent = new Intent(baseWebView.getContext(), KnightsWebKitActivity.class);
                intent.putExtra("Url", url);
                startActivity(intent);
                return true;
            }
        }
        return false;
    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Back is handled on key up: finish for gov.cn pages or canGoBack=false, pass to the base
        // class when the client has history, otherwise finish.
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            if (isGovUrl || !isCanGoBack) {
                finish();
                return true;
            }
            if (webView.getBaseWebViewClient().hasHistory()) {
                return super.onKeyUp(keyCode, event);
            } else {
                finish();
                return true;
            }

        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    public boolean isNeedRefresh() {
        return isNeedRefresh;
    }
}
