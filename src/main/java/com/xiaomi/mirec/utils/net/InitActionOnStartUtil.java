/*
 * Runs one-time start-up work: clearing the temporary login flag, loading the last config check
 * time, refreshing the general config at most once a day, and requesting device and user config.
 * The "first_time_into_app" preference, read with a default of true, gates both entry points.
 * Start-up init is skipped while it is still true, and registerPushManagerIfFirstStart registers
 * push only then.
 */
package com.xiaomi.mirec.utils.net;

import android.content.Context;
import android.text.TextUtils;

import com.xiaomi.mirec.manager.ConfigUpdateManager;
import com.xiaomi.mirec.push.PushManager;
import com.xiaomi.mirec.settings.CommonPref;
import com.xiaomi.mirec.settings.NewsSettings;
import com.xiaomi.mirec.utils.TimeUtil;

/**
 * 应用启动时候的一些初始化工作
 */

public class InitActionOnStartUtil {

    /**
     * Guards initOnStart for the life of the process; it is set before the work starts, so any
     * later call returns at once.
     */
    private static boolean hasInited = false;

    public static void initOnStartIfFirstStart(Context context) {
        // A missing key reads as true, so the init is skipped until the flag has been stored as
        // false.
        if (CommonPref.getBoolean("first_time_into_app", true)) {
            // 第一次进入时不做初始化
            return;
        }
        initOnStart(context);
    }

    /**
     * 启动时初始化，仅跑一次
     * @param context
     */
    public static void initOnStart(Context context) {
        if (hasInited) {
            return;
        }
        hasInited = true;

        if(CommonPref.getLoginTemp()){
            CommonPref.setLoginTemp(false);
        }
        //加载上次更新的时间
        ConfigUpdateManager.getInstance().updateMyCenterItemConfigCheckTime();
        //加载配置
        updateConfigEveryDay();
        ConfigUpdateManager.getInstance().updateDeviceConfigInfo();
        ConfigUpdateManager.getInstance().updateUserConfigInfo();
    }

    public static void registerPushManagerIfFirstStart() {
        if (CommonPref.getBoolean("first_time_into_app", true)) {
            registerPushManagerIfPushOpened();
        }
    }

    public static void registerPushManagerIfPushOpened() {
        if (NewsSettings.isOpenPush()) {
            PushManager.register();
        }
    }

    private static void updateConfigEveryDay() {
        String lastCheckConfigVersionAndTime = CommonPref.getLastCheckConfigVersionAndTime();
        // The update is skipped only when the record has version 2 and a time that is not in the
        // future and falls today. Anything else updates, including an empty value and a parse
        // error.
        boolean updateConfig = true;
        if(!TextUtils.isEmpty(lastCheckConfigVersionAndTime)) {
            try {
                // The record has the form "version|time", with the time in epoch milliseconds; a
                // string without "|" makes arr[1] throw, and the catch then leaves updateConfig
                // true.
                String[] arr = lastCheckConfigVersionAndTime.split("\\|");
                int version = Integer.parseInt(arr[0]);
                long time = Long.parseLong(arr[1]);

                if (version == 2) {
                    if (time <= System.currentTimeMillis() && TimeUtil.isToday(time)) {
                        updateConfig = false;
                    }
                }
            }catch (Throwable e) {
                e.printStackTrace();
            }
        }
        if(updateConfig) {
            ConfigUpdateManager.getInstance().updateConfig();
        }
    }
    private static String getCookie(String domain, String name, String value) {
        return String.format("%s=%s; domain=%s; path=/", name, value, domain);
    }

}
