package com.base.utils.string;

import com.base.utils.PinyinUtils;

/**
 * Pinyin of a text, through {@link PinyinUtils}.
 */
public class StringUtils extends PinyinUtils {

    public static String getPinyin(String text) {
        return toPinyin(text);
    }
}
