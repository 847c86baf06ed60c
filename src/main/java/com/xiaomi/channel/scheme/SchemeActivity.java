/*
 * An Activity that receives a deep-link uri, routes it and then finishes. onCreate rewrites the
 * waliliveout scheme to walilive and stores the result back in the intent, then posts process() to
 * run after onCreate returns. process() splits on login state. Without an account, or in tourist
 * mode, it may open a web page, hand the uri to a live web view or main activity through EventBus,
 * or fall through to processIntent, and it finishes on every path. With an account, it first loads
 * the account off the main thread if needed and then calls processIntent, which passes the uri to
 * process(Uri); that method handles the walilive hosts and unwraps the nested uri of wakeup links.
 */
package com.xiaomi.channel.scheme;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;

import com.base.log.MyLog;
import com.mi.live.data.account.UserAccountManager;
import com.mi.live.data.account.UserInfoManager2;
import com.trello.rxlifecycle.ActivityEvent;
import com.evteria.live.common.listener.BackPressable;
import com.evteria.live.main.R;
import com.evteria.live.model.MediaStats;
import com.xiaomi.channel.activity.MiTalkMainActivity;
import com.xiaomi.channel.activity.WebViewActivity;
import com.xiaomi.channel.view.webview.LiveWebViewClient;
import com.xiaomi.channel.base.BaseAppActivity;
import com.xiaomi.channel.eventbus.EventClass;
import com.xiaomi.channel.scheme.processor.CommonProcessor;
import com.xiaomi.channel.utils.AppCommonUtils;

import org.greenrobot.eventbus.EventBus;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Entry activity that dispatches incoming walilive (and waliliveout) scheme uris.
 */
public class SchemeActivity extends BaseAppActivity {

    /**
     * -----------------------keys---------------------------------
     */

    public static final String EXTRA_CHANNEL_PARAM = "extra_channel_param";
    public static final String EXTRA_RECOMMEND_TAG = "extra_recommend_tag";
    /**
     * The three force-touch hosts map to ForceTouchEvent codes in process(Uri): begin live is 1,
     * search is 2 and follow is 3.
     */
    public static final String HOST_FROM_FORCE_TOUCH_TO_SEARCH = "from_force_touch_to_search";
    public static final String HOST_FROM_FORCE_TOUCH_TO_FOLLOW = "from_force_touch_to_follow";
    public static final String HOST_FROM_FORCE_TOUCH_TO_BEGIN_LIVE = "from_force_touch_to_begin_live";
    /**
     * A wakeup uri carries another uri in its url query parameter, which processWeakUpSchema
     * routes again through process(Uri).
     */
    public static final String HOST_WAKE_UP = "wakeup";
    public static final String PARAMETER_WEAK_UP_URL = "url";

    /**
     * Created while the activity is constructed, so it posts to that thread's looper; onCreate
     * uses it to run process() only after onCreate has returned.
     */
    Handler mHandler = new Handler();

    /**
     * -----------------------fields--------------------------------------------
     */
    private Uri mUriFromIntent;

    /**
     * Set from the EXTRA_CHANNEL_PARAM serializable extra each time processIntent runs; it is null
     * when the extra is absent.
     */
    private MediaStats mChannelParam;

    @Override
    protected String getTAG() {
        // Adds the instance hash code so log lines from separate launches of this activity can be
        // told apart.
        return SchemeActivity.class.getSimpleName() + "@" + this.hashCode();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scheme_launcher);
        MyLog.warnWithTag(TAG, "onCreate intent.getAction() =\u3000" + getIntent().getAction());
        mUriFromIntent = getIntent().getData();

        // The scheme is compared ignoring case. After the rewrite, later checks only need to
        // accept SCHEME_WALILIVE.
        if (mUriFromIntent != null && mUriFromIntent.getScheme() != null
                && mUriFromIntent.getScheme().equalsIgnoreCase(MiTalkSchemeConstants.SCHEME_WALILIVEOUT)) {
            String newScheme = mUriFromIntent.toString().replace(
                    MiTalkSchemeConstants.SCHEME_WALILIVEOUT, MiTalkSchemeConstants.SCHEME_WALILIVE);
            MyLog.warn(TAG + " old mUriFromIntent == " + mUriFromIntent + ",newScheme=" + newScheme);
            mUriFromIntent = Uri.parse(newScheme);
            // Writes the rewritten uri back into the intent, because process() and processIntent()
            // read the uri again from getIntent() instead of using this field.
            getIntent().setData(mUriFromIntent);
        }

