/*
 * Supplies app metadata lazily and caches it in static fields. getBuildNumber reads the BUILD_NUM
 * meta-data entry once a context is available, returning "" until it succeeds. getAppChannel
 * returns the channel stored in CommonPref, falling back to "UNKNOWN".
 */
package com.xiaomi.mirec;

import android.content.Context;
import android.text.TextUtils;

import com.xiaomi.mirec.settings.CommonPref;
import com.xiaomi.mirec.utils.ApplicationStatus;
import com.xiaomi.mirec.utils.PackageUtils;

public class SystemInfo {

    private static String buildNumber;

    private static String channel;

    public static String getBuildNumber() {
        // Only a non-null value is cached, so an early call without a context or metadata returns
        // "" and a later call tries again.
        if (null != buildNumber) {
            return buildNumber;
        }

        try {
            Context appContext = ApplicationStatus.getApplicationContext();
            if (appContext != null) {
                buildNumber = PackageUtils.getStringInMetaData(appContext, "BUILD_NUM");
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }

        if (null == buildNumber) {
            return "";
        }

        return buildNumber;
    }


    public static String getAppChannel() {
        try {
            if (null != channel) {
                return channel;
            }

            // A stored non-empty channel is cached and returned; otherwise the result is
            // "UNKNOWN", which is cached only when an application context exists.
            channel = CommonPref.getAppChannel();
            if (!TextUtils.isEmpty(channel)) {
                return channel;
            }
            if (ApplicationStatus.getApplicationContext() == null) {
                return "UNKNOWN";
            }

            if (!TextUtils.isEmpty(channel)) {
                CommonPref.setAppChannel(channel);
            } else {
                channel = "UNKNOWN";
            }
        } catch (Throwable e) {
            e.printStackTrace();
            return "UNKNOWN";
        }

        return channel;
    }
}
