package com.xiaomi.channel.openApp;

import android.net.Uri;
import android.text.TextUtils;

/**
 * What kind of link an open-platform application's scheme URL is: WEB for an http or https page,
 * APP for an application's own scheme, NONE when there is no URL or it has no scheme. Written from
 * its one caller, data.OpenApplication, which parses its schemeUrl once.
 */
public enum SchemeType {
    NONE, WEB, APP;

    public static SchemeType parse(String schemeUrl) {
        if (TextUtils.isEmpty(schemeUrl)) {
            return NONE;
        }
        String scheme = Uri.parse(schemeUrl).getScheme();
        if (TextUtils.isEmpty(scheme)) {
            return NONE;
        }
        return "http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme) ? WEB : APP;
    }
}
