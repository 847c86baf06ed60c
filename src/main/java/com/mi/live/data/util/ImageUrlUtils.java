package com.mi.live.data.util;

import android.text.TextUtils;

/**
 * 给图片地址加缩略尺寸（边长 size 像素）；本地路径与已带参数的地址不变
 */
public class ImageUrlUtils {

    public static String getImageUrl(int size, String url) {
        if (TextUtils.isEmpty(url) || url.startsWith("/") || url.contains("?") || size <= 0) {
            return url;
        }
        return url + "?thumb=" + size + "x" + size;
    }

    public static String getSizedImageUrl(int size, String url) {
        return getImageUrl(size, url);
    }
}
