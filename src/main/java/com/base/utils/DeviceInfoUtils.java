package com.base.utils;

import com.base.utils.string.XMStringUtils;

/**
 * 由地址或文字得到的缓存文件名 (md5) 与设备标识的格式.
 */
public class DeviceInfoUtils {

    /**
     * @return 文字的 md5 (小写十六进制)
     */
    public static String md5(String text) {
        return XMStringUtils.getMd5Digest(text);
    }

    public static String getMd5(String text) {
        return md5(text);
    }

    /**
     * @return 由地址得到的文件名 (不含扩展名), 同一地址总是同一个名字
     */
    public static String hashName(String url) {
        return md5(url);
    }

    public static String getFileName(String url) {
        return md5(url);
    }

    public static String toFileName(String url) {
        return md5(url);
    }

    public static String buildCacheName(String url) {
        return md5(url);
    }

    /**
     * @return 去掉空白的大写标识, null 时为空串
     */
    public static String formatDeviceId(String deviceId) {
        return deviceId == null ? "" : deviceId.trim().toUpperCase();
    }
}
