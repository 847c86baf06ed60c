/*
 * Entry activity for deep links: it takes the URI from the launching intent, normalizes it, and
 * sends it to a web page, the main activity or a scheme processor. The choice depends on login
 * state and on which activities are alive. If the main activity isn't running, onCreate hands it
 * the URI; otherwise it stores the URI and posts process() so dispatch runs after onCreate
 * returns. process() sends logged-out or tourist users to handleAccountUnavailable and prepares
 * the account off the main thread when needed; otherwise processIntent leads to process(Uri).
 */
package com.xiaomi.channel.scheme;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;

import com.base.app.GlobalData;
import com.base.log.MyLog;
import com.base.permission.PermissionUtils;
import com.mi.live.data.account.UserAccountManager;
import com.mi.live.data.account.UserInfoManager2;
import com.trello.rxlifecycle.ActivityEvent;
import com.evteria.live.common.listener.FragmentBackPressListener;
import com.evteria.live.main.R;
import com.evteria.live.model.MediaStats;
import com.xiaomi.channel.activity.MiTalkMainActivity;
import com.xiaomi.channel.activity.WebViewActivity;
import com.xiaomi.channel.view.webview.LiveWebViewClient;
import com.xiaomi.channel.base.BaseAppActivity;
import com.xiaomi.channel.eventbus.EventClass;
import com.xiaomi.channel.scheme.processor.CommonProcessor;
import com.xiaomi.channel.scheme.processor.MiTalkProcessor;
import com.xiaomi.channel.utils.AppCommonUtils;

