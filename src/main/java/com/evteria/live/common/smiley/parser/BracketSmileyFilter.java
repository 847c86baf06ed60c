/*
 * Input filter that converts typed or pasted text containing both the U+3010 and U+3011 brackets
 * into text with smiley image spans, scaled to the size given at construction.
 */
package com.evteria.live.common.smiley.parser;

import android.text.InputFilter;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;

import com.base.app.GlobalData;
import com.evteria.live.common.smiley.core.SmileyImageSpan;

public class BracketSmileyFilter implements InputFilter {
    public static final String TAG = "f";
    private float size;

    public BracketSmileyFilter(float size) {
        this.size = size;
    }

    @Override

    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        String str = String.valueOf(source);
        // Text shorter than two characters cannot hold both brackets, so it passes through
        // unchanged.
        if (!TextUtils.isEmpty(str) && str.length() >= 2 && str.contains("\u3010") && str.contains("\u3011")) {
            SpannableString spannableStr = new SpannableString(source);
            SmileyImageSpan[] spans = spannableStr.getSpans(0, spannableStr.length(), SmileyImageSpan.class);
            // Returning null keeps the source as it is, so text that already carries smiley spans
            // is not converted a second time.
            if (spans != null && spans.length != 0) {
                return null;
            }
            return SmileyParser.getInstance().addSmileySpans(GlobalData.app(), source, size, true, false, true);
        }
        return null;
    }

}
