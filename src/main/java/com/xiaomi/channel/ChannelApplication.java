package com.xiaomi.channel;

import android.app.ActivityManager;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Handler;
import android.support.multidex.MultiDexApplication;

import com.base.app.GlobalData;
import com.base.log.MyLog;
import com.base.preference.MLPreferenceUtils;
import com.base.utils.channel.ReleaseChannelUtils;
import com.mi.milink.sdk.base.Global;
import com.mi.milink.sdk.data.ClientAppInfo;
import com.xiaomi.channel.account.HashedDeviceIdUtil;
import com.xiaomi.channel.common.CommonApplication;
import com.xiaomi.channel.commonutils.misc.SerializedAsyncTaskProcessor;
import com.base.preference.PreferenceUtils;
import com.xiaomi.channel.downloadmanager.DownloadManager;
import com.xiaomi.channel.downloadmanager.MLDownloadProvider;
import com.xiaomi.channel.launch.MLNetworkCallbacks;
import com.xiaomi.channel.manager.InitManager;
import com.xiaomi.channel.network.Utils;
import com.xiaomi.channel.setting.activity.AccessibilitySettingActivity;
import com.xiaomi.channel.ui.activity.XMMainTabActivity;
import com.xiaomi.channel.upgrade.datas.VersionManager;
import com.xiaomi.channel.utils.TextSizeUtils;
import com.xiaomi.conferencemanager.ConferenceManager;

import java.util.List;
import java.util.Locale;

/**
 * Runs in every process of the app; only the process named "com.xiaomi.channel" is treated as core
 * and does the full startup.
 */
public class ChannelApplication extends MultiDexApplication {

    private static final String TAG = "ChannelApplication";

    /** 本地到服务器时间的偏移量. */
    public static long LOCAL_SERVER_TIME_OFFSET = 0L;
    public static final String KEY_LOCAL_SERVER_TIME_OFFSET = "local_server_offset";

    private static final int MAX_CACHE_SIZE = 1048576;
    private static final int MIN_CACHE_SIZE = 1048576;

    private static DownloadManager sDownloadManager;
    public static MLNetworkCallbacks sNetworkCallbacks;

    private static final String SERVICE_NAME = "com.xiaomi.channel:pushservice";

