/*
 * Rewrites image names and avatar URLs by inserting or replacing an underscore suffix just before
 * the extension: "_orig" for the original image, or "_" plus a resolution for a sized one. The URL
 * helpers first check for http: or https: (or CommonUtils.isValidUrl) and return an empty string
 * otherwise. Resolution rewriting applies only to URLs containing a fixed host marker, and others
 * come back unchanged. The low-quality variant appends a thumb=low query to the original name.
 */
package com.xiaomi.channel.utils;

import android.text.TextUtils;

import com.xiaomi.channel.common.utils.CommonUtils;

public class PhotoNameUtil {
    /**
     * 由source图片名获得原图名
     * @param defaultPhotoName
     * @return
     */
    protected static String getOriginalPhotoNameByDefaultPhoto(String defaultPhotoName) {
        if (!TextUtils.isEmpty(defaultPhotoName)) {
            StringBuilder builder = new StringBuilder();
            int preValidFileNameIndex = defaultPhotoName.lastIndexOf(".");
            int lastDotIndex = defaultPhotoName.lastIndexOf(".");
            if (lastDotIndex == -1) {
                lastDotIndex = defaultPhotoName.length();
            }
            if (preValidFileNameIndex == -1) {
                preValidFileNameIndex = lastDotIndex;
            }

            int lastIndexOf = defaultPhotoName.lastIndexOf("_");
            if (lastIndexOf > lastDotIndex) {
                lastDotIndex = defaultPhotoName.length();
            }
            // Only an underscore in the file name, after the last "/", starts the suffix to replace.
            if (lastIndexOf > defaultPhotoName.lastIndexOf("/")) {
                preValidFileNameIndex = lastIndexOf;
            }
            builder.append(defaultPhotoName.subSequence(0, preValidFileNameIndex)).append("_").append("orig");

            builder.append(defaultPhotoName.substring(lastDotIndex));

            return builder.toString();
        } else {
            return "";
        }
    }

    /**
     * 获取原始头像的URL
     * @param src
     * @return
     */
    public static String getOriginalAvatarUrl(String src) {
        // Null and empty input both yield an empty string.
        return src != null ? getOriginalPhotoNameByDefaultPhoto(src) : "";
    }

    /**
     * 大头像 320
     * @param url
     * @return
     */
    public static String getLargeAvatarUrl(String url) {
        return simpleCheckUrl(url) ? getAvatarUrlByResolution(url, 320) : "";
    }

    /**
     * 最小头像 150
     * @param url
     * @return
     */
    public static String getThumbnailAvatarUrl(String url) {
        return simpleCheckUrl(url) ? getAvatarUrlByResolution(url, 150) : "";
    }

    /**
     * 中头像 150
     * @param url
     * @return
     */
    public static String getMiddleAvatarUrl(String url) {
        return simpleCheckUrl(url) ? getAvatarUrlByResolution(url, 150) : "";
    }

    /**
     * 获取低清晰度原始图片
     * @param url
     * @return
     */
    public static String getLowQualityOrigAvatar(String url) {
        if (!TextUtils.isEmpty(url) && CommonUtils.isValidUrl(url)) {
            String ret = getOriginalAvatarUrl(url);
            StringBuilder stringBuilder = new StringBuilder(ret);
            stringBuilder.append("?").append("thumb=").append("low");
            return stringBuilder.toString();
        } else {
            return "";
        }
    }

    private static boolean simpleCheckUrl(String url) {
        // Only checks that http: or https: appears somewhere in the string, not that it starts it.
        return !TextUtils.isEmpty(url) && (url.contains("http:") || url.contains("https:"));
    }

    /**
     * 根据 URL 和 分辨率信息获得图片URL
     * @param oriUrl
     * @param resolution
     * @return
     */
    public static String getAvatarUrlByResolution(String oriUrl, int resolution) {
        // With the host marker present: p_150.jpg asked for 320 becomes p_320.jpg, p_320.jpg asked
        // for 320 is returned as is, and p.jpg becomes p_320.jpg. A tail that is not a number, as
        // in p_a.jpg, is kept and gives p_a_320.jpg.
        String url = oriUrl;
        if (url != null) {
            if (url.contains("xiaomi.net")) {//小米头像
                if (!TextUtils.isEmpty(url)) {
                    StringBuilder builder = new StringBuilder();
                    int preValidFileNameIndex = url.lastIndexOf(".");
                    int lastDotIndex = url.lastIndexOf(".");
                    if (lastDotIndex == -1) {
                        lastDotIndex = url.length();
                    }
                    if (preValidFileNameIndex == -1) {
                        preValidFileNameIndex = lastDotIndex;
                    }

                    int lastIndexOf = url.lastIndexOf("_");
                    // An underscore after the last dot means there is no extension to keep, so the
                    // cut moves to the end; e.g. p.x_150 asked for 320 becomes p.x_320.
                    if (lastIndexOf > lastDotIndex) {
                        lastDotIndex = url.length();
                        preValidFileNameIndex = lastDotIndex;
                    }
                    String oriRes = "";
                    boolean hasOri = false;
                    // Only a tail that parses as an int counts as an existing resolution to
                    // replace; anything else stays in place and the new suffix goes before the
                    // extension.
                    if (lastIndexOf != -1) {
                        oriRes = url.substring(lastIndexOf + 1, lastDotIndex);
                        int iOriRes = 0;
                        try {
                            iOriRes = Integer.valueOf(oriRes);
                            if (iOriRes == resolution)
                                return url;
                            else
                                hasOri = true;
                        } catch (NumberFormatException e) {
                            hasOri = false;
                            iOriRes = -1;
                        }
                    }

                    if (hasOri)
                        builder.append(url.subSequence(0, lastIndexOf));
                    else
                        builder.append(url.subSequence(0, preValidFileNameIndex));

                    builder.append("_").append(resolution);

                    builder.append(url.substring(lastDotIndex));

                    return builder.toString();
                }
            } else {
                //do nothing for non-xiaomi avatar urls
            }
            // Also reached for URLs without the host marker, which are returned untouched.
            return url;
        } else {
            // Null input yields an empty string rather than null.
            return "";
        }
    }
}
