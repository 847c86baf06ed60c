/*
 * Binds the generic download provider to one fixed authority and the "downloads" path. It builds
 * its content URI from those same two constants, so the registered matcher and the published URI
 * always agree.
 */
package com.xiaomi.channel.downloadmanager;

import android.net.Uri;

/**
 * 米聊的DownloadProvider类
 * 
 */
public class MLDownloadProvider extends DownloadProvider{
    public static final String AUTHORITY = "com.xiaomi.channel.MLDownloadProvider";
    public static final String DOWNLOAD_PATH = "downloads";
    public static final Uri DOWNLOAD_URI = Uri.parse("content://" + AUTHORITY + "/" + DOWNLOAD_PATH);

    @Override
    public String getAuthority() {
        return AUTHORITY;
    }

    @Override
    public Uri getDownloadUri() {
        return DOWNLOAD_URI;
    }

    @Override
    public String getDownloadPath() {
        return DOWNLOAD_PATH;
    }
    

}