        mHandler.post(new Runnable() {
            @Override
            public void run() {
                process();
            }
        });
    }

    final void process() {
        // Tourist mode is treated the same as having no account.
        if (!UserAccountManager.getInstance().hasAccount()
                || AppCommonUtils.isInTouristMode()) {/*not login*/

            MyLog.warn(TAG + " process UserAccountManager.getInstance().hasAccount()\u3000=\u3000"
                    + UserAccountManager.getInstance().hasAccount());
            MyLog.warn(TAG + " process AppCommonUtils.isInTouristMode()\u3000=\u3000" + AppCommonUtils.isInTouristMode());

            Intent intent = getIntent();
            if (intent == null) {
                MyLog.warn(TAG + " process intent is null");
                finish();
                return;
            }

            mUriFromIntent = intent.getData();

            if (mUriFromIntent == null) {
                MyLog.warn(TAG + " process intent data uri is null");
                finish();
                return;
            }

            MyLog.verbose(TAG + " process mUriFromIntent == " + mUriFromIntent);
            String scheme = mUriFromIntent.getScheme();
            String host = mUriFromIntent.getHost();
            String enterableIfUnlogin = mUriFromIntent.getQueryParameter(
                    MiTalkSchemeConstants.PARAM_ENTERABLE_IF_UNLOGIN);

            // The finally block finishes the activity on every path through this branch, including
            // after processIntent, which may also call finish itself.
            try {
                if (!TextUtils.isEmpty(scheme)) {
                    //游客也需要支持直接进入Webview
                    if (!TextUtils.isEmpty(enterableIfUnlogin)
                            && enterableIfUnlogin.equalsIgnoreCase("true")
                            && !WebViewActivity.sIsAlive
                            && scheme.equals(MiTalkSchemeConstants.SCHEME_WALILIVE)
                            && MiTalkSchemeConstants.HOST_OPEN_URL.equals(host)) {

                        String url = Uri.decode(mUriFromIntent.getQueryParameter(MiTalkSchemeConstants.PARAM_URI_WEBVIEW_RUL));
                        MyLog.verbose(TAG + " process url : " + url);

                        // The page opens only if the checked url passes
                        // LiveWebViewClient.isValidUrl; otherwise the uri is only logged and the
                        // finally block still finishes the activity.
                        if (LiveWebViewClient.isValidUrl(LiveWebViewClient.getCheckedUrl(url))) { // 只打开 http(s) 网页
                            Intent intent1 = new Intent(this, WebViewActivity.class);
                            intent1.putExtra("extra_url", url);
                            intent1.putExtra("extra_uid", UserInfoManager2.getInstance().getUid());
                            intent1.putExtra("extra_avatar", UserInfoManager2.getInstance().getAnchorLevel());
                            intent1.putExtra("extra_display_menu", true);
                            startActivity(intent1);
                        } else {
                            MyLog.warn(TAG + " process url is no web page");
                        }
                    } else if (WebViewActivity.sIsAlive) {
                        MyLog.verbose(TAG + " process WebViewActivity is sIsAlive");
                        if (scheme.equals(MiTalkSchemeConstants.SCHEME_WALILIVE)
                                && MiTalkSchemeConstants.HOST_UNLOGIN_H5.equals(host)) {
                            EventBus.getDefault().post(new EventClass.H5UnloginEvent());
                        } else {
                            EventClass.NotifyPendingSchemeEvent event = new EventClass.NotifyPendingSchemeEvent();
                            event.mPendingUri = mUriFromIntent;
                            event.mEventReceiver = "WebView";
                            EventBus.getDefault().post(event);
                        }
                    } else if (MiTalkMainActivity.sIsAlive) {
                        MyLog.warn(TAG + " process LiveMainActivity.sIsAlive is true");
                        EventClass.NotifyPendingSchemeEvent event = new EventClass.NotifyPendingSchemeEvent();
                        event.mPendingUri = mUriFromIntent;
                        event.mEventReceiver = MiTalkMainActivity.class.getSimpleName();
                        EventBus.getDefault().post(event);
                    } else {
                        // Neither screen is alive, so routing goes through processIntent.
                        processIntent();
                    }
                } else {
                    MyLog.warn(TAG + " process scheme is null");
                }
            } finally {
                finish();
            }

        } else {
            // loadAccount runs on an io thread and its hasAccount result is delivered on the main
            // thread. bindUntilEvent(DESTROY) drops the result if the activity is destroyed first.
            // A false result or an error finishes the activity.
            if (!UserAccountManager.getInstance().isAccountLoaded()) {
                Observable.create(new Observable.OnSubscribe<Boolean>() {
                    @Override
                    public void call(Subscriber<? super Boolean> subscriber) {
                        UserAccountManager.getInstance().loadAccount("SchemeActivity");
                        subscriber.onNext(UserAccountManager.getInstance().hasAccount());
                        subscriber.onCompleted();
                    }
                }).subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .compose(this.<Boolean>bindUntilEvent(ActivityEvent.DESTROY))
                        .subscribe(new Subscriber<Boolean>() {
                            @Override
                            public void onCompleted() {

                            }

                            @Override
                            public void onError(Throwable e) {
                                MyLog.logThrowable(e);
                                finish();
                            }

                            @Override
                            public void onNext(Boolean aBoolean) {
                                if (aBoolean)
                                    processIntent();
                                else
                                    finish();
                            }
                        });
            } else if (UserAccountManager.getInstance().isAccountLoaded()) {
                processIntent();
            }
        }
    }

    final void processIntent() {
        // Read once here; the branch below uses this value even though process(Uri) later calls
        // hasAccount again.
        boolean hasAccount = UserAccountManager.getInstance().hasAccount();
        MyLog.infoWithTag(TAG, "processIntent hasAccount=" + hasAccount);

        Intent intent = getIntent();
        if (intent == null) {
            MyLog.warnWithTag(TAG, "processIntent intent is null");
            finish();
            return;
        }

        mUriFromIntent = intent.getData();
        if (mUriFromIntent == null) {
            MyLog.warnWithTag(TAG, "processIntent intent data uri is null");
            finish();
            return;
        }
        MyLog.infoWithTag(TAG, "processIntent intent data uri=" + mUriFromIntent);
        mChannelParam = (MediaStats) intent.getSerializableExtra(EXTRA_CHANNEL_PARAM);

        try {
            // When logged out, the uri goes to the live main activity if it is alive, or else
            // through process(Uri), and the activity finishes either way. When logged in,
            // process(Uri) decides when to finish. Any exception is logged and finishes the
            // activity.
            if (!hasAccount) {/*not login*/
                if (MiTalkMainActivity.sIsAlive) {
                    MyLog.warn(TAG + " process LiveMainActivity.sIsAlive is true");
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
            MyLog.verboseWithThrowable(TAG, e);
            finish();
        }
    }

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

        // Only the exact lowercase walilive scheme is routed; any other scheme is logged and the
        // activity finishes.
        if (scheme.equals(MiTalkSchemeConstants.SCHEME_WALILIVE)) {
            String host = uri.getHost();
            MyLog.debugWithTag(TAG, "process host=" + host);

            if (TextUtils.isEmpty(host)) {
                finish();
                return;
            }

            /**
             *
             * 以下是walilive 协议的处理
             */

            CommonProcessor.processWeakup(uri);

            // This and the processWeakup call before it run for every walilive uri that has a
            // host, before any routing, and run again for the nested uri of a wakeup link.
            CommonProcessor.statisticsSource(uri);

            // When backToOrigin is true and an account exists, the main activity is not launched.
            // Otherwise, if the main activity is not alive, it is launched here.
            if (CommonProcessor.backToOrigin(uri) && UserAccountManager.getInstance().hasAccount()) {

            } else if (!MiTalkMainActivity.sIsAlive) {
                // Playback, room and chatroom hosts open the main activity and return at once, so
                // the host checks below are skipped. If the main activity is alive, these hosts
                // reach the final else and are only logged.
                if (host.equals(MiTalkSchemeConstants.HOST_PLAYBACK)
                        || host.equals(MiTalkSchemeConstants.HOST_ROOM)
                        || host.equals("chatroom")) {
                    CommonProcessor.openLiveMainActivity(this);
                    finish();
                    return;
                }
                // Any other host launches the main activity using the host as its action, and
                // routing goes on to the host checks below.
                CommonProcessor.openLiveMainActivityByAction(host, this);
            }

            // The force-touch event is posted only if the main activity is already alive; the
            // activity finishes either way.
            if (host.equals(HOST_FROM_FORCE_TOUCH_TO_BEGIN_LIVE)) {
                if (MiTalkMainActivity.sIsAlive) {
                    EventBus.getDefault().post(new EventClass.ForceTouchEvent(1));
                }

                finish();
            } else if (host.equals(HOST_FROM_FORCE_TOUCH_TO_FOLLOW)) {
                if (MiTalkMainActivity.sIsAlive) {
                    EventBus.getDefault().post(new EventClass.ForceTouchEvent(3));
                }

                finish();
            } else if (host.equals(HOST_FROM_FORCE_TOUCH_TO_SEARCH)) {
                if (MiTalkMainActivity.sIsAlive) {
                    EventBus.getDefault().post(new EventClass.ForceTouchEvent(2));
                }

                finish();
            } else if (host.equals(HOST_WAKE_UP)) {
                // This branch does not call finish; the recursive process(Uri) call inside
                // processWeakUpSchema finishes on its own paths.
                processWeakUpSchema(uri);
            } else {
                MyLog.warnWithTag(TAG, "process unknown host=" + host);
                finish();
            }
        } else {
            MyLog.warnWithTag(TAG, "process scheme unknown, uri=" + uri);
            finish();
        }
    }

    private void processWeakUpSchema(Uri uri) {
        if (uri == null) {
            finish();
            return;
        }

        try {
            String urlEncode = uri.getQueryParameter(PARAMETER_WEAK_UP_URL);

            if (urlEncode == null) {
                finish();
                return;
            }

            process(Uri.parse(urlEncode));
        } catch (Exception e) {
            MyLog.verboseWithThrowable(TAG, e);
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Only request code 100 is handled. RESULT_OK replaces the passed intent with the
        // activity's own intent and routes its uri again, RESULT_CANCELED finishes, and any other
        // result leaves the activity open.
        if (resultCode == Activity.RESULT_OK && requestCode == 100) {
            intent = getIntent();
            if (intent != null) {
                mUriFromIntent = intent.getData();
                MyLog.infoWithTag(TAG, "onActivityResult mUriFromIntent=" + mUriFromIntent);
                try {
                    process(mUriFromIntent);
                } catch (Exception e) {
                    MyLog.verboseWithThrowable(TAG, e);
                    finish();
                }
            }
        } else if (resultCode == Activity.RESULT_CANCELED && requestCode == 100) {
            finish();
        }
    }

    @Override
    protected boolean needDetectClipBoardForToken() {
        // Returns false, so the base activity is told not to check the clipboard for a token on
        // this screen.
        return false;
    }

    @Override
    public void onBackPressed() {
        // Uses the name of the top back-stack entry as a fragment tag. If that fragment implements
        // BackPressable and returns true, the back press is consumed; otherwise the default back
        // behaviour runs.
        FragmentManager fm = getSupportFragmentManager();
        if (fm.getBackStackEntryCount() > 0) {
            FragmentManager.BackStackEntry backStackEntry = fm.getBackStackEntryAt(fm.getBackStackEntryCount() - 1);
            String tag = backStackEntry.getName();
            if (!TextUtils.isEmpty(tag)) {
                Fragment f = fm.findFragmentByTag(tag);
                if (f != null && f instanceof BackPressable) {
                    if (((BackPressable) f).onBackPressed()) {
                        return;
                    }
                }
            }
        }
        super.onBackPressed();
    }

    public static void createYzbSchemaAndJump(Context context, long playerId, String liveId, String recommendTag) {
        Intent intent = new Intent(context, SchemeActivity.class);
        intent.setData(Uri.parse(String.format("walilive://chatroom/join?liveid=%s&playerid=%s&recommend=%s",
                liveId,
                String.valueOf(playerId),
                recommendTag)));
        context.startActivity(intent);
    }

    /**
     * Starts this activity with the uri as given; any waliliveout scheme is rewritten later in
     * onCreate.
     */
    public static void openActivity(Activity context, Uri uri) {
        Intent intent = new Intent(context, SchemeActivity.class);
        intent.setData(uri);
        context.startActivity(intent);
    }
}
