/*
 * Abstract container view that wraps a ScrollWebView together with an error page and a loading
 * view. Subclasses create these and keep them in protected fields. Most public methods check
 * webView for null, because removeWebview clears that field during teardown. loadOptions applies
 * the shared WebSettings (JavaScript, storage, cache paths, zoom, a user-agent suffix).
 * loadMethods looks up optional WebView methods once by reflection so the doOnPause-style wrappers
 * can call them when present. Refresh is delegated to the client returned by the subclass's
 * getBaseWebViewClient, and two helpers prepend version or locale and time parameters to a URL's
 * query.
 */
package com.xiaomi.channel.comic.comicreader.webkit;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.base.log.MyLog;
import com.xiaomi.channel.comic.utils.Client;
import com.xiaomi.channel.comic.widget.EmptyLoadingView;

import java.lang.reflect.Method;
import java.util.Locale;
import java.util.Random;

public abstract class BaseWebView extends FrameLayout {
    protected static final String TAG = "BaseWebView";
    protected LinearLayout errpage;
    /**
     * Null until a subclass creates it and again after removeWebview, so methods that touch it
     * check for null first.
     */
    protected ScrollWebView webView;
    protected EmptyLoadingView progress;

    protected IWebViewEvent event;
    private int topPending = 0;

    /**
     * How links are to be opened; defaults to self and is only stored and returned here.
     */
    private UrlOpenMethod openMethod = UrlOpenMethod.self;

    private boolean mDoXiaomiAccount = true;

    /**
     * Shared by all instances, so the reflective lookups in loadMethods run once per process. Each
     * Method field stays null when its lookup fails, which turns the matching wrapper into a
     * no-op.
     */
    static private boolean mBoMethodsLoaded = false;
    static private Method mOnPauseMethod = null;
    static private Method mOnResumeMethod = null;
    static private Method mSetFindIsUp = null;
    static private Method mNotifyFindDialogDismissed = null;

    public BaseWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseWebView(Context context) {
        super(context);
    }

