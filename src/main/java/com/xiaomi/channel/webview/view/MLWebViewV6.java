package com.xiaomi.channel.webview.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.base.activity.BaseActivity;
import com.base.dialog.MyAlertDialog;
import com.base.event.AccountHelper;
import com.base.log.MyLog;
import com.base.utils.ClickUtils;
import com.base.view.BackTitleBar;
import com.base.view.NonLeakingWebView;
import com.evteria.live.main.R;
import com.xiaomi.channel.activity.WebViewActivity;
import com.xiaomi.channel.eventbus.EventClass;
import com.xiaomi.channel.share.SnsShareHelper;
import com.xiaomi.channel.view.webview.LiveWebChromeClient;
import com.xiaomi.channel.view.webview.LiveWebViewClient;
import com.xiaomi.channel.view.webview.WebViewListener;
import com.xiaomi.channel.view.webview.jsbridge.InjectedWebViewClient;

import org.apache.http.util.EncodingUtils;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The web page as a view: title bar, load progress, error page and the web view, laid out by the
 * layout of {@link WebViewActivity}. Pages are loaded through the built web clients: in a
 * {@link BaseActivity} the MiTalkBridge client ({@link InjectedWebViewClient}), elsewhere the plain
 * {@link LiveWebViewClient}. Cookies and opening in the system browser are those of
 * {@link WebViewActivity}. A screen that registers this view on EventBus hands it login changes and
 * picked media.
 */
public class MLWebViewV6 extends FrameLayout {

    private static final String TAG = "MLWebViewV6";

    private NonLeakingWebView mWebView;
    private final WebViewListener mWebViewListener = new MLWebViewListener();
    private LiveWebViewClient mWebViewClient;
    private VideoChromeClient mWebChromeClient;
    private BackTitleBar mTitleBar;
    private ImageView mMoreView;
    private ProgressBar mProgressBar;
    private View mErrorView;
    private TextView mErrorDesTv;
    private SnsShareHelper mSnsShareHelper;

    private OnClickListener mClickTitleLeftListener;
    private boolean mGameMode = false;
    private boolean mNoShareMenuMode = false;

    private String mForwardString;

    private String mTitle = "";
    private String mOriginUrl;
    private String mOriginPostData;

    /**
     * Sets the login cookies of the web pages: the built app keeps a single cookie set for its
     * domains, {@link WebViewActivity#setCookies()}, so the flag chooses nothing more.
     */
    public static void setCookies(boolean force) {
        MyLog.v(TAG + " setCookies force=" + force);
        WebViewActivity.setCookies();
    }

    /**
     * As {@link #setCookies(boolean)}; the flags are logged, the cookie set is the single one of
     * {@link WebViewActivity#setCookies()}.
     */
    public static void setCookies(boolean first, boolean second) {
        MyLog.v(TAG + " setCookies " + first + "," + second);
        WebViewActivity.setCookies();
    }

    /**
     * Hands the url to the system (a browser, or the app of its scheme), as
     * {@link WebViewActivity#openUrlWithBrowserIntent(String, Context)} does, with a toast when
     * nothing can open it.
     */
    public static void openUrlInSystemBrowser(String url, Context context, boolean flag) {
        MyLog.v(TAG + " openUrlInSystemBrowser url=" + url + " flag=" + flag);
        WebViewActivity.openUrlWithBrowserIntent(url, context);
    }

