/*
 * Hosts a web page in an in-app web view and provides static helpers that build the launch intent
 * from a URL and options. onCreate reads the intent extras and configures the web view: owner,
 * share menu, game proxy and the title-left behaviour. It then loads the URL at once. When a game
 * resource package is supplied and the download manager starts fetching it, loading waits until
 * OnDownloadGameResComplete reports back. A second download path, started by beginGameResDownload,
 * walks a list of versions by index and fetches either one archive per version or each resource
 * file in turn. Its listeners advance the shared indices and post UI updates to the global
 * handler. A broadcast receiver registered in onCreate and unregistered in onDestroy lets another
 * component close this screen.
 */
package com.xiaomi.channel.ui.basev6;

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

import com.xiaomi.channel.ChannelApplication;
import com.xiaomi.channel.R;
import com.xiaomi.channel.common.CommonApplication;
import com.xiaomi.channel.common.network.Utils;
import com.xiaomi.channel.common.ui.BaseActivity;
import com.xiaomi.channel.common.ui.MLProgressDialog;
import com.xiaomi.channel.common.utils.IOUtils;
import com.base.log.MyLog;
import com.xiaomi.channel.utils.ShareIntentProcessor;
import com.xiaomi.channel.manager.GiftGameResManager;
import com.xiaomi.channel.manager.GiftResDownloadManager;
import com.xiaomi.channel.gift.datas.GiftGameResPackage;
import com.xiaomi.channel.community.activity.BbsThreadDetailActivity;
import com.xiaomi.channel.util.MiliaoStatistic;
import com.xiaomi.channel.utils.ToastUtils;
import com.xiaomi.channel.account.UserDenyUtil;
import com.xiaomi.channel.webview.view.MLWebViewV6;
import com.xiaomi.channel.webview.MiTalkProcessor;

import java.io.File;
import java.net.URL;
import java.util.List;

public class MLWebViewActivity extends BaseActivity {
    /**
     * Intent extra keys that onCreate reads; the static launch helpers below write them.
     */
    public static final String EXTRA_STATISTIC_ID = "extra_statistic_id";
    public static final String EXTRA_URL = "extra_url";
    public static final String EXTRA_FORWARD_STRING = "extra_forward_string";
    public static final String EXTRA_OWNER = "extra_owner";
    public static final String EXTRA_OWNER_NAME = "extra_owner_name";
    public static final String EXTRA_GIFT_GAME_MODE = "extra_gift_game_mode";
    public static final String EXTRA_GIFT_GAME_RES_PACKAGE = "extra_gift_game_res_package";
    public static final String EXTRA_GIFT_GAME_API_TARGET = "extra_gift_game_api_target";
    public static final String EXTRA_GIFT_GAME_API_PROXY = "extra_gift_game_api_proxy";
    public static final String EXTRA_GIFT_GAME_API_PROXY2 = "extra_gift_game_api_proxy2";
    /**
     * The key's value is spelled exactly as shown, so callers must use this constant rather than
     * retype the string.
     */
    public static final String EXTRA_IS_KILL_PROCESS_ON_DESTORY = "is_kill_process_on_desotry";
    public static final String EXTRA_NO_SHARE_MENU = "extra_no_share_menu";
    public static final String EXTRA_POPUP_MISHOP = "extra_popup_mishop";

    public static final String EXTRA_CODE = "extra_code";
    /**
     * Obtained from CommonApplication when the class is loaded, so it is fixed for the life of the
     * process.
     */
    public static final int FILECHOOSER_RESULTCODE = CommonApplication.getRequestCode();
    /**
     * Serves both as the extra key and as the value a cancelled result must carry for
     * onActivityResult to still show the success toast.
     */
    public static final String SHARED_SUCCESS_FLAG = "toWebWiew";
    public static final String EXTRA_TITLE_LEFT_AS_BACK = "extra_title_left_as_back";

    private MLWebViewV6 mWebView;
    private String mUrl;
    /**
     * When true, onDestroy ends the whole process after tearing the activity down.
     */
    private boolean mIsKillProcessOnDestroy = false;
    /**
     * Created with the activity, so the instance registered in onCreate is the same one
     * unregistered in onDestroy.
     */
    private ClearReceiver mClearReceiver = new ClearReceiver();

