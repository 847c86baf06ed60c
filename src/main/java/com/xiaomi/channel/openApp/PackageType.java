package com.xiaomi.channel.openApp;

import android.text.TextUtils;

/**
 * What an open-platform application's package name says about it: NATIVE when it names an Android
 * package to launch, NONE when it names none (the application is reached by its scheme URL or page
 * only). Written from its one caller, data.OpenApplication, which parses its packageName once.
 */
public enum PackageType {
    NONE, NATIVE;

    public static PackageType parse(String packageName) {
        return TextUtils.isEmpty(packageName) ? NONE : NATIVE;
    }
}
