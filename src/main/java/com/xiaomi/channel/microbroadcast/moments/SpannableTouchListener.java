/*
 * Turns touches on a TextView into actions on the ClickableSpans of a given Spannable. A down on a
 * span selects the span's text, an up on a span calls its onClick, and a down or up anywhere else
 * clears the selection.
 */
package com.xiaomi.channel.microbroadcast.moments;

import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

public class SpannableTouchListener implements View.OnTouchListener {
    private Spannable mSpannable;

    public SpannableTouchListener(Spannable spannable) {
        mSpannable = spannable;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        int action = event.getActionMasked();
        // Views that are not TextViews are not handled, and the event is not consumed.
        if (!(v instanceof TextView)) {
            return false;
        }
        TextView widget = (TextView) v;
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_DOWN) {
            int x = (int) event.getX();
            int y = (int) event.getY();

            // Moves the touch point from view coordinates into text layout coordinates by removing
            // padding and adding scroll, then maps it to a line and a character offset.
            x = x - widget.getTotalPaddingLeft();
            y = y - widget.getTotalPaddingTop();

            x = x + widget.getScrollX();
            y = y + widget.getScrollY();

            Layout layout = widget.getLayout();
            int line = layout.getLineForVertical(y);
            int off = layout.getOffsetForHorizontal(line, x);

            ClickableSpan[] link = mSpannable.getSpans(off, off, ClickableSpan.class);

            // Only the first span at that offset is used; returning true consumes down and up on a
            // span, while other actions such as move or cancel fall through and return false.
            if (link.length > 0) {
                if (action == MotionEvent.ACTION_UP) {
                    link[0].onClick(widget);
                } else if (action == MotionEvent.ACTION_DOWN) {
                    Selection.setSelection(mSpannable,
                            mSpannable.getSpanStart(link[0]),
                            mSpannable.getSpanEnd(link[0]));
                }
                return true;
            } else {
                Selection.removeSelection(mSpannable);
            }

        }
        return false;
    }
}
