/*
 * Tinker application entry point that fixes its hot-fix configuration and installs multidex and
 * JLibrary while the base context is attached. On create, it starts logging and timers and records
 * itself for static access. Per-process setup matches this pid against the running processes and
 * gives the main process extra initialization. It builds the client info passed to Global.init,
 * and on configuration updates it reapplies the saved locale and handles display-mode changes.
 * Like AndroidApplication, it gates debug tools on the debuggable flag and offers a
 * process-killing dialog on low memory.
 */
package com.xiaomi.channel.base;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.res.Configuration;
import android.os.Process;
import android.support.multidex.MultiDex;

import com.base.app.GlobalData;
import com.base.dialog.MyAlertDialog;
import com.base.log.MyLog;
import com.base.preference.Prefs;
import com.base.utils.ChannelConfig;
import com.base.utils.ClickUtils;
import com.base.utils.channel.ChannelUtils;
import com.base.utils.display.FontSizeUtils;
import com.base.utils.locale.LocaleUtils;
import com.base.utils.version.AppVersion;
import com.base.watchdog.ANRWatchDog;
import com.bun.miitmdid.core.JLibrary;
import com.github.moduth.blockcanary.BlockCanary;
import com.mi.milink.sdk.base.Global;
import com.mi.milink.sdk.data.ClientAppInfo;
import com.proxy.ProxyHolder;
import com.squareup.leakcanary.LeakCanary;
import com.squareup.leakcanary.RefWatcher;
import com.tencent.tinker.loader.app.TinkerApplication;
import com.tencent.tinker.loader.shareutil.ShareConstants;
import com.evteria.live.main.R;
import com.xiaomi.channel.base.appmonitor.ProcessMonitor;
import com.xiaomi.channel.base.manager.InitManager;
import com.xiaomi.channel.main.hotfix.SampleApplicationLike;

@SuppressLint("Registered")
public class LiveApplication extends TinkerApplication {
    private static final String TAG = "LiveApplication";
    /**
     * Name of the main process; checkProcessName compares the current process against it.
     */
    public static final String CORE_PROCESS_NAME = "com.xiaomi.channel";
    private static final String WEBVIEW_PROCESS_NAME = "com.xiaomi.channel:webview";

    protected String trackId;

    private ClientAppInfo mClientAppInfo;

    private static LiveApplication sInstance;
    private static RefWatcher sRefWatcher;

    // The arguments are ignored; the fixed Tinker configuration is always used
    protected LiveApplication(int tinkerFlags, String delegateClassName, String loaderClassName,
                              boolean tinkerLoadVerifyFlag) {
        super(ShareConstants.TINKER_ENABLE_ALL, "com.xiaomi.channel.main.hotfix.SampleApplicationLike",
                "com.tencent.tinker.loader.TinkerLoader", false);
    }

    public LiveApplication() {
        // Passes every Tinker feature flag, the delegate and loader class names, and false as the
        // load-verify flag.
        super(ShareConstants.TINKER_ENABLE_ALL, "com.xiaomi.channel.main.hotfix.SampleApplicationLike",
                "com.tencent.tinker.loader.TinkerLoader", false);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Logging is set up first so that the timers below can use it.
        MyLog.init(this);
        MyLog.startTimer("LiveApplication onCreate pid=" + Process.myPid());
        // The returned timer id is kept in sApplicationLoad.
        sApplicationLoad = MyLog.startTimer("ApplicationLoad");
        sInstance = this;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        try {
            MultiDex.install(this);
            // Both installs share one try, so a multidex failure also skips JLibrary.InitEntry;
            // either failure is only logged.
            JLibrary.InitEntry(base);
        } catch (Exception e) {
            MyLog.logThrowable(e);
        }
    }

    protected RefWatcher initializeLeakDetection() {
        if (isDebug() && !ChannelConfig.sDisableDebugTools) {
            return LeakCanary.install(this);
        }
        return null;
    }

    private void installANRWatchDog() {
        if (isDebug() && !ChannelConfig.sDisableDebugTools) {
            new ANRWatchDog().start();
        }
    }

    protected void initializeBlockDetection() {
        if (isDebug() && !ChannelConfig.sDisableDebugTools) {
            BlockCanary.install(this, new AppBlockCanaryContext()).start();
        }
    }