    public void setHardawareAcc(boolean turnOn) {
        if (!turnOn) {
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            disableHardwareAcc();
        }
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    protected void disableHardwareAcc() {
        // Switches only the inner WebView to software layer rendering; the container keeps its own
        // layer type.
        if (webView != null) {
            webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
    }

    public void cleanAllContent() {
        if (webView != null) {
            // Overwrites the displayed document with empty content by running document.write
            // through a javascript: URL rather than navigating to a new page.
            webView.loadUrl("javascript:document.write(\"\");");
        }

    }

    public void setWebViewBackgroundColor(int color) {
        if (webView != null) {
            webView.setBackgroundColor(color);
        }

    }

    public void reload() {
        if (webView != null) {
            webView.reload();
        }
    }

    /**
     * Refresh goes through the subclass's client rather than WebView.reload, so the client decides
     * how the current page is reloaded. Nothing happens when no client is provided.
     */
    public void refresh() {
        BaseWebViewClient baseWebViewClient = getBaseWebViewClient();
        if (baseWebViewClient != null) {
            baseWebViewClient.refresh(getWebView());
        }
    }

    /**
     * Detaches the web view and drops the reference. After this the null-guarded methods do
     * nothing and getWebView returns null.
     */
    public void removeWebview() {
        if (webView != null) {
            this.removeView(webView);
            webView = null;
        }
    }

    public void loadUrl(String mUrl) {
        if (webView != null) {
            webView.loadUrl(mUrl);
        }
    }

    /**
     * 固定字体缩放为100%
     */
    public void setFixedFontSize() {
        if (webView != null) {
            webView.getSettings().setTextZoom(100);
        }
    }

    /**
     * 设置Webview cache的模式
     */
    public void setWebViewCacheMode(int cacheMode) {
        webView.getSettings().setCacheMode(cacheMode);
    }

    public int getTopPending() {
        return topPending;
    }

    public void destroy() {
    }

    public void switch2normal() {
        if (errpage != null)
            errpage.setVisibility(View.GONE);
    }

    public void switch2error() {

    }

    /**
     * Calls WebView.onPause through the looked-up Method and does nothing until loadMethods has
     * found it; doOnResume works the same way.
     */
    public void doOnPause() {
        if (mOnPauseMethod != null) {
            try {
                // If webView is null, invoke throws, and like any reflection failure the exception
                // is only printed.
                mOnPauseMethod.invoke(webView);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void doOnResume() {
        if (mOnResumeMethod != null) {
            try {
                mOnResumeMethod.invoke(webView);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void doSetFindIsUp(boolean isUp) {
        if (mSetFindIsUp != null) {
            try {
                mSetFindIsUp.invoke(this, isUp);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void doNotifyFindDialogDismissed() {
        if (mNotifyFindDialogDismissed != null) {
            try {
                mNotifyFindDialogDismissed.invoke(this);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The lookups are in two groups, each with its own try, so a missing find-dialog method does
     * not discard the pause/resume pair. The loaded flag is set even after failures, so a failed
     * lookup is never retried.
     */
    protected void loadMethods() {
        if (!mBoMethodsLoaded) {
            try {
                mOnPauseMethod = WebView.class.getMethod("onPause");
                mOnResumeMethod = WebView.class.getMethod("onResume");
            } catch (Exception e) {
                mOnPauseMethod = null;
                mOnResumeMethod = null;
                e.printStackTrace();
            }
            try {
                mSetFindIsUp = WebView.class.getMethod("setFindIsUp",
                        boolean.class);
                mNotifyFindDialogDismissed = WebView.class
                        .getMethod("notifyFindDialogDismissed");
            } catch (Exception e) {
                mSetFindIsUp = null;
                mNotifyFindDialogDismissed = null;
            }
            mBoMethodsLoaded = true;
        }
    }

    public ScrollWebView getWebView() {
        return webView;
    }

    public EmptyLoadingView getProgressView() {
        return progress;
    }

    @SuppressLint({"NewApi", "SetJavaScriptEnabled"})
    protected void loadOptions() {
        // Must run after the subclass has created webView; otherwise it returns without touching
        // any setting.
        if (webView == null) {
            return;
        }

        webView.setHorizontalScrollBarEnabled(false);
        webView.setVerticalScrollBarEnabled(false);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setSaveFormData(true);
        settings.setSavePassword(true);
        // Cookie acceptance is set on the process-wide CookieManager, so it affects every WebView
        // in the app.
        CookieManager.getInstance().setAcceptCookie(true);
        // Mixed-content mode can only be set from API 21; older versions keep their default
        // handling.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webView.getSettings().setMixedContentMode(
                    WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        settings.setPluginState(WebSettings.PluginState.OFF);
        settings.setSupportZoom(true);
        settings.setBuiltInZoomControls(true);
        // Pinch zoom stays available while the on-screen zoom buttons are hidden.
        settings.setDisplayZoomControls(false);
        this.setLongClickable(true);
        this.setScrollbarFadingEnabled(true);
        this.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        this.setHorizontalFadingEdgeEnabled(false);
        this.setHorizontalScrollBarEnabled(false);
        this.setDrawingCacheEnabled(true);

        settings.setAppCacheEnabled(true);
        settings.setDatabaseEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setAllowContentAccess(true);
        settings.setAllowFileAccess(true);

        settings.setCacheMode(WebSettings.LOAD_DEFAULT);

        // getDir creates the cache directory in the app's private storage if it does not exist
        // yet.
        settings.setAppCachePath(getContext().getApplicationContext().getDir("cache", Context.MODE_PRIVATE).getPath());

        settings.setDatabasePath(getContext().getFilesDir().getPath() + "/databases/");

        settings.setAllowUniversalAccessFromFileURLs(false);


        // The suffix is appended to the system default, so pages see the stock user agent followed
        // by a gcv marker with the client version and a fixed app token.
        String oldUserAgent = settings.getUserAgentString();
        settings.setUserAgentString(oldUserAgent + " gcv" + Client.MITALK_VERSION +
                " gc-app XiaoMi/MiuiBrowser/4.3");


        MyLog.e("XXX", settings.getUserAgentString());
        // From API 17, media may start playing without a user tap.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            settings.setMediaPlaybackRequiresUserGesture(false);
        }
        settings.setGeolocationEnabled(true);
        String dir = getContext().getFilesDir().getPath();
        settings.setGeolocationDatabasePath(dir);

    }

    public UrlOpenMethod getOpenMethod() {
        return openMethod;
    }

    public void setOpenMethod(UrlOpenMethod openMethod) {
        this.openMethod = openMethod;
    }


    public void setDoXiaomiAccount(boolean doXiaomiAccount) {
        this.mDoXiaomiAccount = doXiaomiAccount;
    }

    public boolean doXiaomiAccount() {
        return mDoXiaomiAccount;
    }

    static public enum UrlOpenMethod {
        self, blank
    }

    /**
     * Built once when the class loads: curcv= followed by the client version.
     */
    static final String curClienVersion = "curcv=" + Client.MITALK_VERSION;

    protected String addURLParameter(String url) {
        if (TextUtils.isEmpty(url)) {
            return url;
        }
        String result = null;
        int index = url.indexOf("?");
        if (index == -1) {
            result = url + "?" + curClienVersion;
        } else {
            StringBuilder sb = new StringBuilder(url);
            sb.insert(index + 1, curClienVersion + "&");
            result = sb.toString();
        }

        return result;
    }

    /**
     * 获取随机的nouce
     */
    private static String getNonce() {
        return String.valueOf((new Random(System.currentTimeMillis())
                .nextInt() >>> 1) % 10000000);
    }

    /**
     * Subclasses return the client used by refresh; returning null makes refresh do nothing.
     */
    public abstract BaseWebViewClient getBaseWebViewClient();

    /**
     * 添加共通参数
     */
    protected static String addCommonParam(String url) {
        if (TextUtils.isEmpty(url)) {
            return url;
        }
        String lang = Locale.getDefault().toString();
        String country = Locale.getDefault().getCountry();
        String result = null;
        int index = url.indexOf("?");

        if (-1 != index) {
            StringBuilder sb = new StringBuilder(url);
            sb.insert(index + 1, "lang=" + lang + "&co=" + country + "&tm=" + System.currentTimeMillis() + "&");
            result = sb.toString();
        } else {
            result = url + "?lang=" + lang + "&co=" + country + "&tm=" + System.currentTimeMillis();
        }

        return result;
    }

}
