/*
 * Hosts a full-screen WebView page. It is started by a family of static openers that pack a URL
 * and display options into Intent extras, and onCreate reads them back. The URL can be sent
 * through a remote link check that calls back on the main thread, or wrapped in a checking URL
 * before loading. When a game resource package is attached, loading can wait until the resources
 * are downloaded. The download walks versions and then resources one at a time, using two index
 * fields shared with the listener classes. Lifecycle and activity-result events are forwarded to
 * the hybrid JS bridge manager and the web view.
 */
package com.xiaomi.channel.webview.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.base.app.GlobalData;
import com.base.log.MyLog;
import com.base.utils.channel.MLBuildSettings;
import com.google.protobuf.InvalidProtocolBufferException;
import com.mi.milink.sdk.aidl.PacketData;
import com.xiaomi.channel.R;
import com.xiaomi.channel.account.MLAccount;
import com.xiaomi.channel.account.UserDenyUtil;
import com.xiaomi.channel.common.utils.AsyncTaskUtils;
import com.xiaomi.channel.common.utils.IOUtils;
import com.xiaomi.channel.community.activity.BbsThreadDetailActivity;
import com.xiaomi.channel.gift.datas.GiftGameResPackage;
import com.xiaomi.channel.gift.utils.GiftGameResManager;
import com.xiaomi.channel.gift.utils.GiftResDownloadManager;
import com.xiaomi.channel.milinkclient.MiLinkClientAdapter;
import com.xiaomi.channel.network.Utils;
import com.xiaomi.channel.proto.UrlCheckProto;
import com.xiaomi.channel.statistic.MiliaoStatistic;
import com.xiaomi.channel.ui.MLProgressDialog;
import com.xiaomi.channel.ui.activity.BaseActivity;
import com.xiaomi.channel.utils.ShareIntentProcessor;
import com.xiaomi.channel.utils.ToastUtils;
import com.xiaomi.channel.wallet.miuipub.internal.hybird.HybridManager;
import com.xiaomi.channel.wallet.miuipub.internal.hybrid.JsInterface;
import com.xiaomi.channel.webview.MiTalkProcessor;
import com.xiaomi.channel.webview.view.MLWebViewV6;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 具有更完善WebView的Activity
 */
public class MLWebViewActivity extends BaseActivity {
    /**
     * A request code taken from GlobalData when the class loads.
     */
    public static final int FILECHOOSER_RESULTCODE = GlobalData.getRequestCode();
    static final String TAG = "MLWebViewActivity";
    /**
     * Hosts equal to one of these domains, or ending in "." plus one of them, skip URL wrapping in
     * onCreate (see needCheckUrl).
     */
    private static final String[] IGNORE_CHECK_HOST_SUFFIX_ARRAY = new String[]{
        "mi.com", "xiaomi.com", "xiaomi.net", "mi-idc.com", "mi-img.com", "miliao.com",
        "mi.cn", "xiaomi.cn", "miwifi.com", "evteria.com", "duokanbox.com"
    };

    /**
     * Holds the single pending link check shared by all callers. Each checkUrl call unsubscribes
     * the previous one if it is still running, so only the latest check can still open a page.
     */
    public static Subscription subscription;
    public static final String EXTRA_BACK_TO_FINISH_MODE = "extra_back_to_finish_mode";
    public static final String EXTRA_GIFT_GAME_API_TARGET = "extra_gift_game_api_target";
    public static final String EXTRA_GIFT_GAME_API_PROXY = "extra_gift_game_api_proxy";
    public static final String EXTRA_GIFT_GAME_API_PROXY2 = "extra_gift_game_api_proxy2";
    public static final String EXTRA_GIFT_GAME_RES_PACKAGE = "extra_gift_game_res_package";
    public static final String EXTRA_NO_SHARE_MENU = "extra_no_share_menu";
    public static final String EXTRA_POPUP_MISHOP = "extra_popup_mishop";
    public static final String EXTRA_TITLE_LEFT_AS_BACK = "extra_title_left_as_back";
    public static final String EXTRA_USE_POST = "extra_use_post";
    public static final String EXTRA_POST_DATA = "extra_post_data";
    public static final String EXTRA_FORWARD_STRING = "extra_forward_string";
    public static final String EXTRA_OWNER = "extra_owner";
    public static final String EXTRA_OWNER_NAME = "extra_owner_name";
    public static final String EXTRA_STATISTIC_ID = "extra_statistic_id";
    public static final String EXTRA_CODE = "extra_code";
    public static final String EXTRA_PS_ID = "extra_ps_id";
    public static final String EXTRA_URL = "extra_url";
    public static final String EXTRA_IS_KILL_PROCESS_ON_DESTORY = "is_kill_process_on_desotry";
    public static final String SHARED_SUCCESS_FLAG = "toWebWiew";
    public static final String EXTRA_IS_SENT_RED_BAG = "extra_send_red_bag";

