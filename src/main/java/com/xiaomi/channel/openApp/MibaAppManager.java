package com.xiaomi.channel.openApp;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.base.app.GlobalData;
import com.base.log.MyLog;
import com.xiaomi.channel.common.utils.AsyncTaskUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Whether the Miba app (package com.xiaomi.topic) is installed, and its version. refresh reads the
 * package manager off the UI thread; the registered listeners (e.g. the app list of
 * OpenAppListInfoActivity) are told on the UI thread when it is done.
 * Written from its callers (OpenAppListInfoActivity, XMTabActivity).
 */
public class MibaAppManager {
    public static final String PACKAGE_MIBA = "com.xiaomi.topic";

    public interface OnMibaAppChangedListener {
        void onMibaAppChanged();
    }

    private static final List<OnMibaAppChangedListener> sListeners = new ArrayList<OnMibaAppChangedListener>();

    private static volatile boolean sInstalled = false;

    private static volatile String sVersionName = null;

    public static boolean isInstalled() {
        return sInstalled;
    }

    public static String getVersionName() {
        return sVersionName;
    }

    public static void addListener(OnMibaAppChangedListener listener) {
        synchronized (sListeners) {
            if (listener != null && !sListeners.contains(listener)) {
                sListeners.add(listener);
            }
        }
    }

    public static void removeListener(OnMibaAppChangedListener listener) {
        synchronized (sListeners) {
            sListeners.remove(listener);
        }
    }

    public static void refresh(Context context) {
        final Context appContext = context.getApplicationContext();
        AsyncTaskUtils.exe(1, new Runnable() {
            @Override
            public void run() {
                PackageInfo info = null;
                try {
                    info = appContext.getPackageManager().getPackageInfo(PACKAGE_MIBA, 0);
                } catch (PackageManager.NameNotFoundException e) {
                    MyLog.v("miba app not installed");
                }
                sInstalled = info != null;
                sVersionName = info != null ? info.versionName : null;
                GlobalData.getGlobalUIHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        notifyListeners();
                    }
                });
            }
        });
    }

    private static void notifyListeners() {
        List<OnMibaAppChangedListener> listeners;
        synchronized (sListeners) {
            listeners = new ArrayList<OnMibaAppChangedListener>(sListeners);
        }
        for (OnMibaAppChangedListener listener : listeners) {
            listener.onMibaAppChanged();
        }
    }
}
