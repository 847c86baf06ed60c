package com.base.utils;

import android.text.TextUtils;

/**
 * 判断文字里的汉字.
 */
public class ChineseTextChecker {

    public static boolean containsChinese(String text) {
        return ClickUtils.containsChinese(text);
    }

    public static boolean isAllChinese(String text) {
        if (TextUtils.isEmpty(text)) {
            return false;
        }
        for (int i = 0; i < text.length(); i++) {
            if (!ClickUtils.isChineseChar(text.charAt(i))) {
                return false;
            }
        }
        return true;
    }
}
