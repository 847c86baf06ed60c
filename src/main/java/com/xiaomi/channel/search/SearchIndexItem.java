/*
 * Builds and queries a search index for one name that may mix Chinese characters and Latin text.
 * The static generateSearchKeys lowercases the name and splits it into tokens through
 * HanziToPinyin. It then fills the item's three public collections: plain keys, extra readings of
 * polyphonic characters, and ordered (character, pinyin) pairs. isMatch and getMatchString first
 * test user input against the pinyin pairs, using the segmentations PinyinUtils.getPinyinLists
 * returns, then fall back to keyword tests on searchKeys and polyphoneMap. The get…SearchString
 * methods flatten the collections into separator-joined strings, and an item must be filled before
 * it is queried.
 */
package com.xiaomi.channel.search;

import android.text.TextUtils;
import android.util.Pair;

import com.base.log.MyLog;
import com.base.utils.pinyin.HanziToPinyin;
import com.base.utils.PinyinUtils;
import com.xiaomi.channel.common.utils.CommonUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Locale;
import java.util.Map;

public class SearchIndexItem {
    /**
     * Every string that keyword matching tests against: Latin runs, the joined characters, the
     * full pinyin, the initials and every contiguous substring of the pinyin and of its initials.
     * Being a set, duplicates collapse and iteration order is unspecified.
     */
    public final HashSet<String> searchKeys;
    /**
     * Maps each extra reading of a polyphonic character, lowercased, to that character; a reading
     * shared by two characters keeps only the last one put.
     */
    public final HashMap<String, String> polyphoneMap;
    /**
     * One list per generateSearchKeys call that produced pinyin tokens, holding (source, pinyin)
     * pairs in name order; the pinyin matchers rely on this order to check consecutive characters.
     */
    public final ArrayList<ArrayList<Pair<String, String>>> pinyinNames;
    public static final String SEARCH_STRING_SEPARATOR = "  ";

    public SearchIndexItem() {
        searchKeys = new HashSet<String>();
        polyphoneMap = new HashMap<String, String>();
        pinyinNames = new ArrayList<ArrayList<Pair<String, String>>>();
    }

    // 存放到搜索索引表中的关键字的格式是： "key1"+"  "+"key2"+"  "+...+"keyN",
    // 其中中间有两个空格就是SEARCH_STRING_SEPARATOR
    public String getSearchKeySearchString() {
        // Each key, including the last, is followed by the separator, so {"ab","a"} gives "ab  a
        // " or "a  ab  " depending on hash order; an empty set gives "".
        StringBuilder searchkeyStringBuilder = new StringBuilder();
        for (String key : searchKeys) {
            searchkeyStringBuilder.append(key).append(SEARCH_STRING_SEPARATOR);
        }
        return searchkeyStringBuilder.toString();
    }

    // 存放到搜索索引表中的拼音名字的格式是： "汉字1"+"  "+"拼音1"+"  "+"汉字2"+"  "+"拼音2"+"  "+...+"汉字N"+"  "+"拼音N",
    // 其中中间有两个空格就是SEARCH_STRING_SEPARATOR
    public String getPinyinNameSearchString() {
        // Pairs of all lists are written one after another with no marker between lists, and a
        // separator follows the last pinyin too; the pairs (张,zhang),(三,san) give "张  zhang  三
        // san  ".
        StringBuilder pinyinnameStringBuilder = new StringBuilder();
        for(ArrayList<Pair<String,String>> pinyinNameParts : pinyinNames) {
            for(Pair <String, String> pinyinNamePart : pinyinNameParts) {
                pinyinnameStringBuilder.append(pinyinNamePart.first).append(SEARCH_STRING_SEPARATOR).append(pinyinNamePart.second).append(SEARCH_STRING_SEPARATOR);
            }
        }
        return pinyinnameStringBuilder.toString();
    }

    /**
     * Writes each entry as reading, separator, character, separator, in unspecified map order; an
     * empty map gives "".
     */
    public String getPolyphoneSearchString() {
        StringBuilder polprhoneStringBuilder = new StringBuilder();
        for (Map.Entry<String, String> entry : polyphoneMap.entrySet()) {
            polprhoneStringBuilder.append(entry.getKey()).append(SEARCH_STRING_SEPARATOR).append(entry.getValue()).append(SEARCH_STRING_SEPARATOR);
        }
        return polprhoneStringBuilder.toString();
    }

