/*
 * Builds the search-key strings stored in the mail index and matches keywords against text, either
 * literally or by pinyin initials. buildSearchIndex splits a lowercased name into PinyinConverter
 * tokens. From them it forms several whole-name variants (source text, full pinyin, first letters,
 * mixed), plus every substring when any pinyin is present, and joins the distinct strings with
 * double spaces. matchesAny first tries a case-aware substring search and then falls back to
 * walking the pinyin readings of each keyword across the target's characters.
 */
package com.mi.live.data.ftsmail;

import android.text.TextUtils;
import android.util.Pair;

import com.base.utils.pinyin.PinyinConverter;
import com.base.utils.PinyinUtils;

import java.util.ArrayList;
import java.util.HashSet;

public class GroupSearchKeyUtil {
    /**
     * Null or empty names give an empty string. The set removes duplicate variants, for example a
     * name with no type-2 tokens gives identical fullSearchIndex, fullName, phoneName and mixName
     * strings that are stored once. HashSet iteration order is unspecified, so the order of tokens
     * in the result can vary.
     */
    public static String buildSearchIndex(String name) {
        HashSet<String> buff = new HashSet<String>();
        if (!TextUtils.isEmpty(name)) {
            String storeKey = name;
            storeKey = storeKey.toLowerCase();
            ArrayList<PinyinConverter.Token> list = PinyinConverter.getInstance().convert(storeKey);
            StringBuilder fullSearchIndex = new StringBuilder();
            StringBuilder fullPhonePy = new StringBuilder();
            StringBuilder fullName = new StringBuilder();
            StringBuilder phoneName = new StringBuilder();
            StringBuilder mixName = new StringBuilder();
            StringBuilder mixType = new StringBuilder();
            ArrayList<Pair<String, String>> polyPhoneList = new ArrayList<>();
            if (list != null && list.size() > 0) {
                for (PinyinConverter.Token target : list) {
                    String target_name = target.source != null ? target.source.toLowerCase() : "";
                    String target_phone = target.pinyin != null ? target.pinyin.toLowerCase() : "";
                    String fChar = target_phone.length() > 0 ? String.valueOf(target_phone.charAt(0)) : "";
                    fullSearchIndex.append(target_name);
                    // Type-2 tokens with a pinyin add their full pinyin and its first letter;
                    // tokens of any other type contribute their source text. Example with tokens
                    // (x, type 2, pinyin "zhang") and (b, other): fullSearchIndex "xb",
                    // fullPhonePy "zhang", fullName "b", mixName "zb", mixType "z".
                    if (2 == target.type) {
                        if (!TextUtils.isEmpty(target_phone)) {
                            fullPhonePy.append(target_phone);
                            polyPhoneList.add(new Pair<>(target_name, target_phone));
                            mixType.append(fChar);
                            mixName.append(fChar);
                        }
                    } else {
                        if (!TextUtils.isEmpty(target_name)) {
                            buff.add(target_name);
                            fullName.append(target_name);
                            phoneName.append(target_name);
                            mixName.append(target_name);
                        }
                    }

                }
            }
            String fullSearchIndexStr = fullSearchIndex.toString();
            String fullPhonePyStr = fullPhonePy.toString();
            String fullNameStr = fullName.toString();
            String phoneNameStr = phoneName.toString();
            String mixNameStr = mixName.toString();
            String mixTypeStr = mixType.toString();
            if (!TextUtils.isEmpty(fullSearchIndexStr)) {
                buff.add(fullSearchIndexStr);
            }
            // Whenever a pinyin is present, every substring of the lowercased name is also
            // indexed, so the prefix MATCH in FtsMailDao can find text that starts mid-name. The
            // second identical addition below is absorbed by the set.
            if (!TextUtils.isEmpty(fullPhonePyStr)) {
                buff.add(fullPhonePyStr);
                if (!TextUtils.isEmpty(storeKey)) {
                    ArrayList<String> sublist = generateSubstrings(storeKey);
                    if (sublist != null && !sublist.isEmpty()) {
                        buff.addAll(sublist);
                    }
                }
            }
            if (!TextUtils.isEmpty(fullNameStr)) {
                buff.add(fullNameStr);
            }
            if (!TextUtils.isEmpty(phoneNameStr)) {
                buff.add(phoneNameStr);
            }
            if (!TextUtils.isEmpty(mixNameStr)) {
                buff.add(mixNameStr);
            }
            if (!TextUtils.isEmpty(mixTypeStr)) {
                buff.add(mixTypeStr);
                if (!TextUtils.isEmpty(storeKey)) {
                    ArrayList<String> sublist = generateSubstrings(storeKey);
                    if (sublist != null && !sublist.isEmpty()) {
                        buff.addAll(sublist);
                    }
                }
            }
        }
        StringBuilder result = new StringBuilder();
        for (String str : buff) {
            // Each string is followed by two spaces, which separates them as tokens in the FTS
            // column; the result always ends with trailing spaces when the name is not empty.
            result.append(str).append("  ");
        }
        return result.toString();
    }

