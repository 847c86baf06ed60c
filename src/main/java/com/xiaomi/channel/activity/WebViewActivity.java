/*
 * Shows a web page in a full-screen or half-screen activity and links the page to the app's login,
 * sharing and hybrid features. handleIntent copies the launch extras into fields. onCreate then
 * chooses the layout, builds the WebView and its clients, seeds login cookies and loads the URL
 * through loadUrl, which can refuse pages on the bunny host. LiveWebViewListener receives page
 * callbacks and keeps mUrl, the title, the progress bar and the error page in step with the page.
 * Share data arrives from the JavaScript bridge and from @Subscribe handlers, and shareToSns reads
 * it. mTrustedHost, set by each loadUrl, decides which bridge calls are honoured.
 */
package com.xiaomi.channel.activity;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.base.app.GlobalData;
import com.base.dialog.DialogHelper;
import com.base.dialog.MyAlertDialog;
import com.base.event.AccountHelper;
import com.base.keyboard.KeyboardUtils;
import com.base.image.fresco.FrescoImageLoader;
import com.base.preference.Prefs;
import com.base.log.MyLog;
import com.base.utils.ChannelConfig;
import com.base.utils.ClickUtils;
import com.base.utils.display.ScreenUtils2;
import com.base.utils.locale.LocaleUtils;
import com.base.utils.toast.ToastHelper2;
import com.base.utils.version.AppVersion;
import com.base.view.BackTitleBar;
import com.base.view.BottomButton;
import com.base.view.NonLeakingWebView;
import com.mi.live.data.account.UserAccountManager;
import com.mi.live.data.account.UserInfoManager2;
import com.mi.live.data.repository.model.AccountModel;
import com.evteria.live.communication.chat.common.message.BunnyShareData;
import com.evteria.live.communication.share.MiLiaoShareActivity;
import com.evteria.live.communication.share.ShareObject;
import com.evteria.live.image.MediaFiles;
import com.evteria.live.main.R;
import com.evteria.live.statistics.ProtoRequestSender;
import com.xiaomi.channel.account.LoginPresenter;
import com.xiaomi.channel.base.BaseAppActivity;
import com.xiaomi.channel.eventbus.EventClass;
import com.xiaomi.channel.microbroadcast.PostBroadCastActivity;
import com.xiaomi.channel.share.SnsShareHelper;
import com.xiaomi.channel.utils.BannerManger;
import com.xiaomi.channel.view.webview.LiveWebChromeClient;
import com.xiaomi.channel.view.webview.LiveWebViewClient;
import com.xiaomi.channel.view.webview.WebViewListener;
import com.xiaomi.channel.view.webview.jsbridge.InjectedWebViewClient;
import com.xiaomi.channel.wallet.miuipub.internal.hybird.HybridManager;

import java.io.File;
import java.util.Objects;

import org.apache.http.util.EncodingUtils;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

import rx.Subscriber;

/**
 *
 * Manage a WebView instance
 */

public class WebViewActivity extends BaseAppActivity implements View.OnClickListener {

    /**
     * Keys of the launch extras that handleIntent reads. A missing extra leaves its default: 0 for
     * ids, false for flags, null for strings. The URL itself travels under the literal key
     * "extra_url".
     */
    public static final String EXTRA_UID = "extra_uid";
    public static final String EXTRA_AVATAR = "extra_avatar";
    public static final String EXTRA_WIDGET_ID = "extra_widget_id";   //直播计划widgetid
    public static final String EXTRA_DISPLAY_MENU = "extra_display_menu";
    public static final String EXTRA_DISPLAY_TYPE = "extra_display_type";
    public static final String EXTRA_ZUID = "extra_zuid";
    public static final String EXTRA_USE_POST = "extra_use_post";
    public static final String EXTRA_POST_DATA = "extra_post_data";
    public static final String EXTRA_IS_SENT_RED_BAG = "extra_send_red_bag";

    /**
     * Value in dp. initializeViews converts it with ScreenUtils2.dpToPx and uses it as the right
     * margin of the title bar's more button.
     */
    protected final float TITLE_BAR_RIGHT_BTN_MARGIN = 0.33f;
    /**
     * Tags that onClick passes to clickShareStatic to say which action was picked.
     */
    private static final String STATIC_SHARE_TO_BROWER = "browser";
    private static final String STATIC_SHARE_TO_URLCOPY = "urlcopy";

    /**
     * Owner id and avatar timestamp from the launch extras. Both default to 0.
     */
    public long mOwnerId;
    public long mAvatarTs;
    /**
     * Payload of the last share the page asked for. It is filled by the bridge's share() or by an
     * H5ShareEvent and then handed to shareToSns.
     */
    public String link;
    public String title;
    public String desc;
    public String imgUrl;
    /**
     * Static, so one flag serves every instance. onCreate sets it once a layout is in place, and
     * destroy clears it. With two open instances, the first one destroyed turns it false.
     */
    public static boolean sIsAlive = false;
    /**
     * Share type string from the bridge's share(). shareToSns checks it for "card". onPause
     * empties it, so a later menu share takes the plain path unless the page calls share again.
     */
    private String bunnyShareType;
    /**
     * onEventMainThread(ShareEvent) compares this with two button ids to pick the click type it
     * reports back to the page.
     */
    public int type;

    protected String data;
    protected String mimeType;
    protected String encoding;

    protected ViewGroup mWebViewContainer;

    /**
     * Built in code by bindViews rather than inflated, and set to null in onDestroy. The null
     * checks elsewhere cover calls that arrive after teardown or before bindViews.
     */
    private NonLeakingWebView mWebView;

    private WebViewListener mWebViewListener;
    /**
     * Page client that checks URLs, handles back navigation, receives activity results and media
     * picks, and reports share results back to the page.
     */
    private InjectedWebViewClient mWebViewClient;

