package com.xiaomi.mirec.statis.utils;

import android.provider.Settings;
import android.os.Build;
import android.text.TextUtils;

import com.xiaomi.mirec.SystemInfo;
import com.xiaomi.mirec.utils.ApplicationStatus;
import com.xiaomi.mirec.utils.DisplayUtil;
import com.xiaomi.mirec.utils.MD5;
import com.xiaomi.mirec.utils.NetworkUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Map;
import java.util.TreeMap;

/**
 * Device, network and file helpers of the statistics requests.
 */
public class Util {
    /**
     * MD5 of the device's Android id (no IMEI is read).
     */
    public static String getImeiMd5() {
        String id = Settings.Secure.getString(ApplicationStatus.getApplicationContext().getContentResolver(), Settings.Secure.ANDROID_ID);
        return MD5.MD5_32(id == null ? "" : id);
    }

    public static String getDeviceVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getAppChannel() {
        return SystemInfo.getAppChannel();
    }

    public static int getNetworkType() {
        return NetworkUtil.getNetworkType();
    }

    public static String getNetworkTypeName() {
        return NetworkUtil.getNetworkTypeName();
    }

    public static String getCarrierName() {
        return NetworkUtil.getCarrierName();
    }

    public static int getScreenWidth() {
        return DisplayUtil.getScreenWidth();
    }

    public static int getScreenHeight() {
        return DisplayUtil.getScreenHeight();
    }

    public static float getScreenDensity() {
        return DisplayUtil.getScreenDensity();
    }

    /**
     * Signs request parameters: MD5 of "key=value" pairs sorted by key and joined with '&';
     * empty for no parameters.
     */
    public static String getRequestKey(Map<String, String> params) {
        if (params == null || params.isEmpty()) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> entry : new TreeMap<String, String>(params).entrySet()) {
            if (sb.length() > 0) {
                sb.append('&');
            }
            sb.append(entry.getKey()).append('=').append(entry.getValue());
        }
        return MD5.MD5_32(sb.toString());
    }

    /**
     * Whole file as UTF-8 text; null when it is missing or unreadable.
     */
    public static String readFile2String(File file) {
        if (file == null || !file.isFile()) {
            return null;
        }
        FileInputStream in = null;
        try {
            in = new FileInputStream(file);
            byte[] bytes = new byte[(int) file.length()];
            int read = 0;
            while (read < bytes.length) {
                int n = in.read(bytes, read, bytes.length - read);
                if (n < 0) {
                    break;
                }
                read += n;
            }
            return new String(bytes, 0, read, "UTF-8");
        } catch (IOException e) {
            return null;
        } finally {
            close(in);
        }
    }

    public static boolean writeFileFromString(File file, String content) {
        if (file == null || content == null) {
            return false;
        }
        if (file.getParentFile() != null && !file.getParentFile().exists() && !file.getParentFile().mkdirs()) {
            return false;
        }
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file, false);
            out.write(content.getBytes("UTF-8"));
            return true;
        } catch (IOException e) {
            return false;
        } finally {
            close(out);
        }
    }

    private static void close(java.io.Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ignored) {
            }
        }
    }
}
