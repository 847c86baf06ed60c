/*
 * Builds a search-index string from display text. It lowercases the text, splits it into tokens
 * with PinyinHelper and collects several spellings in a set: original text, full pinyin, initials,
 * a mix of initials and non-pinyin text, and every input substring. The set drops duplicates, and
 * entries are joined in HashSet iteration order, so the output order is not stable.
 */
package com.evteria.live.image;

import android.text.TextUtils;
import android.util.Pair;

import com.base.utils.pinyin.PinyinHelper;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public class SearchIndexUtils {
    /**
     * 制作输入字符对应的索引字符串
     */
    public static String buildSearchKeywords(String inputStr) {
        // Null or empty input skips all of this and returns an empty string.
        HashSet<String> set = new HashSet<>();
        if (!TextUtils.isEmpty(inputStr)) {
            String lowerCaseString = inputStr.toLowerCase();
            ArrayList<PinyinHelper.Token> searchSegList = PinyinHelper.getInstance().tokenize(lowerCaseString);
            StringBuilder totalSearchKeywords = new StringBuilder();
            StringBuilder searchKeywordsDivider140 = new StringBuilder();
            StringBuilder searchKeywordsPinyin = new StringBuilder();
            StringBuilder searchKeywordsOrigin = new StringBuilder();
            StringBuilder searchKeywordsMix = new StringBuilder();
            StringBuilder searchKeywordsPinyinAbbr = new StringBuilder();
            List<Pair<String, String>> searchKeywordsDivider140Pinyin = new ArrayList<>();

            if (searchSegList != null && searchSegList.size() > 0) {
                // Example for tokens "abc" (not type 2) and a type-2 token with source s and
                // target "zhong": total is "abc"+s, the pinyin-only string "zhong", pinyin
                // "abczhong", origin "abc", mix "abcz", initials "z", and "abc" also goes in on
                // its own.
                for (PinyinHelper.Token seg : searchSegList) {
                    String keyword = "";
                    String pinyin = "";
                    String pinyinAbbr = "";

                    // 原有字符串
                    if (seg.source != null) {
                        keyword = seg.source.toLowerCase();
                    }
                    // 全拼
                    if (seg.target != null) {
                        pinyin = seg.target.toLowerCase();
                    }
                    // 拼音缩写
                    if (pinyin.length() > 0) {
                        // A token's initial is the first letter of its pinyin.
                        pinyinAbbr = String.valueOf(pinyin.charAt(0));
                    }

                    // 全集字符拼接，之后放在set中用索引
                    totalSearchKeywords.append(keyword);

                    // A type-2 token with no pinyin adds only to the total string.
                    if (2 == seg.type) {//汉字
                        if (!TextUtils.isEmpty(pinyin)) {
                            // 拼音字符串
                            searchKeywordsDivider140.append(pinyin);
                            // 拼音集合内添加全拼
                            searchKeywordsPinyin.append(pinyin);
                            // 原始字符和对应的拼音
                            searchKeywordsDivider140Pinyin.add(new Pair<>(keyword, pinyin));
                            // 拼音缩写字符串
                            searchKeywordsPinyinAbbr.append(pinyinAbbr);
                            // 混合模式
                            searchKeywordsMix.append(pinyinAbbr);
                        }
                    } else {//非汉字
                        if (!TextUtils.isEmpty(keyword)) {
                            // 手动添加原有字符串索引
                            set.add(keyword);
                            // 原有字符串集合
                            searchKeywordsOrigin.append(keyword);
                            // 拼音集合内也添加原有字符串
                            searchKeywordsPinyin.append(keyword);
                            // 原数据索引末尾添加原有字符串
                            searchKeywordsMix.append(keyword);
                        }
                    }
                }
            }

            String mixString = totalSearchKeywords.toString();
            String dividerString = searchKeywordsDivider140.toString();
            String pinyinString = searchKeywordsPinyin.toString();
            String originString = searchKeywordsOrigin.toString();
            String mixedString = searchKeywordsMix.toString();
            String pinyinAbbrString = searchKeywordsPinyinAbbr.toString();

            // 全部原有字符拼接
            if (!TextUtils.isEmpty(mixString)) {
                set.add(mixString);
            }

            // 拼音字符串，同时加入输入的所有子串
            if (!TextUtils.isEmpty(dividerString)) {
                set.add(dividerString);
                // Substrings come from the whole lowercased input, not from the pinyin, so any run
                // of original characters matches.
                if (!TextUtils.isEmpty(lowerCaseString)) {
                    ArrayList<String> strSegList = getSubstrings(lowerCaseString);
                    if (strSegList != null && !strSegList.isEmpty()) {
                        set.addAll(strSegList);
                    }
                }
            }

            // 原有字符串
            if (!TextUtils.isEmpty(pinyinString)) {
                set.add(pinyinString);
            }

            // 原有字符串
            if (!TextUtils.isEmpty(originString)) {
                set.add(originString);
            }

            // 混合模式搜索
            if (!TextUtils.isEmpty(mixedString)) {
                set.add(mixedString);
            }
            // 拼音缩写
            if (!TextUtils.isEmpty(pinyinAbbrString)) {
                set.add(pinyinAbbrString);
                // These substrings repeat the ones added above; the set keeps one copy.
                if (!TextUtils.isEmpty(lowerCaseString)) {
                    ArrayList<String> strSegList = getSubstrings(lowerCaseString);
                    if (strSegList != null && !strSegList.isEmpty()) {
                        set.addAll(strSegList);
                    }
                }
            }
        }

        StringBuilder str = new StringBuilder();
        // Each entry, the last one included, is followed by two spaces.
        for (String key : set) {
            str.append(key);
            str.append("  ");
        }
        return str.toString();
    }

    /**
     * Every contiguous substring, shortest first: "abc" gives a, b, c, ab, bc, abc; length n
     * yields n(n+1)/2 entries, e.g. 55 for 10 characters.
     */
    private static ArrayList<String> getSubstrings(String str) {
        ArrayList<String> result = new ArrayList<>();
        int len = str.length();
        for (int i = 1; i <= len; i++) {
            for (int k = 0; k < len - i + 1; k++) {
                result.add(str.substring(k, k + i));
            }
        }
        return result;
    }
}