    protected boolean isDebug() {
        // Debug tools follow the manifest's debuggable flag, not a build constant.
        return (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        // The dialog shows only in the foreground and when ClickUtils.isFastDoubleClick() returns
        // false; it can't be cancelled, so pressing OK to kill this process is the only exit.
        if (ClickUtils.isAppOnForeground(this) && !ClickUtils.isFastDoubleClick()) {
            MyAlertDialog.Builder builder = new MyAlertDialog.Builder(this);
            builder.setCancelable(false);
            builder.setMessage(getString(R.string.low_memory_tips));
            builder.setPositiveButton(getString(R.string.ok), (dialog, which) -> {
                int myPid = Process.myPid();
                Process.killProcess(myPid);
            });
            MyAlertDialog dialog = builder.create();
            dialog.show();
        }
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
    }

    private void checkProcessName() {
        ActivityManager am = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
        if (am == null) {
            return;
        }
        int pid = Process.myPid();
        // Only the entry whose pid matches this process is used; if none matches, nothing is
        // initialized.
        for (ActivityManager.RunningAppProcessInfo appProcess : am.getRunningAppProcesses()) {
            if (appProcess.pid != pid) {
                continue;
            }
            if (CORE_PROCESS_NAME.equals(appProcess.processName)) {
                // The main process turns on debug mode and runs InitManager's core setup on top of
                // the shared init.
                GlobalData.setDebugMode(true);
                GlobalData.init(this);
                Global.init(this, getClientAppInfo());
                InitManager.initForCoreProcess(this);
            } else {
                GlobalData.init(this);
                Global.init(this, getClientAppInfo());
            }
            break;
        }
    }


    public ClientAppInfo getClientAppInfo() {
        // Fills sInstance if onCreate has not yet set it.
        if (sInstance == null) {
            sInstance = this;
        }
        if (mClientAppInfo == null) {
            String locale = LocaleUtils.getLanguageCode();
            MyLog.d(TAG, "user locale:" + locale);

            // While mClientAppInfo is null, the info is built on this call from the package name,
            // channel, version and current language code.
            return new ClientAppInfo.Builder(10014)
                    .setAppName("MITALK")
                    .setPackageName(getPackageName())
                    .setReleaseChannel(ChannelUtils.getChannel())
                    .setVersionName(AppVersion.getVersionName(this))
                    .setVersionCode(AppVersion.getVersionCode(this))
                    .setLanguageCode(locale)
                    .setServiceProcessName("com.xiaomi.channel:remote")
                    .setGv("4001000")
                    .setMipushAppId("YOUR_MIPUSH_APP_ID")
                    .setMipushAppKey("YOUR_MIPUSH_APP_KEY")
                    .build();
        }
        return mClientAppInfo;
    }

    public static Context getInstance() {
        // Prefers the application held by the Tinker delegate and falls back to sInstance, which
        // is null until onCreate or getClientAppInfo sets it.
        if (SampleApplicationLike.getInstance() != null) {
            return SampleApplicationLike.getInstance().getApplication();
        } else {
            return sInstance;
        }
    }

    public String getChannel() {
        return ChannelUtils.getChannel();
    }

    public static RefWatcher getRefWatcher() {
        return sRefWatcher;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Reapplies the saved locale, since a configuration change can bring back the system
        // locale.
        LocaleUtils.applyLocale(LocaleUtils.getSavedLocale());
        // The stored value defaults to -1, so the first change always counts as new: any uiMode
        // then gets stored, the text size level is resolved, and
        // MainPresenter.killAllMiLiaoProcess is called with false.
        int curTextSize = Prefs.getInt3(GlobalData.getApplication(), "pref_miui_text_size", -1);
        if (newConfig.uiMode != curTextSize) {
            Prefs.putInt3(GlobalData.getApplication(), "pref_miui_text_size", newConfig.uiMode);
            FontSizeUtils.resolveTextSizeLevel(GlobalData.getApplication(), newConfig);
            MainPresenter.killAllMiLiaoProcess(GlobalData.getApplication(), false);
        }
    }

    public static ProxyHolder getProxy() {
        return null;
    }

    /**
     * Timer id returned by MyLog.startTimer("ApplicationLoad") in onCreate.
     */
    public static int sApplicationLoad;

    @Override
    public void onTerminate() {
        // Android calls onTerminate only in emulated processes, not on production devices, so this
        // detach may never run there.
        super.onTerminate();
        ProcessMonitor.detach(this);
    }
}
