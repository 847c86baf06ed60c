/*
 * Abstract base application that installs multidex while the base context is attached. It offers
 * leak, block and ANR detection that start only in debuggable builds, and only when
 * ChannelConfig.sDisableDebugTools is not set. On low memory while in the foreground, it shows a
 * non-cancelable dialog whose only button kills the app's own process.
 */
package com.xiaomi.channel.base;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Process;
import android.support.multidex.MultiDex;
import android.support.multidex.MultiDexApplication;

import com.base.dialog.MyAlertDialog;
import com.base.log.MyLog;
import com.base.utils.ChannelConfig;
import com.base.utils.ClickUtils;
import com.base.watchdog.ANRWatchDog;
import com.github.moduth.blockcanary.BlockCanary;
import com.squareup.leakcanary.LeakCanary;
import com.squareup.leakcanary.RefWatcher;
import com.evteria.live.main.R;

public abstract class AndroidApplication extends MultiDexApplication {
    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        try {
            // Failures are logged rather than rethrown, so startup continues.
            MultiDex.install(this);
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
        // Reads the manifest's debuggable flag at run time rather than a build constant.
        return (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        // Shows no dialog in the background, or when ClickUtils.isFastDoubleClick() returns true.
        if (ClickUtils.isAppOnForeground(this) && !ClickUtils.isFastDoubleClick()) {
            MyAlertDialog.Builder builder = new MyAlertDialog.Builder(this);
            // The dialog can't be cancelled, so the positive button, which kills this process, is
            // the only way out.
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
}
