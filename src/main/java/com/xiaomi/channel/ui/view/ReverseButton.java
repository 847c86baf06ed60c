/*
 * A button that draws its own centred text in two colours split at a progress fraction: the left
 * part in the reverse colour and the rest in the normal colour, using a hard-edged gradient shader
 * across the width. setProgress stores the fraction and turns the split on only for 0 to 99, and
 * setReverseStatus can force it on or off until the next setProgress. setTextColor is overridden
 * to change only the normal colour used in onDraw.
 */
package com.xiaomi.channel.ui.view;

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
    private int mNormalColor;
    private int mReverseColor;
    private boolean mReverseStatus;
    private float mProgress;
    private float mTextSize;
    private Paint mTextPaint;
    private Shader mShader;

    public ReverseButton(Context context) {
        this(context, null);
    }
    
    public ReverseButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ReverseButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.ReverseButton);
        mNormalColor = ta.getColor(R.styleable.ReverseButton_normal_color, Color.parseColor("#000000"));
        mReverseColor = ta.getColor(R.styleable.ReverseButton_reverse_color, Color.parseColor("#000000"));
        ta.recycle();
        
        init();
    }
    
    private void init(){
        mTextPaint = new Paint();
        mTextPaint.setAntiAlias(true);
    }

    public void setNormalColor(int color) {
        this.mNormalColor = color;
    }
    
    public void setReverseColor(int color) {
        this.mReverseColor = color;
    }
    
    @Override
    public void setTextColor(int color) {
        // The superclass is not called, so only onDraw's paint uses this colour.
        this.mNormalColor = color;
    }

    public void setReverseStatus(boolean reverse) {
        this.mReverseStatus = reverse;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        String text = this.getText().toString();
        mTextSize = this.getTextSize();
        mTextPaint.setTextSize(mTextSize);
        mTextPaint.setColor(mNormalColor);
        if(!mReverseStatus){
            mTextPaint.setShader(null);
        } else {
            // Stops at mProgress and mProgress + 0.001 give a near-hard colour edge; progress 40
            // on a 200px-wide button switches colour at about 80px.
            mShader = new LinearGradient(0, 0, getWidth(), 0, new int[]{mReverseColor, mReverseColor, mNormalColor, mNormalColor}, 
                               new float[]{0, mProgress, mProgress + 0.001f, 1}, Shader.TileMode.CLAMP);
            mTextPaint.setShader(mShader);
        }
        float len = mTextPaint.measureText(this.getText().toString());
        float baseX = (getWidth()- len) / 2;
        // Centres the text vertically by moving the middle down by half of ascent plus descent.
        float baseY = getHeight() / 2 - (mTextPaint.descent() + mTextPaint.ascent())/2;

        canvas.drawText(text, baseX, baseY, mTextPaint);
    }
    
    public void setProgress(int progress) {
        this.mProgress = progress * 1.0f / 100f;
        // The split is on only for 0 to 99; at 100 or above, the whole text is drawn in the normal
        // colour.
        mReverseStatus = progress >= 0 && progress < 100;
        invalidate();
    }
}
