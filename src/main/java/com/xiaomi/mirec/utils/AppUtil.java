package com.xiaomi.mirec.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;

import java.io.File;

/**
 * Installs a downloaded apk through the system installer. From Android 7 the file is shared
 * through CustomFileProvider, declared with the authority "<package>.mirec.fileprovider".
 */
public class AppUtil {
    /**
     * false when the file is missing or no installer can take it.
     */
    public static boolean installApk(String filePath) {
        if (filePath == null) {
            return false;
        }
        File file = new File(filePath);
        if (!file.isFile()) {
            return false;
        }
        Context context = ApplicationStatus.getApplicationContext();
        Intent intent = new Intent(Intent.ACTION_VIEW);
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            try {
                uri = FileProvider.getUriForFile(context, context.getPackageName() + ".mirec.fileprovider", file);
            } catch (IllegalArgumentException e) {
                // No provider shares this folder.
                return false;
            }
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            uri = Uri.fromFile(file);
        }
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        return IntentUtil.startActivity(context, intent);
    }
}
