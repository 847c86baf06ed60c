/*
 * Input filter that turns inserted text containing 【 into smiley spans sized to the edit text's
 * font. Other text passes through unchanged.
 */
package com.evteria.live.communication.chat.common.ui.view;

import android.text.InputFilter;
import android.text.Spanned;

import com.evteria.live.common.smiley.parser.SmileyParser;

class SmileyInputFilter extends InputFilter.AllCaps {
    final ChatInputBar inputBar;

    SmileyInputFilter(ChatInputBar inputBar) {
        this.inputBar = inputBar;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        // The whole source is parsed, not just start to end. filter is fully overridden, so the
        // AllCaps parent never upper-cases anything.
        return source.toString().contains("【") ? SmileyParser.getInstance().parse(this.inputBar.getContext(), source, this.inputBar.editText.getTextSize(), true) : source;
    }
}
