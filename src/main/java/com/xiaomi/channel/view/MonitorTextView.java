/*
 * TextView that draws a fixed block of monitoring lines itself: its own text, a subtitle, thread
 * limit, current thread count, heap limit and heap size. Each line is drawn at x=50, starting at
 * y=100 and stepping down 50 pixels. Every setter stores a string and calls invalidate so onDraw
 * repaints. The paint is built in onSizeChanged from the current text color and a fixed text size,
 * so drawing relies on the view having been sized first.
 */
package com.xiaomi.channel.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v7.widget.AppCompatTextView;
import android.text.TextPaint;
import android.util.AttributeSet;

import com.base.app.GlobalData;
import com.base.common.R;

public class MonitorTextView extends AppCompatTextView {
    private TextPaint paint;
    private String subTitle = "";
    private String threadSizeLimit = "";
    private String heapSizeLimit = "";
    private String heapSize = "";
    private String threadSize = "";

    public MonitorTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Rebuilding the paint on each size change also picks up any text color set since the last
        // layout.
        initView();
    }

    private void initView() {
        paint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextSize(GlobalData.getApplication().getResources().getDimension(R.dimen.text_size_36));
        paint.setColor(getCurrentTextColor());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Only a null subtitle falls back to normal TextView drawing; the fields start as empty
        // strings, so by default the custom block is drawn.
        if (subTitle != null) {
            canvas.drawText(getText().toString(), 50, 100, paint);
            canvas.drawText(subTitle, 50, 150, paint);
            canvas.drawText(threadSizeLimit, 50, 200, paint);
            canvas.drawText(threadSize, 50, 250, paint);
            canvas.drawText(heapSizeLimit, 50, 300, paint);
            canvas.drawText(heapSize, 50, 350, paint);
        } else {
            super.onDraw(canvas);
        }
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
        invalidate();
    }

    public void setCurrentFileOpenSize(int currentSize) {
        // Shares the subtitle line, so it replaces any text from setSubTitle; a value of 42 is
        // drawn as "42".
        this.subTitle = String.valueOf(currentSize);
        invalidate();
    }

    public void setThreadSizeLimit(String threadSizeLimit) {
        // Prefixes are added here and in setCurrentThreadSize, so "8" is drawn as "thread size
        // limit :8"; the heap setters store their values unchanged.
        this.threadSizeLimit = "thread size limit :" + threadSizeLimit;
        invalidate();
    }

    public void setCurrentThreadSize(String threadSize) {
        this.threadSize = "current " + threadSize;
        invalidate();
    }

    public void setHeapSizeLimit(String heapSizeLimit) {
        this.heapSizeLimit = heapSizeLimit;
        invalidate();
    }

    public void setHeapSize(String heapSize) {
        this.heapSize = heapSize;
        invalidate();
    }

}