    /**
     * 获取所有的子串，用于支持CONTAINS搜索
     */
    private static ArrayList<String> generateSubstrings(String s) {
        // Produces all n(n+1)/2 substrings ordered by length, then by start. For "abc" that is a,
        // b, c, ab, bc, abc. The count grows quadratically with name length.
        ArrayList<String> result = new ArrayList<>();
        int len = s.length();
        for (int i = 1; i <= len; i++) {
            for (int j = 0; j < len - i + 1; j++) {
                result.add(s.substring(j, j + i));
            }
        }
        return result;
    }


    /**
     * Same result as buildSearchIndex.
     */
    public static String buildSearchKey(String name) {
        return buildSearchIndex(name);
    }

    public static String toSearchKey(String name) {
        return buildSearchIndex(name);
    }

    /**
     * Both matchKeyword and matchKeywords delegate unchanged to matchesAny.
     */
    public static boolean matchKeyword(CharSequence target, CharSequence[] source, boolean ignoreCase) {
        return matchesAny(target, source, ignoreCase);
    }

    public static boolean matchKeywords(CharSequence target, CharSequence[] source, boolean ignoreCase) {
        return matchesAny(target, source, ignoreCase);
    }

    /**
     * Returns true as soon as any keyword matches. First it tries a literal substring match. If
     * that fails it takes the pinyin lists of the keyword, starting with the last, and looks for
     * each entry in order in the target. Each entry must be a prefix of the pinyin of a later
     * target character than the previous entry. Example: entries [z, s] match a two-character
     * target if the first character's pinyin starts with z and the second's with s.
     */
    public static boolean matchesAny(CharSequence target, CharSequence[] source, boolean ignoreCase) {
        for (CharSequence item : source) {
            int index = indexOfMatch(target, item, 0, ignoreCase);
            if (index > -1) {
                return true;
            }
            if (TextUtils.isEmpty(item)) {
                continue;
            }
            int tLength = target.length();
            String matchString = item.toString();
            ArrayList<ArrayList<String>> allPhoneList = PinyinUtils.getPinyinLists(matchString.toLowerCase());
            if (allPhoneList == null || allPhoneList.isEmpty()) {
                continue;
            }
            int startIndex = 0;
            String aChar = "";
            boolean isSearch;
            // Once any entry of a list has matched, the remaining lists are not tried for this
            // keyword, even if that list failed later. Because of that, startIndex only moves
            // forward while a single list is being walked.
            for (int k = allPhoneList.size() - 1; k >= 0; k--) {
                ArrayList<String> phoneList = allPhoneList.get(k);
                isSearch = false;
                for (int i = 0; i < phoneList.size(); i++) {
                    boolean found = false;
                    for (int targetI = startIndex; targetI < tLength; targetI++) {
                        aChar = String.valueOf(target.charAt(targetI));
                        String realMatch = PinyinUtils.toPinyin(aChar).toLowerCase();
                        if (!realMatch.startsWith(phoneList.get(i).toLowerCase())) {
                            continue;
                        }
                        if(!isSearch){
                            isSearch = true;
                        }
                        found = true;
                        if(targetI <= tLength - 1 ){
                            if(i == phoneList.size() -1){
                                return true;
                            }else{
                                startIndex = targetI + 1;
                            }

                        }
                        break;
                    }
                    // An entry that no remaining target character matches ends this list, since
                    // entries must appear in order.
                    if (!found) {
                        break;
                    }
                }
                if(isSearch){
                    break;
                }
            }
        }
        return false;
    }

    /**
     * Naive scan from start that returns the first index where the whole subString matches. An
     * empty subString returns -1. Example: "Hello" with "LL", ignoring case, gives 2.
     */
    private static int indexOfMatch(CharSequence target, CharSequence subString, int start, boolean ignoreCase) {
        int tLength = target.length();
        int pLength = subString.length();
        for (int i = start; i < tLength; i++) {
            for (int j = 0; j < pLength; j++) {
                if (i + j < tLength && charsEqual(target.charAt(i + j), subString.charAt(j), ignoreCase)) {
                    if (j == subString.length() - 1) {
                        return i;
                    }
                } else {
                    break;
                }
            }
        }
        return -1;
    }

    private static boolean charsEqual(char c1, char c2, boolean ignoreCase) {
        boolean match = false;
        if (ignoreCase) {
            // In case-insensitive mode, characters match if they are equal or if their lowercase
            // forms are equal.
            match = c1 == c2
                    || Character.toLowerCase(c1) == Character.toLowerCase(c2);
        } else {
            match = c1 == c2;
        }
        return match;
    }

}
