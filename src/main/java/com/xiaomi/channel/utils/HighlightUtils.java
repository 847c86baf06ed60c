/*
 * Puts colored spans over search keywords in display text for TextViews. Matching goes through the
 * private indexOf, a plain forward scan that compares chars either exactly or ignoring case. Each
 * caller copies the text into a SpannableStringBuilder and marks every non-overlapping hit. The
 * pinyin variants then look, after the exact hits, for one run of chars whose pinyin starts with
 * the pieces StringUtils.splitPinyin gives for the keyword. setIndexableText trims a long name so
 * the hit stays in view before passing it to the smiley-and-pinyin path; color arguments are
 * resource ids in some methods and raw color values in others.
 */
package com.xiaomi.channel.utils;

import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import com.base.app.GlobalData;
import com.base.utils.display.ScreenUtils;
import com.base.utils.pinyin.StringUtils;
import com.evteria.live.common.smiley.parser.SmileyParser;
import com.evteria.live.communication.R;

import java.util.ArrayList;

public class HighlightUtils {

    /**
     * 把前面多余的文字用省略号省略，显示关键词
     *
     * @param keyword
     */
    public static void setIndexableText(TextView tv, String keyword, String name) {
        // A null view, an empty keyword or an empty name leaves the view's current text untouched.
        if (tv == null || TextUtils.isEmpty(keyword) || TextUtils.isEmpty(name)) {
            return;
        }
        //排除\n和空格
        name = name.replaceAll("[\\t\\n\\r]", " ");
        //去除搜索到的名称前面的内容n6，后面的内容显示
        SpannableStringBuilder ellipsisPrifix = new SpannableStringBuilder("");
        // This is an exact, case-sensitive position. If the keyword is absent (-1), starts within
        // the first 6 chars, or the name is at most 15 chars, the whole name is shown. Example: a
        // 20-char name with the keyword at 10 becomes "..." plus substring(4), the 16 chars
        // starting 6 before the hit.
        int keywordStartIndex = name.indexOf(keyword);
        if (keywordStartIndex >= 6 && name.length() > 15) {
            name = name.substring(keywordStartIndex - 6);
            ellipsisPrifix = new SpannableStringBuilder("...");
        }

        // Pinyin and case-insensitive matching happen only here, so a keyword found only that way
        // never triggers the trim above.
        ellipsisPrifix.append(highlightKeywordMatchPinyinAndaddSmileySpans(name, keyword));
        tv.setText(ellipsisPrifix);
    }

