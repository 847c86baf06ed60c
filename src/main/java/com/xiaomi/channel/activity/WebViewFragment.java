/*
 * Hosts a web page in a fragment: it reads the launch arguments, builds the WebView and its
 * clients, and then loads the URL, either directly or after an asynchronous URL check. The WebView
 * listener reports page start, title, progress and errors back into the fragment's fields. Those
 * fields (current URL, page title, share title, text and icon) feed the title-bar menu, the share
 * flow and the back-key handling. Page scripts reach native code through an injected JavaScript
 * object, whose close, command and share calls are honoured only while the current page is still
 * on the host the fragment first loaded. Share results and login changes come back as EventBus
 * events delivered on the main thread.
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
import android.support.annotation.IdRes;
import android.support.annotation.NonNull;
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

import com.base.activity.BaseActivity;
import com.base.app.GlobalData;
import com.base.dialog.DialogHelper;
import com.base.dialog.MyAlertDialog;
import com.base.event.AccountHelper.StatusChangedEvent;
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
import com.mi.live.data.account.UserInfoManager2;
import com.mi.live.data.repository.model.AccountModel;
import com.evteria.live.communication.chat.common.message.BunnyShareData;
import com.evteria.live.communication.share.MiLiaoShareActivity;
import com.evteria.live.communication.share.ShareObject;
import com.evteria.live.image.FragmentUtils;
import com.evteria.live.image.MediaFiles;
import com.evteria.live.main.R;
import com.evteria.live.statistics.ProtoRequestSender;
import com.xiaomi.channel.account.LoginPresenter;
import com.xiaomi.channel.base.fragment.BaseFragment;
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

public class WebViewFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Argument keys read by handleArgs; any key left out gets its default there (0, false or
     * null).
     */
    public static final String EXTRA_UID = "extra_uid";
    public static final String EXTRA_AVATAR = "extra_avatar";
    public static final String EXTRA_WIDGET_ID = "extra_widget_id";
    public static final String EXTRA_DISPLAY_MENU = "extra_display_menu";
    public static final String EXTRA_ZUID = "extra_zuid";
    public static final String EXTRA_DISPLAY_TYPE = "extra_display_type";
    public static final String EXTRA_USE_POST = "extra_use_post";
    public static final String EXTRA_POST_DATA = "extra_post_data";
    public static final String EXTRA_RESULT_OK = "extra_result_ok";
    public static final String EXTRA_IS_SENT_RED_BAG = "extra_send_red_bag";

    public long mOwnerId;
    public long mAvatarTs;
    /**
     * Compared against the ids of the two share buttons to choose the callback tag sent back to
     * the page after an H5 share.
     */
    public int type;
    public String link;
    public String title;
    public String desc;
    public String imgUrl;

    /**
     * Passed through dpToPx to set the right margin of the title bar's "more" button.
     */
    protected final float TITLE_BAR_RIGHT_BTN_MARGIN = 0.33f;
    protected BackTitleBar mTitleBar;
    protected NonLeakingWebView mWebView;
    protected View mOutView;
    protected WebViewListener mWebViewListener;
    /**
     * URL of the page now shown: set from the arguments, replaced on each onPageStarted, and
     * possibly cut down by showErrorView. The menu, the error page's open-in-browser button and
     * fromOwnSite all read it.
     */
    protected String mUrl;
    /**
     * Host of the URL last given to loadUrl; fromOwnSite compares the current page's host against
     * it.
     */
    protected String mTrustedHost;
    protected ProgressBar mProgressBar;
    protected PopupWindow mPopupWindow;
    protected int mWidgetId;
    protected String mLauncherPicPath;
    protected ImageView mMoreView;
    protected View mErrorView;
    protected TextView mErrorDesTv;
    protected BottomButton mErrorOpenInSystemBtn;
    protected ViewGroup videoLayout;
    protected ViewGroup mWebViewContainer;
    protected HybridManager mHybirdManager;
    protected BannerManger.BannerItem mBannerItem;
    protected boolean mDisplayMenu = false;
    protected boolean isHalf = false;
    protected boolean mResultOk = false;
    protected boolean usePost;
    protected boolean isSendRedBag;
    /**
     * Read from the arguments but not used anywhere else in this class.
     */
    protected boolean backToFinishMode;
    protected boolean noShareMenuMode;
    protected String postData;
    protected long zuid;
    /**
     * 0 for a plain link share, 1 for an image share and 2 for a card share; set by the share
     * bridge call and passed to shareToSns as its videoType.
     */
    protected int shareTypeValue;
    protected String mTitle = "";
    protected String mShareTitle = "";
    protected String mShareDescription = "";
    protected String mShareImgUrl = "";
    /**
     * Set true once bindView has begun and false in destroy, so other code can tell whether a web
     * fragment is alive.
     */
    public static boolean sIsAlive;
    protected String mimeType;
    protected String data;
    protected String encoding;
    /**
     * Share type string from the page's last share call; onPause clears it, so a card share is
     * only honoured while this fragment stays in front.
     */
    protected String bunnyShareType;
    protected String dataString;
    protected InjectedWebViewClient mWebViewClient;

    /**
     * Set when a share starts from the page, so that the next ShareEvent result is reported back
     * to the page and then cleared; shares started from the native menu leave it false.
     */
    protected boolean isFromH5Share = false;
    protected LoginPresenter mLoginPresenter = null;
    protected SnsShareHelper mSnsShareHelper;

    @Override
    public int getRequestCode() {
        return 0;
    }

    @Override
    public boolean isStatusBarDark() {
        // The status bar is dark for every page except the intro feed page, which bindViews draws
        // with a transparent title bar on a background image.
        return !"http://m.intro.example/intro_around_feed.html".equals(mUrl);
    }

    protected void loadUrl(String url) {
        // The host is recorded before any check, so mTrustedHost changes even when the portal
        // checks below return without loading anything.
        Uri uri = Uri.parse(url);
        mTrustedHost = uri.getHost();
        // Pages on the portal host load only for a known account: with no account info, nothing
        // loads.
        if (uri != null && Objects.equals(uri.getHost(), "portal.example")) {
            AccountModel accountModel = UserInfoManager2.getInstance().getExtraInfo();
            if (accountModel == null) {
                return;
            }

            // Account type 4, or the stored login flag, is enough; every other account must also
            // carry a bound openid, or the page is not loaded.
            if (accountModel.getAccountType() != 4
                    && !Prefs.getBoolean2(GlobalData.getApplication(), "pref_login_by_xiaomi", false)) {
                if (accountModel.getXiaomiBindInfo() == null
                        || TextUtils.isEmpty(accountModel.getXiaomiBindInfo().getOpenid())) {
                    return;
                }
            }
        }

        // In POST mode the post data string is sent as the request body with WebView.postUrl;
        // otherwise a GET load is done, skipped when the URL is empty.
        if (usePost && !TextUtils.isEmpty(url)) {
            mWebView.postUrl(url, EncodingUtils.getBytes(postData, "BASE64"));
        } else {
            if (mWebView != null && !TextUtils.isEmpty(url)) {
                mWebView.loadUrl(url);
            }
        }
    }

    /**
     * True for the portal host and its staging host, which onPageFinished uses to count entries
     * and check cookies. A path of exactly "/sts" is excluded first, whatever the host.
     */
    protected boolean currentPageBunny(String url) {
        boolean result = false;
        Uri uri = Uri.parse(url);
        String path = uri.getPath();
        if(path != null && uri.getPath().equals("/sts")){
            return false;
        }

        if (uri.getHost() != null && (uri.getHost().equals("portal.example") || uri.getHost().equals("staging.portal.example"))) {
            result = true;
        }

        return result;
    }

    protected void initHybridInterface(WebView webview) {
        // Must run before onStart, since every lifecycle callback below forwards to this manager
        // without a null check; bindView creates it after the WebView exists.
        mHybirdManager = new HybridManager(getActivity(), webview);
    }

    @Override
    public void onStart() {
        super.onStart();
        mHybirdManager.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Hides any soft keyboard, with a delay, when the page comes back to the front.
        KeyboardUtils.hideKeyboardDelayed(getActivity());
        mHybirdManager.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        KeyboardUtils.hideKeyboardImmediately(getActivity());
        // Clearing the share type here means a later share event after a pause takes the plain
        // share path instead of the card path.
        bunnyShareType = "";
        mHybirdManager.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
        mHybirdManager.onStop();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(StatusChangedEvent event) {
        MyLog.debugWithTag(TAG, "onEventMainThread event = " + event + "loginActivity:" + this.toString());

        if (event == null) {
            MyLog.warnWithTag(TAG, " onEventMainThread event is null");
            return;
        }

        // Only code 2, which the log labels as a login success, does anything beyond logging: it
        // calls setCookies.
        switch (event.getCode()) {
            case 1: {
                MyLog.warnWithTag(TAG, " onEventLogin EventClass.LoginEvent.EVENT_TYPE_LOGIN_CANCEL");
                break;
            }
            case 2: {
                MyLog.warnWithTag(TAG, " onEventLogin EventClass.LoginEvent.EVENT_TYPE_LOGIN_SUCCESS");
                setCookies();
                break;
            }
            case 3: {
                MyLog.warnWithTag(TAG, " onEventLogin EventClass.LoginEvent.EVENT_TYPE_LOGIN_FAILED");
                break;
            }
            case 4: {
                MyLog.warnWithTag(TAG, " onEventLogin　EventClass.LoginEvent.EVENT_TYPE_LOGIN_EXCEPTION");
                break;
            }
            default:
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventClass.H5UnloginEvent event) {
        if (event == null) {
            MyLog.warn(TAG + " onEventH5Unlogin event == null");
            return;
        }
        // Opens the login screen with mode 5 when the page reports that the user is not logged in.
        LoginActivity.openActivity(getActivity(), 5);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results go to both the hybrid manager and the injected client; each one decides for
        // itself whether the request code is its own.
        mHybirdManager.onActivityResult(requestCode, resultCode, data);
        mWebViewClient.onActivityResult(requestCode, resultCode, data);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventClass.OnMediaItemSelected event) {
        if (event == null) {
            return;
        }

        switch (event.type) {
            // Type 1 passes the selected media path to the page client; other types are ignored.
            case 1:
                mWebViewClient.addMultiMediaItem(event.path, false);
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventClass.H5ShareEvent event) {
        if (event == null) {
            return;
        }
        // A share that comes from an event is marked as page-started, so its result is later sent
        // back to the page, just as for the share bridge call.
        isFromH5Share = true;
        title = event.title;
        desc = event.desc;
        link = event.link;
        imgUrl = event.img_url;
        shareToSns(title, desc, imgUrl, link, shareTypeValue, false);
        return;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventClass.ShareEvent event) {
        if (event == null) {
            return;
        }

        // Results are reported only for shares the page started; the flag is cleared at once, so
        // each page share gets one callback.
        if (isFromH5Share) {
            isFromH5Share = false;
            String miliaoCall = "";
            if (type == R.id.miliao_btn) {
                miliaoCall = "6";
            } else if (type == R.id.miliao_feeds_btn) {
                miliaoCall = "7";
            }

            // Event type 1 reports 0 to the page and types 2 and 3 both report -1; any other type
            // sends nothing, although the flag has still been cleared.
            switch (event.getEventType()) {
                case 1: {
                    mWebViewClient.shareCallBack(0, miliaoCall);
                    break;
                }
                case 2: {
                    mWebViewClient.shareCallBack(-1, miliaoCall);
                    break;
                }
                case 3: {
                    mWebViewClient.shareCallBack(-1, miliaoCall);
                    break;
                }
            }
            return;
        }
    }

    /**
     * 如果传递pendingscheme存在，并且非法，打开登陆页面
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventClass.NotifyPendingSchemeEvent event) {
        MyLog.verbose(TAG + "onEventNotifyPendingScheme");
        if (event == null) {
            MyLog.warn(TAG + "onEventNotifyPendingScheme event == null");
            return;
        }
        // Only events addressed to the receiver named "WebView" are handled, and only a non-empty
        // pending URI with an unsupported scheme leads to the login screen.
        if (!TextUtils.isEmpty(event.mEventReceiver) && event.mEventReceiver.equals("WebView")) {
            if (event.mPendingUri != null && !TextUtils.isEmpty(event.mPendingUri.toString())
                    && !LocaleUtils.isSupportedScheme(event.mPendingUri.toString())) {
                LoginActivity.openActivity(getActivity(), 5);
            }
        }
    }

    protected void bindViews() {
        mWebViewContainer = findViewById(R.id.web_view_container);
        // The WebView is created in code and added to the layout's container, and does not come
        // from the layout file, so it can be destroyed and set to null in onDestroy.
        mWebView = new NonLeakingWebView(getContext());
        mWebView.setLayoutParams(
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mWebViewContainer.addView(mWebView);
        videoLayout = findViewById(R.id.videoLayout);
        mProgressBar = findViewById(R.id.web_progress);
        // Removes the indeterminate animation so the bar only shows the progress value set by the
        // listener.
        mProgressBar.setIndeterminateDrawable(null);
        mTitleBar = findViewById(R.id.title_bar);
        mMoreView = mTitleBar.getRightImageBtn();
        mErrorView = findViewById(R.id.errorPage);
        mErrorDesTv = findViewById(R.id.error_tip);
        mErrorOpenInSystemBtn = findViewById(R.id.open_insystem);
        mTitleBar.getBackBtn().setOnClickListener(this);
        mTitleBar.setOnClickListener(this);
        mErrorOpenInSystemBtn.setOnClickListener(this);
        // Half-height mode never shows the progress bar.
        if (isHalf) {
            mProgressBar.setVisibility(View.GONE);
        }
        // The intro feed page gets a white title, a transparent title bar, white back and more
        // icons, a full background image and a translucent WebView; every other page uses the
        // normal more icon.
        if ("http://m.intro.example/intro_around_feed.html".equals(mUrl)) {
            mTitleBar.setTitleColor(getResources().getColor(R.color.white));
            mTitleBar.setBackgroundTrans();
            mTitleBar.setBackImg(R.drawable.caricature_details_omnibus_topbar_icon_back_white_normal);
            mMoreView.setImageResource(R.drawable.top_bar_more);
            $(R.id.main_act_container).setBackground(getResources().getDrawable(R.drawable.nearby_bg));
            mWebView.setBackgroundColor(getResources().getColor(R.color.translucent_background));
        } else {
            mMoreView.setImageResource(R.drawable.nav_more);
        }
    }

    protected void initializeViews() {
        // Loading view passed to the chrome client together with videoLayout, for use with video
        // shown inside the page.
        View scanningView = LayoutInflater.from(getContext()).inflate(R.layout.view_loading_video, null);
        mWebViewListener = new LiveWebViewListener();
        mWebView.setWebChromeClient(new LiveWebChromeClient(getActivity(), mWebViewListener, mWebViewContainer,
                videoLayout, scanningView, mWebView));
        mWebViewClient = new InjectedWebViewClient(mWebViewListener, (BaseActivity) getActivity(), false);
        mWebView.setWebViewClient(mWebViewClient);
        String defUA = mWebView.getSettings().getUserAgentString();
        // The user agent is extended twice: first with a hybrid-view marker, and then below with
        // the app version and the lower-cased region code joined by hyphens.
        mWebView.getSettings().setUserAgentString(defUA + " XiaoMi/HybridView/");


        // On low-end devices the client's WebView count starts at 0, which makes onBackPressed
        // fall through to plain history navigation and not the client's own goBack.
        if (ClickUtils.isLowEndDevice()) {
            mWebViewClient.setWebViewCount(0);
        }

        WebSettings s = mWebView.getSettings();
        //设置userAgent
        String appVersion = AppVersion.getVersionName(getContext());
        String regionCode = LocaleUtils.getRegionCode();
        String userAgent = s.getUserAgentString() + " mitalk-a-" + appVersion + "-" + regionCode.toLowerCase();
        MyLog.warnWithTag(TAG, "userAgent=" + userAgent);
        s.setUserAgentString(userAgent);

        // Pages are always fetched without the cache, with DOM storage and geolocation on, file
        // URLs kept from universal access, and mixed content blocked where the API allows it.
        s.setJavaScriptEnabled(true);
        s.setCacheMode(WebSettings.LOAD_NO_CACHE);
        s.setPluginState(WebSettings.PluginState.ON);
        s.setSupportZoom(true);
        s.setBuiltInZoomControls(false);
        s.setUseWideViewPort(true);
        s.setLoadWithOverviewMode(true);
        s.setTextZoom(100);
        s.setDomStorageEnabled(true);
        s.setGeolocationEnabled(true);
        String geolocationDatabasePath = getActivity().getFilesDir().getPath();
        s.setGeolocationDatabasePath(geolocationDatabasePath);
        s.setAllowUniversalAccessFromFileURLs(false);
        // Remote debugging of page contents is switched on only in debug channel builds on KitKat
        // and later.
        if (ChannelConfig.debug && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            WebView.setWebContentsDebuggingEnabled(true);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            s.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }
        mMoreView.setVisibility(View.VISIBLE);
        ((RelativeLayout.LayoutParams) mMoreView.getLayoutParams()).rightMargin = ScreenUtils2.dpToPx(TITLE_BAR_RIGHT_BTN_MARGIN);

        // The index of each menu item maps to its action: 0 shares to SNS, 1 shares to the
        // broadcast feed, 2 copies the original URL, 3 opens it in the system browser and 4
        // reloads.
        mMoreView.setOnClickListener(v -> new MyAlertDialog.Builder(WebViewFragment.this.getContext())
                .setItems(new String[]{getResources().getString(R.string.forward), getResources().getString(R.string.share_to_broadcast),
                        getResources().getString(R.string.copy_link),
                        getResources().getString(R.string.open_in_system_browser),
                        getResources().getString(R.string.button_refresh)}, (dia, which) -> {
                    switch (which) {
                        case 0: {
                            // Menu shares pass type 0 with the title, text and icon the page last
                            // gave through the command call; shareToSns fills in any blanks.
                            shareToSns(mShareTitle, mShareDescription, mShareImgUrl, mUrl, 0, false);
                            break;
                        }
                        case 1: {
                            shareToSns(mShareTitle, mShareDescription, mShareImgUrl, mUrl, 0, true);
                            break;

                        }
                        case 2: {
                            ClickUtils.copyToClipboard(mWebView.getOriginalUrl(), getContext(),
                                    getResources().getString(R.string.copied_to_clipboard));
                            break;
                        }
                        case 3: {
                            openUrlWithBrowserIntent(mWebView.getOriginalUrl(), getContext());
                            break;
                        }
                        case 4: {
                            mWebView.reload();
                            break;
                        }
                        default: {
                            break;
                        }
                    }
                }).showBottom());
        mWebView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        // Clears the in-memory cache only; onDestroy later clears the disk files as well.
        mWebView.clearCache(false);

        //在系统浏览器中打开
        mWebView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(final String url, String userAgent, String contentDisposition,
                                        String mimetype,
                                        long contentLength) {
                DialogHelper.showTextDialog(getActivity(), "", getString(R.string.message_open_system_browser),
                        R.string.ok, R.string.cancel, (dialog, which) -> {
                            Context context2 = getActivity();
                            openUrlWithBrowserIntent(url, context2);

                        }, (dialog, which) -> finish());

            }
        });

        //支持javascript桥接，js可以调用安卓
        mWebView.addJavascriptInterface(new JavaScriptInterface(getActivity()), "MiTalk");
    }

    /**
     * Copies the arguments into an empty Intent so that its typed getters, with their defaults,
     * can be used; a null bundle gives every field its default value.
     */
    protected void handleArgs(Bundle bundle) {
        Bundle activityBundle = bundle;
        if (activityBundle == null) {
            activityBundle = new Bundle();
        }
        Intent intent = new Intent();
        intent.putExtras(activityBundle);

        // The URL key is the same one that show and openWithUrl write.
        mUrl = intent.getStringExtra("extra_url");
        mOwnerId = intent.getLongExtra(EXTRA_UID, 0);
        mAvatarTs = intent.getLongExtra(EXTRA_AVATAR, 0);
        mWidgetId = intent.getIntExtra(EXTRA_WIDGET_ID, 0);
        // 表示是否需要启动器右上角菜单
        mDisplayMenu = intent.getBooleanExtra(EXTRA_DISPLAY_MENU, false);
        zuid = intent.getLongExtra(EXTRA_ZUID, 0);
        isHalf = intent.getBooleanExtra(EXTRA_DISPLAY_TYPE, false);
        mResultOk = intent.getBooleanExtra(EXTRA_RESULT_OK, false);
        usePost = intent.getBooleanExtra(EXTRA_USE_POST, false);
        postData = intent.getStringExtra(EXTRA_POST_DATA);
        isSendRedBag = intent.getBooleanExtra(EXTRA_IS_SENT_RED_BAG, false);
        backToFinishMode = intent.getBooleanExtra("extra_back_to_finish_mode", false);
        noShareMenuMode = intent.getBooleanExtra("extra_no_share_menu", false);
        mBannerItem = intent.getParcelableExtra("extra_banner_info");
    }

    /**
     * Reads the portal cookies and takes the value of the userId key. If that value is not empty
     * and differs from the current room id, all WebView cookies are removed and synced. For
     * example, "a=1; userId=42" yields key "userId" with value "42", and a room id of 7 then
     * clears the cookies.
     */
    protected void checkCookies(String url) {
        MyLog.errorWithTag(TAG, "get cookie with url =" + url);
        String cookie = "";
        String  webId = "";
        CookieManager cookieManager = CookieManager.getInstance();
        cookie = cookieManager.getCookie("https://portal.example/");
        MyLog.errorWithTag(TAG, "get cookie result cookie = " + cookie);
        if(!TextUtils.isEmpty(cookie)) {
            String[] cookies = cookie.split(";");
            for(String s : cookies) {
                int pos = s.indexOf("=");
                // The key is trimmed because split(";") leaves the space that follows each
                // separator; the value keeps everything after the first "=".
                String key = s.substring(0, pos).trim();
                String value = s.substring(pos + 1);
                if(key.equals("userId")) {
                    webId = value;
                }
            }
        }

        String xiaomiId = String.valueOf(UserInfoManager2.getInstance().getRoomId());
        MyLog.debugWithTag(TAG, "get cookie webId = " + webId
                + " xiaomi id " + xiaomiId);
        if (!TextUtils.isEmpty(webId) && !webId.equals(xiaomiId)) {
            cookieManager.removeAllCookie();
            CookieSyncManager.getInstance().sync();
        }
    }

    protected void showErrorView(String description, String failingUrl) {
        if (!TextUtils.isEmpty(failingUrl)) {
            // URLs with this scheme are passed to the system and no error page is shown.
            if (failingUrl.startsWith("walilive")) {
                openUrlWithBrowserIntent(failingUrl, getContext());
                return;
            }
            // When "http" appears after the start, the prefix is dropped so the error page's
            // browser button opens the web URL. For example, "abchttp..." has httpPos 3, so mUrl
            // becomes the text from index 3; a URL that already starts with "http" has httpPos 0
            // and stays unchanged.
            int httpPos = failingUrl.indexOf("http");
            if (httpPos > 0 && httpPos < failingUrl.length()) {
                mUrl = failingUrl.substring(failingUrl.indexOf("http"));
            }
        }
        mWebView.setVisibility(View.GONE);
        mErrorView.setVisibility(View.VISIBLE);
        // The error text is the formatted tip string with the WebView's error description filled
        // in.
        mErrorDesTv.setText(getString(R.string.open_link_forbidden_tips, description));
    }

    protected void hideErrorView() {
        // Null checks let the listener call this before the views are bound or after the WebView
        // is destroyed.
        if (mWebView != null) {
            mWebView.setVisibility(View.VISIBLE);
        }
        if (mErrorView != null) {
            mErrorView.setVisibility(View.GONE);
        }
    }

    protected void setResult(int resultCode) {
        // Reports the result to the host through the data listener with request code 0 and an
        // empty bundle; with no listener nothing happens.
        if (this.mDataListener != null) {
            this.mDataListener.onFragmentResult(0, resultCode, new Bundle());
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.open_insystem) {
            // The error page is hidden before mUrl, possibly cut down by showErrorView, is handed
            // to the browser.
            hideErrorView();
            openUrlWithBrowserIntent(mUrl, getContext());
        } else if (id == R.id.back_iv) {
            // Leaving by the back button always reports RESULT_OK before the fragment is popped.
            setResult(Activity.RESULT_OK);
            finish();
        } else if (id == R.id.copy_btn) {
            ClipboardManager cmb = (ClipboardManager) GlobalData.getApplication()
                    .getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clipData = ClipData.newPlainText("data", mWebView.getUrl());
            cmb.setPrimaryClip(clipData);
            ToastHelper2.showResId(R.string.copied_to_clipboard);
        } else if (id == R.id.open_brower) {
            openUrlWithBrowserIntent(mWebView.getUrl(), getContext());
        }
    }

    /**
     * Fills in each share field in turn: title comes from the argument, then the banner's share
     * title, then the page title; the summary follows the same chain.
     */
    protected void shareToSns(String title, String summary, String iconUrl,
                              String link, int videoType, boolean shareToMicroBroadcast) {
        String shareTitle = title;
        if(TextUtils.isEmpty(shareTitle)) {
            if (mBannerItem != null && !TextUtils.isEmpty(mBannerItem.shareTitle)) {
                shareTitle = mBannerItem.shareTitle;
            }
            if (TextUtils.isEmpty(shareTitle)) {
                shareTitle = mTitle;
            }
        }
        String shareDes = summary;
        if(TextUtils.isEmpty(shareDes)) {
            if (mBannerItem != null && !TextUtils.isEmpty(mBannerItem.shareDesc)) {
                shareDes = mBannerItem.shareDesc;
            }
            if (TextUtils.isEmpty(shareDes)) {
                shareDes = mTitle;
            }
        }
        // The icon is resolved to a local file where one exists: first as a plain path, then as a
        // file saved by MediaFiles, then as a Fresco cache entry; the first file found gives
        // iconUrl its absolute path.
        String fileName = TextUtils.isEmpty(iconUrl) ? mShareImgUrl : iconUrl;
        if (!TextUtils.isEmpty(fileName)) {
            File file = new File(fileName);
            if (!file.exists()) {
                file = MediaFiles.findDownloadedFile(fileName);
            }
            if (file == null || !file.exists()) {
                file = FrescoImageLoader.getCachedFile(fileName);
            }
            if (file != null) {
                iconUrl = file.getAbsolutePath();
            }
        }
        // If no icon could be found, the banner's share icon is used, then the icon the page last
        // set.
        String modifyIconUrl = iconUrl;
        if(TextUtils.isEmpty(modifyIconUrl)) {
            if (mBannerItem != null && !TextUtils.isEmpty(mBannerItem.shareIconUrl)) {
                modifyIconUrl = mBannerItem.shareIconUrl;
            }
            if (TextUtils.isEmpty(modifyIconUrl)) {
                modifyIconUrl = mShareImgUrl;
            }
        }

        // Nothing is shared without a title, and, except for image shares (type 1), nothing is
        // shared without a link.
        if (TextUtils.isEmpty(shareTitle)) {
            return;
        }
        if (videoType != 1 && TextUtils.isEmpty(link)) {
            return;
        }
        if(shareToMicroBroadcast){
            ClickUtils.recordShareClick();
            PostBroadCastActivity.shareToMicroBroadcast(getContext(),
                    new ShareObject(ShareObject.ShareType.SHARE, ShareObject.TargetType.Feeds, link)
                            .putExtraData("extra_txt", shareTitle)
                            .putExtraData("extra_url", modifyIconUrl), false, true);
        }else{
            // A card share sends its JSON payload, built from dataString, to the chat share; every
            // other share goes to the general SNS share helper with the resolved icon as both the
            // image and the thumbnail.
            if (bunnyShareType != null && bunnyShareType.equals("card")) {
                BunnyShareData shareData = new BunnyShareData(dataString, BunnyShareData.shareTypeKey);
                mSnsShareHelper.shareToMiliao(shareTitle, shareDes, link, modifyIconUrl, shareData.toJsonString(),
                        videoType);
            } else {
                mSnsShareHelper.shareToSns(shareTitle, shareDes, link, modifyIconUrl, modifyIconUrl, 9,
                        videoType);
            }
        }
    }

    /**
     * Static helper used by this fragment and by the download prompt; an empty URL does nothing,
     * and a URL that no app can handle shows an invalid-URL toast.
     */
    public static void openUrlWithBrowserIntent(String url, Context context) {
        if (TextUtils.isEmpty(url)) {
            return;
        }

        Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(url));
        if (ClickUtils.canHandleIntent(context, intent)) {
            // The new-task flag lets this start the browser even when the context given is not an
            // activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } else {
            ToastHelper2.showResIdLegacy(context, R.string.invlidUrl);
        }
    }

    /**
     * Checks run in this order: an account page closes with RESULT_OK; a VIP page leaves back
     * handling to the base class; otherwise the client's own WebView count is used up first, and
     * only then plain history or closing.
     */
    @Override
    public boolean onBackPressed() {
        if (mWebViewClient != null && mWebViewClient.currentPageAccount()) {
            setResult(Activity.RESULT_OK);
            return finish();
        }

        if (mWebViewClient != null && mWebViewClient.currentPageVip()){
            return super.onBackPressed();
        }

        if (mWebView == null || mWebViewClient == null) {
            return false;
        }

        boolean canBack = mWebView.canGoBack();
        int webViewCount = mWebViewClient.getWebViewCount();
        // While the client still counts pages of its own, back goes through the client and the
        // count is decreased by one; once it reaches 0, this branch is skipped.
        if(canBack && webViewCount > 0) {
            mWebViewClient.goBack(mWebView);
            mWebView.copyBackForwardList().getCurrentItem();
            mWebViewClient.setWebViewCount(webViewCount - 1);
            return true;
        }
        // With the result-OK argument set, back closes the fragment at once with RESULT_OK, even
        // if the page has history.
        if (mResultOk) {
            setResult(Activity.RESULT_OK);
            return finish();
        } else {
            if (canBack) {
                mWebView.goBack();
                return true;
            }
            return super.onBackPressed();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventClass.LeaveRoomToLiveEvent event) {
        finish();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventClass.CloseWebEvent event) {
        finish();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mWebView != null) {
            mWebView.clearCache(true);
            mWebView.clearHistory();
            mWebView.destroy();
            mWebView = null;
        }
    }

    @Override
    public void destroy() {
        super.destroy();
        // Runs the final cleanup: the hybrid manager, the liveness flag, the client and the share
        // helper's context, then posts an event telling listeners the web view has finished.
        mHybirdManager.onDestroy();
        sIsAlive = false;
        if(mWebViewClient != null){
            mWebViewClient.onDestroy();
        }
        if (mSnsShareHelper != null){
            mSnsShareHelper.clearContext();
        }
        EventBus.getDefault().post(new EventClass.WebViewActivityFinishEvent());
    }

    /**
     * Opens the URL in the separate web view activity, not in a fragment, passing it under the
     * same URL key that handleArgs reads.
     */
    public static void show(String url, Context context) {
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra("extra_url", url);
        context.startActivity(intent);
    }

    protected boolean finish() {
        // Pops this fragment and returns true, so onBackPressed and the other callers can report
        // the key as handled.
        onSelfPopped();
        return true;
    }

    public static void setCookies() {
    }

    /**
     * 到wap页面或者图片页面
     */
    public static void openWithUrl(@NonNull BaseActivity activity, int holderId, @NonNull String url) {
        // Shows the page as a fragment inside the given holder, using slide-right animations for
        // both entering and leaving.
        Bundle bundle = new Bundle();
        bundle.putString("extra_url", url);
        FragmentUtils.showFragment(activity, holderId, WebViewFragment.class,
                bundle, true, true,
                new int[]{com.evteria.live.communication.R.anim.slide_right_in,
                        com.evteria.live.communication.R.anim.slide_right_out,
                        com.evteria.live.communication.R.anim.slide_right_in,
                        com.evteria.live.communication.R.anim.slide_right_out
                }, true);
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container) {
        // Only the display-type flag is read here, to choose between the half-height and full
        // layouts; handleArgs reads the rest later.
        isHalf = getArguments() != null && getArguments().getBoolean(EXTRA_DISPLAY_TYPE, false);
        if(isHalf){
            return inflater.inflate(R.layout.half_webview_activity, container, false);
        }else{
            return inflater.inflate(R.layout.webview_activity, container, false);
        }
    }

    @Override
    protected void bindView() {
        // The outer view exists only in the half-height layout, where tapping outside the page
        // closes the fragment.
        mOutView = findViewById(R.id.out_view);
        if(mOutView != null){
            mOutView.setOnClickListener((View view) -> {
                finish();
            });
        }
        mSnsShareHelper = new SnsShareHelper(getContext());

        // Arguments must be read before bindViews, which depends on mUrl and isHalf.
        handleArgs(getArguments());

        if (TextUtils.isEmpty(mUrl)) {
            finish();
        }

        sIsAlive = true;
        bindViews();

        mLoginPresenter = new LoginPresenter((BaseActivity)getActivity(), null, 1002);
        // The setup order matters: views first, then the clients and settings that use mWebView
        // and mMoreView, then the hybrid manager that needs the WebView.
        initializeViews();
        initHybridInterface(mWebView);

        setCookies();

        boolean isValidUrl = LiveWebViewClient.isValidUrl(mUrl);

        if(isHalf) {
            mWebView.setBackgroundColor(Color.TRANSPARENT);
        }

        if (mDisplayMenu) {
            mLauncherPicPath = ClickUtils.getIconPath("ICLauncher", R.mipmap.ic_launcher_mitalk);
        }

        // A URL that fails the local check is sent to the client's asynchronous check. A success
        // loads it as it is; an error first swaps in the checked form from getCheckedUrl.
        if (!isValidUrl) {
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
                public void onNext(Integer status) {
                    loadUrl(mUrl);
                }
            });
        }else{
            loadUrl(mUrl);
        }
    }

    protected <T extends View> T findViewById(@IdRes int id) {
        // Unchecked cast to whatever view type the caller assigns the result to; a wrong type only
        // fails where the result is used.
        return (T)mRootView.findViewById(id);
    }


    /**
     * js调用native接口
     */
    protected class JavaScriptInterface {

        Context mContext;

        /**
         * Holds the activity passed in at registration; share uses it to start the chat share
         * screen.
         */
        JavaScriptInterface(Context c) {
            mContext = c;
        }

        @JavascriptInterface
        public void close() {
            // Closing from the page is honoured only while the page is still on its original host.
            if (fromOwnSite()) {
                finish();
            }
        }


        @JavascriptInterface
        public void command(String jsonString) {
            if(TextUtils.isEmpty(jsonString) || !fromOwnSite()) {
                return;
            }
            MyLog.debugWithTag(TAG, "command jsonString=" + jsonString);
            try {
                // getString throws when a key is missing, so all three of title, summary and icon
                // must be present, or no field changes at all.
                JSONObject jsonObject = new JSONObject(jsonString);
                String shareTitle = jsonObject.getString("title");
                String shareDescription = jsonObject.getString("summary");
                String shareImgUrl = jsonObject.getString("icon");
                // An empty title falls back to the page title, while an empty summary or icon
                // keeps the value set earlier.
                mShareTitle = TextUtils.isEmpty(shareTitle) ? mTitle : shareTitle;
                mShareDescription = TextUtils.isEmpty(shareDescription) ? mShareDescription : shareDescription;
                mShareImgUrl = TextUtils.isEmpty(shareImgUrl) ? mShareImgUrl : shareImgUrl;
                // The icon is downloaded ahead of time so that shareToSns can later find it as a
                // saved local file.
                if (!TextUtils.isEmpty(mShareImgUrl) && MediaFiles.findDownloadedFile(mShareImgUrl) == null) {
                    MediaFiles.downloadAndSave(mShareImgUrl, false, false);
                }
            } catch (JSONException e) {
                MyLog.infoWithThrowable(TAG, e);
                e.printStackTrace();
            }
        }

        /**
         * Share to SNS
         */
        @JavascriptInterface
        public void share(String jsonString) {
            if(TextUtils.isEmpty(jsonString) || !fromOwnSite()) {
                return;
            }
            MyLog.debugWithTag(TAG, "share jsonString=" + jsonString);
            try {
                // A missing key aborts the share, but any fields assigned before it keep their new
                // values.
                JSONObject jsonObject = new JSONObject(jsonString);
                title = jsonObject.getString("title");
                desc = jsonObject.getString("desc");
                bunnyShareType = jsonObject.getString("type");
                shareTypeValue = 0;
                // An image share (value 1) reads no link, so link keeps its earlier value; any
                // other type must supply one.
                if (bunnyShareType != null && bunnyShareType.equals("image")) {
                    shareTypeValue = 1;
                } else {
                    link = jsonObject.getString("link");
                }
                imgUrl = jsonObject.getString("imgUrl");
                // A card share reads its data payload, opens the chat share screen straight away
                // with type 2, and never reaches shareToSns.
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
            // Marks the share as page-started, so the ShareEvent result is reported back to the
            // page.
            isFromH5Share = true;
            shareToSns(title, desc, imgUrl, link, shareTypeValue, false);
        }

        @JavascriptInterface
        public void showToast(String toast) {
            Toast.makeText(getContext(), toast, Toast.LENGTH_SHORT).show();
        }

        @JavascriptInterface
        public void horizonScrollable(String flag) {
            // Only the exact string "true" enables horizontal scrolling; any other value disables
            // it.
            mWebView.setHorizonScrollable(flag.equals("true"));
        }

        /**
         * 当前页面是否还在打开本页的站点上（跳到别的站点后不再受理下载、分享和关闭）
         */
        private boolean fromOwnSite() {
            // mUrl follows every page start while mTrustedHost is set only by loadUrl, so leaving
            // for another host makes this return false; a URL with no host also returns false.
            String host = mUrl == null ? null : Uri.parse(mUrl).getHost();
            return host != null && host.equalsIgnoreCase(mTrustedHost);
        }
    }

    public class LiveWebViewListener extends WebViewListener {

        @Override
        public void onProgressChanged(int newProgress) {
            // The bar moves only on jumps of more than 10 points and shows 1.1 times the reported
            // value, capped below 100. For example, 50 with the bar at 30 sets 55, while 95 would
            // give 104, so the bar is left unchanged and then hidden.
            if (newProgress - mProgressBar.getProgress() > 10) {
                int progress = (int) ((double) newProgress * 1.1);
                if (progress <= 99) {
                    mProgressBar.setProgress(progress);
                    mProgressBar.postInvalidate();
                }
            }
            // At 90 or more the bar is hidden even though the page may still be loading.
            if (newProgress >= 90) {
                mProgressBar.setVisibility(View.GONE);
            }
        }

        @Override
        public void onReceivedTitle(String title) {
            MyLog.warnWithTag(TAG, "onReceivedTitle=" + title);
            // The page title is also the fallback share title and summary in shareToSns and
            // command.
            mTitle = title;
            mTitleBar.setTitle(mTitle);
        }

        @Override
        public void onReceivedError(String desc, String failingUrl) {
            showErrorView(desc, failingUrl);
        }

        @Override
        public void onPageStarted(String url) {
            MyLog.debugWithTag(TAG, "onPageStarted url" + url);
            // Taking the new URL here makes fromOwnSite, the menu and the error button act on the
            // page now loading.
            mUrl = url;
            hideErrorView();
            mProgressBar.setVisibility(View.VISIBLE);
        }

        @Override
        public void onPageFinished(String url) {
            MyLog.warnWithTag(TAG, "onPageFinished url =" + url);
            mProgressBar.setVisibility(View.GONE);
            mPopupWindow = null;
            // Portal pages send an entry statistic and have their cookies checked against the
            // current user.
            if(currentPageBunny(url)) {
                ProtoRequestSender.sendEvent("", "nmiliao_enter_bunny");
                checkCookies(url);
            }
        }

        @Override
        public void onLoadResource(String url) {

        }

        @Override
        public void onPageCommitVisible(String url) {
        }
    }
}
