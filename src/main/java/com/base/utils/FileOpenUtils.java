package com.base.utils;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.base.app.GlobalData;
import com.base.log.MyLog;

/**
 * Opens a local file in an app that can show its type.
 */
public class FileOpenUtils {

    /**
     * @return 有应用能打开时为 true
     */
    public static boolean openFile(String path) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        Context context = GlobalData.getApplication();
        String mime = MimeUtils.getMimeType(path);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(MimeUtils.getUriFromPath(path), mime == null ? "*/*" : mime);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            context.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            MyLog.w("FileOpenUtils", "no app opens " + path);
            return false;
        }
    }
}
