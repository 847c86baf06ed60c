package com.xiaomi.channel.util;

import android.content.Context;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.URLSpan;

import com.xiaomi.channel.common.utils.PatternUtils;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Marks what a message or feed text holds: mentions written "@name&lt;uuid&gt;" (shown as "@name"),
 * web addresses, e-mail addresses and phone numbers. The link level is a bit mask of the kinds to
 * mark: {@link #LINK_MENTION} 1, {@link #LINK_WEB} 2, {@link #LINK_EMAIL} 4, {@link #LINK_PHONE} 8
 * (callers pass 63 for everything, 1 for mentions only). Clickable marks open the address with the
 * system (URLSpan); otherwise they are only coloured.
 */
public class MiLiaoPatterns {

    public static final int LINK_MENTION = 1;
    public static final int LINK_WEB = 2;
    public static final int LINK_EMAIL = 4;
    public static final int LINK_PHONE = 8;

    /** A web address. */
    public static final Pattern WEB_URL = PatternUtils.getPattern(2);

    /** A mention "@name&lt;uuid&gt;": group 1 the name, group 2 the uuid. */
    public static final Pattern CLEAR_FRIEND_PATTERN = PatternUtils.getPattern(7);

    private static final Pattern EMAIL = PatternUtils.getPattern(5);

    private static final Pattern PHONE = PatternUtils.getPattern(8);

    /** The colour of marks when the caller gives none (0). */
    private static final int DEFAULT_LINK_COLOR = 0xff3c8bd2;

    public static SpannableString addSpan(Context context, CharSequence text, int linkLevel, boolean clickable) {
        return addSpan(context, text, linkLevel, clickable, 0);
    }

    /**
     * @param color the colour of the marks, 0 for the default
     */
    public static SpannableString addSpan(Context context, CharSequence text, int linkLevel, boolean clickable,
            int color) {
        if (text == null) {
            return new SpannableString("");
        }
        int linkColor = color != 0 ? color : DEFAULT_LINK_COLOR;
        SpannableStringBuilder builder = new SpannableStringBuilder(text);
        if ((linkLevel & LINK_MENTION) != 0) {
            markMentions(builder, linkColor);
        }
        List<int[]> marked = new ArrayList<int[]>();
        if ((linkLevel & LINK_WEB) != 0) {
            markMatches(builder, WEB_URL, "http://", clickable, linkColor, marked);
        }
        if ((linkLevel & LINK_EMAIL) != 0) {
            markMatches(builder, EMAIL, "mailto:", clickable, linkColor, marked);
        }
        if ((linkLevel & LINK_PHONE) != 0) {
            markMatches(builder, PHONE, "tel:", clickable, linkColor, marked);
        }
        return new SpannableString(builder);
    }

    /** "@name&lt;uuid&gt;" becomes a coloured "@name"; the other spans of the text keep their place. */
    private static void markMentions(SpannableStringBuilder builder, int color) {
        Matcher m = CLEAR_FRIEND_PATTERN.matcher(builder);
        while (m.find()) {
            int start = m.start();
            String shown = "@" + m.group(1);
            builder.replace(start, m.end(), shown);
            builder.setSpan(new ForegroundColorSpan(color), start, start + shown.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            m = CLEAR_FRIEND_PATTERN.matcher(builder);
            m.region(start + shown.length(), builder.length());
        }
    }

    private static void markMatches(SpannableStringBuilder builder, Pattern pattern, String scheme, boolean clickable,
            int color, List<int[]> marked) {
        Matcher m = pattern.matcher(builder);
        while (m.find()) {
            int start = m.start();
            int end = m.end();
            if (overlaps(marked, start, end)) {
                continue;
            }
            marked.add(new int[] {start, end});
            if (clickable) {
                String target = m.group();
                if (!"http://".equals(scheme) || !target.contains("://")) {
                    target = scheme + target.replace(" ", "");
                }
                builder.setSpan(new URLSpan(target), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            builder.setSpan(new ForegroundColorSpan(color), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }

    private static boolean overlaps(List<int[]> marked, int start, int end) {
        for (int[] range : marked) {
            if (start < range[1] && end > range[0]) {
                return true;
            }
        }
        return false;
    }

    /** The uuids mentioned in the text ("@name&lt;uuid&gt;"), each once, joined by commas; "" when none. */
    public static String getUserIds(CharSequence text) {
        if (TextUtils.isEmpty(text)) {
            return "";
        }
        Set<String> ids = new LinkedHashSet<String>();
        Matcher m = CLEAR_FRIEND_PATTERN.matcher(text);
        while (m.find()) {
            ids.add(m.group(2));
        }
        return TextUtils.join(",", ids);
    }

    /**
     * Called when the main screens close, to let go of what the marking keeps between calls. This
     * class keeps nothing (no context, no cache), so there is nothing to free.
     */
    public static void clearMemoryLeak() {
    }

    /** Same as {@link #clearMemoryLeak()}. */
    public static void clear() {
        clearMemoryLeak();
    }
}
