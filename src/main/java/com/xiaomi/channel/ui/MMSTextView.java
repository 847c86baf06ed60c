/*
 * A TextView for message text that claims a touch-down only when it lands on a clickable link,
 * leaving touches elsewhere unclaimed by this view. Drawing and measuring catch index errors
 * thrown by the text layout and log them instead of crashing. A link with no app to open it shows
 * a short toast.
 */
package com.xiaomi.channel.ui;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.graphics.Canvas;
import android.text.Layout;
import android.text.Spannable;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.TextView;
import android.widget.Toast;

import com.xiaomi.channel.R;
import com.base.log.MyLog;
import com.base.global.AppContext;

public class MMSTextView extends TextView {
    public MMSTextView(Context context) {
        super(context);
    }

    public MMSTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MMSTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    // Hands a touch to the movement method only when it lands on a clickable span
    private boolean dispatch(MotionEvent event) {
        // The touch point is moved into text coordinates by removing padding and adding scroll,
        // then turned into a line and a character offset.
        Layout layout = getLayout();
        CharSequence text = getText();

        // Before layout there is no text position, so the normal TextView handling applies.
        if (layout == null)
            return super.onTouchEvent(event);

        if (text instanceof Spannable) {
            int x = (int) event.getX();
            int y = (int) event.getY();

            x -= getTotalPaddingLeft();
            y -= getTotalPaddingTop();

            x += getScrollX();
            y += getScrollY();

            int line = layout.getLineForVertical(y);
            int off = layout.getOffsetForHorizontal(line, x);

            Spannable buf = (Spannable) text;
            ClickableSpan[] link = buf.getSpans(0, text.length(), ClickableSpan.class);

            for (int i = 0; i < link.length; i++) {
                ClickableSpan span = link[i];
                int start = buf.getSpanStart(span);
                int end = buf.getSpanEnd(span);

                // The span end is inclusive, so for a span over offsets 5 to 10, a touch at offset
                // 10 still counts.
                if (off >= start && off <= end) {
                    this.getMovementMethod().onTouchEvent(this, buf, event);
                    return true;
                }
            }
        }
        // Returning false for a down outside any link leaves the gesture unclaimed by this view.
        return false;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        try {
            super.onDraw(canvas);
        } catch (ArrayIndexOutOfBoundsException e) {
            MyLog.logException(e);
        } catch (IndexOutOfBoundsException e) {
            MyLog.logException(e);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        try {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        } catch (ArrayIndexOutOfBoundsException e) {
            MyLog.logException(e);
            // After a failed measure the view takes the full sizes of the specs, so layout can
            // continue.
            setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.getSize(heightMeasureSpec));
        } catch (IndexOutOfBoundsException e) {
            MyLog.logException(e);
            setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.getSize(heightMeasureSpec));
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        try {
            int action = event.getAction();

            // Only the down event goes through dispatch; moves, and the up that completes a click,
            // take the normal TextView path.
            switch (action) {
            case MotionEvent.ACTION_DOWN:
                boolean flag = dispatch(event);
                return flag;
            default:
                return super.onTouchEvent(event);
            }
        } catch (ActivityNotFoundException e) {
            Toast.makeText(AppContext.getContext(), R.string.link_no_sup, Toast.LENGTH_SHORT).show();
            return false;
        }
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        super.setText(text, type);
        // Runs after every text change, so the view ends up unfocusable whatever text was set.
        setFocusable(false);
    }
}
