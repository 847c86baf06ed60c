/*
 * TextView that catches index-out-of-range exceptions thrown by the framework while measuring or
 * drawing, logs them, and carries on instead of crashing.
 */
package com.xiaomi.channel.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.TextView;

import com.base.log.MyLog;

public class MLTextView extends TextView {
    public MLTextView(Context context) {
        super(context);
    }

    public MLTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MLTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // When drawing fails, this frame of the view may be drawn only partly or not at all.
        try {
            super.onDraw(canvas);
        } catch (ArrayIndexOutOfBoundsException e) {
            MyLog.log(e);
        } catch (IndexOutOfBoundsException e) {
            MyLog.log(e);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        try {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        } catch (ArrayIndexOutOfBoundsException e) {
            MyLog.log(e);
            // onMeasure must set a measured size, so the sizes the parent offered are used as they
            // are.
            setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.getSize(heightMeasureSpec));
        } catch (IndexOutOfBoundsException e) {
            MyLog.log(e);
            setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.getSize(heightMeasureSpec));
        }
    }
}