    private MLWebViewV6 mWebView;
    private GiftGameResPackage mGiftGameResPackage;
    private MLProgressDialog mDownloadProgress;

    private String mUrl;
    private boolean mUsePost;
    private String mPostData;
    private boolean mIsSendRedBag;
    private String mForwardString;
    private String mOwner;
    private String mOwnerName;
    private String mSatisticId;
    /**
     * Cursor into the current version's gameResList while resources are downloaded one by one; the
     * listener advances it.
     */
    private int mGiftGameResIndex;
    /**
     * Cursor into mGiftGameVerNeedDownload; processGameResDownload and PackageDownloadListener
     * advance it when a version is finished.
     */
    private int mGiftGameVerIndex;
    private List<GiftGameResPackage.GiftGameResVersion> mGiftGameVerNeedDownload;
    private boolean mBackToFinishMode;
    private String mExtraCode;
    private ClearReceiver mClearReceiver = new ClearReceiver();
    private boolean mOrientation;
    /**
     * Created in initHybridInterface during onCreate. onStart, onResume, onPause, onStop,
     * onActivityResult and onDestroy all dereference it, so it must exist before the first of
     * those runs.
     */
    private HybridManager mHybirdManager;

    private boolean mIsKillProcessOnDestroy = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 注册一个广播
        setContentView(R.layout.ml_webview_activity);
        // The receiver is unregistered in onDestroy. The matching broadcast finishes this activity
        // through ClearReceiver.
        IntentFilter i = new IntentFilter();
        i.addAction("com.xiaomi.channel.FINISH_XIAOMI_ACTIVITIES");
        registerReceiver(mClearReceiver, i);
        mWebView = (MLWebViewV6) findViewById(R.id.webview);
        // The web view itself is the event subscriber, and onDestroy unregisters it.
        EventBus.getDefault().register(mWebView);
        View nonVideoLayout = findViewById(R.id.nonVideoLayout);
        ViewGroup videoLayout = (ViewGroup) findViewById(R.id.videoLayout);
        // Gives the chrome client the window and both layouts, likely so that full-screen video
        // can move between the two containers.
        mWebView.setWebChromeClient(getWindow(), nonVideoLayout, videoLayout);
        if (MLBuildSettings.IsTestBuild) {
            WebView.setWebContentsDebuggingEnabled(true);
        }

