package com.base.utils.text;

import com.base.utils.PinyinUtils;

import java.util.Locale;

/**
 * Sort keys from names, through {@link PinyinUtils}.
 */
public class StringUtils extends PinyinUtils {

    /**
     * @return 名字的拼音 (小写), 用于排序
     */
    public static String getSortKey(String name) {
        return toPinyin(name).toLowerCase(Locale.US);
    }

    public static char getFirstLetter(String name) {
        return getFirstLetterByName(name);
    }
}
