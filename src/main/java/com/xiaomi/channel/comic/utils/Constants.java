package com.xiaomi.channel.comic.utils;

import android.text.TextUtils;

/**
 * Addresses of the comic content server. Its base URL is named by the setting "comic.cms.server"
 * (Java system property, then the environment variable COMIC_CMS_SERVER), read at each call; the
 * vendor's address without it.
 */
public class Constants {
    public static final String CMS_URL_PROPERTY = "comic.cms.server";
    private static final String CMS_URL = "https://cms.comic.vendor.example/";

    /** The base URL, ending in "/". */
    public static String cmsUrl() {
        String value = System.getProperty(CMS_URL_PROPERTY);
        if (TextUtils.isEmpty(value)) {
            value = System.getenv("COMIC_CMS_SERVER");
        }
        if (TextUtils.isEmpty(value)) {
            return CMS_URL;
        }
        value = value.trim();
        return value.endsWith("/") ? value : value + "/";
    }
}
