/*
 * Measures text width by counting each character in the range checked by isChineseChar as two
 * units and every other char as one. It uses that width to find where a string overflows a limit
 * once a second string's width is added. It also formats large play counts into the wan or yi
 * string resources and sets smiley-parsed text on a TextView.
 */
package com.xiaomi.channel.utils;

import android.widget.TextView;

import com.base.app.GlobalData;
import com.xiaomi.channel.R;
import com.evteria.live.common.smiley.parser.SmileyParser;

public class MLTextUtils {
    /**
     * Returns the char index at which src plus the whole width of nameStr first exceeds
     * maxLengthLimit, or -1 if src is null or never exceeds it; e.g. limit 5, nameStr "ab" (width
     * 2), src "abcd": widths 3, 4, 5 stay within, index 3 reaches 4+2=6 and is returned.
     */
    public static int getLengthLimitIndex(String src, String nameStr, int maxLengthLimit) {
        int index = -1;
        if (src != null) {
            int srcLength = 0;
            int nameStrLength = getLengthDistinguishChinese(nameStr);

            for (int i = 0; i < src.length(); i++) {
                char c = src.charAt(i);
                if (isChineseChar(c))
                    srcLength += 2;
                else
                    srcLength += 1;

                if (srcLength + nameStrLength > maxLengthLimit) {
                    index = i;
                    break;
                }
            }
        }

        return index;
    }

    /**
     * Null counts as width zero; e.g. one ideograph in the checked range plus two Latin letters
     * measures 2+1+1 = 4.
     */
    public static int getLengthDistinguishChinese(String text) {
        int srcLength = 0;
        if (text == null) {
            srcLength = 0;
        } else {
            for (int i = 0; i < text.length(); i++) {
                char c = text.charAt(i);
                if (isChineseChar(c))
                    srcLength += 2;
                else
                    srcLength += 1;
            }
        }

        return srcLength;
    }


    /**
     * 字符是否为中文字符
     *
     * @param c
     * @return
     */
    public static boolean isChineseChar(char c) {
        // Range check on the char value within the CJK Unified Ideographs block; chars outside it,
        // including surrogate halves, count as one unit.
        return c >= 0x4E00 && c <= 0x9FA5;// 根据字节码判断
    }

    /**
     * 格式化角标数值
     *
     * @param playCount
     * @return
     */
    public static String formatPlayCount(long playCount) {
        // Below 10000 the plain decimal is returned; 25000 passes 25000/10000 = 2.5 to the wan
        // format, and 150000000 passes 1.5 to the yi format.
        String retStr = String.valueOf(playCount);
        if (playCount >= 100000000) {
            retStr = GlobalData.app().getString(
                    R.string.play_count_format_yi,
                    playCount / 100000000f);
        } else if (playCount >= 10000) {
            retStr = GlobalData.app().getString(
                    R.string.play_count_format_wan,
                    playCount / 10000.0f);
        }
        return retStr;
    }

    public static CharSequence setTextViewWithSmileySpan(TextView textView, String s){
        CharSequence content = null;
        if (textView != null) {
            // When textView is null nothing is set and null is returned; the smiley size follows
            // the view's current text size.
            content = SmileyParser.getInstance().addSmileySpans(textView.getContext(), s, textView.getTextSize(), true, true);
            textView.setText(content);
        }
        return content;

    }

}
