package com.xiaomi.channel.comic.utils;

/**
 * Addresses of the comic content server.
 */
public class Constants {
    public static final String CMS_URL = "https://cms.comic.vendor.example/";
}