        setHardwareAcceleration();
        MyLog.v(TAG + " onCreate getIntent() " + (getIntent() == null ? "null" : getIntent().toString()));
        // If the URL's host is not under an ignored domain, it is replaced by the wrapped checking
        // URL from getCheckedUrl. Every later step, including processCookie, sees the wrapped
        // form.
        mUrl = getIntent().getStringExtra(EXTRA_URL);
        if (needCheckUrl(mUrl)) {
            mUrl = getCheckedUrl(mUrl);
        }
        mUsePost = getIntent().getBooleanExtra(EXTRA_USE_POST, false);
        mPostData = getIntent().getStringExtra(EXTRA_POST_DATA);
        mIsSendRedBag = getIntent().getBooleanExtra(EXTRA_IS_SENT_RED_BAG, false);
        mForwardString = getIntent().getStringExtra(EXTRA_FORWARD_STRING);
        mOwner = getIntent().getStringExtra(EXTRA_OWNER);
        mOwnerName = getIntent().getStringExtra(EXTRA_OWNER_NAME);
        mSatisticId = getIntent().getStringExtra(EXTRA_STATISTIC_ID);
        mBackToFinishMode = getIntent().getBooleanExtra(EXTRA_BACK_TO_FINISH_MODE, false);
        mGiftGameResPackage = (GiftGameResPackage) getIntent().getSerializableExtra(EXTRA_GIFT_GAME_RES_PACKAGE);
        // Extras missing from the Intent fall back to the defaults given here. Most are false;
        // title-left-as-back defaults to true.
        boolean noShareMenuMode = getIntent().getBooleanExtra(EXTRA_NO_SHARE_MENU, false);
        mIsKillProcessOnDestroy = getIntent().getBooleanExtra(EXTRA_IS_KILL_PROCESS_ON_DESTORY, false);
        if (!TextUtils.isEmpty(mSatisticId)) {
            MiliaoStatistic.recordAction(this, mSatisticId);
        }
        boolean mPopupMiShop = getIntent().getBooleanExtra(EXTRA_POPUP_MISHOP, false);
        mWebView.setPopupMiShop(mPopupMiShop);
        // The back-to-finish flag also puts the web view into game mode and, further down, locks
        // the screen to portrait.
        mWebView.setGameMode(mBackToFinishMode);
        if (noShareMenuMode) {
            mWebView.setNoShareMenuMode();
        }
        mWebView.setOwner(mOwner, mOwnerName, mForwardString);
        // Defaults to true, so the title's left button acts as back unless an opener explicitly
        // stores false.
        boolean leftAsBack = getIntent().getBooleanExtra(EXTRA_TITLE_LEFT_AS_BACK, true);
        if (leftAsBack) {
            mWebView.setClickTitleLeftListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });
        }

        initHybridInterface(mWebView.getWebView());

        if (mBackToFinishMode) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        // Cookie mode is chosen from the URL that will actually be loaded. A wrapped URL starts
        // with "https:", so the http branch does not apply to it.
        processCookie(mUrl);
        String target = getIntent().getStringExtra(EXTRA_GIFT_GAME_API_TARGET);
        String proxy = getIntent().getStringExtra(EXTRA_GIFT_GAME_API_PROXY);
        String proxy2 = getIntent().getStringExtra(EXTRA_GIFT_GAME_API_PROXY2);
        // A proxy is configured only with a target and at least one of the two proxy values. For
        // example, target "t" with only proxy2 "p" still calls setGameProxy("t", null, "p").
        if (!TextUtils.isEmpty(target) && (!TextUtils.isEmpty(proxy) || !TextUtils.isEmpty(proxy2))) {
            mWebView.setGameProxy(target, proxy, proxy2);
        }
        boolean isDownload = false;
        if (mGiftGameResPackage != null) {
            mWebView.setGameResPkg(mGiftGameResPackage);
            // If the manager reports that a download is needed (true), the first load is skipped
            // here. OnDownloadGameResComplete loads mUrl, or finishes, when that download ends.
            isDownload = GiftResDownloadManager.getInstance().checkGameResDownload(this,
                    mGiftGameResPackage, new OnDownloadGameResComplete());
        }
        // An empty URL loads nothing, and the page stays blank. The origin URL and data are
        // recorded on the web view before the request is sent in both branches.
        if (!isDownload && !TextUtils.isEmpty(mUrl)) {
            if (mUsePost) {
                mWebView.setOriginPostUrlAndData(mUrl, mPostData);
                mWebView.postUrlRaw(mUrl, mPostData);
            } else {
                mWebView.setOriginGetUrlAndData(mUrl);
                mWebView.loadUrl(mUrl);
            }
        }


        mExtraCode = getIntent().getStringExtra(EXTRA_CODE);
        // This listener replaces the left-as-back listener set above. With this code, the title
        // button and onBackPressed both leave through startChannelLauncherActivity.
        if ("405".equalsIgnoreCase(mExtraCode)) {
            mWebView.setClickTitleLeftListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startChannelLauncherActivity();
                }
            });
        }
        // Openers store the value returned by MyLog.ps under this extra, and it is passed back to
        // MyLog.pe here. Values of 0 or less, and the missing-extra default of 0, are skipped.
        if (getIntent().hasExtra(EXTRA_PS_ID)) {
            int psId = getIntent().getIntExtra(EXTRA_PS_ID, 0);
            if (psId > 0) {
                MyLog.pe(psId);
            }
        }
    }

    /**
     * Exposes the hybrid manager to page JavaScript through JsInterface under the given bridge
     * name. Protected, so a subclass overriding it must still assign mHybirdManager.
     */
    protected void initHybridInterface(WebView webView) {
        mHybirdManager = new HybridManager(this, webView);
        webView.addJavascriptInterface(new JsInterface(mHybirdManager), "MiuiJsBridge");
    }

    @Override
    protected void onStart() {
        super.onStart();
        mHybirdManager.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mHybirdManager.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mHybirdManager.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        mHybirdManager.onStop();
    }


    /**
     * The launcher start is queued on an IO task and finish() runs at once, without waiting for
     * that task.
     */
    private void startChannelLauncherActivity() {
        AsyncTaskUtils.exeIOTask(new Runnable() {
            @Override
            public void run() {
                UserDenyUtil.startLauncherActivity();
            }
        });
        finish();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    /**
     * Finishes this activity when the action registered in onCreate is broadcast. The action is
     * compared again because onReceive gets the whole Intent.
     */
    private class ClearReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("com.xiaomi.channel.FINISH_XIAOMI_ACTIVITIES")) {
                MLWebViewActivity.this.finish();
            }
        }
    }

    /**
     * Starts a download from version 0, after clearing the package's existing resources, behind a
     * progress dialog the user cannot cancel. The dialog is dismissed only in
     * onGameResDownloadSuccess or onGameResDownloadFailed.
     */
    public void beginGameResDownload() {
        GiftGameResManager.clearResPackage(mGiftGameResPackage);
        mDownloadProgress = MLProgressDialog.show(this, "", "正在下载资源");
        mDownloadProgress.setCancelable(false);
        mGiftGameVerIndex = 0;
        processGameVersionDownload();
    }

    /**
     * Handles one step of the version loop. Past the last version, the package is rechecked and an
     * empty problem list counts as success. A version with a downloadUrl is fetched as a single
     * archive. A version without one has each of its resources fetched separately, starting at
     * index 0.
     */
    private void processGameVersionDownload() {
        if (mGiftGameVerIndex >= mGiftGameVerNeedDownload.size()) {
            if (GiftGameResManager.checkResPackage(mGiftGameResPackage).size() <= 0) {
                onGameResDownloadSuccess();
            } else {
                onGameResDownloadFailed();
            }
        } else if (!TextUtils.isEmpty(downloadingVersion().downloadUrl)) {
            GiftGameResManager.downloadGameResPackage(this, downloadingVersion(), new PackageDownloadListener());
        } else {
            mGiftGameResIndex = 0;
            processGameResDownload();
        }
    }

    /**
     * Throws if mGiftGameVerIndex is outside the list. processGameVersionDownload only calls it
     * after the bounds test.
     */
    private GiftGameResPackage.GiftGameResVersion downloadingVersion() {
        return mGiftGameVerNeedDownload.get(mGiftGameVerIndex);
    }

    /**
     * Downloads the resource at mGiftGameResIndex of the current version. When the index reaches
     * the list size, it moves on to the next version. For example, with 2 resources, indices 0 and
     * 1 download and index 2 advances the version.
     */
    public void processGameResDownload() {
        List<GiftGameResPackage.GiftGameResData> list = downloadingVersion().gameResList;
        if (list.size() > mGiftGameResIndex) {
            GiftGameResPackage.GiftGameResData resData = list.get(mGiftGameResIndex);
            GiftGameResManager.downloadGameResData(this, mGiftGameResPackage.gameId, resData, new
                    GameResDownloadListener());
        } else {
            mGiftGameVerIndex++;
            processGameVersionDownload();
        }
    }

    /**
     * Posted to the UI handler because the download listeners that call it may not be on the main
     * thread. The dialog is dismissed and nulled so that late progress callbacks skip it.
     */
    public void onGameResDownloadSuccess() {
        GlobalData.getGlobalUIHandler().post(new Runnable() {
            @Override
            public void run() {
                if (mDownloadProgress != null) {
                    mDownloadProgress.dismiss();
                    mDownloadProgress = null;
                }
                if (!TextUtils.isEmpty(mUrl)) {
                    mWebView.loadUrl(mUrl);
                } else {
                    MLWebViewActivity.this.finish();
                }
            }
        });
    }

    /**
     * Every failure path ends here. It shows a toast and finishes the activity, so a partial
     * download is never loaded.
     */
    public void onGameResDownloadFailed() {
        GlobalData.getGlobalUIHandler().post(new Runnable() {
            @Override
            public void run() {
                if (mDownloadProgress != null) {
                    mDownloadProgress.dismiss();
                    mDownloadProgress = null;
                }
                ToastUtils.showToast(getApplicationContext(), "游戏资源下载失败");
                MLWebViewActivity.this.finish();
            }
        });
    }

    /**
     * Callback for the download started from onCreate. Unlike the in-activity loop, it has no
     * progress dialog to dismiss.
     */
    public class OnDownloadGameResComplete implements GiftResDownloadManager.OnDownloadComplete {
        @Override
        public void onDownloadSuccess(GiftGameResPackage pkgName) {
            if (!TextUtils.isEmpty(mUrl)) {
                mWebView.loadUrl(mUrl);
            } else {
                MLWebViewActivity.this.finish();
            }
        }

        @Override
        public void onDownloadFailed(GiftGameResPackage pkgName) {
            ToastUtils.showToast(getApplicationContext(), "游戏资源下载失败");
            MLWebViewActivity.this.finish();
        }
    }

    /**
     * Tracks a whole-version archive download. On completion it unpacks the archive into the
     * game's resource directory and continues the version loop.
     */
    public class PackageDownloadListener implements Utils.OnDownloadProgress {
        @Override
        public void onDownloaded(long downloaded, long total) {
            MyLog.v("PackageDownloadListener downloaded=" + downloaded + "; total=" + total);
            // Integer division by 1000, so 2500 bytes shows as 2K.
            final long sizeInK = downloaded / 1000;
            final float percent;
            // When the total is known, the percentage uses float division. For example, 512000 of
            // 1024000 gives 50.0. An unknown total (0 or less) sets -1, and the message then shows
            // kilobytes instead.
            if (total > 0) {
                float f = (float) downloaded;
                f /= total;
                percent = f * 100;
            } else {
                percent = -1;
            }
            GlobalData.getGlobalUIHandler().post(new Runnable() {
                @Override
                public void run() {
                    if (mDownloadProgress != null) {
                        if (percent >= 0) {
                            mDownloadProgress.setMessage(String.format("正在下载资源（%.1f%%）", percent));
                        } else {
                            mDownloadProgress.setMessage(String.format("正在下载资源（%dK）", sizeInK));
                        }
                    }
                }
            });
        }


        @Override
        public void onCompleted(String path) {
            // The archive file is deleted only after a successful unzip. A failed unzip leaves it
            // in place and ends the download as failed.
            boolean unZipSucceed = IOUtils.unZip(path, GiftGameResManager.getGameResPath(mGiftGameResPackage
                    .gameId));
            if (unZipSucceed) {
                File file = new File(path);
                file.delete();
                // Advances to the next version, so a package with 3 versions repeats this path 3
                // times before the final check.
                mGiftGameVerIndex++;
                processGameVersionDownload();
            } else {
                onGameResDownloadFailed();
            }
        }


        @Override
        public void onCanceled() {
            onGameResDownloadFailed();
        }

        @Override
        public void onFailed() {
            onGameResDownloadFailed();
        }
    }

    /**
     * Tracks a single resource file. Its progress message shows the file position inside the
     * current version's list.
     */
    public class GameResDownloadListener implements Utils.OnDownloadProgress {

        @Override
        public void onDownloaded(long downloaded, long total) {
            MyLog.v("GameResDownloadListener downloaded=" + downloaded + "; total=" + total);
            final int totalFile = downloadingVersion().gameResList.size();
            // The index is 0-based, so it is shown as 1-based. For example, the first of 4 files
            // reads 1/4.
            final int currentFile = mGiftGameResIndex + 1;
            final long sizeInK = downloaded / 1000;
            GlobalData.getGlobalUIHandler().post(new Runnable() {
                @Override
                public void run() {
                    if (mDownloadProgress != null) {
                        mDownloadProgress.setMessage(String.format("正在下载第%d/%d个资源（%dK）", currentFile, totalFile,
                                sizeInK));
                    }
                }
            });
        }

        @Override
        public void onCompleted(String path) {
            // The index is bumped right away, but the next step is posted to the UI handler, so
            // processGameResDownload reads the new value on the main thread.
            mGiftGameResIndex++;
            GlobalData.getGlobalUIHandler().post(new Runnable() {
                @Override
                public void run() {
                    processGameResDownload();
                }
            });
        }

        @Override
        public void onCanceled() {
            onGameResDownloadFailed();
        }

        @Override
        public void onFailed() {
            onGameResDownloadFailed();
        }
    }

    /**
     * Opens the URL directly, with the share menu hidden and no link check. FLAG_ACTIVITY_NEW_TASK
     * is set only for a non-Activity context, because starting an activity from a plain Context
     * needs a new task.
     */
    public static void openMibiUrl(String url, Context act) {
        Intent i = new Intent(act, MLWebViewActivity.class);
        i.putExtra(EXTRA_URL, url);
        i.putExtra(EXTRA_NO_SHARE_MENU, true);
        if (!(act instanceof Activity)) {
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        i.putExtra(EXTRA_PS_ID, MyLog.ps(TAG + " openUrl url=" + url));
        act.startActivity(i);
    }

    /**
     * Starts the page in back-to-finish (game) mode with the share menu hidden. The package and
     * the target or proxy values are stored only when present, and onCreate reads back only what
     * was stored.
     */
    public static void openGameUrl(String url, Context act, GiftGameResPackage gamePackage, String
            target, String proxy, String proxy2) {
        Intent i = new Intent(act, MLWebViewActivity.class);
        i.putExtra(EXTRA_URL, url);
        i.putExtra(EXTRA_BACK_TO_FINISH_MODE, true);
        i.putExtra(EXTRA_NO_SHARE_MENU, true);
        i.putExtra(EXTRA_PS_ID, MyLog.ps(TAG + " openUrl url=" + url));
        if (gamePackage != null) {
            i.putExtra(EXTRA_GIFT_GAME_RES_PACKAGE, gamePackage);
        }
        if (!TextUtils.isEmpty(target)) {
            i.putExtra(EXTRA_GIFT_GAME_API_TARGET, target);
        }
        if (!TextUtils.isEmpty(proxy)) {
            i.putExtra(EXTRA_GIFT_GAME_API_PROXY, proxy);
        }
        if (!TextUtils.isEmpty(proxy2)) {
            i.putExtra(EXTRA_GIFT_GAME_API_PROXY2, proxy2);
        }
        if (!(act instanceof Activity)) {
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        act.startActivity(i);

    }

    /**
     * URLs that MiTalkProcessor or BbsThreadDetailActivity handle are consumed there. Any other
     * URL opens only if the remote check emits onNext. Check errors are swallowed, so a rejected
     * or unanswered URL opens nothing.
     */
    public static void openUrl(final String url, final Context act) {
        // 处理webview跳回到聊天界面
        if (MiTalkProcessor.processUrl(act, url) ||
                BbsThreadDetailActivity.processUrl(act, url)) {
            return;
        }
        checkUrl(url, new Subscriber<Integer>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(Integer i) {
                MLWebViewActivity.doOpen(url, act);
            }
        });
    }

    /**
     * Builds a request from the URL and the account UUID and sends it synchronously with a 10000
     * timeout argument on an IO thread. Results are delivered to the subscriber on the main
     * thread. A return code of 0 emits 0 and completes. Any other code, or a parse error, shows a
     * toast and errors. A null response errors without a toast.
     */
    public static void checkUrl(final String url, Subscriber subscriber) {
        // 取消上一次尚未完成的检查
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
        subscription = Observable.create(new Observable.OnSubscribe<Integer>() {
            @Override
            public void call(Subscriber<? super Integer> subscriber) {
                UrlCheckProto.UckCheckRequest syncReq = UrlCheckProto.UckCheckRequest.newBuilder()
                        .setSrcUrl(url).setUuid(MLAccount.getInstance().getUUIDAsLong()).build();
                PacketData data = new PacketData();
                data.setCommand("common.uck.check");
                data.setData(syncReq.toByteArray());
                data.setNeedCached(false);
                PacketData response = MiLinkClientAdapter.getInstance().sendSync(data, 10000);
                if (response != null) {
                    try {
                        UrlCheckProto.UckCheckResponse resp = UrlCheckProto.UckCheckResponse
                                .parseFrom(response.getData());
                        if (resp.getRetCode() == 0) {
                            //说明是合法链接
                            subscriber.onNext(0);
                            subscriber.onCompleted();
                        } else {
                            ToastUtils.showToast(R.string.url_illeagle);
                            subscriber.onError(new IllegalArgumentException());
                        }
                    } catch (InvalidProtocolBufferException e) {
                        e.printStackTrace();
                        ToastUtils.showToast(R.string.url_illeagle);
                        subscriber.onError(e);
                    }

                } else {
                    subscriber.onError(new IllegalStateException("url check no response"));
                }
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    /**
     * Opens without checking. Callers use it after a successful checkUrl.
     */
    public static void doOpen(String url, Context act) {
        Intent i = new Intent(act, MLWebViewActivity.class);
        i.putExtra(EXTRA_URL, url);
        i.putExtra(EXTRA_PS_ID, MyLog.ps(TAG + " openUrl url=" + url));
        if (!(act instanceof Activity)) {
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        act.startActivity(i);
    }

    public static void openUrl(Context act, String url, String owner, String ownerName, String
            forwardStr, String statisticId) {
        openUrl(act, url, owner, ownerName, forwardStr, statisticId, false);
    }

    /**
     * Same check-then-open flow as the two-argument openUrl, but it also carries owner, forward
     * and statistic extras. The new-task flag here comes only from the caller's boolean, not from
     * the context type.
     */
    public static void openUrl(final Context act, final String url, final String owner, final
    String ownerName, final String forwardStr, final String statisticId, final boolean
                                       mIsNewTask) {
        // 处理webview跳回到聊天界面
        if (MiTalkProcessor.processUrl(act, url) ||
                BbsThreadDetailActivity.processUrl(act, url)) {
            return;
        }
        checkUrl(url, new Subscriber<Integer>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(Integer i) {
                MLWebViewActivity.doOpen(act, url, owner, ownerName, forwardStr, statisticId,
                        mIsNewTask);
            }
        });
    }

    public static void doOpen(Context act, String url, String owner, String ownerName, String
            forwardStr, String statisticId, boolean mIsNewTask) {
        Intent i = new Intent(act, MLWebViewActivity.class);
        i.putExtra(EXTRA_URL, url);
        i.putExtra(EXTRA_STATISTIC_ID, statisticId);
        i.putExtra(EXTRA_OWNER, owner);
        i.putExtra(EXTRA_OWNER_NAME, ownerName);
        i.putExtra(EXTRA_FORWARD_STRING, forwardStr);
        i.putExtra(EXTRA_PS_ID, MyLog.ps(TAG + " openUrl url=" + url));
        if (mIsNewTask) {
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        act.startActivity(i);
    }

    /**
     * Like openMibiUrl, but also sets the pop-up flag that onCreate passes to setPopupMiShop.
     */
    public static void openNewMiShopWindowUrl(Context act, String url) {
        Intent i = new Intent(act, MLWebViewActivity.class);
        i.putExtra(EXTRA_URL, url);
        if (!(act instanceof Activity)) {
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        i.putExtra(EXTRA_NO_SHARE_MENU, true);
        i.putExtra(EXTRA_POPUP_MISHOP, true);
        i.putExtra(EXTRA_PS_ID, MyLog.ps(TAG + " openUrl url=" + url));
        act.startActivity(i);
    }

    public static void openNewWindowUrl(Context act, String url) {
        openNewWindowUrl(act, url, false, false);
    }

    public static void openNewWindowUrl(Context act, String url, boolean mt) {
        openNewWindowUrl(act, url, mt, false);
    }

    public static void openNewWindowUrl(Context act, String url, boolean mt, boolean leftAsBack) {
        openNewWindowUrl(act, url, mt, leftAsBack, false);
    }

    /**
     * Only MiTalkProcessor is consulted here, and no remote check runs. When mt is true, a
     * timestamp parameter is added. For example, "u" becomes "u?&mt=123" and "u?a=1" becomes
     * "u?a=1&mt=123". A false leftAsBack leaves the extra unset, so onCreate's default of true
     * applies.
     */
    public static void openNewWindowUrl(Context act, String url, boolean mt, boolean leftAsBack,
            boolean noShareMenu) {
        MyLog.w(TAG + " openUrl url=" + url);
        // 处理webview跳回到聊天界面
        if (MiTalkProcessor.processUrl(act, url)) {
            return;
        }
        String suffix = "";
        if (mt) {
            if (!url.contains("?")) {
                suffix = "?";
            }
            suffix = suffix + "&mt=" + String.valueOf(System.currentTimeMillis());
        }
        Intent i = new Intent(act, MLWebViewActivity.class);
        i.putExtra(EXTRA_URL, url + suffix);
        i.putExtra(EXTRA_NO_SHARE_MENU, noShareMenu);
        i.putExtra(EXTRA_PS_ID, MyLog.ps(TAG + " openUrl url=" + url));
        if (leftAsBack) {
            i.putExtra(EXTRA_TITLE_LEFT_AS_BACK, leftAsBack);
        }
        if (!(act instanceof Activity)) {
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        act.startActivity(i);
    }

    public static void openNewWindowUrlSingleTop(Context act, String url) {
        if (MiTalkProcessor.processUrl(act, url) ||
                BbsThreadDetailActivity.processUrl(act, url)) {
            return;
        }
        Intent i = new Intent(act, MLWebViewActivity.class);
        i.putExtra(EXTRA_URL, url);
        // setFlags sets single-top, and addFlags then adds new-task, so both flags survive for a
        // non-Activity context.
        i.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        i.putExtra(EXTRA_PS_ID, MyLog.ps(TAG + " openUrl url=" + url));
        if (!(act instanceof Activity)) {
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        act.startActivity(i);
    }

    /**
     * In back-to-finish mode the activity always closes. With the special code it leaves through
     * the launcher. Otherwise the web view gets the first chance to go back, and the activity
     * closes only when the web view returns false.
     */
    @Override
    public void onBackPressed() {
        if (mBackToFinishMode) {
            super.onBackPressed();
        } else if ("405".equalsIgnoreCase(mExtraCode)) {
            startChannelLauncherActivity();
        } else {
            boolean back = mWebView.onBackPressed();
            if (!back) {
                super.onBackPressed();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        MyLog.v(TAG + "  onActivityResult");
        // The hybrid manager sees every result before the share handling below.
        mHybirdManager.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == ShareIntentProcessor.REQUEST_SELECT_TO_SHARE) {
                ToastUtils.showToast(this, R.string.wall_subscribe_succeeded);
            }
        }
        if (resultCode == Activity.RESULT_CANCELED) {
            if (data != null) {
                // A canceled result can still carry the success flag. When the returned value
                // equals SHARED_SUCCESS_FLAG, the success toast is shown anyway.
                String flag = data.getStringExtra(SHARED_SUCCESS_FLAG);
                if (TextUtils.equals(SHARED_SUCCESS_FLAG, flag)) {
                    ToastUtils.showToast(this,R.string.wall_subscribe_succeeded);
                }
            }
        }
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == ShareIntentProcessor.REQUEST_FLOAT_INPUT_SHARE) {
                ToastUtils.showToast(this,R.string.wall_subscribe_succeeded);
            }
        }

        // Runs for every request code and result, after the toasts.
        ShareIntentProcessor.onActivityResult(this, requestCode, resultCode, data);
        mWebView.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        // The red-packet callback broadcast is sent only when the opener set
        // EXTRA_IS_SENT_RED_BAG.
        if(mIsSendRedBag){
            sendBroadcast(new Intent("com.xiaomi.channel.action.redpacket.callback"));
        }
        mWebView.destroy();
        super.onDestroy();
        mHybirdManager.onDestroy();
        // Pairs with the registerReceiver call in onCreate.
        unregisterReceiver(mClearReceiver);
        if (mWebView != null) {
            EventBus.getDefault().unregister(mWebView);
        }
    }

    private static void processCookie(String url) {
        if (TextUtils.isEmpty(url)) {
            MyLog.w(TAG + " processCookie url is empty");
        } else {
            if (url.startsWith("http:")) {
                MLWebViewV6.setCookies(false, true);
            } else if (isMiCookiesWhiteList(url)) {
                MLWebViewV6.setCookies(true, false);
            }
        }
    }

    /**
     * Any parse failure, such as a missing scheme, is logged and treated as not whitelisted.
     */
    private static boolean isMiCookiesWhiteList(String urlStr) {
        try {
            URL url = new URL(urlStr);
            String host = url.getHost().toLowerCase();
            if (isHostInDomain(host, "xiaomi.com")
                    || isHostInDomain(host, "mi.com")
                    || isHostInDomain(host, "miliao.com")
                    || isHostInDomain(host, "mi-img.com")
                    ) {
                return true;
            }
        } catch (Exception e) {
            MyLog.e(e);
        }
        return false;
    }

    /**
     * The dot prefix keeps look-alike hosts out. For domain "b.com", "b.com" and "a.b.com" match,
     * but "ab.com" does not.
     */
    private static boolean isHostInDomain(String host, String domain) {
        return host.equals(domain) || host.endsWith("." + domain);
    }

    private void setHardwareAcceleration() {
        // OPPO X909 上对webview关闭硬件加速
        if ("OPPO".equalsIgnoreCase(Build.MANUFACTURER) && "OPPO".equalsIgnoreCase(Build
                .PRODUCT)
                && "X909".equalsIgnoreCase(Build.MODEL)) {
            // Switches the web view to a software layer on one specific manufacturer, product and
            // model combination only.
            mWebView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
    }

    /**
     * Returns false only for a parsed URL whose lowercased host is in one of the ignored domains.
     * Empty strings, malformed URLs and URLs without a host all return true. The MyLog.ps and
     * MyLog.pe pair brackets the work for logging.
     */
    public static boolean needCheckUrl(String urlStr) {
        int code = MyLog.ps("MLWebviewActivity needCheckUrl url : " + urlStr);
        boolean rt = true;
        if (!TextUtils.isEmpty(urlStr)) {
            try {
                URL url = new URL(urlStr);
                String host = url.getHost();
                if (!TextUtils.isEmpty(host)) {
                    for (String s : IGNORE_CHECK_HOST_SUFFIX_ARRAY) {
                        if (isHostInDomain(host.toLowerCase(), s)) {
                            rt = false;
                            break;
                        }
                    }
                }
            } catch (MalformedURLException e) {
                MyLog.w("needCheckUrl MalformedURLException");
            }
        }
        MyLog.pe(code);
        return rt;
    }

    public static String getCheckedUrl(String url) {
        if (!TextUtils.isEmpty(url)) {
            StringBuilder newUrl = new StringBuilder();
            newUrl.append("https://uck.g.mi.com/?");
            newUrl.append("src=");
            try {
                newUrl.append(URLEncoder.encode(url, "UTF-8"));
                url = newUrl.toString();

            } catch (UnsupportedEncodingException e) {
                MyLog.w("getCheckedUrl UnsupportedEncodingException");
            }
        }
        return url;
    }
}
