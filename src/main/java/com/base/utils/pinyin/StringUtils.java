package com.base.utils.pinyin;

import com.base.utils.PinyinUtils;

import java.util.ArrayList;

/**
 * Pinyin of texts and splits of typed pinyin, through {@link PinyinUtils}.
 */
public class StringUtils extends PinyinUtils {

    public static String getPinyin(String text) {
        return toPinyin(text);
    }

    public static ArrayList<ArrayList<String>> splitPinyin(String letters) {
        return getPinyinLists(letters);
    }

    public static ArrayList<ArrayList<String>> getPinyinList(String letters) {
        return getPinyinLists(letters);
    }
}
