/*
 * Adds size suffixes to image URLs. getUrlBySizeType appends an old-style thumb query for the
 * legacy host, or an imgScale width suffix for the two CDN hosts. getLowUrl appends a style suffix
 * of 160, but only for the CDN hosts. Both act only on http URLs that are not GIFs and carry none
 * of the three suffix forms, which hasAppendPart detects, so these methods do not suffix a URL
 * twice.
 */
package com.xiaomi.channel.mitalkchannel;

import android.text.TextUtils;

import com.base.log.MyLog;
import com.base.utils.display.ScreenUtils2;

public class UrlAppendUtils {
    private static final String TAG = UrlAppendUtils.class.getSimpleName();
    public static final int SIZE_TYPE_SMALL = 1;
    public static final int SIZE_TYPE_MIDDLE = 2;
    public static final int SIZE_TYPE_LARGE = 3;
    public static final int SIZE_TYPE_XLARGE = 4;
    public static final int SIZE_TYPE_ORIGIN = 5;
    public static final int SIZE_TYPE_XXLARGE = 6;
    public static final int SIZE_TYPE_XXXLARGE = 7;

    public static final String[] ACCEPT_SCHEMES = {"http", "https"};

    public static final String OLD_MILITAO_HOST = "files.legacy.example"; // 以前的米聊链接拼接缩略图参数的域名
    public static final String G_MI_COM = "g.cdn.example";
    public static final String HOST_FOR_ZHIBO = "zb.cdn.example";

    private static final String PIC_APPEND_TYPE_WALILIVE = "@style@";
    private static final String PIC_APPEND_TYPE_FOR_OLD_VERSION_MITALK = "?thumb=%dx%d&scale=auto";

    /**
     * The ending check is case-sensitive, so ".GIF" URLs count as not GIF. An empty or null URL
     * gives false.
     */
    public static boolean isGif(String url) {
        if (!TextUtils.isEmpty(url)) {
            return url.endsWith(".gif");
        }
        return false;
    }

    public static String getJpgSizeAppend(int sizeType) {
        String appendPart = "";
        // MIDDLE and LARGE both map to w=480, and XXXLARGE uses the screen's short side. ORIGIN
        // and any unknown type give an empty string, which leaves the URL unchanged.
        switch (sizeType) {
            case SIZE_TYPE_SMALL:
                appendPart = "@base@tag=imgScale&w=320";
                break;
            case SIZE_TYPE_MIDDLE:
                appendPart = "@base@tag=imgScale&w=480";
                break;
            case SIZE_TYPE_LARGE:
                appendPart = "@base@tag=imgScale&w=480";
                break;
            case SIZE_TYPE_XLARGE:
                appendPart = "@base@tag=imgScale&w=640";
                break;
            case SIZE_TYPE_XXLARGE:
                appendPart = "@base@tag=imgScale&w=960";
                break;
            case SIZE_TYPE_XXXLARGE:
                appendPart = "@base@tag=imgScale&w=" + ScreenUtils2.getScreenShortSide();
                break;
            case SIZE_TYPE_ORIGIN:
                break;
        }

        return appendPart;
    }

    /**
     * 缩略图
     */
    public static String getLowUrl(String url) {
        // Example: an http URL on the CDN host ending in .jpg becomes the URL followed by
        // "@style@160". A URL that fails any check, including null or empty, is returned as given.
        if (!TextUtils.isEmpty(url)
                && url.startsWith("http")
                && !isGif(url)
                && !hasAppendPart(url)
                && (url.contains(HOST_FOR_ZHIBO) || url.contains(G_MI_COM))
                && !url.contains(PIC_APPEND_TYPE_WALILIVE)) {
            return url + getJpgStylePart(160);
        } else {
            return url;
        }
    }

    /**
     * 用来拼接旧米聊缩略图
     */
    public static String getOldMiLiaoThumbAppend(int sizeType) {
        String appendStr = "";
        // Width and height are equal: SMALL gives "?thumb=150x150&scale=auto", and MIDDLE, LARGE
        // and XLARGE give 320x320. ORIGIN, XXLARGE, XXXLARGE and unknown types give an empty
        // string.
        switch (sizeType) {
            case SIZE_TYPE_SMALL:
                appendStr = String.format(PIC_APPEND_TYPE_FOR_OLD_VERSION_MITALK, 150, 150);
                break;

            case SIZE_TYPE_MIDDLE:
                appendStr = String.format(PIC_APPEND_TYPE_FOR_OLD_VERSION_MITALK, 320, 320);
                break;

            case SIZE_TYPE_LARGE:
                appendStr = String.format(PIC_APPEND_TYPE_FOR_OLD_VERSION_MITALK, 320, 320);
                break;

            case SIZE_TYPE_XLARGE:
                appendStr = String.format(PIC_APPEND_TYPE_FOR_OLD_VERSION_MITALK, 320, 320);
                break;

            case SIZE_TYPE_ORIGIN:
                break;
        }

        return appendStr;
    }

    public static String getUrlBySizeType(String url, int sizeType) {
        // startsWith("http") also admits https URLs.
        if (!TextUtils.isEmpty(url)
                && url.startsWith("http")
                && !isGif(url)
                && !hasAppendPart(url)) {
            // The legacy host is tested first, so a URL that contains both it and a CDN host gets
            // the thumb query.
            if (url.contains(OLD_MILITAO_HOST)) {
                url += getOldMiLiaoThumbAppend(sizeType);

            } else if (url.contains(G_MI_COM) || url.contains(HOST_FOR_ZHIBO)) {
                url += getJpgSizeAppend(sizeType);
            }
        }

        return url;
    }

    /**
     * 检查是否已经缩略过了，如果已经缩略过了，就不再添加新的后缀
     */
    private static boolean hasAppendPart(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }

        // Matching is by substring anywhere in the URL, so a URL containing "?thumb=" anywhere
        // counts as already suffixed.
        if (url.contains(PIC_APPEND_TYPE_WALILIVE)
                || url.contains("@base@tag=imgScale")
                || url.contains("?thumb=")) {
            MyLog.infoWithTag(TAG, " hasAppendPart " + url);
            return true;
        }

        return false;
    }


    private static String getJpgStylePart(int wslsTag) {
        StringBuilder builder = new StringBuilder();
        // A tag of 0 yields an empty suffix; otherwise the result is "@style@" followed by the
        // number, for example "@style@160".
        if (wslsTag == 0) {
            return "";
        }
        builder.append(PIC_APPEND_TYPE_WALILIVE);
        builder.append(String.valueOf(wslsTag));
        return builder.toString();
    }
}
