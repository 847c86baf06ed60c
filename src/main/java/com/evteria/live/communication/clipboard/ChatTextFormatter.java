package com.evteria.live.communication.clipboard;

import android.widget.TextView;

import com.evteria.live.common.smiley.parser.SmileyParser;

/**
 * Sets chat text on a view with its smiley codes drawn as smileys.
 */
public class ChatTextFormatter {

    public static void setFormattedText(TextView view, CharSequence text) {
        if (view == null) {
            return;
        }
        SmileyParser.setSmileyText(view, text == null ? "" : text);
    }
}
