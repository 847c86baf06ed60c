/*
 * Builds content URIs for files through FileProvider with the authority "<package>.fileprovider",
 * which must match a provider the app declares that covers the file's path.
 */
package com.xiaomi.channel.utils;

import android.content.Context;
import android.net.Uri;
import android.support.v4.content.FileProvider;

import com.base.app.GlobalData;

import java.io.File;

public class UriUtils {

    /**
     * 获取原始路径的uri
     */
    public static Uri getUriFromFile(Context context, String dir) {
        return getUriFromFile(context, new File(dir));
    }

    /**
     * 获取原始路径的uri
     */
    public static Uri getUriFromFile(Context context, File file) {
        Uri anchor;
        final String AUTHORITIES = ".fileprovider";
        String authority = GlobalData.getApplication().getPackageName() + AUTHORITIES;
        anchor = FileProvider.getUriForFile(context, authority, file);
        return anchor;
    }
}
