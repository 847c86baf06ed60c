package com.xiaomi.channel.base.appmonitor;

import android.content.Context;

import com.base.log.MyLog;

/**
 * Process watch of the application. The program attaches no watch, so on termination there is
 * nothing left to release; detach only records the end of the process.
 */
public class ProcessMonitor {
    private static final String TAG = "ProcessMonitor";

    public static void detach(Context context) {
        MyLog.infoWithTag(TAG, "detach " + context.getPackageName());
    }
}