    private String mForwardString;
    private String mOwner;
    private String mOwnerName;
    private String mSatisticId;
    private boolean mGiftGameMode;
    private GiftGameResPackage mGiftGameResPackage;
    private MLProgressDialog mDownloadProgress;
    /**
     * Versions still to fetch on the beginGameResDownload path, read at mGiftGameVerIndex;
     * mGiftGameResIndex points into the resource files of the current version.
     */
    private List<GiftGameResPackage.GiftGameResVersion> mGiftGameVerNeedDownload;
    private int mGiftGameVerIndex;
    private int mGiftGameResIndex;
    private String mExtraCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ml_webview_activity);

        // Registered before the page loads, so a finish broadcast sent while this screen is open
        // closes it; paired with unregisterReceiver in onDestroy.
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.xiaomi.channel.FINISH_XIAOMI_ACTIVITIES");
        registerReceiver(mClearReceiver, filter);
        mWebView = (MLWebViewV6)findViewById(R.id.webview);
        View nonVideoLayout = findViewById(R.id.nonVideoLayout);
        ViewGroup videoLayout = (ViewGroup)findViewById(R.id.videoLayout);
        // Gives the chrome client the window and both containers, so full-screen video can be
        // swapped in for the normal layout.
        mWebView.setWebChromeClient(getWindow(), nonVideoLayout, videoLayout);
        // Must come after findViewById, because it changes the layer type of mWebView.
        setHardwareAcceleration();
        mUrl =  getIntent().getStringExtra(EXTRA_URL);
        mForwardString = getIntent().getStringExtra(EXTRA_FORWARD_STRING);
        mOwner = getIntent().getStringExtra(EXTRA_OWNER);
        mOwnerName = getIntent().getStringExtra(EXTRA_OWNER_NAME);
        mSatisticId = getIntent().getStringExtra(EXTRA_STATISTIC_ID);
        mGiftGameMode = getIntent().getBooleanExtra(EXTRA_GIFT_GAME_MODE, false);
        mGiftGameResPackage = (GiftGameResPackage) getIntent().getSerializableExtra(EXTRA_GIFT_GAME_RES_PACKAGE);

        boolean noShareMenuMode = getIntent().getBooleanExtra(EXTRA_NO_SHARE_MENU, false);
        mIsKillProcessOnDestroy = getIntent().getBooleanExtra(EXTRA_IS_KILL_PROCESS_ON_DESTORY, false);
        // A statistic is recorded only when the caller passed an id.
        if (!TextUtils.isEmpty(mSatisticId)) {
            MiliaoStatistic.recordAction(this, mSatisticId);
        }

        boolean popupMiShop = getIntent().getBooleanExtra(EXTRA_POPUP_MISHOP, false);
        // All view options are applied before any loadUrl below, so the first page already sees
        // them.
        mWebView.setPopupMiShop(popupMiShop);
        mWebView.setGameMode(mGiftGameMode);
        if (noShareMenuMode) {
            mWebView.setNoShareMenuMode();
        }

        mWebView.setOwner(mOwner, mOwnerName, mForwardString);
        boolean leftAsBack = getIntent().getBooleanExtra(EXTRA_TITLE_LEFT_AS_BACK, false);
        // Only set when the extra is true; a later 405 code replaces this listener.
        if (leftAsBack) {
            mWebView.setClickTitleLeftListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    onBackPressed();
                }
            });
        }

        // Game pages are locked to portrait.
        if (mGiftGameMode) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        // Runs before the first loadUrl, so cookie handling matches the target host; a null or
        // malformed URL leaves it unchanged.
        processCookie(mUrl);

        String target = getIntent().getStringExtra(EXTRA_GIFT_GAME_API_TARGET);
        String proxy = getIntent().getStringExtra(EXTRA_GIFT_GAME_API_PROXY);
        String proxy2 = getIntent().getStringExtra(EXTRA_GIFT_GAME_API_PROXY2);
        // The proxy needs a target plus at least one of the two proxies; for example, a target
        // with an empty proxy and a set proxy2 still qualifies.
        if (!TextUtils.isEmpty(target) && (!TextUtils.isEmpty(proxy) || !TextUtils.isEmpty(proxy2))) {
            mWebView.setGameProxy(target, proxy, proxy2);
        }

        boolean isDownload = false;
        if (mGiftGameResPackage != null) {
            mWebView.setGameResPkg(mGiftGameResPackage);
            // A true result means the manager is fetching resources and will call
            // OnDownloadGameResComplete, which loads the URL; false means there is nothing to wait
            // for.
            isDownload = GiftResDownloadManager.getInstance().checkGameResDownload(
                    this, mGiftGameResPackage, new OnDownloadGameResComplete());
        }
        // Loads immediately when no download is pending and a URL exists.
        if (!isDownload && !TextUtils.isEmpty(mUrl)) {
            mWebView.loadUrl(mUrl);
        }

        mExtraCode = getIntent().getStringExtra(EXTRA_CODE);
        // Matched case-insensitively; this replaces any title-left listener set above, and
        // onBackPressed routes the same code to the launcher.
        if ("405".equalsIgnoreCase(mExtraCode)) {
            mWebView.setClickTitleLeftListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startChannelLauncherActivity();
                }
            });
        }
    }

    private void startChannelLauncherActivity() {
        // Runs the launcher start through the application executor instead of inline.
        ChannelApplication.execute(new Runnable() {
            @Override
            public void run() {
                UserDenyUtil.startLauncherActivity();
            }
        }, 1);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    public void beginGameResDownload() {
        // Removes the package's existing resources so the run starts from nothing; the dialog
        // cannot be cancelled, so it stays up until success or failure dismisses it.
        GiftGameResManager.clearResPackage(mGiftGameResPackage);

        mDownloadProgress = MLProgressDialog.show(this, "", "正在下载资源");
        mDownloadProgress.setCancelable(false);

        mGiftGameVerIndex = 0;
        processGameVersionDownload();
    }

    /**
     * Once past the last version, checkResPackage lists what is still missing, and an empty list
     * means success. A version with a downloadUrl is fetched as one archive. Without one, its
     * resource files are fetched one at a time, starting at index 0.
     */
    private void processGameVersionDownload() {
        if (mGiftGameVerIndex >= mGiftGameVerNeedDownload.size()) {
            if (GiftGameResManager.checkResPackage(mGiftGameResPackage).size() <= 0) {
                onGameResDownloadSuccess();
            } else {
                onGameResDownloadFailed();
            }
            return;
        }

        if (!TextUtils.isEmpty(downloadingVersion().downloadUrl)) {
            GiftGameResManager.downloadGameResPackage(this, downloadingVersion(), new PackageDownloadListener());
        } else {
            mGiftGameResIndex = 0;
            processGameResDownload();
        }
    }

    /**
     * Valid only while mGiftGameVerIndex is below the list size, which processGameVersionDownload
     * checks before calling it.
     */
    private GiftGameResPackage.GiftGameResVersion downloadingVersion() {
        return mGiftGameVerNeedDownload.get(mGiftGameVerIndex);
    }

    /**
     * Fetches the resource at mGiftGameResIndex. When the index reaches the list size, the version
     * is done and the next version starts. With three resources, indices 0, 1 and 2 download and
     * index 3 moves on.
     */
    public void processGameResDownload() {
        List<GiftGameResPackage.GiftGameResData> list = downloadingVersion().gameResList;
        if (list.size() > mGiftGameResIndex) {
            GiftGameResPackage.GiftGameResData resData = list.get(mGiftGameResIndex);
            GiftGameResManager.downloadGameResData(this, mGiftGameResPackage.gameId,
                    resData, new GameResDownloadListener());
        } else {
            mGiftGameVerIndex++;
            processGameVersionDownload();
        }
    }

    public class GameResDownloadListener implements Utils.OnDownloadProgress {

        @Override
        public void onCompleted(String localPath) {
            // The index advances before the next step is posted, so processGameResDownload on the
            // handler picks the following file.
            mGiftGameResIndex++;
            ChannelApplication.getGlobalHandler().post(new Runnable() {
                @Override
                public void run() {
                    processGameResDownload();
                }
            });
        }

        @Override
        public void onDownloaded(long downloaded, long totalLength) {
            MyLog.v("GameResDownloadListener downloaded=" + downloaded + "; total=" + totalLength);
            // Values are captured into finals before posting. On the third of five files after
            // 256000 bytes, currentFile is 2 + 1 = 3 and the message shows 3/5 with 256K, because
            // sizes are divided by 1000.
            final int totalFile = downloadingVersion().gameResList.size();
            final int currentFile = mGiftGameResIndex + 1;
            final long sizeInK = downloaded / 1000;
            ChannelApplication.getGlobalHandler().post(new Runnable() {
                @Override
                public void run() {
                    // A success or failure runnable may already have dismissed and nulled the
                    // dialog, hence the check.
                    if (mDownloadProgress != null) {
                        mDownloadProgress.setMessage(String.format("正在下载第%d/%d个资源（%dK）", currentFile, totalFile, sizeInK));
                    }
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

    public class PackageDownloadListener implements Utils.OnDownloadProgress {

        @Override
        public void onCompleted(String localPath) {
            // The archive is unpacked into the game's resource folder. Only after a successful
            // unpack is the archive deleted and the next version started, here called directly
            // rather than posted.
            boolean unZipSucceed = IOUtils.unZip(localPath, GiftGameResManager.getGameResPath(mGiftGameResPackage.gameId));
            if (unZipSucceed) {
                File file = new File(localPath);
                file.delete();
                mGiftGameVerIndex++;
                processGameVersionDownload();
            } else {
                onGameResDownloadFailed();
            }
        }

        @Override
        public void onDownloaded(long downloaded, long totalLength) {
            MyLog.v("PackageDownloadListener downloaded=" + downloaded + "; total=" + totalLength);
            final long sizeInK = downloaded / 1000;
            // With a known length, for example 512000 of 2048000 bytes, percent is 25.0. A total
            // of 0 or less gives -1, and the message falls back to the downloaded size, 512K.
            final float percent = totalLength > 0 ? ((float)downloaded / (float)totalLength) * 100 : -1;
            ChannelApplication.getGlobalHandler().post(new Runnable() {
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
        public void onCanceled() {
            onGameResDownloadFailed();
        }

        @Override
        public void onFailed() {
            onGameResDownloadFailed();
        }
    }

    /**
     * Posts to the global handler, so the dialog and web view are touched there; loads the page,
     * or closes the screen when there is no URL.
     */
    public void onGameResDownloadSuccess() {
        ChannelApplication.getGlobalHandler().post(new Runnable() {
            @Override
            public void run() {
                if (mDownloadProgress != null) {
                    mDownloadProgress.dismiss();
                    mDownloadProgress = null;
                }

                if (!TextUtils.isEmpty(mUrl)) {
                    mWebView.loadUrl(mUrl);
                } else {
                    finish();
                }
            }
        });
    }

    /**
     * Posted like success; the dialog is dismissed, a toast is shown and the screen always closes.
     */
    public void onGameResDownloadFailed() {
        ChannelApplication.getGlobalHandler().post(new Runnable() {
            @Override
            public void run() {
                if (mDownloadProgress != null) {
                    mDownloadProgress.dismiss();
                    mDownloadProgress = null;
                }

                ToastUtils.showToast(getApplicationContext(), "游戏资源下载失败");
                finish();
            }
        });
    }

    /**
     * Callback for the GiftResDownloadManager path started in onCreate; unlike
     * onGameResDownloadSuccess, it neither posts to a handler nor touches mDownloadProgress.
     */
    public class OnDownloadGameResComplete implements GiftResDownloadManager.OnDownloadComplete {

        @Override
        public void onDownloadSuccess(GiftGameResPackage gameResPackage) {
            if (!TextUtils.isEmpty(mUrl)) {
                mWebView.loadUrl(mUrl);
            } else {
                finish();
            }
        }

        @Override
        public void onDownloadFailed(GiftGameResPackage gameResPackage) {
            ToastUtils.showToast(getApplicationContext(), "游戏资源下载失败");
            finish();
        }
    }

    /**
     * Opens the URL without a share menu. The new-task flag is added when the context is not an
     * activity, because Android requires it to start an activity from such a context.
     */
    public static void openMibiUrl(final String url, final Context act) {
        final Intent intent = new Intent(act, MLWebViewActivity.class);
        intent.putExtra(MLWebViewActivity.EXTRA_URL, url);
        intent.putExtra(MLWebViewActivity.EXTRA_NO_SHARE_MENU, true);
        if (!(act instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        act.startActivity(intent);
    }

    /**
     * Always sets game mode and hides the share menu; optional values are put only when non-empty,
     * so onCreate reads null for the rest.
     */
    public static void openGameUrl(final String url, final Context act, GiftGameResPackage resPkg,
                                   String target, String proxy, String proxy2) {
        final Intent intent = new Intent(act, MLWebViewActivity.class);
        intent.putExtra(MLWebViewActivity.EXTRA_URL, url);
        intent.putExtra(MLWebViewActivity.EXTRA_GIFT_GAME_MODE, true);
        intent.putExtra(EXTRA_NO_SHARE_MENU, true);
        if (resPkg != null) {
            intent.putExtra(MLWebViewActivity.EXTRA_GIFT_GAME_RES_PACKAGE, resPkg);
        }
        if (!TextUtils.isEmpty(target)) {
            intent.putExtra(MLWebViewActivity.EXTRA_GIFT_GAME_API_TARGET, target);
        }
        if (!TextUtils.isEmpty(proxy)) {
            intent.putExtra(MLWebViewActivity.EXTRA_GIFT_GAME_API_PROXY, proxy);
        }
        if (!TextUtils.isEmpty(proxy2)) {
            intent.putExtra(MLWebViewActivity.EXTRA_GIFT_GAME_API_PROXY2, proxy2);
        }
        if (!(act instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        act.startActivity(intent);
    }

    public static void openUrl(final String url, final Context act) {
        // The URL is first offered to two other handlers. Only if both decline is it opened, in
        // the caller's own view when that is a ComposeTabActivity, and otherwise in a new
        // activity.
        if (!MiTalkProcessor.processUrl(act, url)&&!BbsThreadDetailActivity.processUrl(act, url)) {
            if (act instanceof ComposeTabActivity) {
                ComposeTabActivity ctat=(ComposeTabActivity)act;
                ctat.openUrl(url);
            } else {
                final Intent intent = new Intent(act, MLWebViewActivity.class);
                intent.putExtra(MLWebViewActivity.EXTRA_URL, url);
                if (!(act instanceof Activity)) {
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }

                act.startActivity(intent);
            }
        }
    }

    /**
     * Same routing as the simpler openUrl, but it also passes owner, owner name, forward text and
     * statistic id to the new activity.
     */
    public static void openUrl(final Context act, final String url, final String owner, final String ownerName,
            final String forwardStr, final String statisticId) {
        if (!MiTalkProcessor.processUrl(act, url)&&!BbsThreadDetailActivity.processUrl(act, url)) {
            if (act instanceof ComposeTabActivity) {
                ComposeTabActivity ctat=(ComposeTabActivity)act;
                ctat.openUrl(url);
} else {
                final Intent intent = new Intent(act, MLWebViewActivity.class);
                intent.putExtra(MLWebViewActivity.EXTRA_URL, url);
                intent.putExtra(MLWebViewActivity.EXTRA_STATISTIC_ID, statisticId);
                intent.putExtra(MLWebViewActivity.EXTRA_OWNER, owner);
                intent.putExtra(MLWebViewActivity.EXTRA_OWNER_NAME, ownerName);
                intent.putExtra(MLWebViewActivity.EXTRA_FORWARD_STRING, forwardStr);

                act.startActivity(intent);
            }
        }
    }

    /**
     * Opens the page in pop-up shop mode without a share menu and skips the URL handlers the other
     * helpers consult.
     */
    public static void openNewMiShopWindowUrl(final Context act, final String url) {
        final Intent intent = new Intent(act, MLWebViewActivity.class);
        intent.putExtra(EXTRA_URL, url);
        if (!(act instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra(EXTRA_NO_SHARE_MENU, true);
        intent.putExtra(EXTRA_POPUP_MISHOP, true);
        act.startActivity(intent);
    }

    public static void openNewWindowUrl(final Context act, final String url) {
        openNewWindowUrl(act, url, false, false);
    }

    public static void openNewWindowUrl(final Context act, final String url, boolean mt) {
        openNewWindowUrl(act, url, mt, false);
    }

    /**
     * The URL is first offered to MiTalkProcessor; only if it declines does a new activity open.
     */
    public static void openNewWindowUrl(final Context act, final String url, boolean mt, boolean leftAsBack) {
        if (!MiTalkProcessor.processUrl(act, url)) {
            String suffix = "";
            if (mt) {
                // Without a query string, a '?' is added first. So 'a/b' becomes 'a/b?&mt=' plus
                // the current milliseconds, and 'a/b?x=1' becomes 'a/b?x=1&mt=' plus milliseconds;
                // the changing value makes each URL distinct.
                if (!url.contains("?")) {
                    suffix = "?";
                }
                suffix += "&mt=" + String.valueOf(System.currentTimeMillis());
            }
            final Intent intent = new Intent(act, MLWebViewActivity.class);
            intent.putExtra(MLWebViewActivity.EXTRA_URL, url + suffix);
            if (leftAsBack) {
                // Set only when true; onCreate defaults the extra to false.
                intent.putExtra(EXTRA_TITLE_LEFT_AS_BACK, leftAsBack);
            }
            if (!(act instanceof Activity)) {
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            act.startActivity(intent);
        }
    }


    public static void openNewWindowUrlSingleTop(final Context act, final String url) {
        if (!MiTalkProcessor.processUrl(act, url)&&!BbsThreadDetailActivity.processUrl(act,url)) {
            final Intent intent = new Intent(act, MLWebViewActivity.class);
            intent.putExtra(MLWebViewActivity.EXTRA_URL, url);
            // setFlags replaces all flags, so the new-task flag is added afterwards with addFlags
            // to keep single-top.
            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            if (!(act instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            act.startActivity(intent);
        }
    }

    @Override
    public void onBackPressed() {
        // Game mode always closes the screen, and code 405 goes to the launcher. Otherwise the web
        // view handles back first and closes the screen only when it returns false.
        if (mGiftGameMode) {
            super.onBackPressed();
        } else if ("405".equalsIgnoreCase(mExtraCode)) {
            startChannelLauncherActivity();
        } else if (!mWebView.onBackPressed()) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The same success toast is shown for a completed share selection, for a flagged cancel
        // and for a completed float-input share.
        if (resultCode == RESULT_OK
                && requestCode == ShareIntentProcessor.REQUEST_SELECT_TO_SHARE) {
            ToastUtils.showToast(this, R.string.wall_subscribe_succeeded);
        }
        // A cancelled result still counts as a share success when its data carries the flag value
        // under the same key.
        if (resultCode == RESULT_CANCELED) {
            if (data != null) {
                String flag = data.getStringExtra(SHARED_SUCCESS_FLAG);
                if (TextUtils.equals(SHARED_SUCCESS_FLAG, flag)) {
                    ToastUtils.showToast(this, R.string.wall_subscribe_succeeded);
                }
            }
        }
        if (resultCode == RESULT_OK
                && requestCode == ShareIntentProcessor.REQUEST_FLOAT_INPUT_SHARE) {
            ToastUtils.showToast(this, R.string.wall_subscribe_succeeded);
        }
        // Forwarded for every request code, so the share processor and the web view each handle
        // their own results.
        ShareIntentProcessor.onActivityResult(this, requestCode, resultCode, data);
        mWebView.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
    	// The web view is destroyed before the base class tears the activity down.
    	mWebView.destroy();
        super.onDestroy();
        // Matches the registerReceiver call in onCreate.
        unregisterReceiver(mClearReceiver);
        if (mIsKillProcessOnDestroy) {
            // Ends the process only when the launcher asked for it through the intent extra.
            android.os.Process.killProcess(android.os.Process.myPid());
        }
    }

    /**
     * When the host is in one of the listed domains, MLWebViewV6.setCookies is called with false;
     * other or unparsable URLs leave cookie settings as they are.
     */
    private static void processCookie(String url) {
        if (isMiCookiesWhiteList(url)) {
            MLWebViewV6.setCookies(false);
        }
    }

    /**
     * Parsing failures, including a null URL, are logged and return false.
     */
    private static boolean isMiCookiesWhiteList(String url) {
        try {
            URL urlObj = new URL(url);
            // Lowercased so matching ignores case; an empty host matches no domain.
            String host = urlObj.getHost().toLowerCase();
            if (isHostInDomain(host, "xiaomi.com") || isHostInDomain(host, "mi.com")
                    || isHostInDomain(host, "miliao.com") || isHostInDomain(host, "mi-img.com")) {
                return true;
            }
        } catch (Exception e) {
            MyLog.e(e);
        }
        return false;
    }

    private static boolean isHostInDomain(String host, String domain) {
        // Matches the domain itself or a dot-separated subdomain: for d.com, 'd.com' and 'm.d.com'
        // match, but 'xd.com' does not, because the dot is required.
        return host.equals(domain) || host.endsWith("." + domain);
    }

    /**
     * Uses software rendering for the web view on the OPPO X909.
     */
    private void setHardwareAcceleration() {
        // All three build fields must match, ignoring case, before software rendering is chosen.
        if ("OPPO".equalsIgnoreCase(Build.MANUFACTURER) && "OPPO".equalsIgnoreCase(Build.PRODUCT)
                && "X909".equalsIgnoreCase(Build.MODEL)) {
            mWebView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
    }

    private class ClearReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Checks the action again, although the filter admits only this one.
            if (intent.getAction().equals("com.xiaomi.channel.FINISH_XIAOMI_ACTIVITIES")) {
                finish();
            }
        }
    }
}
