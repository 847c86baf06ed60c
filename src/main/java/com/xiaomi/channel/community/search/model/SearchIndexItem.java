/*
 * Builds the search index text for a name. The name is lowercased and split into tokens by
 * PinyinHelper. Tokens of type 2 contribute their pinyin and its first letter, and the other
 * tokens contribute their own text. Several concatenations of these pieces are collected in a set,
 * and the set is joined into one string with SEARCH_STRING_SEPARATOR after every key.
 */
package com.xiaomi.channel.community.search.model;

import android.text.TextUtils;

import com.base.utils.pinyin.PinyinHelper;

import java.util.ArrayList;
import java.util.HashSet;

public class SearchIndexItem {
    public static final String SEARCH_STRING_SEPARATOR = "  ";
    public static final String SEARCH_STRING_PINGYIN_SEPARATOR = ",";

    /*
     * 把所有索引关键字以 SEARCH_STRING_SEPARATOR 拼接成一个字符串
     */
    private static String getSearchKeySearchString(HashSet<String> set) {
        // HashSet iteration order is unspecified, so the key order in the result can differ
        // between names; an empty set gives an empty string, and any other set gives a result that
        // ends with the separator.
        StringBuilder sb = new StringBuilder();

        for (String s : set) {
            sb.append(s).append(SEARCH_STRING_SEPARATOR);
        }

        return sb.toString();
    }

    public static String generateSearchKeys(String name) {
        HashSet<String> searchKeys = new HashSet<String>();

        // A null name throws NullPointerException here; lowercasing first makes every key
        // lowercase.
        name = name.toLowerCase();
        ArrayList<PinyinHelper.Token> tokens = PinyinHelper.getInstance().parse(name);
        StringBuilder sbAllPinyin = new StringBuilder();
        StringBuilder sbAllChineseCharacter = new StringBuilder();
        StringBuilder sbAllEnglish = new StringBuilder();
        StringBuilder sbAllEnglishAndChinese = new StringBuilder();
        StringBuilder sbAllPinyinHead = new StringBuilder();
        StringBuilder sbAllChineseHead = new StringBuilder();

        if (tokens != null && tokens.size() > 0) {
            for (PinyinHelper.Token token : tokens) {
                // A null word or pinyin becomes an empty string, so the appends below never add
                // the text "null".
                String temp = token.word != null ? token.word.toLowerCase() : "";
                String pinyin = token.pinyin != null ? token.pinyin.toLowerCase() : "";
                String head = pinyin.length() > 0 ? String.valueOf(pinyin.charAt(0)) : "";//拼音首字母

                // Every token's text goes into this combined string, whatever its type.
                sbAllEnglishAndChinese.append(temp);
                // Type 2 tokens contribute only pinyin and initials; their characters reach the
                // index solely through the combined allEnglishAndChinese string.
                if (2 == token.type) {
                    // 该词元按拼音及其首字母建立索引
                    if (!TextUtils.isEmpty(pinyin)) {
                        sbAllPinyin.append(pinyin);
                        sbAllChineseHead.append(head);
                        sbAllPinyinHead.append(head);
                    }
                } else {
                    if (!TextUtils.isEmpty(temp)) {
                        // 其余词元按原文建立索引
                        searchKeys.add(temp);
                        // allEnglish and allChineseCharacter receive exactly the same appends, so
                        // they are always equal and the set keeps one copy; allPinyinHead mixes
                        // the full text of these tokens with the initials of type 2 tokens.
                        sbAllEnglish.append(temp);
                        sbAllChineseCharacter.append(temp);
                        sbAllPinyinHead.append(temp);
                    }
                }
            }
        }

        String allEnglishAndChinese = sbAllEnglishAndChinese.toString();
        String allPinyin = sbAllPinyin.toString();
        String allEnglish = sbAllEnglish.toString();
        String allChineseCharacter = sbAllChineseCharacter.toString();
        String allPinyinHead = sbAllPinyinHead.toString();
        String allChineseHead = sbAllChineseHead.toString();

        // Empty concatenations are skipped. Example: a token "ab" that is not type 2, followed by
        // a type 2 token with pinyin "zhang", gives allPinyin "zhang", allEnglish "ab",
        // allPinyinHead "abz" and allChineseHead "z", along with "ab" itself and the combined
        // text.
        if (!TextUtils.isEmpty(allEnglishAndChinese)) {
            searchKeys.add(allEnglishAndChinese);
        }
        if (!TextUtils.isEmpty(allPinyin)) {
            searchKeys.add(allPinyin);
        }
        if (!TextUtils.isEmpty(allEnglish)) {
            searchKeys.add(allEnglish);
        }
        if (!TextUtils.isEmpty(allChineseCharacter)) {
            searchKeys.add(allChineseCharacter);
        }
        if (!TextUtils.isEmpty(allPinyinHead)) {
            searchKeys.add(allPinyinHead);
        }
        if (!TextUtils.isEmpty(allChineseHead)) {
            searchKeys.add(allChineseHead);
        }
        return getSearchKeySearchString(searchKeys);
    }

}
