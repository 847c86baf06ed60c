package com.mi.milink.sdk.util;

import android.app.ActivityManager;
import android.content.Context;

import com.mi.milink.sdk.base.Global;

import java.util.List;

/**
 * Process helpers.
 */
public class SystemUtils {

    /**
     * Pid of the running process of that name, or 0 when there is none.
     */
    public static int getPidByProcessName(String processName) {
        Context context = Global.getContext();
        if (context == null || processName == null) {
            return 0;
        }
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = am == null ? null : am.getRunningAppProcesses();
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo info : processes) {
                if (processName.equals(info.processName)) {
                    return info.pid;
                }
            }
        }
        return 0;
    }
}