    /**
     * Debug text of the three collections. Each trailing-comma check only removes a comma, so an
     * empty collection leaves "[]" and an empty pair list leaves "{}"; key "a", entry (x,张) and
     * pair (张,zhang) give " searchKeys:[a] polyphoneMap:[(x,张)] pinyinNames:[{(张,zhang)}] ".
     */
    @Override
    public String toString() {
        StringBuilder searchItemStringBuilder = new StringBuilder();
        searchItemStringBuilder.append(" searchKeys:[");
        for (String key : searchKeys) {
            searchItemStringBuilder.append(key).append(",");
        }
        if (searchItemStringBuilder.toString().endsWith(",")) {
            searchItemStringBuilder.deleteCharAt(searchItemStringBuilder.length() - 1);
        }
        searchItemStringBuilder.append("] polyphoneMap:[");
        for (Map.Entry<String, String> entry : polyphoneMap.entrySet()) {
            String tmp = "(" + entry.getKey() + "," + entry.getValue() + ")";
            searchItemStringBuilder.append(tmp).append(",");
        }
        if (searchItemStringBuilder.toString().endsWith(",")) {
            searchItemStringBuilder.deleteCharAt(searchItemStringBuilder.length() - 1);
        }
        searchItemStringBuilder.append("] pinyinNames:[");
        for(ArrayList<Pair<String,String>> ps : pinyinNames) {
            searchItemStringBuilder.append("{");
            for(Pair<String,String> p : ps) {
                searchItemStringBuilder.append("(").append(p.first).append(",").append(p.second).append(")").append(",");
            }
            if (searchItemStringBuilder.toString().endsWith(",")) {
                searchItemStringBuilder.deleteCharAt(searchItemStringBuilder.length() - 1);
            }
            searchItemStringBuilder.append("},");
        }
        // Removes the comma that follows the last "}" group.
        if (searchItemStringBuilder.toString().endsWith(",")) {
            searchItemStringBuilder.deleteCharAt(searchItemStringBuilder.length() - 1);
        }
        searchItemStringBuilder.append("] ");
        return searchItemStringBuilder.toString();
    }

    /**
     * Returns true as soon as one key passes: a keyword that is neither numeric nor all Chinese
     * characters, as judged by CommonUtils, must be a prefix of the key, while a numeric or
     * Chinese keyword may appear anywhere in it. An empty collection gives false.
     */
    private boolean _isMatch(String _keyword, Collection<String> _searchKeys) {
        boolean isMatch = true;
        for (String key : _searchKeys) {
            if ((!CommonUtils.isNumeric(_keyword))
                    && (!CommonUtils.isHanziStr(_keyword))) {
                if (key.startsWith(_keyword)) {
                    return isMatch;
                }
            } else {
                if (key.contains(_keyword)) {
                    return isMatch;
                }
            }
        }
        isMatch = false;
        return isMatch;
    }

    /**
     * True if any key contains the keyword anywhere, with no prefix rule for Latin input; false
     * for an empty collection.
     */
    private boolean _isContainsMatch(String _keyword, Collection<String> _searchKeys) {
        boolean isMatch = false;
        for (String key : _searchKeys) {
            if (key.contains(_keyword)) {
                isMatch = true;
                return isMatch;
            }
        }
        return isMatch;
    }

    /**
     * Applies the same prefix-or-substring test as the string overload of _isMatch; isMatch uses
     * it on the polyphone readings.
     */
    private boolean _isEqualsMatch(String _keyword, Collection<String> _searchKeys) {
        boolean isMatch = true;
        for (String key : _searchKeys) {
            if ((!CommonUtils.isNumeric(_keyword))
                    && (!CommonUtils.isHanziStr(_keyword))) {
                if (key.startsWith(_keyword)) {
                    return isMatch;
                }
            } else {
                if (key.contains(_keyword)) {
                    return isMatch;
                }
            }
        }
        isMatch = false;
        return isMatch;
    }

