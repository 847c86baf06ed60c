package com.xiaomi.channel.main.hotfix;

import android.os.SystemClock;

import com.tencent.tinker.entry.ApplicationLike;
import com.tencent.tinker.lib.listener.DefaultPatchListener;
import com.tencent.tinker.lib.patch.UpgradePatch;
import com.tencent.tinker.lib.reporter.DefaultLoadReporter;
import com.tencent.tinker.lib.reporter.DefaultPatchReporter;
import com.tencent.tinker.lib.tinker.TinkerApplicationHelper;
import com.tencent.tinker.lib.tinker.TinkerInstaller;
import com.tencent.tinker.lib.util.TinkerLog;
import com.tencent.tinker.lib.util.UpgradePatchRetry;

/**
 * Installs Tinker for SampleApplicationLike, with patch retry and a guard that drops a loaded
 * patch when the app crashes right after starting with it.
 */
public class TinkerManager {
    private static final String TAG = "Tinker.TinkerManager";

    /**
     * A crash within this many milliseconds of the start counts as caused by the loaded patch.
     */
    private static final long QUICK_CRASH_ELAPSE = 10 * 1000;

    private static ApplicationLike sApplicationLike;
    private static boolean sInstalled = false;

    public static void setTinkerApplicationLike(ApplicationLike appLike) {
        sApplicationLike = appLike;
    }

    public static void initFastCrashProtect() {
        final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread thread, Throwable ex) {
                if (sApplicationLike != null && TinkerApplicationHelper.isTinkerLoadSuccess(sApplicationLike)
                        && SystemClock.elapsedRealtime() - sApplicationLike.getApplicationStartElapsedTime() < QUICK_CRASH_ELAPSE) {
                    TinkerLog.e(TAG, "fast crash with a loaded patch, clean it");
                    SampleTinkerReport.onFastCrashProtect();
                    TinkerApplicationHelper.cleanPatch(sApplicationLike);
                }
                if (previous != null) {
                    previous.uncaughtException(thread, ex);
                }
            }
        });
    }

    public static void setUpgradeRetryEnable(boolean enable) {
        if (sApplicationLike == null) {
            TinkerLog.e(TAG, "setUpgradeRetryEnable: tinker application like is null");
            return;
        }
        UpgradePatchRetry.getInstance(sApplicationLike.getApplication()).setRetryEnable(enable);
    }

    public static void installTinker(ApplicationLike appLike) {
        if (sInstalled) {
            TinkerLog.w(TAG, "installTinker: tinker is already installed");
            return;
        }
        TinkerInstaller.install(appLike,
                new DefaultLoadReporter(appLike.getApplication()),
                new DefaultPatchReporter(appLike.getApplication()),
                new DefaultPatchListener(appLike.getApplication()),
                SampleResultService.class,
                new UpgradePatch());
        sInstalled = true;
    }
}
