/*
 * Touch handling for TextViews that reacts to clickable spans only when the touch lands on drawn
 * text. The touch point is mapped into layout coordinates and the span under that character is
 * selected on down and clicked on up. Touches elsewhere clear the selection and return false.
 */
package com.base.span;

import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.widget.TextView;

public class ClickMovementMethod extends LinkMovementMethod
{
    private static ClickMovementMethod instance;

    @Override
    public boolean onTouchEvent(TextView widget, Spannable buffer,
                                MotionEvent event)
    {
        int action = event.getActionMasked();

        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_DOWN)
        {
            int x = (int) event.getX();
            int y = (int) event.getY();

            // Converts view coordinates into layout coordinates by removing the padding and adding
            // the scroll offset.
            x -= widget.getTotalPaddingLeft();
            y -= widget.getTotalPaddingTop();

            x += widget.getScrollX();
            y += widget.getScrollY();

            Layout layout = widget.getLayout();
            int line = layout.getLineForVertical(y);
            int off = layout.getOffsetForHorizontal(line, x);
            // getOffsetForHorizontal returns the nearest offset, which can lie to the right of x.
            // Stepping back one picks the character actually under the finger.
            if (off > layout.getLineStart(line) && layout.getPrimaryHorizontal(off) > x)
            {
                off--;
            }
            // Taps in the empty space left or right of a line's text count as outside, so a span
            // at the end of a line is not triggered by tapping past it.
            boolean inside = x >= layout.getLineLeft(line) && x < layout.getLineRight(line);

            ClickableSpan[] link = inside ? buffer.getSpans(off, off + 1,
                    ClickableSpan.class) : new ClickableSpan[0];
            if (link.length > 0)
            {
                if (action == MotionEvent.ACTION_UP)
                {
                    link[0].onClick(widget);
                }
                else 
                if (action == MotionEvent.ACTION_DOWN)
                {
                    Selection.setSelection(buffer, buffer.getSpanStart(link[0]),
                            buffer.getSpanEnd(link[0]));
                }
                // Returning true consumes the event, so the TextView does not also handle it as a
                // plain tap.
                return true;
            }
            else
            {
                Selection.removeSelection(buffer);
            }
        }
        return false;
    }

    public static ClickMovementMethod getInstance()
    {
        if (instance == null)
        {
            // Created on the first call and reused afterwards.
            instance = new ClickMovementMethod();
        }
        return instance;
    }
}
