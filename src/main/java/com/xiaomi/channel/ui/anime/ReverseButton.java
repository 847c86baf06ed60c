/*
 * A Button that draws its own centred label, optionally split into two colours at a horizontal
 * progress point so the text over a filled bar can differ from the text beyond it. setProgress
 * maps 0 to 100 onto a fraction from 0 to 1 and turns the split on below 100, and setReverseStatus
 * can force it on or off. onDraw rebuilds a hard-edged gradient shader from the fraction on each
 * draw and paints the text with its own Paint, so the superclass never draws the label.
 */
package com.xiaomi.channel.ui.anime;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.widget.Button;

import com.xiaomi.channel.R;

public class ReverseButton extends Button {

    private Paint mTextPaint;
    private Shader mShader;
    private float mTextSize;
    private float mProgress;
    private int mNormalColor;
    private int mReverseColor;
    private boolean mReverseStatus;

    public ReverseButton(Context context) {
        this(context, null);
    }

    public ReverseButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ReverseButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        TypedArray arrayType = context.obtainStyledAttributes(attrs,
                R.styleable.ReverseButton);

        mNormalColor = arrayType.getColor(0, Color.parseColor("#000000"));
        mReverseColor = arrayType.getColor(1, Color.parseColor("#000000"));

        arrayType.recycle();

        init();
    }

    private void init() {
        mTextPaint = new Paint();
        mTextPaint.setAntiAlias(true);
    }

    public void setNormalColor(int color) {
        mNormalColor = color;
    }

    public void setReverseColor(int color) {
        mReverseColor = color;
    }

    /**
     * Overrides TextView's setter so it only stores the normal colour, which onDraw then uses. No
     * redraw is requested here.
     */
    @Override
    public void setTextColor(int color){
        mNormalColor = color;
    }

    public void setReverseStatus(boolean reverseStatus) {
        this.mReverseStatus = reverseStatus;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        String text = getText().toString();

        mTextSize = getTextSize();
        mTextPaint.setTextSize(mTextSize);
        mTextPaint.setColor(mNormalColor);
        if (!mReverseStatus) {
            mTextPaint.setShader(null);
        } else {
            // text left of the progress point uses the reverse color, the rest the normal color
            mShader = new LinearGradient(0, 0, getWidth(), 0, new int[]{
                    mReverseColor, mReverseColor, mNormalColor, mNormalColor
            }, new float[]{
                    0, mProgress, mProgress + 0.001f, 1.0f
            }, Shader.TileMode.CLAMP);
            mTextPaint.setShader(mShader);
        }
        float len = mTextPaint.measureText(getText().toString());
        float baseX = (getWidth() - len) / 2;
        // Because ascent is negative, subtracting half of descent plus ascent centres the glyphs
        // vertically around the middle of the view.
        float baseY = getHeight() / 2 - (mTextPaint.descent() + mTextPaint.ascent()) / 2;
        canvas.drawText(text, baseX, baseY, mTextPaint);
    }

    /**
     * @param progress range from 0 to 100
     */
    public void setProgress(int progress) {
        // For example, 40 gives 0.4. 100 or more, and negative values, turn the split off. The
        // 0.001 offset in onDraw makes the colour change a hard edge rather than a blend.
        mProgress = progress * 1.0f / 100;
        mReverseStatus = (progress >= 0 && progress < 100);
        invalidate();
    }

}