import org.greenrobot.eventbus.EventBus;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class MiTalkSchemeActivity extends BaseAppActivity {

    /**
     * Extra set to true on the intent that forwards the URI to the main activity.
     */
    public static final String EXTRA_KEY_NEED_OPEN_SCHEME = "extra_key_need_open_scheme";
    /**
     * Key of an optional serializable extra that process(Uri) reads and passes on to the scheme
     * processor.
     */
    public static final String EXTRA_CHANNEL_PARAM = "extra_channel_param";

    public static final String HOST_WAKE_UP = "wakeup";
    public static final String PARAMETER_WEAK_UP_URL = "url";

    public static final String HOST_FROM_FORCE_TOUCH_TO_BEGIN_LIVE = "from_force_touch_to_begin_live";
    public static final String HOST_FROM_FORCE_TOUCH_TO_FOLLOW = "from_force_touch_to_follow";
    public static final String HOST_FROM_FORCE_TOUCH_TO_SEARCH = "from_force_touch_to_search";

    private MediaStats mChannelParam;
    private Uri mUriFromIntent;

    private Handler mHandler = new Handler();

    @Override
    protected String getTAG() {
        // Adding the identity hash code keeps log lines from separate instances of this activity
        // apart.
        return super.getTAG() + "@" + hashCode();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // When the main activity is not alive and the intent carries data, the URI goes to a new
        // main activity and this one stops before inflating its layout.
        if (finishAndRunMainActIfNeed()) {
            finish();
            return;
        }

        setContentView(R.layout.activity_scheme_launcher);
        if (getIntent() == null) {
            MyLog.warnWithTag(TAG, "intent is null");
            finish();
            return;
        }

        MyLog.warnWithTag(TAG, "onCreate intent.getAction() =　" + getIntent().getAction());

        // Without a data URI there is nothing to route, so the activity closes.
        mUriFromIntent = getIntent().getData();
        if (mUriFromIntent == null) {
            MyLog.warnWithTag(TAG, "intent data is null");
            finish();
            return;
        }

        // The outbound scheme is rewritten to the plain scheme by replacing every occurrence in
        // the URI string, so later routing has to recognize only one scheme.
        if (mUriFromIntent.getScheme() != null
                && mUriFromIntent.getScheme().equalsIgnoreCase(MiTalkSchemeConstants.SCHEME_MITALKOUT)) {
            String newScheme = mUriFromIntent.toString().replace("mitalkout", "mitalk");
            MyLog.warn(TAG + " old mUriFromIntent == " + mUriFromIntent + ",newScheme=" + newScheme);
            mUriFromIntent = Uri.parse(newScheme);
        }

        if (mUriFromIntent != null) {
            // Web links opened by a logged-out or tourist user are shown in the web view at once;
            // the posted dispatch below still runs for the same URI.
            if (("http".equals(mUriFromIntent.getScheme()) || "https".equals(mUriFromIntent.getScheme()))
                    && (!UserAccountManager.getInstance().isLogin() || AppCommonUtils.isInTouristMode())) {
                WebViewActivity.openWithUrl(this, mUriFromIntent.toString());
            }
        }

        mHandler.post(new Runnable() {
            @Override
            public void run() {
                process();
            }
        });

    }

    /**
     * Returns true only when the main activity is not alive and a URI exists; it then starts that
     * activity with the URI and the open-scheme flag and finishes itself. Otherwise it returns
     * false and onCreate carries on.
     */
    private boolean finishAndRunMainActIfNeed() {
        if (MiTalkMainActivity.sIsAlive || (getIntent().getData() == null)) {
            return false;
        } else {
            Intent intent = new Intent(this, MiTalkMainActivity.class);
            intent.setData(getIntent().getData());
            intent.putExtra(EXTRA_KEY_NEED_OPEN_SCHEME, true);
            startActivity(intent);
            finish();
            return true;
        }
    }

    final void process() {
        if (!UserAccountManager.getInstance().isLogin() || AppCommonUtils.isInTouristMode()) {
            handleAccountUnavailable();
        } else {
            if (!UserAccountManager.getInstance().isAccountReady()) {
                // 在后台初始化账户后再处理
                Observable.create(new Observable.OnSubscribe<Boolean>() {
                    @Override
                    public void call(Subscriber<? super Boolean> subscriber) {
                        UserAccountManager.getInstance().initAccount("schemeActivity");
                        subscriber.onNext(UserAccountManager.getInstance().isLogin());
                        subscriber.onCompleted();
                    }
                })
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .compose(this.<Boolean>bindUntilEvent(ActivityEvent.DESTROY))
                        .subscribe(new Subscriber<Boolean>() {
                            @Override
                            public void onCompleted() {

                            }

                            @Override
                            public void onError(Throwable e) {
                                finish();
                            }

                            @Override
                            public void onNext(Boolean aBoolean) {
                                if (aBoolean) {
                                    processIntent();
                                } else {
                                    finish();
                                }
                            }
                        });
            } else if (UserAccountManager.getInstance().isAccountReady()) {
                processIntent();
            }
        }
    }

    /**
     * Always finishes in the finally block, whichever branch runs or throws. Checks go in order.
     * First, an openurl link flagged enterableIfUnlogin=true, ignoring case, opens its page when
     * no web view is alive. Next, a live web view gets the link, or an unlogin event for the
     * unloginHtml5 host. Next, a live main activity gets it as a pending event. Otherwise the main
     * activity is started.
     */
    private void handleAccountUnavailable() {
        final String scheme = mUriFromIntent.getScheme();
        final String host = mUriFromIntent.getHost();
        final String enterableIfUnlogin = mUriFromIntent.getQueryParameter("enterableIfUnlogin");
        try {
            // 部分h5页面可以不显示登录界面直接进入
            if (!TextUtils.isEmpty(scheme)) {
                if (!TextUtils.isEmpty(enterableIfUnlogin)
                        && enterableIfUnlogin.equalsIgnoreCase("true") && !WebViewActivity.sIsAlive
                        && scheme.equals("mitalk") && "openurl".equals(host)) {
                    // The url parameter is decoded again after getQueryParameter and opened only
                    // if the web client's checked form of it counts as a valid web address.
                    String url = Uri.decode(mUriFromIntent.getQueryParameter("url"));
                    MyLog.verbose(TAG + " process url : " + url);
                    if (LiveWebViewClient.isValidUrl(LiveWebViewClient.getCheckedUrl(url))) { // 只打开 http(s) 网页
                        Intent intent = new Intent(this, WebViewActivity.class);
                        intent.putExtra("extra_url", url);
                        intent.putExtra("extra_uid", UserInfoManager2.getInstance().getUid());
                        intent.putExtra("extra_avatar", UserInfoManager2.getInstance().getAnchorLevel());
                        intent.putExtra("extra_display_menu", true);
                        startActivity(intent);
                    } else {
                        MyLog.warn(TAG + " process url is no web page");
                    }
                } else if (WebViewActivity.sIsAlive) {
                    MyLog.verbose(TAG + " process WebViewActivity is sIsAlive");
                    if (scheme.equals("mitalk") && "unloginHtml5".equals(host)) {
                        EventBus.getDefault().post(new EventClass.H5UnloginEvent());
                    } else {
                        EventClass.NotifyPendingSchemeEvent event = new EventClass.NotifyPendingSchemeEvent();
                        event.mPendingUri = mUriFromIntent;
                        event.mEventReceiver = "WebView";
                        EventBus.getDefault().post(event);
                    }
                } else if (MiTalkMainActivity.sIsAlive) {
                    MyLog.warn(TAG + " process MiTalkMainActivity.sIsAlive is true");

                    EventClass.NotifyPendingSchemeEvent event = new EventClass.NotifyPendingSchemeEvent();
                    event.mPendingUri = mUriFromIntent;
                    event.mEventReceiver = MiTalkMainActivity.class.getSimpleName();
                    EventBus.getDefault().post(event);
                } else {
                    startMainActivity(host);
                }
            } else {
                MyLog.warn(TAG + " process scheme is null");
            }
        } finally {
            finish();
        }
    }

    /**
     * Opens the main screen only when the main activity is not already alive, then finishes.
     */
    private void startMainActivity(String host) {
        if (!MiTalkMainActivity.sIsAlive) {
            CommonProcessor.openLiveMainActivity(this);
            finish();
        }
    }

    /**
     * Without a login, the URI goes to a live main activity as a pending event or is routed
     * directly, and the activity then always finishes. With a login, finishing is left to
     * process(Uri) or the processor. Any exception is logged and closes the activity.
     */
    final void processIntent() {
        MyLog.infoWithTag(TAG, "processIntent intent data uri=" + mUriFromIntent);
        boolean isLogin = UserAccountManager.getInstance().isLogin();
        try {
            if (!isLogin) {
                if (MiTalkMainActivity.sIsAlive) {
                    MyLog.warn(TAG + " yaotest process LiveMainActivity.sIsAlive is true");
                    EventClass.NotifyPendingSchemeEvent event = new EventClass.NotifyPendingSchemeEvent();
                    event.mPendingUri = mUriFromIntent;
                    event.mEventReceiver = MiTalkMainActivity.class.getSimpleName();
                    EventBus.getDefault().post(event);
                } else {
                    process(mUriFromIntent);
                }
                finish();
            } else {
                process(mUriFromIntent);
            }
        } catch (Exception e) {
            MyLog.errorWithTag(TAG, "processIntent error = " + e);
            finish();
        }
    }

    /**
     * A null URI, an empty scheme or, for the app scheme, an empty host finishes the activity.
     * App-scheme links first go through the wake-up and source-statistics helpers, then go to the
     * scheme processor with the channel extra; the activity finishes only if the processor returns
     * false. Any other scheme opens in the web view and finishes.
     */
    private void process(Uri uri) {
        MyLog.debugWithTag(TAG, "process uri=" + uri);
        if (uri == null) {
            finish();
            return;
        }
        String scheme = uri.getScheme();
        MyLog.debugWithTag(TAG, "process scheme=" + scheme);
        if (TextUtils.isEmpty(scheme)) {
            finish();
            return;
        }
        if (scheme.equals("mitalk")) {
            String host = uri.getHost();
            MyLog.debugWithTag(TAG, "process host=" + host);
            if (TextUtils.isEmpty(host)) {
                finish();
                return;
            }

            CommonProcessor.processWeakup(uri);
            CommonProcessor.statisticsSource(uri);

            // 渠道参数由外部传入
            mChannelParam = (MediaStats) getIntent().getSerializableExtra(EXTRA_CHANNEL_PARAM);

            MyLog.warnWithTag(TAG, "process unknown host=" + host);
            if (!MiTalkProcessor.process(uri, host, this, true, mChannelParam)) {
                MyLog.warnWithTag(TAG, "process unknown host=" + host);
                finish();
            }
        } else {
            String host = uri.getHost();
            MyLog.debugWithTag(TAG, "process host=" + host);
            WebViewActivity.openWithUrl(this, uri.toString());
            finish();
        }
    }

    /**
     * Parses the url query parameter as a URI and routes it through process(Uri); a missing
     * parameter or any exception finishes the activity.
     */
    private void processWeakUpSchema(Uri uri) {
        if (uri == null) {
            finish();
            return;
        }
        try {
            String url = uri.getQueryParameter(PARAMETER_WEAK_UP_URL);
            if (url == null) {
                finish();
                return;
            }
            Uri uriUrl = Uri.parse(url);
            process(uriUrl);
        } catch (Exception e) {
            MyLog.verboseWithThrowable(TAG, e);
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // For request code 100, success re-reads the URI from the launching intent and routes it
        // again, and cancel closes the activity; other results reach only the superclass.
        if (resultCode == RESULT_OK && requestCode == 100) {
            Intent newIntent = getIntent();
            if (newIntent != null) {
                mUriFromIntent = getIntent().getData();
                MyLog.infoWithTag(TAG, "onActivityResult mUriFromIntent=" + mUriFromIntent);
                try {
                    process(mUriFromIntent);
                } catch (Exception e) {
                    MyLog.verboseWithThrowable(TAG, e);
                    finish();
                }
            }

        } else if (resultCode == RESULT_CANCELED && requestCode == 100) {
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        // Gives the fragment on top of the back stack, found by using its entry name as the
        // fragment tag, a chance to consume back; unnamed entries and fragments without the
        // listener fall through to the default.
        FragmentManager fm = getSupportFragmentManager();
        if (fm.getBackStackEntryCount() > 0) {
            String name = fm.getBackStackEntryAt(fm.getBackStackEntryCount() - 1).getName();
            if (!TextUtils.isEmpty(name)) {
                Fragment topFrag = fm.findFragmentByTag(name);
                if (null != topFrag && topFrag instanceof FragmentBackPressListener) {
                    boolean interceptBackKey = ((FragmentBackPressListener) topFrag).onBackPressed();
                    if (interceptBackKey) {
                        return;
                    }
                }
            }
        }
        super.onBackPressed();
    }

    /**
     * A URI whose text contains minigame first needs the overlay-window permission; without it a
     * permission dialog is shown and nothing is launched.
     */
    public static void openActivity(Activity activity, Uri schemeUri) {
        if (schemeUri != null && String.valueOf(schemeUri).contains("minigame")) { // minigame 需要权限校验
            if (!PermissionUtils.checkSystemAlertWindow(GlobalData.getApplication())) {
                PermissionUtils.showPermissionDialog(activity, PermissionUtils.PermissionType.SYSTEM_ALERT_WINDOW);
                return;
            }
        }
        Intent playerIntent = new Intent(activity, MiTalkSchemeActivity.class);
        playerIntent.setData(schemeUri);
        activity.startActivity(playerIntent);
    }
}
