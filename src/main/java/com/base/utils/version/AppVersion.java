/*
 * Compares the installed version code with the one saved at the previous launch, and reads the
 * version name, version code and build channel. The singleton constructor reads the stored code
 * and then overwrites it with the current one, so the previous launch's value is captured once per
 * process and kept in the instance.
 */
package com.base.utils.version;

import android.content.Context;
import android.content.pm.PackageInfo;

import com.base.app.GlobalData;
import com.base.preference.Prefs;
import com.base.utils.channel.ChannelUtils;

/**
 * 应用版本信息
 */

public class AppVersion {
    private static AppVersion instance = null;
    /**
     * 0 when nothing was stored under the key.
     */
    private int savedVersionCode = 0;//上一个启动时版本
    private int currentVersionCode = 0;//当前版本
    /**
     * 0 means not yet read. A failed lookup also leaves 0, so the next call queries the package
     * manager again.
     */
    static int cachedVersionCode;

    private AppVersion() {
        currentVersionCode = AppVersion.getVersionCode(GlobalData.getApplication());
        // Must be read before the write below; otherwise it would always equal the current code.
        savedVersionCode = Prefs.getInt3(GlobalData.getApplication(), "key_version_code", 0);
        // 更新保存的版本号为当前打开的版本
        Prefs.putInt3(GlobalData.getApplication(), "key_version_code", currentVersionCode);
    }

    public synchronized static AppVersion getInstance() {
        if (instance == null) {
            instance = new AppVersion();
        }
        return instance;
    }


    /**
     * @param context
     * @return 版本名，获取失败时为空串
     */
    public static String getVersionName(Context context) {
        String name = "";
        try {
            PackageInfo pi = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            name = pi.versionName;
        } catch (Exception e) {
        }
        return name;

    }

    /**
     * @param context
     * @return 版本号，首次获取后缓存
     */
    public static int getVersionCode(Context context) {
        if (cachedVersionCode == 0) {
            int version = 0;
            try {
                PackageInfo pi = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
                version = pi.versionCode;
            } catch (Exception e) {
            }
            cachedVersionCode = version;
        }
        return cachedVersionCode;
    }

    /**
     * 获取上次启动时保存的版本号
     */
    public int getSavedVersionCode() {
        return savedVersionCode;
    }


    public static String getBuildChannel(Context mContext) {
        // A DEBUG channel is reported in lower case, and any other channel is returned as it is.
        if (ChannelUtils.getChannel().equals("DEBUG")) {
            return "debug";
        }
        return ChannelUtils.getChannel();
    }
}
