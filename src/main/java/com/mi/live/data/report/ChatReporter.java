package com.mi.live.data.report;

import android.text.TextUtils;
import android.util.Base64;

import com.base.app.GlobalData;
import com.base.preference.Prefs;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 记下已上传文件（按 md5（base64，与上传时算的相同）与大小）的远端地址，同一文件再发时可直接用这个地址而不再上传
 */
public class ChatReporter {
    private static final String KEY_PREFIX = "pref_uploaded_file_";

    public static void reportUpload(String md5, String fileSize, String url) {
        if (TextUtils.isEmpty(md5) || TextUtils.isEmpty(url)) {
            return;
        }
        Prefs.putString2(GlobalData.getApplication(), KEY_PREFIX + md5 + "_" + fileSize, url);
    }

    public static void report(String md5, String fileSize, String url) {
        reportUpload(md5, fileSize, url);
    }

    /**
     * 本地文件此前上传过则返回其远端地址，否则 null
     */
    public static String findRemoteUrl(String localPath, String fileSize) {
        String md5 = md5Of(localPath);
        if (md5 == null) {
            return null;
        }
        return Prefs.getString2(GlobalData.getApplication(), KEY_PREFIX + md5 + "_" + fileSize, null);
    }

    private static String md5Of(String path) {
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        InputStream in = null;
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            in = new FileInputStream(path);
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                digest.update(buffer, 0, len);
            }
            return Base64.encodeToString(digest.digest(), Base64.NO_WRAP);
        } catch (IOException | NoSuchAlgorithmException e) {
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}
