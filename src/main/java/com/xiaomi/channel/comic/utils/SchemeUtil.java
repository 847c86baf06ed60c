package com.xiaomi.channel.comic.utils;

import android.net.Uri;

/**
 * Web links that open comic pages in the app: https://play.co.example/cd/NAME/...
 */
public class SchemeUtil {
    private static final String HOST = "play.co.example";

    public static boolean isMiuiScheme(Uri uri, String name) {
        if (uri == null || name == null) {
            return false;
        }
        String scheme = uri.getScheme();
        String path = uri.getPath();
        return ("http".equals(scheme) || "https".equals(scheme)) && HOST.equals(uri.getHost())
                && path != null && path.startsWith("/cd/" + name);
    }
}
