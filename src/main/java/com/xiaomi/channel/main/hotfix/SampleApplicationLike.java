/*
 * Acts as the Tinker application delegate. onBaseContextAttached installs MultiDex and then,
 * unless the app was just upgraded, sets up Tinker. onCreate then sets up shared globals according
 * to the process it runs in. Only the process named CORE_PROCESS_NAME turns on debug mode and,
 * once a stored preference is true, runs the core-process InitManager; any other process gets only
 * GlobalData and Global. A static instance and a RefWatcher are exposed to the rest of the app.
 */
package com.xiaomi.channel.main.hotfix;

import android.annotation.TargetApi;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Process;
import android.support.multidex.MultiDex;

import com.base.app.GlobalData;
import com.base.log.MyLog;
import com.base.utils.channel.ChannelUtils;
import com.base.utils.locale.LocaleUtils;
import com.base.utils.version.AppVersion;
import com.mi.milink.sdk.base.Global;
import com.mi.milink.sdk.data.ClientAppInfo;
import com.mi.live.data.keyboard.KeyboardHeightPrefs;
import com.squareup.leakcanary.RefWatcher;
import com.tencent.tinker.lib.tinker.Tinker;
import com.tencent.tinker.lib.tinker.TinkerInstaller;
import com.tencent.tinker.entry.DefaultApplicationLike;
import com.xiaomi.channel.base.manager.InitManager;

public class SampleApplicationLike extends DefaultApplicationLike {
    private static final String TAG = "SampleApplicationLike";

    private static final String TRACKING_ID = "YOUR_TRACKING_ID";
    private static final String CORE_PROCESS_NAME = "com.xiaomi.channel";

    /**
     * Set in onBaseContextAttached, which runs before onCreate, so getInstance returns null only
     * before the base context is attached.
     */
    private static SampleApplicationLike mInstance;
    private static RefWatcher sRefWatcher;

    private ClientAppInfo mClientAppInfo;

    public SampleApplicationLike(Application application, int tinkerFlags, boolean tinkerLoadVerifyFlag,
                                 long applicationStartElapsedTime, long applicationStartMillisTime,
                                 Intent tinkerResultIntent) {
        super(application, tinkerFlags, tinkerLoadVerifyFlag, applicationStartElapsedTime, applicationStartMillisTime, tinkerResultIntent);
    }

    @Override
    public void onCreate() {
        MyLog.infoWithTag(TAG, "onCreate ");
        applicationInitialize();
    }

    public void applicationInitialize() {
        checkProcessName();
        sRefWatcher = initializeLeakDetection();
        initializeBlockDetection();
    }

    private void checkProcessName() {
        ActivityManager am = ((ActivityManager) getApplication().getSystemService(Context.ACTIVITY_SERVICE));
        if (am == null) {
            return;
        }
        MyLog.infoWithTag(TAG, " checkProcessName ");
        final int mypid = Process.myPid();
        // Only the entry whose pid equals this process is used; if none matches, nothing in this
        // loop runs.
        for (ActivityManager.RunningAppProcessInfo info : am.getRunningAppProcesses()) {
            if (info.pid != mypid) {
                continue;
            }

            if (CORE_PROCESS_NAME.equals(info.processName)) {
                GlobalData.setDebugMode(true);
                GlobalData.init(getApplication());
                Global.init(getApplication(), getClientAppInfo());

                // Core-process initialization runs here only when this preference is true;
                // otherwise it is just logged as deferred.
                if (KeyboardHeightPrefs.getBoolean(GlobalData.getApplication(), "pref_key_cta_never_show", false)) {
                    MyLog.warnWithTag(TAG, "not MIUI package or CTA accepted, checkProcessName InitManager");
                    InitManager.initForCoreProcess(getApplication());
                } else {
                    MyLog.warnWithTag(TAG, "initManager.initForCoreProcess will be called after CTA is accepted");
                }
                break;
            }

            // Any non-core process initializes only GlobalData and Global, with no debug mode and
            // no InitManager.
            GlobalData.init(getApplication());
            Global.init(getApplication(), getClientAppInfo());
            break;
        }
    }

    /**
     * Returns mClientAppInfo when it is set. Otherwise it builds a new instance from the user
     * locale, package name, channel and version, and returns it without storing it, so each such
     * call builds again.
     */
    public ClientAppInfo getClientAppInfo() {
        if (mClientAppInfo == null) {
            String locale = LocaleUtils.getUserLocale();
            MyLog.warnWithTag(TAG, "user locale:" + locale);
            return new ClientAppInfo.Builder(10014)
                    .setAppName("MITALK")
                    .setPackageName(getApplication().getPackageName())
                    .setReleaseChannel(ChannelUtils.getChannel())
                    .setVersionName(AppVersion.getVersionName(getApplication()))
                    .setVersionCode(AppVersion.getVersionCode(getApplication()))
                    .setLanguageCode(locale)
                    .setServiceProcessName("com.xiaomi.channel:remote")
                    .setGv("4001000")
                    .setMipushAppId("YOUR_MIPUSH_APP_ID")
                    .setMipushAppKey("YOUR_MIPUSH_APP_KEY").build();
        } else {
            return mClientAppInfo;
        }
    }

    public static RefWatcher getRefWatcher() {
        return sRefWatcher;
    }

    /**
     * Installs MultiDex before Tinker.
     */
    @Override
    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    public void onBaseContextAttached(Context base) {
        // MultiDex is installed before any Tinker setup so classes in secondary dex files can be
        // loaded when Tinker installs.
        super.onBaseContextAttached(base);
        mInstance = this;
        GlobalData.init(getApplication());

        MultiDex.install(base);

        if (needTinker(base)) {
            TinkerManager.setTinkerApplicationLike(this);
            TinkerManager.initFastCrashProtect();
            TinkerManager.setUpgradeRetryEnable(true);

            TinkerInstaller.setLogIml(new MyLogImp());

            // The crash protection, retry and log settings above are applied before installTinker
            // so they are in place when it runs.
            TinkerManager.installTinker(this);

            Tinker.with(getApplication());
        }
    }

    /**
     * Skips Tinker right after an upgrade. A saved code of 120 with a new code of 121 gives false.
     * An equal code, or a saved code of 0 or less, gives true.
     */
    private boolean needTinker(Context context) {
        int oldCode = AppVersion.getInstance().getSavedVersionCode();
        int newCode = AppVersion.getVersionCode(context);
        boolean needTinker;
        if (newCode > oldCode && oldCode > 0) {
            needTinker = false;
        } else {
            needTinker = true;
        }
        return needTinker;
    }

    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    public void registerActivityLifecycleCallbacks(Application.ActivityLifecycleCallbacks callback) {
        getApplication().registerActivityLifecycleCallbacks(callback);
    }

    public static SampleApplicationLike getInstance() {
        return mInstance;
    }

    private void initializeBlockDetection() {
    }

    /**
     * Returns null here, so getRefWatcher yields null unless a subclass overrides this.
     */
    protected RefWatcher initializeLeakDetection() {
        return null;
    }
}