    private BackTitleBar mTitleBar;
    protected ImageView mMoreView;
    private ProgressBar mProgressBar;
    private ViewGroup videoLayout;

    /**
     * When true, onCreate resolves mLauncherPicPath from the launcher icon resource.
     */
    private boolean mDisplayMenu = false;
    /**
     * Half mode means the half layout, a transparent WebView background, a hidden progress bar and
     * a tap outside the page that closes the activity.
     */
    private boolean isHalf = false;
    private boolean mResultOk = false;
    private View mOutView;

    protected PopupWindow mPopupWindow;
    private View mErrorView;
    private TextView mErrorDesTv;
    private BottomButton mErrorOpenInSystemBtn;

    /**
     * Page title from onReceivedTitle. It stays "" until the first title arrives, and shareToSns
     * and the bridge's command() use it as the fallback share title.
     */
    private String mTitle = "";
    /**
     * The URL is set from the intent and then replaced by each onPageStarted, so it follows the
     * current page, not the launch URL. showErrorView can also replace it with an address taken
     * from an error description.
     */
    String mUrl;
    /**
     * Host of the last URL given to loadUrl. It is recorded before the bunny-host gate, so even a
     * refused load changes it. fromOwnSite checks the current page's host against it.
     */
    private String mTrustedHost;

    /**
     * Share values for the more menu, filled by the bridge's command(). shareToSns's parameters
     * have the same names and hide these fields. Only the image field is read back, explicitly
     * through this, as the last image fallback.
     */
    private String mShareTitle = "";
    private String mShareDescription = "";
    private String mShareImgUrl = "";
    private String mLauncherPicPath;
    /**
     * Set just before a share the page started. The next ShareEvent uses it once to report the
     * outcome to the page and then clears it.
     */
    private boolean isFromH5Share = false;
    private LoginPresenter mLoginPresenter = null;

    protected final SnsShareHelper mSnsShareHelper;

    /**
     * Banner passed in with the launch intent under "extra_banner_info". Its share title,
     * description and icon fill gaps in shareToSns.
     */
    private BannerManger.BannerItem mBannerItem;
    private HybridManager mHybirdManager;
    private int mWidgetId;
    private long zuid;
    private boolean usePost;
    private boolean noShareMenuMode;
    private boolean backToFinishMode;
    /**
     * When true, onDestroy sends the red-packet callback broadcast.
     */
    private boolean isSendRedBag;
    /**
     * Body for postUrl when usePost is set.
     */
    private String postData;
    /**
     * Card payload from the bridge's share(). shareToSns wraps it in BunnyShareData.
     */
    private String dataString;
    /**
     * Share kind: 0 text, 1 image, 2 card. share() sets it, and the H5ShareEvent handler reuses
     * whatever value is left from the last share() call.
     */
    private int shareTypeValue;