    /**
     * Checks that the input segments are prefixes of consecutive pinyin syllables. It picks the
     * first syllable c that starts with segment 0 and tests only that start, without retrying
     * later positions. For (张,zhang),(三,san): [zh,s] gives c=0 and matches, [s] gives c=1 and
     * matches, and [san,z] fails because c=1 leaves one syllable for two segments.
     */
    private boolean _isMatch(ArrayList<String> inputSegment,ArrayList<Pair<String,String>> fullPinyin) {
        int segmentSize = inputSegment.size();
        int pinyinSize = fullPinyin.size();
        // No segments, or more segments than syllables, cannot match.
        if(segmentSize <= 0 || segmentSize > pinyinSize) {
            return false;
        }
        boolean isMatch = true;
        int i=0,c=-1;
        for(i=0;i<pinyinSize;++i) {
            if(fullPinyin.get(i).second.startsWith(inputSegment.get(0))) {
                c = i;
                break;
            }
        }
        if(c == -1) {
            return false;
        }
        // The run starting at c must leave room for every segment.
        if(c + segmentSize > pinyinSize) {
            return false;
        }
        for(i=0;i<segmentSize;++i) {
            String etalon = inputSegment.get(i);
            String etalonTarget = fullPinyin.get(i + c).second;
            isMatch &= etalonTarget.startsWith(etalon);
            if (!isMatch) {
                return false;
            }
        }
        return isMatch;
    }

    /**
     * Same walk as the list overload of _isMatch, but it collects the source text of each matched
     * syllable; [zh,s] against (张,zhang),(三,san) returns "张三". Any failure yields null instead of
     * false.
     */
    private String _getMatchString(ArrayList<String> inputSegment, ArrayList<Pair<String,String>> fullPinyin) {
        int segmentSize = inputSegment.size();
        int pinyinSize = fullPinyin.size();
        if(segmentSize <= 0 || segmentSize > pinyinSize) {
            return null;
        }
        boolean isMatch = true;
        int i=0,c=-1;
        for(i=0;i<pinyinSize;++i) {
            if(fullPinyin.get(i).second.startsWith(inputSegment.get(0))) {
                c = i;
                break;
            }
        }
        if(c == -1) {
            return null;
        }
        if(c + segmentSize > pinyinSize) {
            return null;
        }
        StringBuilder matchString = new StringBuilder();
        for(i=0;i<segmentSize;++i) {
            String etalon = inputSegment.get(i);
            String etalonTarget = fullPinyin.get(i + c).second;
            matchString.append(fullPinyin.get(i + c).first);
            isMatch &= etalonTarget.startsWith(etalon);
            if (!isMatch) {
                return null;
            }
        }
        return isMatch&&matchString.length()>0?matchString.toString():null;
    }

    /**
     * Returns false for null or empty input. First, each segmentation of the input as given is
     * tried against every stored pinyin list, and one hit ends the search with true. Otherwise
     * every whitespace-separated keyword must pass the key test on searchKeys or, failing that, on
     * the polyphone readings; the first keyword that passes neither returns false.
     */
    public boolean isMatch(String searchInputString) {
        boolean isMatch = false;
        if (!TextUtils.isEmpty(searchInputString)) {
            final String[] keywords = searchInputString.split("\\s+");

            if(!isMatch) {
                final ArrayList<ArrayList<String>> validPinyinTokens = PinyinUtils.getPinyinLists(searchInputString);
                for(ArrayList<String> validPinyinToken : validPinyinTokens) {
                    for(ArrayList<Pair<String,String>> value : pinyinNames) {
                        if(_isMatch(validPinyinToken,value)) {
                            MyLog.v("pinyin match");
                            return true;
                        }
                    }
                }

                // From here the keywords are combined with AND: input "zh wang" needs a hit for
                // both "zh" and "wang".
                isMatch = true;
                for (String keyword : keywords) {
                    isMatch &= _isMatch(keyword, searchKeys);
                    if (!isMatch) {
                        if (!_isEqualsMatch(keyword, polyphoneMap.keySet())) {
                            return false;
                        } else {
                            // A polyphone hit restores the flag so later keywords are still
                            // checked.
                            isMatch = true;
                        }
                    }
                }
            }
        }
        return isMatch;
    }