    /**
     * 关键字高亮显示
     *
     * @param target 需要高亮的关键字
     * @param text   需要显示的文字
     * @param color  高亮颜色
     * @return spannable 处理完后的结果，用于TextView.setText();
     */
    public static CharSequence highlightKeyWord(CharSequence text, String target, int color) {
        // Returns an empty string, not the text, when either argument is empty. Matching ignores
        // case because it runs on lowercased copies, while the spans go on the original text at
        // the same indexes.
        if (TextUtils.isEmpty(text) || TextUtils.isEmpty(target)) {
            return "";
        }

        String lowerText = text.toString().toLowerCase();
        target = target.toLowerCase();
        SpannableStringBuilder spannable = new SpannableStringBuilder(text);
        // Only single spaces separate keywords. Each keyword is marked at every non-overlapping
        // hit, so "aa" in "aaa" marks 0 to 2 only. color is a resource id here.
        String[] tmpKeywords = target.split(" ");
        for (String keyword : tmpKeywords) {
            // 连续空格会产生空关键字，跳过以免死循环
            if (keyword.isEmpty()) {
                continue;
            }
            int start = lowerText.indexOf(keyword, 0);

            while (start >= 0) {
                spannable.setSpan(new ForegroundColorSpan(GlobalData.app().getResources().getColor(color)), start, start
                        + keyword.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                start = lowerText.indexOf(keyword, start + keyword.length());
            }
        }
        return spannable;
    }

    /**
     * Joins the non-null pieces into one text and highlights across their boundaries, so a keyword
     * split between two pieces still matches. A null entry is skipped and shifts no index. A null
     * or empty array or an empty target returns an empty string.
     */
    public static CharSequence highlightKeyWord(CharSequence[] texts, String target, int color) {
        if (null == texts || texts.length <= 0 || TextUtils.isEmpty(target)) {
            return "";
        }
        target = target.toLowerCase();
        SpannableStringBuilder spannable = new SpannableStringBuilder();

        for(CharSequence text:texts){
            if(text != null){
                spannable.append(text);
            }
        }
        String text = spannable.toString().toLowerCase();


        String[] tmpKeywords = target.split(" ");
        for (String keyword : tmpKeywords) {
            // 连续空格会产生空关键字，跳过以免死循环
            if (keyword.isEmpty()) {
                continue;
            }
            int start = text.indexOf(keyword, 0);

            while (start >= 0) {
                spannable.setSpan(new ForegroundColorSpan(GlobalData.app().getResources().getColor(color)), start, start
                        + keyword.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                start = text.indexOf(keyword, start + keyword.length());
            }
        }
        return spannable;
    }

    public static void highlightKeyword(TextView tv, String str, String k, int color) {
        highlightKeyword(tv, str, new String[]{k}, color, false);
    }

    public static void highlightKeyword(TextView tv, String str, String[] keyword, int color, boolean zhuyin) {
        // The text and each keyword both go through the smiley parser first, so the indexes line
        // up in the parsed text. A null text or keyword counts as empty, and an empty keyword
        // never matches; the keyword array itself must not be null. color is a raw color value.
        CharSequence text = SmileyParser.getInstance().parse(tv.getContext(), str == null ? "" : str, tv.getTextSize(), true);
        SpannableStringBuilder spannable = new SpannableStringBuilder(text);
        for (String k : keyword) {
            k = SmileyParser.getInstance().parse(tv.getContext(), k == null ? "" : k, tv.getTextSize(), true).toString();
            int k_len = k.length();
            int start = 0;
            while ((start = indexOf(text, k, start, zhuyin)) > -1) {
                ForegroundColorSpan span = new ForegroundColorSpan(color);
                // start += k_len both ends this span and moves the next search past it: for "aaaa"
                // and "aa" the spans are 0 to 2 and 2 to 4.
                spannable.setSpan(span, start, start += k_len, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }

        }
        tv.setText(spannable);
    }

    /**
     * @param text
     * @return spannable 分析表情之后，自动变色之后，生成spannableStringBuilder使用表情的spannableStringBuilder。
     */
    public static CharSequence highlightKeywordMatchPinyinAndaddSmileySpans(String text, String target) {
        // Empty text or target returns an empty string. Smileys are sized at 16dp, and the
        // highlight color is always color_05CBCE.
        if (TextUtils.isEmpty(text) || TextUtils.isEmpty(target)) {
            return "";
        }
        // 分析表情
        CharSequence text2 = SmileyParser.getInstance().parseWithOptions(GlobalData.app(),
                text, ScreenUtils.dpToPx(16.0F), true, false, true);
        // Splitting on runs of whitespace gives a leading empty keyword when target starts with a
        // space. That keyword finds no exact hit and is skipped by the pinyin step.
        return highlightKeywordMatchPinyin(text2, target.split("\\s+"), R.color.color_05CBCE, true);
    }

    /**
     * @param text
     * @param target
     * @param color
     * @param matchAll 忽略大小写
     * @return spannableString
     */
    public static CharSequence highlightKeywordMatchPinyin(CharSequence text, CharSequence[] target, int color, boolean matchAll) {
        // 准备标记添加使用表情的字段，存入spannableStringBuilder
        SpannableStringBuilder spannable = new SpannableStringBuilder(text);
        // 分别搜索每个需要高亮的字段
        int minPosition = -1;
        int maxPosition = -1;
        // For each keyword, every exact hit is marked first, then one pinyin match is tried from
        // the end of the last exact hit. color is a resource id, and matchAll makes the exact
        // search ignore case.
        for (CharSequence k : target) {
            int start = 0;
            int index;
            while ((index = indexOf(text, k, start, matchAll)) > -1) {
                if (index >= 0 && minPosition < 0) {
                    minPosition = index;
                }

                if (k.length() + index > maxPosition) {
                    maxPosition = k.length() + index;
                }
                ForegroundColorSpan span = new ForegroundColorSpan(GlobalData.app().getResources().getColor(color));
                spannable.setSpan(span, index, index + k.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                start = index + k.length();
            }
            // 搜索拼音字符，从最后一个完全匹配之后开始
            if (!TextUtils.isEmpty(k)) {
                int length = text.length();
                // 获取一组拼音末尾字母集合，进行遍历
                ArrayList<ArrayList<String>> endLettersList = StringUtils.splitPinyin(k.toString().toLowerCase());
                if (endLettersList == null || endLettersList.isEmpty()) {
                    continue;
                }
                // pinyinFrom keeps the end of the last exact hit (0 if there was none), so every
                // candidate scans from the same place.
                int pinyinFrom = start;
                for (int j = endLettersList.size() - 1; j >= 0; j--) {
                    ArrayList<String> endLetters = endLettersList.get(j);
                    boolean getStart = false;
                    int searchFrom = start;
                    // 遍历同一个拼音末尾字母集合，进行遍历
                    for (int i = 0; i < endLetters.size(); i++) {
                        boolean matched = false;
                        // 匹配拼音
                        for (int indexI = searchFrom; indexI < length; indexI++) {
                            String tempStrr = String.valueOf(text.charAt(indexI));
                            // 获取所有该字符的所有拼音集合。
                            String temp = StringUtils.toPinyin(tempStrr).toLowerCase();
                            if (temp != null && temp.startsWith(endLetters.get(i).toLowerCase())) {
                                if (!getStart) {
                                    start = indexI;
                                    getStart = true;
                                }
                                // The span goes from the first char matched to just past the char
                                // matching the last piece. Chars in between need not match.
                                if (indexI <= length - 1 && i == endLetters.size() - 1) {
                                    if (start >= 0 && minPosition < 0) {
                                        minPosition = start;
                                    }

                                    if (++indexI > maxPosition) {
                                        maxPosition = indexI;
                                    }
                                    ForegroundColorSpan span = new ForegroundColorSpan(GlobalData.app().getResources().getColor(color));
                                    // Example: pieces ["a","b"] matched at chars 2 and 5 give a
                                    // span from 2 to 6, which also colors chars 3 and 4.
                                    spannable.setSpan(span, start, indexI, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                                } else {
                                    searchFrom = indexI + 1;
                                }
                                matched = true;
                                break;
                            }
                        }
                        // A piece with no matching char drops this candidate. getStart goes false
                        // so start is restored and the next candidate is tried.
                        if (!matched) {
                            getStart = false;
                            break;
                        }
                    }
                    // A fully matched candidate stops the search. An empty candidate list leaves
                    // getStart false, so it is passed over.
                    if (getStart) {
                        break;
                    }
                    // If the split did not match, start goes back to where the pinyin search began
                    // before the next split is tried.
                    start = pinyinFrom;

                }
            }
        }
        return spannable;
    }

    /**
     * Uses the same exact-then-pinyin matching as the CharSequence version, but color is a raw
     * color value, zhuyin makes the exact search ignore case, and the result is set on tv.
     */
    public static void highlightKeywordMatchPinyin(TextView tv, CharSequence text, CharSequence[] target, int color, boolean zhuyin) {
        SpannableStringBuilder spannable = new SpannableStringBuilder(text);
        int minPosition = -1;
        int maxPosition = -1;
        for (CharSequence k : target) {
            int start = 0;
            int index;
            while ((index = indexOf(text, k, start, zhuyin)) > -1) {
                if (index >= 0 && minPosition < 0) {
                    minPosition = index;
                }

                if (k.length() + index > maxPosition) {
                    maxPosition = k.length() + index;
                }
                ForegroundColorSpan span = new ForegroundColorSpan(color);
                spannable.setSpan(span, index, index + k.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                start = index + k.length();

            }
            // 匹配拼音
            if (!TextUtils.isEmpty(k)) {
                int length = text.length();
                ArrayList<ArrayList<String>> endLettersList = StringUtils.splitPinyin(k.toString().toLowerCase());
                if (endLettersList == null || endLettersList.isEmpty()) {
                    continue;
                }
                int pinyinFrom = start;
                for (int j = endLettersList.size() - 1; j >= 0; j--) {
                    ArrayList<String> endLetters = endLettersList.get(j);
                    boolean getStart = false;
                    int searchFrom = start;
                    for (int i = 0; i < endLetters.size(); i++) {
                        boolean matched = false;
                        for (int indexI = searchFrom; indexI < length; indexI++) {
                            String tempStr = String.valueOf(text.charAt(indexI));
                            // 获取所有拼音
                            String temp = StringUtils.toPinyin(tempStr).toLowerCase();
                            if (temp != null && temp.startsWith(endLetters.get(i).toLowerCase())) {
                                if (!getStart) {
                                    start = indexI;
                                    getStart = true;
                                }
                                if (indexI <= length - 1 && i == endLetters.size() - 1) {
                                    if (start >= 0 && minPosition < 0) {
                                        minPosition = start;
                                    }

                                    if (++indexI > maxPosition) {
                                        maxPosition = indexI;
                                    }
                                    ForegroundColorSpan span = new ForegroundColorSpan(color);
                                    spannable.setSpan(span, start, indexI, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                                } else {
                                    searchFrom = indexI + 1;
                                }
                                matched = true;
                                break;
                            }
                        }
                        if (!matched) {
                            getStart = false;
                            break;
                        }
                    }
                    if (getStart) {
                        break;
                    }
                    start = pinyinFrom;
                }
            }
        }
        tv.setText(spannable);
    }

    /**
     * Marks exact hits only, with no smiley parsing and no pinyin step. Each element of target
     * must be non-null, and an empty one marks nothing.
     */
    public static void highlightKeyword(TextView tv, CharSequence text, CharSequence[] target, int color, boolean zhuyin) {
        SpannableStringBuilder spannable = new SpannableStringBuilder(text);
        for (CharSequence k : target) {
            int start = 0;
            while ((start = indexOf(text, k, start, zhuyin)) > -1) {
                ForegroundColorSpan span = new ForegroundColorSpan(color);
                spannable.setSpan(span, start, start + k.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                start = start + k.length();
            }
        }
        tv.setText(spannable);
    }

    public static void fadeKeyword(TextView tv, String str, String k, int color, int size) {
        fadeKeyword(tv, str, new String[]{k}, color, size, false);
    }

    /**
     * 使用通讯录样式高亮显示关键字
     */
    public static void fadeKeyword(TextView tv, String str, String[] target, int color, int size, boolean zhuyin) {
        SpannableStringBuilder spannable = new SpannableStringBuilder(str);
        for (CharSequence k : target) {
            int start = 0;
            // Each hit gets both the color and an AbsoluteSizeSpan, whose size is in pixels
            // because the dip flag is not set.
            while ((start = indexOf(str, k, start, zhuyin)) > -1) {
                ForegroundColorSpan span = new ForegroundColorSpan(color);
                spannable.setSpan(span, start, start + k.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                AbsoluteSizeSpan span1 = new AbsoluteSizeSpan(size);
                spannable.setSpan(span1, start, start + k.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                start = start + k.length();
            }
        }
        tv.setText(spannable);
    }

    /**
     * Returns the first index at or after start where key occurs in text, or -1, by trying the key
     * at each position in turn. An empty key never matches because the inner loop makes no test,
     * which keeps the callers' while loops from spinning. Example: text "abab", key "ab", start 1
     * returns 2.
     */
    private static int indexOf(CharSequence text, CharSequence key, int start, boolean zhuyin) {
        int index = -1;

        int len = text.length();
        int keysize = key.length();
        for (; start < len; start++) {
            for (int i = 0; i < keysize; i++) {
                index = start + i;
                if (index >= len || !equalsChar(text.charAt(index), key.charAt(i), zhuyin)) {
                    break;
                } else if (i == key.length() - 1) {
                    return start;
                }
            }
        }
        return -1;
    }

    /**
     * With zhuyin, letters match regardless of case by comparing their lowercase forms; otherwise
     * only identical chars match.
     */
    private static boolean equalsChar(char a, char b, boolean zhuyin) {
        if (zhuyin) {
            return a == b || Character.toLowerCase(a) == Character.toLowerCase(b);
        }
        return a == b;
    }

}
