package com.xiaomi.channel.base;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Process;

import com.base.log.MyLog;

/**
 * Process control of the main screen.
 */
public class MainPresenter {
    private static final String TAG = "MainPresenter";

    /**
     * Kills every other process of this app, and this one too when killSelf is true.
     */
    public static void killAllMiLiaoProcess(Context context, boolean killSelf) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        int myPid = Process.myPid();
        if (am != null && am.getRunningAppProcesses() != null) {
            for (ActivityManager.RunningAppProcessInfo info : am.getRunningAppProcesses()) {
                if (info.pid != myPid && info.uid == Process.myUid()) {
                    MyLog.warnWithTag(TAG, "kill process " + info.processName);
                    Process.killProcess(info.pid);
                }
            }
        }
        if (killSelf) {
            Process.killProcess(myPid);
        }
    }
}
