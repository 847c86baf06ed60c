/*
 * Draws a four-stop seek bar used to pick a font size: a track with four ticks, labels from a
 * string array spaced at the tick positions, and the thumb along the bottom edge. The progress
 * range is 0..1000 with stops at 0, 333, 666 and 1000. When a drag ends, the change listener snaps
 * progress to the nearest stop, updates selected and, after a short delay, tells
 * FontSizeChangeListener if the stop changed. onMeasure supplies default sizes and the first
 * label's width, and onDraw uses it to center labels on ticks while painting the track, ticks,
 * labels and thumb itself without calling the SeekBar drawing.
 */
package com.xiaomi.mirec.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Build;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.widget.SeekBar;

import com.xiaomi.mirec.R;

@SuppressLint("AppCompatCustomView")
public class RangeSeekBar extends SeekBar {

    private Paint mPaint;
    private TextPaint mTextPaint;
    private String[] textArray;
    /**
     * Tick height in pixels, drawn upward from the track.
     */
    private static final int scale_line_length = 15;
    private int textLen;
    /**
     * Minimum horizontal padding in pixels, enforced in init.
     */
    private static final int paddingHorizontal = 45;
    /**
     * Index of the chosen stop, 0 to 3; starts at the second stop.
     */
    int selected = 1;
    private int mTextSelectedColor;
    private int mTextColor;
    private int mProgressBarColor;
    private int progress_text_margin;
    /**
     * Delay in milliseconds before the listener hears of a new stop.
     */
    private static final int PROGRESS_ANIM_DURATION = 90;

    public void setOnFontSizeListener(FontSizeChangeListener mListener) {
        this.mListener = mListener;
    }

    FontSizeChangeListener mListener;

    public interface FontSizeChangeListener {
        void onFontSizeChanged(int selected);
    }

    public RangeSeekBar(Context context) {
        this(context, null);
    }

