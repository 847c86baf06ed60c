/*
 * Draws the spanned text in a fixed colour with the underline turned off, even though the class
 * extends UnderlineSpan; it keeps the RecallEditViewHolder it was built for.
 */
package com.evteria.live.communication.chat.common.ui.viewholder;

import android.graphics.Color;
import android.text.TextPaint;
import android.text.style.UnderlineSpan;

class RecallEditViewHolderLinkSpan extends UnderlineSpan {
    final RecallEditViewHolder holder;

    RecallEditViewHolderLinkSpan(RecallEditViewHolder viewHolder) {
        super();
        holder = viewHolder;
    }

    @Override
    public void updateDrawState(TextPaint textpaint) {
        // The superclass turns the underline on, so colour and underline are set afterwards to
        // override it.
        super.updateDrawState(textpaint);
        textpaint.setColor(Color.parseColor("#14b9c7"));
        textpaint.setUnderlineText(false);
    }
}