    public MLWebViewV6(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.webview_activity, this, true);
        bindViews();
        initializeWebView();
    }

    private void bindViews() {
        ViewGroup container = (ViewGroup) findViewById(R.id.web_view_container);
        mWebView = new NonLeakingWebView(getContext());
        mWebView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        container.addView(mWebView);

        mProgressBar = (ProgressBar) findViewById(R.id.web_progress);
        mProgressBar.setIndeterminateDrawable(null);
        mErrorView = findViewById(R.id.errorPage);
        mErrorDesTv = (TextView) findViewById(R.id.error_tip);
        findViewById(R.id.open_insystem).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                hideErrorView();
                openUrlInSystemBrowser(mWebView.getUrl(), getContext(), true);
            }
        });

        mTitleBar = (BackTitleBar) findViewById(R.id.title_bar);
        mTitleBar.getBackBtn().setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mClickTitleLeftListener != null) {
                    mClickTitleLeftListener.onClick(v);
                } else if (getContext() instanceof Activity) {
                    ((Activity) getContext()).finish();
                }
            }
        });
        mMoreView = mTitleBar.getRightImageBtn();
        mMoreView.setImageResource(R.drawable.nav_more);
        mMoreView.setVisibility(View.VISIBLE);
        mMoreView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickTitleRight();
            }
        });
    }

    private void initializeWebView() {
        if (getContext() instanceof BaseActivity) {
            mWebViewClient = new InjectedWebViewClient(mWebViewListener, (BaseActivity) getContext(), true);
        } else {
            mWebViewClient = new LiveWebViewClient(mWebViewListener);
        }
        mWebView.setWebViewClient(mWebViewClient);

        WebSettings settings = mWebView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setSupportZoom(true);
        settings.setBuiltInZoomControls(false);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setDomStorageEnabled(true);
        settings.setAllowUniversalAccessFromFileURLs(false);
        mWebView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);

        mSnsShareHelper = new SnsShareHelper(getContext());
    }

    /**
     * Plays full-screen page video in videoLayout, hiding nonVideoLayout and turning window into full
     * screen meanwhile.
     */
    public void setWebChromeClient(Window window, View nonVideoLayout, ViewGroup videoLayout) {
        View loadingView = LayoutInflater.from(getContext()).inflate(R.layout.view_loading_video, null);
        mWebChromeClient = new VideoChromeClient(mWebViewListener, window, nonVideoLayout, videoLayout, loadingView, mWebView);
        mWebView.setWebChromeClient(mWebChromeClient);
    }

    public WebView getWebView() {
        return mWebView;
    }

    public void loadUrl(String url) {
        url = LiveWebViewClient.filterOutVulnerableContentInUrl(url);
        if (!TextUtils.isEmpty(url)) {
            mWebView.loadUrl(url);
        }
    }

    /** Posts data to url; data is sent as WebViewActivity sends its post data. */
    public void postUrlRaw(String url, String data) {
        url = LiveWebViewClient.filterOutVulnerableContentInUrl(url);
        if (!TextUtils.isEmpty(url)) {
            mWebView.postUrl(url, EncodingUtils.getBytes(data, "BASE64"));
        }
    }

    /** The page was opened by posting data to url; refresh posts it again. */
    public void setOriginPostUrlAndData(String url, String data) {
        mOriginUrl = url;
        mOriginPostData = data;
    }

    /** The page was opened by loading url; refresh reloads. */
    public void setOriginGetUrlAndData(String url) {
        mOriginUrl = url;
        mOriginPostData = null;
    }

    /**
     * The chat this page was opened from (its owner's id and name) and the text to forward with the
     * page when it is shared; only the forward text is used by the built share.
     */
    public void setOwner(String owner, String ownerName, String forwardString) {
        mForwardString = forwardString;
    }

    /** In game mode the back key leaves the page at once instead of going back through its history. */
    public void setGameMode(boolean gameMode) {
        mGameMode = gameMode;
    }

    /** Hides the more button: the page cannot be shared, copied or opened elsewhere. */
    public void setNoShareMenuMode() {
        mNoShareMenuMode = true;
        mMoreView.setVisibility(View.GONE);
    }

    /** Replaces what the title bar's back button does (by default it closes the activity). */
    public void setClickTitleLeftListener(OnClickListener listener) {
        mClickTitleLeftListener = listener;
    }

    /**
     * Handles the back key inside the page: leaves full-screen video, or goes back one page.
     *
     * @return false when the page has nothing to go back to (or in game mode), so the screen closes
     */
    public boolean onBackPressed() {
        if (mWebChromeClient != null && mWebChromeClient.isShowingVideo()) {
            mWebChromeClient.onHideCustomView();
            return true;
        }
        if (mGameMode) {
            return false;
        }
        if (mWebViewClient instanceof InjectedWebViewClient) {
            return ((InjectedWebViewClient) mWebViewClient).goBack(mWebView);
        }
        if (mWebView.canGoBack()) {
            mWebView.goBack();
            return true;
        }
        return false;
    }

    /** Hands the result of an image picked for the page back to it. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (mWebViewClient instanceof InjectedWebViewClient) {
            ((InjectedWebViewClient) mWebViewClient).onActivityResult(requestCode, resultCode, data);
        }
    }

    /** The more menu of WebViewActivity: forward, copy link, open in the system browser, refresh. */
    public void onClickTitleRight() {
        if (mNoShareMenuMode) {
            return;
        }
        new MyAlertDialog.Builder(getContext())
                .setItems(new String[]{
                        getResources().getString(R.string.forward),
                        getResources().getString(R.string.copy_link),
                        getResources().getString(R.string.open_in_system_browser),
                        getResources().getString(R.string.button_refresh)}, (dialog, which) -> {
                    switch (which) {
                        case 0:
                            forward();
                            break;
                        case 1:
                            ClickUtils.copyToClipboard(mWebView.getOriginalUrl(), getContext(), getResources().getString(R.string.copied_to_clipboard));
                            break;
                        case 2:
                            openUrlInSystemBrowser(mWebView.getOriginalUrl(), getContext(), true);
                            break;
                        case 3:
                            refresh();
                            break;
                    }
                }).showBottom();
    }

    private void forward() {
        String url = mWebView.getUrl();
        if (TextUtils.isEmpty(mTitle) || TextUtils.isEmpty(url)) {
            // there is no need for share without title
            return;
        }
        String description = TextUtils.isEmpty(mForwardString) ? mTitle : mForwardString;
        mSnsShareHelper.shareToSns(mTitle, description, url, "", "", 9, 0);
    }

    private void refresh() {
        if (mOriginPostData != null && TextUtils.equals(mOriginUrl, mWebView.getOriginalUrl())) {
            postUrlRaw(mOriginUrl, mOriginPostData);
        } else {
            mWebView.reload();
        }
    }

    public void destroy() {
        if (mWebViewClient instanceof InjectedWebViewClient) {
            ((InjectedWebViewClient) mWebViewClient).onDestroy();
        }
        if (mSnsShareHelper != null) {
            mSnsShareHelper.clearContext();
        }
        if (mWebView != null) {
            mWebView.clearHistory();
            mWebView.destroy();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventLogin(AccountHelper.StatusChangedEvent event) {
        // 2 is a successful login, as WebViewActivity reads it.
        if (event != null && event.getCode() == 2) {
            WebViewActivity.setCookies();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventClass.OnMediaItemSelected event) {
        if (event != null && event.type == EventClass.OnMediaItemSelected.TYPE_VIDEO
                && mWebViewClient instanceof InjectedWebViewClient) {
            ((InjectedWebViewClient) mWebViewClient).addMultiMediaItem(event.path, false);
        }
    }

    private void showErrorView(String errorCode, String description) {
        mWebView.setVisibility(View.GONE);
        mErrorView.setVisibility(View.VISIBLE);
        mErrorDesTv.setText(getResources().getString(R.string.open_link_forbidden_tips, errorCode));
    }

    private void hideErrorView() {
        mWebView.setVisibility(View.VISIBLE);
        mErrorView.setVisibility(View.GONE);
    }

    private class MLWebViewListener extends WebViewListener {
        @Override
        public void onProgressChanged(int progress) {
            mProgressBar.setProgress(progress);
            if (progress >= 90) {
                mProgressBar.setVisibility(View.GONE);
            }
        }

        @Override
        public void onReceivedTitle(String title) {
            mTitle = title;
            mTitleBar.setTitle(title);
        }

        @Override
        public void onReceivedError(String errorCode, String description) {
            showErrorView(errorCode, description);
        }

        @Override
        public void onPageStarted(String url) {
            hideErrorView();
            mProgressBar.setVisibility(View.VISIBLE);
        }

        @Override
        public void onPageFinished(String url) {
            mProgressBar.setVisibility(View.GONE);
        }
    }

    /**
     * LiveWebChromeClient that also hides nonVideoLayout and makes window full screen while a video
     * plays full screen.
     */
    private static class VideoChromeClient extends LiveWebChromeClient {
        private final Window mWindow;
        private final View mNonVideoLayout;
        private final ViewGroup mVideoLayout;
        private boolean mShowingVideo = false;

        VideoChromeClient(WebViewListener listener, Window window, View nonVideoLayout, ViewGroup videoLayout,
                          View loadingView, WebView webView) {
            super(null, listener, null, videoLayout, loadingView, webView);
            mWindow = window;
            mNonVideoLayout = nonVideoLayout;
            mVideoLayout = videoLayout;
        }

        boolean isShowingVideo() {
            return mShowingVideo;
        }

        @Override
        public void onShowCustomView(View view, CustomViewCallback callback) {
            boolean wasShowing = mShowingVideo;
            super.onShowCustomView(view, callback);
            if (wasShowing || mVideoLayout == null) {
                return;
            }
            mShowingVideo = true;
            if (mNonVideoLayout != null) {
                mNonVideoLayout.setVisibility(View.GONE);
            }
            if (mWindow != null) {
                mWindow.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            }
        }

        @Override
        public void onHideCustomView() {
            boolean wasShowing = mShowingVideo;
            super.onHideCustomView();
            if (!wasShowing) {
                return;
            }
            mShowingVideo = false;
            if (mNonVideoLayout != null) {
                mNonVideoLayout.setVisibility(View.VISIBLE);
            }
            if (mWindow != null) {
                mWindow.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            }
        }
    }

    /**
     * Where a gift game's resources are unpacked, one folder per game id, as the gift game
     * resource managers keep them.
     */
    private static final String GIFT_GAME_RES_PATH = android.os.Environment.getExternalStorageDirectory()
            + "/miliao/game/res/%d/";

    private com.xiaomi.channel.gift.datas.GiftGameResPackage mGameResPackage;
    private String mGameResDir;
    private String mGameTarget;
    private String mGameProxy;
    private String mGameProxyGo;

    /**
     * A Mi Shop page opened in its own window brings its own "WE" object: the web view then keeps
     * no JavaScript interface of that name.
     */
    public void setPopupMiShop(boolean popupMiShop) {
        if (popupMiShop) {
            mWebView.removeJavascriptInterface("WE");
        }
    }

    /**
     * A gift game's API calls, the requests under the path target, are answered through its proxy
     * (proxy, else the go proxy proxyGo) with the proxy's "result".
     */
    public void setGameProxy(String target, String proxy, String proxyGo) {
        mGameTarget = target;
        mGameProxy = proxy;
        mGameProxyGo = proxyGo;
        useGameWebViewClient();
    }

    /**
     * The gift game's resources downloaded beforehand are served from their files instead of the
     * network.
     */
    public void setGameResPkg(com.xiaomi.channel.gift.datas.GiftGameResPackage resPkg) {
        mGameResPackage = resPkg;
        mGameResDir = String.format(GIFT_GAME_RES_PATH, resPkg.gameId);
        useGameWebViewClient();
    }

    /** Puts in the web client that answers the game's requests, once, before the page loads. */
    private void useGameWebViewClient() {
        if (mWebViewClient instanceof GameInjectedWebViewClient || mWebViewClient instanceof GameWebViewClient) {
            return;
        }
        if (getContext() instanceof BaseActivity) {
            mWebViewClient = new GameInjectedWebViewClient((BaseActivity) getContext());
        } else {
            mWebViewClient = new GameWebViewClient();
        }
        mWebView.setWebViewClient(mWebViewClient);
    }

    /** The answer to a game's request from its resources or its proxy; null: load it as usual. */
    private android.webkit.WebResourceResponse interceptGameRequest(String url) {
        if (mGameResPackage != null) {
            try {
                com.xiaomi.channel.gift.datas.GiftGameResPackage.GiftGameResData gameData = mGameResPackage.isGameRes(url);
                if (gameData != null) {
                    java.io.File f = new java.io.File(mGameResDir + gameData.localName());
                    if (f.exists()) {
                        String mimeType = gameData.mimeType;
                        if (TextUtils.isEmpty(mimeType)) {
                            if (url.endsWith("js")) {
                                mimeType = "application/x-javascript";
                            } else if (url.endsWith("png")) {
                                mimeType = "image/png";
                            } else {
                                mimeType = "application/octet-stream";
                            }
                        }
                        return new android.webkit.WebResourceResponse(mimeType, "UTF-8", new java.io.FileInputStream(f));
                    }
                }
            } catch (Exception e) {
                MyLog.e(e);
            }
        }
        if (!TextUtils.isEmpty(mGameTarget) && (!TextUtils.isEmpty(mGameProxy) || !TextUtils.isEmpty(mGameProxyGo))) {
            try {
                String path = new java.net.URL(url).getPath();
                if (path.startsWith(mGameTarget)) {
                    String proxyUrl = (!TextUtils.isEmpty(mGameProxy) ? mGameProxy : mGameProxyGo)
                            + path.substring(mGameTarget.length());
                    java.util.List<org.apache.http.NameValuePair> params = new java.util.ArrayList<org.apache.http.NameValuePair>();
                    params.add(new org.apache.http.message.BasicNameValuePair("content", "{}"));
                    String result = com.xiaomi.channel.common.network.HttpClientUtils.doPost(proxyUrl, params);
                    if (!TextUtils.isEmpty(result)) {
                        org.json.JSONObject response = new org.json.JSONObject(result);
                        if (response.optInt("code") == 200) {
                            org.json.JSONObject resultObject = response.getJSONObject("result");
                            return new android.webkit.WebResourceResponse("text/html", "UTF-8",
                                    new java.io.ByteArrayInputStream(resultObject.toString().getBytes("UTF-8")));
                        }
                    }
                }
            } catch (Exception e) {
                MyLog.e(e);
            }
        }
        return null;
    }

    /** The MiTalkBridge client, answering the game's requests too. */
    private class GameInjectedWebViewClient extends InjectedWebViewClient {
        GameInjectedWebViewClient(BaseActivity activity) {
            super(MLWebViewV6.this.mWebViewListener, activity, true);
        }

        @Override
        public android.webkit.WebResourceResponse shouldInterceptRequest(WebView view, String url) {
            android.webkit.WebResourceResponse response = interceptGameRequest(url);
            return response != null ? response : super.shouldInterceptRequest(view, url);
        }
    }

    /** The plain client, answering the game's requests too. */
    private class GameWebViewClient extends LiveWebViewClient {
        GameWebViewClient() {
            super(MLWebViewV6.this.mWebViewListener);
        }

        @Override
        public android.webkit.WebResourceResponse shouldInterceptRequest(WebView view, String url) {
            android.webkit.WebResourceResponse response = interceptGameRequest(url);
            return response != null ? response : super.shouldInterceptRequest(view, url);
        }
    }
}
