/*
 * Orders mention spans by their current start offset in the owner's editable text, which gives
 * getRichDatas its left-to-right order. Offsets are small, so the subtraction cannot overflow.
 */
package com.xiaomi.channel.microbroadcast.view;

import com.xiaomi.channel.microbroadcast.span.AtUserImageSpan;

import java.util.Comparator;

class RichEditTextSpanStartComparator implements Comparator<AtUserImageSpan> {

    RichEditTextSpanStartComparator(RichEditText editText) {
        owner = editText;
    }

    public int compare(AtUserImageSpan o1, AtUserImageSpan o2) {
        return owner.getEditableText().getSpanStart(o1) - owner.getEditableText().getSpanStart(o2);
    }

    final RichEditText owner;
}
