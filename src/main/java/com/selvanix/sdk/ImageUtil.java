/*
 * Rewrites an image URL so that it requests a sized variant of the image, using one of a fixed set
 * of sizes.
 */
package com.selvanix.sdk;

import android.text.TextUtils;

public class ImageUtil {

    private static final String POSTFIX_TEMP = "@!c-S-S";
    private static final int[] IMAGE_SIZES = {
        80, 120, 220, 330, 400, 640, 720
    };
    private static final int ORIGIN_SIZE = Integer.MAX_VALUE;

    private static String genPostfix(int size) {
        // The size replaces each S in the template, for example 120 gives "@!c-120-120".
        // ORIGIN_SIZE gives an empty postfix.
        return size == ORIGIN_SIZE ? "" : POSTFIX_TEMP.replace("S", String.valueOf(size));
    }

    protected static String transferImgUrl(String url, int size) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        int postfixSize = ORIGIN_SIZE;
        if (size != -1) {// 如果是-1请求原图
            for (int i = 0; i < IMAGE_SIZES.length; i++) {
                // Rounds the requested size up to the first listed size that fits, for example 100
                // gives 120. Sizes above 720, and -1, leave ORIGIN_SIZE in place, so no postfix is
                // added.
                if (size <= IMAGE_SIZES[i]) {
                    postfixSize = Integer.valueOf(IMAGE_SIZES[i]);
                    break;
                }
            }
        }
        return transferImgUrl(url, genPostfix(postfixSize));
    }

    private static String transferImgUrl(String url, String postfix) {
        // Removes a "_1.", "_2." or "_3." marker before the extension and swaps one image host for
        // another, then appends the postfix.
        return (url.replaceAll("_[123]\\.", ".").replace("img.xiami.net", "pic.xiami.net")) + postfix;
    }
}
