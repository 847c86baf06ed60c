/*
 * Image view whose source and background resources are decoded as bitmaps and wrapped in
 * AlphaAnimatedDrawable before being set. The constructor reads the source id from the
 * AlphaAnimatedImageView styleable and sends it through the overridden setImageResource. Both
 * overrides skip the work when the id is unchanged or not positive.
 */
package com.xiaomi.channel.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.xiaomi.channel.R;

public class AlphaAnimatedImageView extends ImageView {
    private int mBgResId = 0;
    private int mSrcResId = 0;

    public AlphaAnimatedImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.AlphaAnimatedImageView);
        int srcResId = typedArray.getResourceId(1, 0);
        typedArray.recycle();
        setImageResource(srcResId);
    }
    
    @Override
    public void setImageResource(int resid) {
        // Each resource must resolve to a BitmapDrawable, or the cast throws ClassCastException.
        // An id of 0 or below keeps the current drawable but is still recorded, so a later call
        // with the earlier id rebuilds it.
        if (resid > 0 && mSrcResId != resid) {
            AlphaAnimatedDrawable d = new AlphaAnimatedDrawable(getResources(), ((BitmapDrawable) getResources().getDrawable(
                    resid)).getBitmap());
            setImageDrawable(d);
        }
        mSrcResId = resid;
    }
    
    @Override
    public void setBackgroundResource(int resid) {
        if (resid > 0 && mBgResId != resid) {
            AlphaAnimatedDrawable d = new AlphaAnimatedDrawable(getResources(), ((BitmapDrawable) getResources().getDrawable(
                    resid)).getBitmap());
            setBackgroundDrawable(d);
        }
        mBgResId = resid;
    }
}
