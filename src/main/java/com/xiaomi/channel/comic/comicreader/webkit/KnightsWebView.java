/*
 * Composite view that wraps a ScrollWebView beneath an overlaid loading indicator and loads pages
 * with session cookies. loadUrl records the first URL as home and logs it in the client's access
 * history. It can also append extra parameters and, for accepted domains, resets the cookie store
 * to a fixed cookie set before loading. A KnightsWebViewClient and a KnightsChromeClient relay
 * page events to the supplied IWebViewEvent, and the client keeps current_url up to date for the
 * no-argument syncCookie. The client's event bus is registered on attach to a window and
 * unregistered on detach.
 */
package com.xiaomi.channel.comic.comicreader.webkit;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebBackForwardList;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.base.log.MyLog;
import com.mi.live.data.utils.CollectionUtils;
import com.mi.live.data.account.UserAccountManager;
import com.xiaomi.channel.comic.utils.Client;
import com.xiaomi.channel.comic.widget.EmptyLoadingView;

public class KnightsWebView extends BaseWebView {

    private KnightsChromeClient chrome_client;
    KnightsWebViewClient client;
    /**
     * home_url is the first non-script URL passed to loadUrl, and current_url is written by the
     * client each time a page starts.
     */
    String home_url, current_url;
    /**
     * When true, loadUrl passes every non-script URL through addURLParameter before loading.
     */
    public boolean isAddCustomParameter = true;
    private boolean firstLoad = true;

    public KnightsWebView(Context context, IWebViewEvent event) {
        super(context);
        initialize(context, event);
    }

    private void initialize(Context context, IWebViewEvent event) {

        this.event = event;
        FrameLayout.LayoutParams fl = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        FrameLayout frameLayout = new FrameLayout(context);
        this.addView(frameLayout, fl);

        FrameLayout.LayoutParams wpParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        LinearLayout llLinearLayout = new LinearLayout(context);
        llLinearLayout.setOrientation(LinearLayout.VERTICAL);
        frameLayout.addView(llLinearLayout, wpParams);

        // Height 0 with weight 1 makes the web view fill the vertical column.
        LinearLayout.LayoutParams wwParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1.0f);
        webView = new ScrollWebView(context);
        webView.setOnKeyListener(this.mKeyListener);
        llLinearLayout.addView(webView, wwParams);

        progress = new EmptyLoadingView(context);
        progress.setGravity(Gravity.CENTER);
        FrameLayout.LayoutParams fl2 = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT);
        fl2.gravity = Gravity.CENTER;
        // Added to the frame after the column that holds the web view, so the indicator is drawn
        // on top of the page.
        frameLayout.addView(progress, fl2);

        // create & set clients.
        chrome_client = new KnightsChromeClient(event, context);
        client = new KnightsWebViewClient(event, this, context);
        webView.setWebViewClient(client);
        webView.setWebChromeClient(chrome_client);

        loadOptions();
        loadMethods();

    }

    @Override
    public void loadUrl(String url) {

        if (webView == null) {
            return;
        }
        // Script URLs run at once in the current page and bypass home tracking, history,
        // parameters and cookies.
        if (url.startsWith("javascript:")) {
            webView.loadUrl(url);
            return;
        }
        if (TextUtils.isEmpty(home_url)) {
            home_url = url;
        }
        // The history keeps the URL as given, before addURLParameter changes it.
        if(getBaseWebViewClient()!=null) {
        	getBaseWebViewClient().recordAccessHistory(url);
        }
        if (isAddCustomParameter) {
            url = addURLParameter(url);
        }
        // Cookies are set for the final URL, parameters included, right before it loads.
        syncCookie(url);
        webView.loadUrl(url);
    }

    /**
     * 同步cookie。
     */
    protected void syncCookie() {
        syncCookie(this.current_url);
    }

    private void syncCookie(String url) {
        // URLs that HtmlUrlManager.isValidDomain rejects leave the cookie store untouched.
        if(!HtmlUrlManager.getInstance().isValidDomain(url)) {
            return ;
        }
        CookieManager _manager;

        // Before Lollipop, CookieSyncManager must exist before CookieManager is used, and it must
        // sync afterwards for the cookies to reach the WebView.
        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.LOLLIPOP) {
            CookieSyncManager.createInstance(this.getContext());
        }
        _manager = CookieManager.getInstance();
        _manager.setAcceptCookie(true);
        // Every stored cookie for every site is removed first, so only the five cookies set below
        // remain after this call.
        _manager.removeAllCookie();
        _manager.removeSessionCookie();
    
        _manager.setCookie(url, "serviceToken=" + CollectionUtils.getServiceToken());
        _manager.setCookie(url, "versionCode=" + Client.MITALK_VERSION);
        _manager.setCookie(url, "uuid=" + UserAccountManager.getInstance().getUuid());
        _manager.setCookie(url, "isFromKnights=false");
        _manager.setCookie(url, "GameCenterV3=true");
        if (android.os.Build.VERSION.SDK_INT <android.os.Build.VERSION_CODES.LOLLIPOP ) {
            CookieSyncManager.getInstance().sync();
        }
    }

    @Override
    public void reload() {
        if (webView != null) {
            webView.reload();
        }
    }


    @Override
    public BaseWebViewClient getBaseWebViewClient() {
        return client;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        client.registerEventBus();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        client.unregisterEventBus();
    }

    /**
     * Returns a copy of the back-forward list, or null when there is no web view.
     */
    public WebBackForwardList getHistory() {
        if (webView != null) {
            return webView.copyBackForwardList();
        }
        return null;
    }

    public void clearHistory() {
        if (webView != null) {
            webView.clearHistory();
        }
    }

    public boolean isLoading(){
        return false;
    }

    /**
     * Reacts only to the down event of the back key. When the event allows going back, it loads
     * the URL the client returns from gobackHistory, or else uses the WebView's own history. In
     * every other case it returns false, so the key passes on to the activity.
     */
    private View.OnKeyListener mKeyListener = new View.OnKeyListener() {
        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            if ((event.getAction() == KeyEvent.ACTION_DOWN) && (keyCode == KeyEvent.KEYCODE_BACK)) {
                MyLog.errorWithTag("XXX", "view on key down back");
                MyLog.error("goback");
                if (KnightsWebView.this.event.onKeyBackPageBack()) {
                    String url = client.gobackHistory();
                    MyLog.error("goback url=" + url);
                    if (!TextUtils.isEmpty(url)) {
                        loadUrl(url);
                        return true;
                    } else {
                        if (webView.canGoBack()) {
                            webView.goBack();
                            return true;
                        }
                    }
                }
            }
            return false;
        }
    };
}
