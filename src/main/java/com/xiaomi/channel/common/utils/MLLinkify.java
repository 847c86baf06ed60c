package com.xiaomi.channel.common.utils;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.URLSpan;
import android.text.util.Linkify;
import android.widget.TextView;

/**
 * Makes links of the web addresses, e-mail addresses, phone numbers and places in a text (the
 * mask takes {@link Linkify}'s bits) as {@link MLURLSpan}s, optionally leaving out those a filter
 * turns down; the links open with {@link MLLinkMovementMethod}.
 */
public class MLLinkify {

    public interface MatchFilter extends Linkify.MatchFilter {
    }

    public static boolean addLinks(TextView textView, int mask) {
        CharSequence text = textView.getText();
        Spannable spannable = text instanceof Spannable ? (Spannable) text : new SpannableString(text);
        if (!addLinks(spannable, mask, null)) {
            return false;
        }
        textView.setText(spannable);
        textView.setMovementMethod(MLLinkMovementMethod.getInstance());
        return true;
    }

    public static boolean addLinks(Spannable text, int mask, MatchFilter filter) {
        if (!Linkify.addLinks(text, mask & Linkify.ALL)) {
            return false;
        }
        for (URLSpan span : text.getSpans(0, text.length(), URLSpan.class)) {
            int start = text.getSpanStart(span);
            int end = text.getSpanEnd(span);
            text.removeSpan(span);
            if (filter == null || filter.acceptMatch(text, start, end)) {
                text.setSpan(new MLURLSpan(span.getURL()), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return text.getSpans(0, text.length(), URLSpan.class).length > 0;
    }
}