    public WebViewActivity() {
        // The helper is created here so the field can be final. It keeps this activity, and
        // destroy releases it with clearContext.
        mSnsShareHelper = new SnsShareHelper(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // handleIntent must run first because the layout choice and the URL check below depend on
        // isHalf and mUrl. mWebView is still null at this point, so handleIntent's own load is
        // skipped. An empty URL finishes the activity before any view is set.
        super.onCreate(savedInstanceState);

        handleIntent(getIntent());

        if (TextUtils.isEmpty(mUrl)) {
            finish();
            return;
        }
        if (isHalf) {
            setContentView(R.layout.half_webview_activity);
            mOutView = findViewById(R.id.out_view);
            if (null != mOutView) {
                // In half mode the area outside the page closes the activity.
                mOutView.setOnClickListener(view -> WebViewActivity.this.finish());
            }
        } else {
            setContentView(R.layout.webview_activity);
        }
        sIsAlive = true;
        // bindViews creates mWebView, mMoreView and videoLayout. initializeViews and
        // initHybridInterface both need these, so the order matters.
        bindViews();
        mLoginPresenter = new LoginPresenter(this, null, 1002);
        addPresent(mLoginPresenter);
        initializeViews();
        initHybridInterface(mWebView);

        // Cookies are written before the first load so the first request already carries the
        // current account tokens.
        setCookies();
        boolean isValidUrl = LiveWebViewClient.isValidUrl(mUrl);
        if (isHalf) {
            mWebView.setBackgroundColor(Color.TRANSPARENT);
        }
        if (mDisplayMenu) {
            mLauncherPicPath = ClickUtils.getResourceImagePath("ICLauncher", R.mipmap.ic_launcher_mitalk);
        }
        if (!isValidUrl) {
            // An invalid URL is checked asynchronously. onNext loads the URL as it is, and onError
            // first swaps it for getCheckedUrl's result. If the check completes without emitting
            // anything, nothing is loaded.
            mWebViewClient.checkUrl(mUrl, new Subscriber<Integer>() {
                @Override
                public void onCompleted() {

                }

                @Override
                public void onError(Throwable e) {
                    mUrl = LiveWebViewClient.getCheckedUrl(mUrl);
                    loadUrl(mUrl);
                }

                @Override
                public void onNext(Integer integer) {
                    loadUrl(mUrl);
                }
            });
        } else {
            loadUrl(mUrl);
        }
    }

    @Override
    public boolean isStatusBarWhiteBackground() {
        // Only the intro feed page gets a dark status bar, matching the see-through title bar
        // bindViews sets up for that page. mUrl changes during navigation, so the result depends
        // on the page shown when the check runs.
        if ("http://m.chatapp.example/intro_around_feed.html".equals(mUrl)) {
           return false;
        } else {
            return true;
        }
    }

    final void loadUrl(String url) {
        // The URL is filtered first, and its host becomes the trusted host before the bunny check
        // runs.
        url = LiveWebViewClient.filterOutVulnerableContentInUrl(url);
        Uri tmpUri = Uri.parse(url);
        mTrustedHost = tmpUri.getHost();
        // Pages on the bunny host load only when the account's extra info exists and it has
        // account type 4, the login-preference flag, or a bind record with a non-empty openid. For
        // example, type 2 with the flag off and an empty openid returns without loading and
        // without showing the error page.
        if (tmpUri != null && Objects.equals(tmpUri.getHost(), "bunny.vendor.example")) {

            AccountModel accountModel = UserInfoManager2.getInstance().getExtraInfo();

            if (accountModel == null) {
                return;
            } else {
                //账号类型、登录偏好或绑定信息满足其一才继续加载
                if (accountModel.getAccountType() == 4) {

                } else if(Prefs.getBoolean2(GlobalData.getApplication(),"pref_login_by_xiaomi",false)) {

                } else if (accountModel.getXiaomiBindInfo() != null && !TextUtils.isEmpty(accountModel.getXiaomiBindInfo().getOpenid())) {

                } else {
                    return;
                }
            }
        }
        // With usePost the page is requested by POST with postData as the body. Otherwise it is a
        // plain GET. An empty URL loads nothing either way.
        if (usePost && !TextUtils.isEmpty(url)) {
            mWebView.postUrl(url, EncodingUtils.getBytes(postData, "BASE64"));
        } else if (mWebView != null && !TextUtils.isEmpty(url)) {
            mWebView.loadUrl(url);
        }
    }

    /**
     * Whether the current page is the bunny page
     */
    private boolean currentPageBunny(String url) {
        // The "/sts" path is excluded before the host test, so that path never counts as a bunny
        // page, even on the bunny host. Otherwise the production and staging bunny hosts both
        // count.
        boolean isBunny = false;
        Uri tmpUri = Uri.parse(url);
        String path = tmpUri.getPath();
        if (path != null && tmpUri.getPath().equals("/sts")) {
            return false;
        }
        if (tmpUri.getHost() != null) {
            //线上环境和测试环境适配
            if (tmpUri.getHost().equals("bunny.vendor.example") || (tmpUri.getHost().equals("staging.bunny.vendor.example"))) {
                isBunny = true;
            }
        }
        return isBunny;
    }

    protected void initHybridInterface(WebView webView) {
        // Protected so a subclass can build a different manager. The lifecycle methods call
        // mHybirdManager without a null check, so this has to run inside onCreate.
        mHybirdManager = new HybridManager(this, webView);
    }

    @Override
    protected void onStart() {
        super.onStart();
        mHybirdManager.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The keyboard is hidden after a delay on resume. The client then refreshes the page
        // state.
        KeyboardUtils.hideKeyboardDelayed(this);
        if(mWebViewClient != null){
            mWebViewClient.refresh(mWebView);
        }
        mHybirdManager.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        KeyboardUtils.hideKeyboardImmediately(this);
        // Clearing the share type here keeps a card share from carrying over into a later menu
        // share after the user comes back from another screen.
        bunnyShareType = "";
        mHybirdManager.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        mHybirdManager.onStop();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventLogin(AccountHelper.StatusChangedEvent event) {
        MyLog.debugWithTag(TAG, "onEventMainThread event = " + event + "loginActivity:" + toString());

        if (event == null) {
            MyLog.warnWithTag(TAG, " onEventMainThread event is null");
            return;
        }
        switch (event.getCode()) {
            case 1:
                MyLog.warnWithTag(TAG, " onEventLogin EventClass.LoginEvent.EVENT_TYPE_LOGIN_CANCEL");
                break;
            case 2:
                MyLog.warnWithTag(TAG, " onEventLogin EventClass.LoginEvent.EVENT_TYPE_LOGIN_SUCCESS");
                setCookies();
                break;
            case 3:
                MyLog.warnWithTag(TAG, " onEventLogin EventClass.LoginEvent.EVENT_TYPE_LOGIN_FAILED");
                break;
            case 4:
                MyLog.warnWithTag(TAG, " onEventLogin　EventClass.LoginEvent.EVENT_TYPE_LOGIN_EXCEPTION");
                break;
            default:
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventH5Unlogin(EventClass.H5UnloginEvent event) {
        if (event == null) {
            MyLog.warn(TAG + " onEventH5Unlogin event == null");
            return;
        }
        // A page that reports it is not logged in opens the login screen with source 5.
        LoginActivity.openActivity(this, 5);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results go to the hybrid manager first and then to the page client, which can finish a
        // file or media pick the page started.
        mHybirdManager.onActivityResult(requestCode, resultCode, data);
        mWebViewClient.onActivityResult(requestCode, resultCode, data);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventClass.OnMediaItemSelected event) {
        // Only media events of type 1 go to the page client.
        if (event != null && event.type == 1) {
            mWebViewClient.addMultiMediaItem(event.path, false);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventClass.H5ShareEvent event) {
        // A share the page asked for through the event bus. It takes the text, link and image from
        // the event, keeps shareTypeValue from the last bridge share() (0 if there was none), and
        // marks the share so its result goes back to the page.
        if (event != null) {
            isFromH5Share = true;
            title = event.title;
            desc = event.desc;
            link = event.link;
            imgUrl = event.img_url;
            shareToSns(title, desc, imgUrl, link, shareTypeValue, false);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventClass.ShareEvent event) {
        if (event == null) {
            return;
        }
        // Only shares the page started are reported, and the flag is cleared even when the event
        // type matches none of the cases. The click type is "6" or "7" depending on the button id,
        // else "". Event type 1 reports 0 (success), and types 2 and 3 report -1.
        if (isFromH5Share) {
            isFromH5Share = false;
            String clickType = "";
            if (type == R.id.miliao_btn) {
                clickType = "6";
            } else if (type == R.id.miliao_feeds_btn) {
                clickType = "7";
            }
            switch (event.getEventType()) {
                case 1:
                    mWebViewClient.shareCallBack(0, clickType);
                    break;
                case 2:
                    mWebViewClient.shareCallBack(-1, clickType);
                    break;
                case 3:
                    mWebViewClient.shareCallBack(-1, clickType);
                    break;
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventNotifyPendingScheme(EventClass.NotifyPendingSchemeEvent event) {
        MyLog.verbose(TAG + "onEventNotifyPendingScheme");
        if (event == null) {
            MyLog.warn(TAG + "onEventNotifyPendingScheme event == null");
            return;
        }

        // Only events addressed to "WebView" are handled. A supported scheme is left alone, and
        // any other non-empty URI opens the login screen.
        if (!TextUtils.isEmpty(event.mEventReceiver) && event.mEventReceiver.equals("WebView")) {
            Uri uri = event.mPendingUri;
            if (uri != null && !TextUtils.isEmpty(uri.toString())) {
                String originUrl = uri.toString();
                if (LocaleUtils.isSupportedScheme(originUrl)) {
                } else {
                    LoginActivity.openActivity(this, 5);
                }
            }
        }
    }

    protected void bindViews() {
        mWebViewContainer = (ViewGroup) findViewById(R.id.web_view_container);
        // The WebView is created with this activity and added to the container in code, filling it
        // in both directions.
        mWebView = new NonLeakingWebView(this);
        mWebView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mWebViewContainer.addView(mWebView);

        videoLayout = (ViewGroup) findViewById(R.id.videoLayout);

        mProgressBar = (ProgressBar) findViewById(R.id.web_progress);
        // The indeterminate drawable is removed, so the bar shows only the values
        // onProgressChanged sets.
        mProgressBar.setIndeterminateDrawable(null);
        mTitleBar = (BackTitleBar) findViewById(R.id.title_bar);
        mMoreView = mTitleBar.getRightImageBtn();
        mErrorView = findViewById(R.id.errorPage);
        mErrorDesTv = (TextView) findViewById(R.id.error_tip);
        mErrorOpenInSystemBtn = (BottomButton) findViewById(R.id.open_insystem);

        // Both the back button and the whole title bar use onClick. The title bar's own id matches
        // no branch there.
        mTitleBar.getBackBtn().setOnClickListener(this);
        mTitleBar.setOnClickListener(this);
        mErrorOpenInSystemBtn.setOnClickListener(this);

        if (isHalf) {
            mProgressBar.setVisibility(View.GONE);
        }

        // The intro feed page gets white title text, a see-through title bar, a background image
        // and a translucent WebView. Every other page keeps the default bar with the plain more
        // icon.
        if ("http://m.chatapp.example/intro_around_feed.html".equals(mUrl)) {
            mTitleBar.setTitleColor(this.getResources().getColor(R.color.white));
            mTitleBar.setBackgroundTrans();
            mTitleBar.setBackImg(R.drawable.caricature_details_omnibus_topbar_icon_back_white_normal);
            mMoreView.setImageResource(R.drawable.top_bar_more);
            $(R.id.main_act_container).setBackground(this.getResources().getDrawable(R.drawable.nearby_bg));
            mWebView.setBackgroundColor(getResources().getColor(R.color.translucent_background));
        } else {
            mMoreView.setImageResource(R.drawable.nav_more);
        }

    }

    protected void initializeViews() {

        // 加载视频时的占位布局
        View loadingView = LayoutInflater.from(this).inflate(R.layout.view_loading_video, null);

        //创建webViewListener
        mWebViewListener = new LiveWebViewListener();
        mWebView.setWebChromeClient(new LiveWebChromeClient(this, mWebViewListener, mWebViewContainer, videoLayout, loadingView, mWebView));
        // The third argument is false only when the URL contains the forum host.
        mWebViewClient = new InjectedWebViewClient(mWebViewListener, this, !mUrl.contains("vip.osforum.example"));
        mWebView.setWebViewClient(mWebViewClient);

        // Two suffixes are added to the user agent: first a hybrid-view marker, then a tag, the
        // app version and the lowercase locale. For example, version "5.1.0" and locale "zh_CN"
        // give a suffix that ends in "-5.1.0-zh_cn".
        String useragent = mWebView.getSettings().getUserAgentString();
        mWebView.getSettings().setUserAgentString(useragent + " XiaoMi/HybridView/");
        // ClickUtils decides when the page client's WebView count is set back to 0.
        if (ClickUtils.needResetWebViewCount()) {
            mWebViewClient.setWebViewCount(0);
        }
        WebSettings settings = mWebView.getSettings();
        String userAgent = settings.getUserAgentString() + " mitalk-a-" + AppVersion.getVersionName(getApplicationContext()) + "-" + LocaleUtils.getLocaleString().toLowerCase();
        MyLog.warnWithTag(TAG, "userAgent=" + userAgent);
        settings.setUserAgentString(userAgent);

        //设置webview相关属性
        settings.setJavaScriptEnabled(true);
        // With no caching, and the clearCache calls below and in onDestroy, pages are fetched
        // fresh on every load.
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        settings.setPluginState(WebSettings.PluginState.ON);
        settings.setSupportZoom(true);
        settings.setBuiltInZoomControls(false);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setTextZoom(100);
        settings.setDomStorageEnabled(true);
        settings.setGeolocationEnabled(true);
        settings.setGeolocationDatabasePath(getFilesDir().getPath());
        // Pages loaded from file URLs can't read content from other origins.
        settings.setAllowUniversalAccessFromFileURLs(false);

        // Remote debugging of page content is on only in debug builds, and only from KitKat, where
        // the API exists.
        if (ChannelConfig.isDebug && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            WebView.setWebContentsDebuggingEnabled(true);
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // From Lollipop, HTTP content is never loaded inside HTTPS pages.
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }
        mMoreView.setVisibility(View.VISIBLE);
        ((RelativeLayout.LayoutParams) mMoreView.getLayoutParams()).rightMargin = ScreenUtils2.dpToPx(TITLE_BAR_RIGHT_BTN_MARGIN);

        // The item order must match the switch indices: 0 forward, 1 share to broadcast, 2 copy
        // link, 3 open in the system browser, 4 refresh. Shares from the menu use text type 0 with
        // the menu share fields and mUrl. Copy and open use the WebView's original URL, the one
        // first requested before any redirects.
        mMoreView.setOnClickListener(v -> new MyAlertDialog.Builder(WebViewActivity.this)
                .setItems(new String[]{
                        WebViewActivity.this.getResources().getString(R.string.forward),
                        WebViewActivity.this.getResources().getString(R.string.share_to_broadcast),
                        WebViewActivity.this.getResources().getString(R.string.copy_link),
                        WebViewActivity.this.getResources().getString(R.string.open_in_system_browser),
                        WebViewActivity.this.getResources().getString(R.string.button_refresh)}, (dialog, which) -> {
                    switch (which) {
                        case 0:
                            shareToSns(mShareTitle, mShareDescription, mShareImgUrl, mUrl, 0, false);
                            break;
                        case 1:
                            shareToSns(mShareTitle, mShareDescription, mShareImgUrl, mUrl, 0, true);
                            break;
                        case 2:
                            ClickUtils.copyToClipboard(mWebView.getOriginalUrl(), WebViewActivity.this, WebViewActivity.this.getResources().getString(R.string.copied_to_clipboard));
                            break;
                        case 3:
                            openUrlWithBrowserIntent(mWebView.getOriginalUrl(), WebViewActivity.this);
                            break;
                        case 4:
                            mWebView.reload();
                            break;
                    }
                }).showBottom());
        mWebView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        mWebView.clearCache(false);
        // Nothing is downloaded inside the app. OK hands the URL to the system browser, and Cancel
        // closes this activity.
        mWebView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(final String url, String userAgent, String contentDisposition,
                                        String mimetype, long contentLength) {
                DialogHelper.showTextDialog(WebViewActivity.this,"", WebViewActivity.this.getString(R.string.message_open_system_browser), R.string.ok, R.string.cancel, (dialog, which) -> WebViewActivity.openUrlWithBrowserIntent(url, WebViewActivity.this), (dialog, which) -> WebViewActivity.this.finish());
            }
        });

        // Page scripts can call the JavaScriptInterface methods under the bridge name given here.
        mWebView.addJavascriptInterface(new JavaScriptInterface(this), "MiTalk");
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A new intent rereads every field. Because mWebView already exists, handleIntent loads
        // the new URL at once and makes the WebView background transparent.
        handleIntent(intent);
    }

    private void handleIntent(@NonNull Intent intent) {
        // The URL uses the literal key "extra_url", which the openWithUrl and show helpers also
        // write.
        mUrl = intent.getStringExtra("extra_url");
        mOwnerId = intent.getLongExtra(EXTRA_UID, 0);
        mAvatarTs = intent.getLongExtra(EXTRA_AVATAR, 0);
        mWidgetId = intent.getIntExtra(EXTRA_WIDGET_ID, 0);
        mDisplayMenu = intent.getBooleanExtra(EXTRA_DISPLAY_MENU, false);
        zuid = intent.getLongExtra(EXTRA_ZUID, 0);
        isHalf = intent.getBooleanExtra(EXTRA_DISPLAY_TYPE, false);
        usePost = intent.getBooleanExtra(EXTRA_USE_POST, false);
        postData = intent.getStringExtra(EXTRA_POST_DATA);
        isSendRedBag = intent.getBooleanExtra(EXTRA_IS_SENT_RED_BAG, false);
        backToFinishMode = intent.getBooleanExtra("extra_back_to_finish_mode", false);
        noShareMenuMode = intent.getBooleanExtra("extra_no_share_menu", false);
        // This branch runs only after bindViews, which in practice means from onNewIntent.
        if(!TextUtils.isEmpty(mUrl) && mWebView != null){
            loadUrl(mUrl);
            mWebView.setBackgroundColor(Color.TRANSPARENT);
        }

        mBannerItem = intent.getParcelableExtra("extra_banner_info");
    }

    /**
     * 校验cookie的userId是否和用户信息id一致
     */
    private void checkCookies(String url) {
        // Checks that the bunny site's cookies belong to the current account. The cookie string is
        // split on ";" and on the first "=". Keys are trimmed but values are not, and the last
        // userId wins. If that value differs from the room id, every cookie for every site is
        // removed. For example, "a=1; userId=42" with room id 42 is kept, and with 43 everything
        // is wiped. No userId leaves everything as it is.
        MyLog.errorWithTag(TAG, "get cookie with url =" + url);
        CookieManager cookieManager = CookieManager.getInstance();
        String webCookie = cookieManager.getCookie("https://bunny.vendor.example/");
        MyLog.errorWithTag(TAG, "get cookie result cookie empty = " + TextUtils.isEmpty(webCookie));
        //get userId form cookies;
        String webId = "";
        if (!TextUtils.isEmpty(webCookie)) {
            String[] keyValues = webCookie.split(";");
            for (int i = 0; i < keyValues.length; i++) {
                String keyValue = keyValues[i];
                int index = keyValue.indexOf("=");
                String k = keyValue.substring(0, index).trim();
                String v = keyValue.substring(index + 1);
                if (k.equals("userId")) {
                    webId = v;
                }
            }
        }

        String accountId = String.valueOf(UserInfoManager2.getInstance().getRoomId());
        MyLog.debugWithTag(TAG, "get cookie webId = " + webId + " vendor id " + accountId);

        if (!TextUtils.isEmpty(webId) && !(webId.equals(accountId))) {
            cookieManager.removeAllCookie();
            CookieSyncManager.getInstance().sync();
        }
    }

    /**
     * The page's scripts call these methods. Android runs them on a WebView background thread, not
     * the UI thread. close, command and share work only while fromOwnSite holds. showToast and
     * horizonScrollable have no such check.
     */
    private class JavaScriptInterface {
        Context mContext;

        JavaScriptInterface(Context c) {
            mContext = c;
        }

        @JavascriptInterface
        public void close() {
            if (fromOwnSite()) {
                WebViewActivity.this.finish();
            }
        }

        @JavascriptInterface
        public void command(String jsonString) {
            if (TextUtils.isEmpty(jsonString) || !fromOwnSite()) {
                return;
            }
            MyLog.debugWithTag(TAG, "command jsonString=" + jsonString);
            try {
                JSONObject jsonObject = new JSONObject(jsonString);
                String shareTitle = jsonObject.getString("title");
                String summary = jsonObject.getString("summary");
                String icon = jsonObject.getString("icon");
                mShareTitle = TextUtils.isEmpty(shareTitle) ? mTitle : shareTitle;
                mShareDescription = TextUtils.isEmpty(summary) ? mShareDescription : summary;
                mShareImgUrl = TextUtils.isEmpty(icon) ? mShareImgUrl : icon;
                if (!TextUtils.isEmpty(mShareImgUrl) && MediaFiles.findDownloadedFile(mShareImgUrl) == null) {
                    MediaFiles.downloadAndSave(mShareImgUrl, false, false);
                }
            } catch (JSONException e) {
                MyLog.infoWithThrowable(TAG, e);
                e.printStackTrace();
            }
        }

        @JavascriptInterface
        public void share(String jsonString) {
            if (TextUtils.isEmpty(jsonString) || !fromOwnSite()) {
                return;
            }
            MyLog.debugWithTag(TAG, "share jsonString=" + jsonString);
            try {
                JSONObject jsonObject = new JSONObject(jsonString);
                title = jsonObject.getString("title");
                desc = jsonObject.getString("desc");
                bunnyShareType = jsonObject.getString("type");
                shareTypeValue = 0;
                if (bunnyShareType != null && bunnyShareType.equals("image")) {
                    shareTypeValue = 1;
                } else {
                    link = jsonObject.getString("link");
                }
                imgUrl = jsonObject.getString("imgUrl");
                //如果是分享类型是名片，直接调起分享并带上名片信息
                if (bunnyShareType != null && bunnyShareType.equals("card")) {
                    dataString = jsonObject.getString("data");
                    shareTypeValue = 2;
                    MiLiaoShareActivity.startShareLink(mContext, desc, title, link, "", imgUrl, 2, "");
                    return;
                }
            } catch (JSONException e) {
                MyLog.infoWithThrowable(TAG, e);
                e.printStackTrace();
                return;
            }
            isFromH5Share = true;
            shareToSns(title, desc, imgUrl, link, shareTypeValue, false);
        }

        @JavascriptInterface
        public void showToast(String content) {
            android.widget.Toast.makeText(getApplicationContext(), content, android.widget.Toast.LENGTH_SHORT).show();
        }

        @JavascriptInterface
        public void horizonScrollable(String flag) {
            // Only the exact string "true" enables horizontal scrolling. Any other value disables
            // it.
            mWebView.setHorizonScrollable(flag.equals("true"));
        }

        /**
         * 当前页面是否还在打开本页的站点上（跳到别的站点后不再受理下载、分享和关闭）
         */
        private boolean fromOwnSite() {
            // Checks the current page's host against the host recorded at the last loadUrl,
            // ignoring case, scheme and port. For example, after loading a page on host A and
            // following a link to host B, the result is false until loadUrl runs for host B.
            String host = mUrl == null ? null : Uri.parse(mUrl).getHost();
            return host != null && host.equalsIgnoreCase(mTrustedHost);
        }
    }

    @Override
    public void onClick(View v) {
        // Open-in-system uses mUrl, which showErrorView may have replaced with the address from
        // the error text. Copy and open-browser use the WebView's current URL. Back returns
        // RESULT_OK.
        int id = v.getId();
        if (id == R.id.open_insystem) {
            hideErrorView();
            openUrlWithBrowserIntent(mUrl, this);
        } else if (id == R.id.back_iv) {
            setResult(RESULT_OK);
            finish();
        } else if (id == R.id.copy_btn) {
            clickShareStatic(mUrl, STATIC_SHARE_TO_URLCOPY);
            ClipboardManager cmb = (ClipboardManager) GlobalData.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData mClipData = ClipData.newPlainText("data", mWebView.getUrl());
            cmb.setPrimaryClip(mClipData);
            Toast.makeText(WebViewActivity.this, getResources().getString(R.string.copied_to_clipboard), Toast.LENGTH_SHORT).show();
        } else if (id == R.id.open_brower) {
            WebViewActivity.this.openUrlWithBrowserIntent(mWebView.getUrl(), this);
            clickShareStatic(mUrl, STATIC_SHARE_TO_BROWER);
        }
    }

    private void shareToSns(String mShareTitle, String mShareDescription, String mShareImgUrl, String mUrl,
                            int shareType, boolean shareToMicroBroadcast) {
        // The parameters hide the fields with the same names. Empty title or description fall back
        // to the banner's text and then to the page title. For example, an empty title, no banner
        // and a page title "News" give "News".
        if (TextUtils.isEmpty(mShareTitle)) {
            mShareTitle = mBannerItem != null && !TextUtils.isEmpty(mBannerItem.shareTitle) ? mBannerItem.shareTitle : "";
            if (TextUtils.isEmpty(mShareTitle)) {
                mShareTitle = mTitle;
            }
        }

        if (TextUtils.isEmpty(mShareDescription)) {
            mShareDescription = mBannerItem != null && !TextUtils.isEmpty(mBannerItem.shareDesc) ? mBannerItem.shareDesc : "";
            if (TextUtils.isEmpty(mShareDescription)) {
                mShareDescription = mTitle;
            }
        }

        // A non-empty image is resolved to a local file: the value as a path, then the download
        // folder, then the Fresco cache. When a file is found, its absolute path replaces the
        // value. Otherwise the URL is kept.
        if (!TextUtils.isEmpty(mShareImgUrl)) {
            File imgFile = new File(mShareImgUrl);
            if (!imgFile.exists()) {
                imgFile = MediaFiles.findDownloadedFile(mShareImgUrl);
            }

            if (imgFile == null || !imgFile.exists()) {
                imgFile = FrescoImageLoader.getCachedImageFile(mShareImgUrl);
            }

            if (imgFile != null) {
                mShareImgUrl = imgFile.getAbsolutePath();
            }
        }

        // An empty image falls back to the banner icon and then to the menu image field.
        if (TextUtils.isEmpty(mShareImgUrl)) {
            mShareImgUrl = mBannerItem != null && !TextUtils.isEmpty(mBannerItem.shareIconUrl) ? mBannerItem.shareIconUrl : "";
            if (TextUtils.isEmpty(mShareImgUrl)) {
                mShareImgUrl = this.mShareImgUrl;
            }
        }

        if (TextUtils.isEmpty(mShareTitle)) {
            // there is no need for share without title
            return;
        } else if (!TextUtils.isEmpty(mUrl) || shareType == 1) {
            if (shareToMicroBroadcast) {
               ClickUtils.onShareToBroadcast();

                // A broadcast share goes to the feeds screen with the page URL, the title as text
                // and the image path.
                ShareObject shareObject = new ShareObject(ShareObject.ShareType.SHARE, ShareObject.TargetType.Feeds, mUrl);
                shareObject.putExtraData("extra_txt", mShareTitle);
                shareObject.putExtraData("extra_url", mShareImgUrl);
                PostBroadCastActivity.shareToMicroBroadcast(this, shareObject, false, false);

            } else {

                //shareType:0: text  1: image  2: card
                if (bunnyShareType != null && bunnyShareType.equals("card")) {
                    //create bunny card
                    BunnyShareData bunnyShareData = new BunnyShareData(this.dataString, BunnyShareData.shareTypeKey);
                    mSnsShareHelper.shareToMiliao(mShareTitle, mShareDescription, mUrl, mShareImgUrl, bunnyShareData.toJsonString(), shareType);
                } else {
                    mSnsShareHelper.shareToSns(mShareTitle, mShareDescription, mUrl, mShareImgUrl, mShareImgUrl, 9, shareType);
                }

            }
        }
    }

    private static void clickShareStatic(String url, String type) {
    }

    public static void clickActStatic(String url, int type) {
    }

    public static void openUrlWithBrowserIntent(String link, Context ctx) {
        // An empty link does nothing. When no app can handle the view intent, a toast reports the
        // invalid URL instead of starting anything.
        if (TextUtils.isEmpty(link)) {
            return;
        }

        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));

        if (ClickUtils.canResolveIntent(ctx, intent)) {
            // NEW_TASK lets the intent start from a context that is not an activity, because
            // callers pass either kind.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            ctx.startActivity(intent);
        } else {
            ToastHelper2.showResIdLegacy(ctx, R.string.invlidUrl);
        }
    }

    @Override
    public void onBackPressed() {
        if (mWebViewClient == null || mWebView == null) {
            super.onBackPressed();
        }
        // The page client gets the first chance to go back in history. When it has nothing to go
        // back to, the activity finishes with RESULT_OK.
        if (!mWebViewClient.goBack(mWebView)) {
                setResult(RESULT_OK);
                finish();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventClass.LeaveRoomToLiveEvent event) {
        // Leaving for a live room closes this page.
        finish();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventClass.CloseWebEvent event) {
        // Any CloseWebEvent closes this page.
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (isSendRedBag) {
            // the red packet pay page is closed: the prepare screen now checks whether it got paid
            sendBroadcast(new Intent("com.xiaomi.channel.action.redpacket.callback"));
        }
        if (mWebView != null) {
            // The cache and history are cleared and the WebView is destroyed. The field is then
            // set to null so later callbacks see it as gone.
            mWebView.clearCache(true);
            mWebView.clearHistory();
            mWebView.destroy();
            mWebView = null;
        }
    }

    @Override
    public void destroy() {
        // Releases the hybrid manager, the page client and the share helper's context, clears
        // sIsAlive, and then tells subscribers that this activity has finished.
        super.destroy();
        if (mHybirdManager != null) {
            mHybirdManager.onDestroy();
        }
        sIsAlive = false;
        if (mWebViewClient != null) {
            mWebViewClient.onDestroy();
        }
        if (mSnsShareHelper != null) {
            mSnsShareHelper.clearContext();
        }

        EventBus.getDefault().post(new EventClass.WebViewActivityFinishEvent());
    }

    /**
     * Turns WebView callbacks into changes to the progress bar, title bar, error page, mUrl and
     * the bunny cookie check.
     */
    public class LiveWebViewListener extends WebViewListener {
        @Override
        public void onProgressChanged(int progress) {
            // The bar moves only when new progress exceeds the shown value by more than 10. It
            // then shows progress times 1.1, capped so it never reaches 100. For example, from 0:
            // progress 20 shows 22, 30 is ignored because it is only 8 ahead, and 40 shows 44.
            // From 90 on, the bar is hidden.
            if (progress - mProgressBar.getProgress() > 10) {
                if ((int) (progress * 1.1) <= 99) {
                    mProgressBar.setProgress((int) (progress * 1.1));
                    mProgressBar.postInvalidate();
                }
            }
            if (progress >= 90) {
                mProgressBar.setVisibility(View.GONE);
            }
        }

        @Override
        public void onReceivedTitle(String title) {
            MyLog.warnWithTag(TAG, "onReceivedTitle=" + title);
            // The title becomes the fallback share title and description.
            mTitle = title;
            mTitleBar.setTitle(mTitle);
        }

        @Override
        public void onReceivedError(String errorCode, String description) {
            showErrorView(errorCode, description);
        }

        @Override
        public void onPageStarted(String url) {
            MyLog.debugWithTag(TAG, "onPageStarted url" + url);
            // Updating mUrl here moves fromOwnSite's check and the menu's share URL to the new
            // page before it has finished loading.
            WebViewActivity.this.mUrl = url;
            hideErrorView();
            mProgressBar.setVisibility(View.VISIBLE);
        }

        @Override
        public void onPageFinished(String url) {
            MyLog.warnWithTag(TAG, "onPageFinished url =" + url);
            WebViewActivity.this.mProgressBar.setVisibility(View.GONE);
            // Any popup reference is dropped at each page finish. Pages on the bunny host also
            // send an entry statistic and have their cookies checked against the account.
            WebViewActivity.this.mPopupWindow = null;
            if (currentPageBunny(url)) {
                ProtoRequestSender.sendStatistics("", "nmiliao_enter_bunny");
                //check cookies
                checkCookies(url);
            }
        }

        @Override
        public void onLoadResource(String s) {

        }

        @Override
        public void onPageCommitVisible(String s) {

        }

    }

    private void showErrorView(String errorCode, String description) {
        // A description that starts with "walilive" is treated as an app link and sent to an
        // outside handler, with no error page. Otherwise, text with "http" after its first
        // character makes mUrl the part from "http" onward. For example, "failed: " followed by an
        // http address leaves just the address, which the open-in-system button then opens.
        if (!TextUtils.isEmpty(description)) {
            if (description.startsWith("walilive")) {
                openUrlWithBrowserIntent(description, this);
                return;
            }
            int index = description.indexOf("http");
            if (index > 0 && index < description.length()) {
                mUrl = description.substring(description.indexOf("http"));
            }
        }
        mWebView.setVisibility(View.GONE);
        mErrorView.setVisibility(View.VISIBLE);
        mErrorDesTv.setText(getString(R.string.open_link_forbidden_tips, errorCode));
    }

    /**
     * Null checks are needed because onPageStarted and onClick can call this after onDestroy or
     * before the views exist.
     */
    private void hideErrorView() {
        if (mWebView != null) {
            mWebView.setVisibility(View.VISIBLE);
        }
        if(mErrorView != null){
            mErrorView.setVisibility(View.GONE);
        }
    }

    private void showOrHideIcon(View view, boolean show) {
        if (view == null)
            return;
        if (show) {
            view.setVisibility(View.VISIBLE);
        } else {
            view.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * These launch helpers set only the URL, so every other extra keeps its default.
     */
    public static void openWithUrl(@NonNull final Activity activity, @NonNull String url) {
        Intent intent = new Intent(activity, WebViewActivity.class);
        intent.putExtra("extra_url", url);
        activity.startActivity(intent);
    }

    public static void openWithUrl(@NonNull final Fragment fragment, @NonNull String url) {
        Intent intent = new Intent(fragment.getActivity(), WebViewActivity.class);
        intent.putExtra("extra_url", url);
        fragment.startActivity(intent);
    }

    public static void show(String url, Context context) {
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra("extra_url", url);
        context.startActivity(intent);
    }

    public static void setCookies() {
        // Static and tied to the application context, so it can run before any page exists. The
        // same cookies go to four domain suffixes: the user id only when it is above 0, the app id
        // always, and each token only when it is not empty. The final sync writes them to storage.
        CookieSyncManager.createInstance(GlobalData.getApplication());
        UserAccountManager userAccountManager = UserAccountManager.getInstance();
        long uuid = userAccountManager.getUuid();
        String zhiboUuid = uuid > 0 ? String.valueOf(uuid) : null;
        String zhiboPassToken = userAccountManager.getPassToken();
        String zhiboServiceToken = userAccountManager.getServiceToken();

        MyLog.verbose(" setCookies zhiboUuid == " + zhiboUuid);
        MyLog.verbose(" setCookies passToken empty == " + TextUtils.isEmpty(zhiboPassToken));
        MyLog.verbose(" setCookies zhiboServiceToken empty == " + TextUtils.isEmpty(zhiboServiceToken));

        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        if (!TextUtils.isEmpty(zhiboUuid)) {
            cookieManager.setCookie(".maker.example", "zhiboUuid =" + zhiboUuid);
            cookieManager.setCookie(".maker-cn.example", "zhiboUuid =" + zhiboUuid);
            cookieManager.setCookie(".maker-net.example", "zhiboUuid =" + zhiboUuid);
            cookieManager.setCookie(".vendor.example", "zhiboUuid =" + zhiboUuid);
        }

        cookieManager.setCookie(".maker.example", "appid =YOUR_APP_ID");
        cookieManager.setCookie(".maker-cn.example", "appid =YOUR_APP_ID");
        cookieManager.setCookie(".maker-net.example", "appid =YOUR_APP_ID");
        cookieManager.setCookie(".vendor.example", "appid =YOUR_APP_ID");

        if (!TextUtils.isEmpty(zhiboPassToken)) {
            cookieManager.setCookie(".maker.example", "zhiboPassToken =" + zhiboPassToken);
            cookieManager.setCookie(".maker-cn.example", "zhiboPassToken =" + zhiboPassToken);
            cookieManager.setCookie(".maker-net.example", "zhiboPassToken =" + zhiboPassToken);
            cookieManager.setCookie(".vendor.example", "zhiboPassToken =" + zhiboPassToken);
        }
        if (!TextUtils.isEmpty(zhiboServiceToken)) {
            cookieManager.setCookie(".maker.example", "zhiboServiceToken =" + zhiboServiceToken);
            cookieManager.setCookie(".maker-cn.example", "zhiboServiceToken =" + zhiboServiceToken);
            cookieManager.setCookie(".maker-net.example", "zhiboServiceToken =" + zhiboServiceToken);
            cookieManager.setCookie(".vendor.example", "zhiboServiceToken =" + zhiboServiceToken);
        }
        CookieSyncManager.getInstance().sync();
    }
}
