package com.evteria.live.communication.clipboard;

import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import com.base.app.GlobalData;

/**
 * String resources with arguments, and text with one part drawn in another color.
 */
public class StringFormatHelper {

    public static String getFormattedString(int resId, Object... args) {
        return GlobalData.getApplication().getString(resId, args);
    }

    /**
     * Shows text with the first occurrence of highlight in color (such as "#FF1616"); without an
     * occurrence the text is shown plain.
     */
    public static void setHighlightText(TextView view, String text, String highlight, String color) {
        SpannableString span = new SpannableString(text);
        int start = highlight == null ? -1 : text.indexOf(highlight);
        if (start >= 0) {
            span.setSpan(new ForegroundColorSpan(Color.parseColor(color)), start, start + highlight.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        view.setText(span);
    }
}