    @Override
    public void onCreate() {
        super.onCreate();
        GlobalData.init(this);
        // MiLink setup runs in every process before checkProcessName. The process name and
        // language code are each set twice; the later call to setServiceProcessName, SERVICE_NAME,
        // is the value that stands.
        Global.init(this, new ClientAppInfo.Builder(10004)
                .setAppName("miliao")
                .setPackageName("com.xiaomi.channel")
                .setReleaseChannel("4030".contains("@SHIP.TO") ? "DEBUG" : "4030")
                .setVersionName(VersionManager.getVersionName(this))
                .setVersionCode(VersionManager.getVersionCode(this))
                .setLanguageCode(Locale.getDefault().toString())
                .setServiceProcessName("com.xiaomi.channel:remote")
                .setLogPath("/Xiaomi/miliao/logs/milink/")
                .setLanguageCode(Locale.getDefault().toString())
                .setServiceProcessName(SERVICE_NAME)
                .setGv(String.valueOf(ConferenceManager.getEngineVersionInt()))
                .build());
        // Runs the core process's start-up; GlobalData.isCoreProcess works the flag out from the
        // same process name.
        checkProcessName();
        if (GlobalData.isCoreProcess()) {
            TextSizeUtils.initCurrentTextSizeFromSp(this);
            HashedDeviceIdUtil.GlobalConfig.getInstance().setPolicy(HashedDeviceIdUtil.DeviceIdPolicy.CACHED_THEN_RUNTIME_THEN_PSEUDO);
            sNetworkCallbacks = new MLNetworkCallbacks();
            Utils.setNetworkUtilsCallback(sNetworkCallbacks);
            InitManager.registerAllEventBus();
            int ps = MyLog.ps("ChannelApplication onCreate");
            InitManager.getInstance().commonInit(this);
            MyLog.pe(ps);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Landscape changes are skipped so rotation does not restart the app.
        if (newConfig != null && newConfig.orientation != Configuration.ORIENTATION_LANDSCAPE && GlobalData.isCoreProcess()) {
            MyLog.v("ChannelApplication.onConfigurationChanged");
            Context app = getBaseContext();
            AccessibilitySettingActivity.sysLocale = newConfig.locale;
            AccessibilitySettingActivity.initLocale(app);
            // The preference named for text size stores the last uiMode seen. A different value
            // saves the new mode, reapplies the font mode and kills all app processes so they
            // restart with it.
            int uiMode = MLPreferenceUtils.getSettingInt(app, "pref_miui_text_size", -1);
            if(newConfig.uiMode != uiMode){
                MLPreferenceUtils.setSettingInt(app, "pref_miui_text_size", newConfig.uiMode);
                TextSizeUtils.initFontMode(app, newConfig);
                XMMainTabActivity.killAllMiLiaoProcess(GlobalData.app(), false);
            }
        }
    }

    public String getChannel() {
        return ReleaseChannelUtils.getReleaseChannel();
    }

    public int getAppId() {
        return 0;
    }

    private static final String KEY_LAST_GENERATED_ID = "last_generated_id";
    private static long sLastGeneratedId = -1;

    /**
     * A new id for a message row or a packet, unique on this device: above the last one handed
     * out (kept in the preferences across restarts) and never below the current time.
     */
    public static synchronized long generateNewId(Context context) {
        if (sLastGeneratedId < 0) {
            sLastGeneratedId = PreferenceUtils.getSettingLong(context, KEY_LAST_GENERATED_ID, 0L);
        }
        sLastGeneratedId = Math.max(sLastGeneratedId + 1, System.currentTimeMillis());
        PreferenceUtils.setSettingLong(context, KEY_LAST_GENERATED_ID, sLastGeneratedId);
        return sLastGeneratedId;
    }

    /**
     * Updates both the in-memory value and the saved copy, so the offset survives a restart.
     */
    public static void setServerTimeOffset(Context context, long time) {
        LOCAL_SERVER_TIME_OFFSET = time;
        PreferenceUtils.setSettingLong(context, KEY_LOCAL_SERVER_TIME_OFFSET, time);
    }

    /**
     * Finds this process by pid in the running-process list. If the list is null or has no entry
     * for this pid, the core flag is never set here.
     */
    private void checkProcessName() {
        ActivityManager am = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
        if (am != null) {
            int pid = android.os.Process.myPid();
            List<ActivityManager.RunningAppProcessInfo> infoList = am.getRunningAppProcesses();
            if (infoList != null) {
                for (ActivityManager.RunningAppProcessInfo info : infoList) {
                    if (info.pid == pid) {
                        if ("com.xiaomi.channel".equals(info.processName)) {
                            VersionManager.getInstance().onVersionUpdate();
                            initializeDownloadManager(this);
                            MyLog.w("ChannelApplication onCreate() is core process. pid=" + pid);
                            // A missing native library is only logged, and startup continues
                            // without it.
                            try {
                                System.loadLibrary("Denoise_export");
                                System.loadLibrary("EnginePluginManager");
                            } catch (UnsatisfiedLinkError e) {
                                e.printStackTrace();
                            }
                        } else {
                            MyLog.w("ChannelApplication onCreate() processName:" + info.processName + ", processId=" + pid);
                        }
                        break;
                    }
                }
            } else {
                MyLog.w("ChannelApplication checkProcessName processInfos == null");
            }
        }

    }

    /**
     * Null in non-core processes, since only the core process creates the download manager.
     */
    public static DownloadManager getDownloadManager() {
        return sDownloadManager;
    }

    public static MLNetworkCallbacks getNetworkCallbacks() {
        return sNetworkCallbacks;
    }

    private static com.xiaomi.channel.sns.MLSnsAuth sSnsAuth;

    /**
     * The app's one sns authoriser (starts the bind screen of an sns type), shared by the screens
     * that ask the user to bind an sns account.
     */
    public static synchronized com.xiaomi.channel.sns.MLSnsAuth getSnsAuth() {
        if (sSnsAuth == null) {
            sSnsAuth = new com.xiaomi.channel.sns.MLSnsAuth();
        }
        return sSnsAuth;
    }

    private static void initializeDownloadManager(Context context) {
        sDownloadManager = new DownloadManager(context, 3,
                "managerKey", MLDownloadProvider.DOWNLOAD_URI);
    }


    /*
     * The app-wide handler, thread pools and request codes are those of CommonApplication; these
     * forward to it for the callers that name this class.
     */

    public static Handler getGlobalHandler() {
        return CommonApplication.getGlobalHandler();
    }

    /** The main thread's handler, as getGlobalHandler. */
    public static Handler getHandler() {
        return getGlobalHandler();
    }

    /** The main thread's handler, as getGlobalHandler. */
    public static Handler getUiHandler() {
        return getGlobalHandler();
    }

    /** Queues an automatic attachment download on the network pool. */
    public static void addAutoTask(SerializedAsyncTaskProcessor.SerializedAsyncTask task) {
        execute(task, CommonApplication.ASYNC_EXECUTOR_LEVEL_NETWORK);
    }

    /** Runs the task on the pool of the given level (CommonApplication.ASYNC_EXECUTOR_LEVEL_*). */
    public static void execute(Runnable runnable, int level) {
        CommonApplication.execute(runnable, level);
    }

    /** Runs the work off the main thread, on the network pool. */
    public static void runInBackground(Runnable runnable) {
        execute(runnable, CommonApplication.ASYNC_EXECUTOR_LEVEL_NETWORK);
    }

    public static void execute(SerializedAsyncTaskProcessor.SerializedAsyncTask task, int level) {
        CommonApplication.execute(task, level);
    }

    public static void executeDelayed(Runnable runnable, long delay, int level) {
        CommonApplication.executeDelayed(runnable, delay, level);
    }

    public static int getRequestCode() {
        return CommonApplication.getRequestCode();
    }

    /**
     * The application context of the running app: ChannelApplication itself is not the app's
     * Application, so callers get the context's own application context.
     */
    public static Context getInstance(Context context) {
        return context.getApplicationContext();
    }

    /**
     * The unread count the launcher shows is the one carried by the message notification (its
     * MIUI messageCount), so clearing it dismisses that notification and its per-account ones.
     */
    public static void clearUnreadMsgCount() {
        com.xiaomi.channel.util.MLNotificationUtils.dismissNotification(
                com.xiaomi.channel.util.MLNotificationUtils.NOTIFICATION_ID_MESSAGE);
    }

    /**
     * Starts the push channel again from a screen that found it not connected.
     */
    public static void startChannelCheck(android.app.Activity activity) {
        com.xiaomi.channel.client.MLServiceClient.tryStartChannel(activity.getApplicationContext());
    }

    private static long sLastActiveTime;

    /**
     * Records now as the time the user was last active in the app (a chat screen came to the
     * front).
     */
    public static void updateActiveTime() {
        sLastActiveTime = System.currentTimeMillis();
    }

    /**
     * Whether an account is set up on this device. IntroductionActivity's init task calls it once
     * the new account has been persisted; with reload true the cached account is dropped first,
     * so it is read again from what was stored.
     */
    public static boolean hasAccountInit(Context context, boolean reload) {
        if (reload) {
            com.xiaomi.channel.common.account.XiaoMiJID.resetAccount();
        }
        return com.xiaomi.channel.common.account.XiaoMiJID.hasAccount(context);
    }

    /**
     * count messages were read outside the conversation list (the pop-up message window, before
     * its read flags are written): the launcher's count is the one the message notification carries,
     * so when no unread message is left that notification goes, as in clearUnreadMsgCount.
     */
    public static void decreaseUnreadMsgCount(int count) {
        if (com.xiaomi.channel.providers.ConversationListDataProvider.getUnreadCount() - count <= 0) {
            clearUnreadMsgCount();
        }
    }

    /** When set, the main tab screen traces its launch with Debug method tracing. */
    public static boolean traceLaunch = false;

    /** Runs the task on the pool of the given level, as execute. */
    public static void runTask(Runnable runnable, int level) {
        execute(runnable, level);
    }

    /** Runs the task after the delay on the pool of the given level, as executeDelayed. */
    public static void runTaskDelayed(Runnable runnable, long delay, int level) {
        executeDelayed(runnable, delay, level);
    }

    /** The app came back to the front: the launcher's unread count is cleared. */
    public static void onAppResumed() {
        clearUnreadMsgCount();
    }

}
