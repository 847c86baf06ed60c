package com.xiaomi.mirec.utils;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.google.gson.JsonObject;

/**
 * Shares a page to WeChat, moments or QQ by the system share intent: straight to the app when it
 * is installed, otherwise through the chooser. statisticPath and ext name where the share came from.
 */
public class ShareUtils {
    private static final String PACKAGE_WX = "com.tencent.mm";
    private static final String PACKAGE_QQ = "com.tencent.mobileqq";

    public static void shareToWx(String title, String url, String thumbUrl, String statisticPath, JsonObject ext) {
        shareToWx(title, null, url, thumbUrl, statisticPath, ext);
    }

    public static void shareToWx(String title, String content, String url, String thumbUrl, String statisticPath, JsonObject ext) {
        share(PACKAGE_WX, title, content, url);
    }

    public static void shareToMoments(String title, String url, String thumbUrl, String statisticPath, JsonObject ext) {
        shareToMoments(title, null, url, thumbUrl, statisticPath, ext);
    }

    public static void shareToMoments(String title, String content, String url, String thumbUrl, String statisticPath, JsonObject ext) {
        share(PACKAGE_WX, title, content, url);
    }

    public static void shareToQQ(String title, String content, String url, String thumbUrl, String statisticPath, JsonObject ext) {
        share(PACKAGE_QQ, title, content, url);
    }

    private static void share(String packageName, String title, String content, String url) {
        StringBuilder text = new StringBuilder();
        for (String part : new String[]{title, content, url}) {
            if (!TextUtils.isEmpty(part)) {
                if (text.length() > 0) {
                    text.append('\n');
                }
                text.append(part);
            }
        }
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, title);
        intent.putExtra(Intent.EXTRA_TEXT, text.toString());
        if (PackageUtils.isPackageInstalled(packageName)) {
            intent.setPackage(packageName);
        } else {
            intent = Intent.createChooser(intent, title);
        }
        Context context = ApplicationStatus.getApplicationContext();
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }
}
