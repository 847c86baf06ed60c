package com.base.utils;

import android.app.Activity;
import android.icu.text.Transliterator;
import android.text.TextUtils;

import java.util.Locale;

/**
 * 拼音: 汉字转拼音 (系统 ICU 的 Han-Latin 转写), 按拼音排序, 取首字母.
 */
public class PinyinUtils {

    private static Transliterator sTransliterator;

    private static synchronized Transliterator transliterator() {
        if (sTransliterator == null) {
            sTransliterator = Transliterator.getInstance("Han-Latin; Latin-ASCII");
        }
        return sTransliterator;
    }

    /**
     * @return 文字的拼音 (不带声调, 字与字之间用空格隔开); 非汉字原样保留
     */
    public static String toPinyin(String text) {
        if (TextUtils.isEmpty(text)) {
            return "";
        }
        return transliterator().transliterate(text);
    }

    /**
     * @return 名字的首字母 (大写 A-Z), 不是字母或汉字开头时为 '#'
     */
    public static char getFirstLetterByName(String name) {
        if (TextUtils.isEmpty(name)) {
            return '#';
        }
        String first = toPinyin(name.substring(0, Character.charCount(name.codePointAt(0))));
        char c = first.isEmpty() ? '#' : Character.toUpperCase(first.charAt(0));
        return c >= 'A' && c <= 'Z' ? c : '#';
    }

    /**
     * Orders names by their pinyin; names not starting with a letter ('#') come last.
     */
    public static int sortName(String first, String second) {
        char a = getFirstLetterByName(first);
        char b = getFirstLetterByName(second);
        if (a != b) {
            if (a == '#') {
                return 1;
            }
            if (b == '#') {
                return -1;
            }
            return a - b;
        }
        return toPinyin(first).toLowerCase(Locale.US).compareTo(toPinyin(second).toLowerCase(Locale.US));
    }

    /**
     * @return 前 maxLength 个字, 更长时末尾加 "..."
     */
    public static String getNewWords(String text, int maxLength) {
        if (text == null || text.length() <= maxLength) {
            return text;
        }
        return text.substring(0, maxLength) + "...";
    }

    /**
     * @throws NullPointerException when there is no activity
     */
    public static Activity getRequiredActivity(Activity activity) {
        if (activity == null) {
            throw new NullPointerException("activity is required");
        }
        return activity;
    }
}