    public RangeSeekBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RangeSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        progress_text_margin = getContext().getResources().getDimensionPixelSize(R.dimen.dialog_seek_bar_text_margin);
        mTextColor = getContext().getResources().getColor(R.color.dialog_seek_bar_text_color);
        mTextSelectedColor = getContext().getResources().getColor(R.color.dialog_seek_bar_text_selected_color);
        mProgressBarColor = getContext().getResources().getColor(R.color.dialog_seek_bar_background_color);
        textArray = getContext().getResources().getStringArray(R.array.seek_bar_text_size);
        // 1000 steps give each third of the track 333 units; 1 * 1000 / 3 puts the thumb on 333.
        setMax(1000);
        setProgress(selected * getMax() / 3);
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setColor(mProgressBarColor);
        mPaint.setStrokeWidth(2);
        mTextPaint = new TextPaint();
        mTextPaint.setAntiAlias(true);
        mTextPaint.setColor(mTextColor);
        mTextPaint.setTextSize(getResources().getDimensionPixelSize(R.dimen.dialog_seek_bar_text_size));
        // If either side is below 45, both sides are raised to 45.
        if (getPaddingLeft() < paddingHorizontal || getPaddingRight() < paddingHorizontal) {
            setPadding(paddingHorizontal, getPaddingTop(), paddingHorizontal, getPaddingBottom());
        }
        setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                int process = getProgress();
                // Kept so the listener fires only when the stop actually changes.
                int tempSelected = selected;
                // Snap boundaries are the midpoints between stops: 166, 500 and 830 with max 1000;
                // e.g. 600 is below 830, so it snaps to 666 and selects 2.
                if (process < getMax() / 6) {
                    scrollTo(0);
                    selected = 0;
                } else if (process < getMax() / 2) {
                    scrollTo(getMax() / 3);
                    selected = 1;
                } else if (process < getMax() / 6 * 5) {
                    scrollTo(getMax() / 3 * 2);
                    selected = 2;
                } else {
                    scrollTo(getMax());
                    selected = 3;
                }
                // The lambda reads selected when it runs, after the delay.
                postDelayed(() -> {
                    if (mListener != null && tempSelected != selected) {
                        mListener.onFontSizeChanged(selected);
                    }
                }, PROGRESS_ANIM_DURATION);
            }
        });
    }

    public void setSelect(int index) {
        selected = index;
        // Moves to index * 333 without notifying the listener, which only fires from
        // onStopTrackingTouch.
        scrollTo(getMax() / 3 * selected);
    }

    final void scrollTo(int index) {
        // Animated progress change exists only from API 24; older versions jump straight to the
        // value.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            setProgress(index, true);
        } else {
            setProgress(index);
        }
    }

    public int getSelected() {
        return selected;
    }

    @Override
    protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int measureWidth = measureWidth(widthMeasureSpec);
        int measureHeight = measureHeight(heightMeasureSpec);
        if (textArray != null && textArray.length > 0) {
            // The first label's width is kept so onDraw can center labels on the ticks.
            textLen = (int) mTextPaint.measureText(textArray[0]);
        }
        setMeasuredDimension(measureWidth, measureHeight);
    }

    private int measureHeight(int measureSpec) {
        int retValue;
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);
        if (specMode == MeasureSpec.EXACTLY) {//MATCH_PARENT或者精确值
            retValue = specSize;
        } else {
            // Unspecified or wrap_content fall back to thumb plus margin plus text height, capped
            // by the parent's size under AT_MOST.
            int minHeight_2 = getMinHeight_2();
            if (specMode == MeasureSpec.AT_MOST) {//wrap_content
                retValue = Math.min(minHeight_2, specSize);
            } else {
                retValue = minHeight_2;
            }
        }
        return retValue;
    }


    private int measureWidth(int measureSpec) {
        int retValue;
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);
        if (specMode == MeasureSpec.EXACTLY) {//MATCH_PARENT或者精确值
            retValue = specSize;
        } else {
            // Default width of 600 pixels when the size is not given exactly.
            int minWidth = 600;
            if (specMode == MeasureSpec.AT_MOST) {//wrap_content
                retValue = Math.min(minWidth, specSize);
            } else {
                retValue = minWidth;
            }
        }
        return retValue;
    }

    /**
     * 最小高度计算，主要在WRAP_CONTENT的时候用
     * 算法是text高度+文字间距+thumb高度
     */
    private int getMinHeight_2() {
        // descent minus ascent is the full text line height, since ascent is negative.
        return (int) (getThumb().getIntrinsicHeight() + progress_text_margin + mTextPaint.getFontMetrics().descent - mTextPaint.getFontMetrics().ascent);
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        int half_thumb_w = getThumb().getIntrinsicWidth() >> 1;
        // The track sits half a thumb width above the bottom edge.
        int line_height = getHeight() - half_thumb_w;
        // The text baseline sits one margin above the top of the thumb, which is drawn against the
        // bottom edge.
        int text_y = getHeight() - getThumb().getIntrinsicHeight() - progress_text_margin;
        int measuredWidth = getMeasuredWidth();
        int lineWidth = measuredWidth - getPaddingLeft() - getPaddingRight();
        canvas.drawLine(getPaddingLeft(), line_height, (measuredWidth - getPaddingRight()), line_height, mPaint);
        canvas.drawLine(getPaddingLeft(), line_height, getPaddingLeft(), line_height - scale_line_length, mPaint);
        // Ticks fall at 0, 1/3, 2/3 and the full track width; e.g. lineWidth 510 gives offsets 0,
        // 170, 340 and 510.
        canvas.drawLine(getPaddingLeft() + lineWidth / 3, line_height, getPaddingLeft() + lineWidth / 3, line_height - scale_line_length, mPaint);
        canvas.drawLine(getPaddingLeft() + lineWidth / 3 * 2, line_height, getPaddingLeft() + lineWidth / 3 * 2, line_height - scale_line_length, mPaint);
        canvas.drawLine(measuredWidth - getPaddingRight(), line_height, measuredWidth - getPaddingRight(), line_height - scale_line_length, mPaint);
        // Starts half the first label's width left of the first tick so it is centered there, then
        // steps by a third of the track per label.
        int text_x = getPaddingLeft() - textLen / 2;
        for (int i = 0, size = textArray.length; i < size; i++) {
            // Only the label at the selected index gets the highlight color.
            mTextPaint.setColor(i == selected ? mTextSelectedColor : mTextColor);
            canvas.drawText(textArray[i], text_x, text_y, mTextPaint);
            text_x += lineWidth / 3;
        }

        // Pins the thumb's bounds to the bottom strip of the view, one intrinsic height tall.
        getThumb().getBounds().bottom = getHeight();
        getThumb().getBounds().top = getHeight() - getThumb().getIntrinsicHeight();
        //左右平移，使滑块中心对齐刻度
        canvas.save();
        // E.g. padding 45 and a 40-pixel-wide thumb shift the canvas right by 25 before drawing.
        canvas.translate(getPaddingLeft() - half_thumb_w, 0);
        getThumb().draw(canvas);
        canvas.restore();
    }

}
