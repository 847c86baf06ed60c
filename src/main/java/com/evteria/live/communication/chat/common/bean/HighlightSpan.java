/*
 * Underline-type span that recolors the text it covers with a fixed hex color and turns the
 * underline off, so it only changes color; it stores its owner and nothing here reads it.
 */
package com.evteria.live.communication.chat.common.bean;

import android.graphics.Color;
import android.text.TextPaint;
import android.text.style.UnderlineSpan;

class HighlightSpan extends UnderlineSpan {
    final HighlightSpanOwner owner;

    HighlightSpan(HighlightSpanOwner owner) {
        super();
        this.owner = owner;
    }

    @Override
    public void updateDrawState(TextPaint textPaint) {
        super.updateDrawState(textPaint);
        textPaint.setColor(Color.parseColor("#14b9c7"));
        // Clears the underline that the superclass turned on, so only the color change shows.
        textPaint.setUnderlineText(false);
    }
}