    /**
     * Returns the matched part of the name, or null for empty input or no match. The pinyin path
     * trims and lowercases the input and returns the source characters of the first matching
     * syllable run. The keyword path only trims, and returns the first result over the keywords in
     * input order.
     */
    public String getMatchString(String searchInputString) {
        if(!TextUtils.isEmpty(searchInputString)) {
            String matchString = null;
            ArrayList<ArrayList<String>> validPinyinTokens = PinyinUtils.getPinyinLists(searchInputString.trim().toLowerCase(Locale.ENGLISH));
            for(ArrayList<String> validPinyinToken : validPinyinTokens) {
                for(ArrayList<Pair<String,String>> value : pinyinNames) {
                    matchString = _getMatchString(validPinyinToken,value);
                    if(matchString != null) {
                        return matchString;
                    }
                }
            }

            final String[] keywords = searchInputString.trim().split("\\s+");
            for(String keyword : keywords) {
                if(_isMatch(keyword,searchKeys)) {
                    // Only a key that starts with the keyword gives a result; if the keyword
                    // passed _isMatch only by substring, as numeric or Chinese input may, no key
                    // is picked and the next keyword is tried.
                    for(String searchKey : searchKeys) {
                        if(searchKey.startsWith(keyword)) {
                            // Since the key starts with the keyword, start is 0 and the result
                            // equals the keyword: key "zhangsan" and keyword "zha" return "zha".
                            int start = searchKey.indexOf(keyword);
                            int end = start + keyword.length();
                            matchString = searchKey.substring(start,end);
                            return matchString;
                        }
                    }
                } else if(_isMatch(keyword,polyphoneMap.keySet())) {
                    // Returns the character mapped to the first reading that starts with the
                    // keyword; with several such readings, HashMap order decides which one.
                    for(String searchKey : polyphoneMap.keySet()) {
                        if(searchKey.startsWith(keyword)) {
                            matchString = polyphoneMap.get(searchKey);
                            MyLog.v("polyphoneMap match, value=" + matchString);
                            return matchString;
                        }
                    }
                }
            }
            return matchString;
        } else {
            return null;
        }
    }

