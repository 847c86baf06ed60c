/*
 * Inserts the tapped emoji at the picker's cursor and records it as recently used.
 */
package com.evteria.live.common.smiley.view.smileyitem;

import android.text.Editable;
import android.view.View;

import com.evteria.live.common.smiley.parser.SmileyParser;
import com.evteria.live.common.smiley.view.smileypage.EmojiPage;

class EmojiClickListener implements View.OnClickListener {
    final EmojiItem item;

    EmojiClickListener(EmojiItem item) {
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        int textLength = SmileyParser.getTextLength(item.picker.getEditText().getText());
        // Taps are ignored once SmileyParser counts 256 or more characters in the input.
        if (textLength >= 256) {
            return;
        }

        int position = item.picker.getEditText().getSelectionStart();
        Editable input = item.picker.getEditText().getText();
        // The emoji name is turned into a span sized to the edit text's text size before
        // insertion.
        input.insert(position,
                SmileyParser.getInstance().buildSpannable(item.getContext(), item.data.name, item.picker.getEditText().getTextSize(), true));

        // putRecent only updates the in-memory recent list, keyed by emoji code; nothing is
        // written to preferences here.
        EmojiPage.putRecent(item.data.code, item.data);
    }
}
