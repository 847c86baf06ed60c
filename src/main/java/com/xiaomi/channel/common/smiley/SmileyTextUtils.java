package com.xiaomi.channel.common.smiley;

import android.widget.TextView;

import com.evteria.live.common.smiley.parser.SmileyParser;

/**
 * Text with its smileys drawn, through the app's {@link SmileyParser}.
 */
public class SmileyTextUtils {

    public static SmileyParser getInstance() {
        return SmileyParser.getInstance();
    }

    public static void setSmileyText(TextView textView, CharSequence text) {
        SmileyParser.setSmileyText(textView, text);
    }
}