    /**
     * Adds to what searchIndexItem already holds, so calling it for several names builds one
     * combined index; a null or empty name leaves the item unchanged. Tokens of type 2 feed the
     * pinyin builders and pairs, while other non-empty tokens become keys themselves and feed the
     * Latin builders.
     */
    public static void generateSearchKeys(String name, SearchIndexItem searchIndexItem) {
        if (!TextUtils.isEmpty(name)) {
            name = name.toLowerCase();
            ArrayList<HanziToPinyin.Token> list = HanziToPinyin.getInstance().getTokens(name);
            StringBuilder fullPinyinBuilder = new StringBuilder();
            StringBuilder fullChineseStringBuilder = new StringBuilder();
            StringBuilder fullLatinBuilder = new StringBuilder();
            StringBuilder latinInitialsBuilder = new StringBuilder();
            StringBuilder fullInitialsBuilder = new StringBuilder();
            StringBuilder pinyinInitialsBuilder = new StringBuilder();

            ArrayList<Pair<String,String>> pairs = new ArrayList<Pair<String,String>>();
            if (list != null && list.size() > 0) {
                for (HanziToPinyin.Token token : list) {
                    String source = "";
                    String target = "";
                    String targetFirstLetter = "";
                    // A missing source or target is treated as empty text.
                    if(token.source != null) {
                      source = token.source.toLowerCase();
                    }
                    if(token.target != null) {
                        target = token.target.toLowerCase();
                    }
                    if (target.length() > 0) {
                        targetFirstLetter = String.valueOf(target.charAt(0));
                    }
                    // Source text of every token, pinyin or not, joins this string, so a mixed
                    // name keeps its Latin parts here too.
                    fullChineseStringBuilder.append(source);
                    // 2: 拼音类型的token
                    if (2 == token.type) {
                        if (!TextUtils.isEmpty(target)) {
                            fullPinyinBuilder.append(target);
                            pairs.add(new Pair<String, String>(source,target));
                            pinyinInitialsBuilder.append(targetFirstLetter);
                            fullInitialsBuilder.append(targetFirstLetter);
                        }
                        // Readings after the first are stored as alternates mapped to the source
                        // character.
                        if (null != token.polyphones) {
                            int plen = token.polyphones.length;
                            if(plen > 1) {
                                for(int i=1;i<plen;++i) {
                                    searchIndexItem.polyphoneMap.put(token.polyphones[i].toLowerCase(),source);
                                }
                            }
                        }
                    } else if (!TextUtils.isEmpty(source)) {
                        searchIndexItem.searchKeys.add(source);
                        fullLatinBuilder.append(source);
                        // Receives the same whole source text as fullLatinBuilder, so namePart and
                        // firstLetterNamePart come out equal and the set keeps one copy.
                        latinInitialsBuilder.append(source);
                        fullInitialsBuilder.append(source);
                    }
                }
            }
            // With tokens 张→zhang and 三→san, the parts are "张三", "zhangsan" and initials "zs",
            // both Latin parts are empty, and pairs holds (张,zhang),(三,san).
            final String chineseNamePart = fullChineseStringBuilder.toString();
            final String pinyinNamePart = fullPinyinBuilder.toString();
            final String namePart = fullLatinBuilder.toString();
            final String firstLetterNamePart = latinInitialsBuilder.toString();
            final String completeLatin = fullInitialsBuilder.toString();
            final String firstPinyinLetterNamePart = pinyinInitialsBuilder.toString();
            if(pairs.size() > 0) {
                searchIndexItem.pinyinNames.add(pairs);
            }

            if (!TextUtils.isEmpty(chineseNamePart)) {
                searchIndexItem.searchKeys.add(chineseNamePart);
            }
            if (!TextUtils.isEmpty(pinyinNamePart)) {
                searchIndexItem.searchKeys.add(pinyinNamePart);
                // Adds every contiguous piece of the full pinyin, so a Latin keyword can match
                // from the middle of the name by prefix; "zhangsan" yields 36 substrings before
                // the set drops repeats such as "a", "n" and "an".
                generateAllAdjacentSubStringForSearchKeys(pinyinNamePart,searchIndexItem);
            }
            if (!TextUtils.isEmpty(namePart)) {
                searchIndexItem.searchKeys.add(namePart);
            }
            if (!TextUtils.isEmpty(firstLetterNamePart)) {
                searchIndexItem.searchKeys.add(firstLetterNamePart);
            }
            if (!TextUtils.isEmpty(completeLatin)) {
                searchIndexItem.searchKeys.add(completeLatin);
            }
            if (!TextUtils.isEmpty(firstPinyinLetterNamePart)) {
                searchIndexItem.searchKeys.add(firstPinyinLetterNamePart);
                generateAllAdjacentSubStringForSearchKeys(firstPinyinLetterNamePart,searchIndexItem);
            }
        }
    }

    /**
     * Adds all contiguous substrings of name to the item's keys; a null or empty name adds
     * nothing.
     */
    public static void generateAllAdjacentSubStringForSearchKeys(String name, SearchIndexItem searchIndexItem) {
        if (!TextUtils.isEmpty(name)) {
            ArrayList<String> subStringList = getAllAdjacentSubString(name);
            if (null != subStringList && !subStringList.isEmpty()) {
                searchIndexItem.searchKeys.addAll(subStringList);
            }
        }
    }

    /**
     * Lists substrings by increasing length, n(n+1)/2 of them for length n with repeats kept, so
     * "zs" gives z, s, zs; the count grows with the square of the length.
     */
    private static  ArrayList<String> getAllAdjacentSubString(String str) {
        ArrayList<String> subStringList = new ArrayList<String>();
        int strLen = str.length();
        for (int sublen = 1; sublen <= strLen; sublen++) {
            // j runs over every start index where a piece of length sublen still fits.
            for (int j = 0; j < strLen - sublen + 1; j++) {
                subStringList.add(str.substring(j, j + sublen));
            }
        }
        return subStringList;
    }

}
