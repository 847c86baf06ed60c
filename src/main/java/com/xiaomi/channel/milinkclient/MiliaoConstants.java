/*
 * Holds the MiLink app identity constants, plus helpers that read this app's version code and name
 * from PackageManager and a lazily cached SHA-1 of the telephony device id.
 */
package com.xiaomi.channel.milinkclient;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.base.app.GlobalData;
import com.base.utils.channel.MLBuildSettings;
import com.xiaomi.channel.common.utils.SHA;
import com.base.log.MyLog;

public class MiliaoConstants {
    public static final int REFRESH_TOKEN_TIMES = 3;

    public static final int APPID = 10004;
    public static final String APP_NAME = "miliao";
    public static final String SC_NAME = "miliao_milink";
    /**
     * Test builds report the channel "test"; all other builds report "miliao".
     */
    public static final String RELEASE_CHANNEL = MLBuildSettings.IsTestBuild ? "test" : "miliao";

    public static final String GET_NAMECAED_HTTP_CMD = "GET:/v3.7/user/{number}/friend/{number}";
    /*相同命令，超时间隔*/
    public static final int SYNC_TIME_OUT = 10000;

    /**
     * Returns 0 if the package lookup throws; the exception is not logged.
     */
    public static int getVersionCode(Context context) {
        int version = 0;
        try {
            PackageManager pm = context.getPackageManager();
            // 包名
            String pkName = context.getPackageName();
            PackageInfo pkInfo = pm.getPackageInfo(pkName, 0);
            // 版本号
            version = pkInfo.versionCode;
        } catch (Exception e) {
        }
        MyLog.v("testData" + "versioncode" + version);
        return version;
    }
    /**
     * Returns an empty string on any failure.
     */
    public static String getVersionName(Context context) {
        String name = "";
        try {
            PackageManager pm = context.getPackageManager();
            // 包名
            String pkName = context.getPackageName();
            PackageInfo pkInfo = pm.getPackageInfo(pkName, 0);
            // 版本名
            name = pkInfo.versionName;
            MyLog.v("testData" + "versionName" + name);
        } catch (Exception e) {
            name = "";
        }
        return name;
    }

    /**
     * Filled lazily by getDeviceId; while it is empty, each call queries the telephony manager
     * again and hashes the result.
     */
    private static String deviceId = "";
    /**
     * 返回设备号的sha1
     */
    public static String getDeviceId() {
        if(TextUtils.isEmpty(deviceId)) {
            TelephonyManager tm = (TelephonyManager)GlobalData.app().getSystemService(GlobalData.app().TELEPHONY_SERVICE);
            deviceId = SHA.miuiSHA1(tm.getDeviceId());
        }
        return deviceId;

    }
}
