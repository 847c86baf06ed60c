/*
 * Wraps bitmap resources in AutoChangeColorDrawable for the image and background, giving each
 * drawable the press color when it is built. The last id of each is remembered, so the same id is
 * not rebuilt.
 */
package com.xiaomi.channel.ui.base;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.xiaomi.channel.R;
import com.xiaomi.channel.common.imagecache.image.AutoChangeColorDrawable;

public class AutoChangeColorImageView extends ImageView {
	private int mBgResId = 0;
	private int mSrcResId = 0;
	private int mPressedColorResId = R.color.class_A;
	
    public AutoChangeColorImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.AutoChangeColorImageView);
        int resId = ta.getResourceId(1, 0);
        // Read before setImageResource runs, so the initial drawable already uses the configured
        // color.
        mPressedColorResId = ta.getResourceId(0, R.color.class_A);
        ta.recycle();
        setImageResource(resId);
    }
    
    /**
     * Affects only drawables built later; the current drawable keeps its color, and re-setting the
     * same id does not rebuild it.
     */
    public void setPressedColorResId(int pressedColorResId){
    	mPressedColorResId = pressedColorResId;
    }
    
    @Override
    public void setImageResource(int resid) {
    	// Only a positive, changed id builds a new drawable; the resource must be a
    	// BitmapDrawable. The id is stored even when 0.
    	if(resid > 0 && mSrcResId != resid){
	        AutoChangeColorDrawable myDrawable = new AutoChangeColorDrawable(getResources(),
	                ((BitmapDrawable)getResources().getDrawable(resid)).getBitmap());
	        myDrawable.setColorFileterValue(getResources().getColor(mPressedColorResId));
	        setImageDrawable(myDrawable);
    	}
    	mSrcResId = resid;
    }
    
    @Override
    public void setBackgroundResource(int resid) {
    	if(resid > 0 && mBgResId != resid){
	        AutoChangeColorDrawable myDrawable = new AutoChangeColorDrawable(getResources(),
	                ((BitmapDrawable)getResources().getDrawable(resid)).getBitmap());
	        myDrawable.setColorFileterValue(getResources().getColor(mPressedColorResId));
	        setBackgroundDrawable(myDrawable);
    	}
    	mBgResId = resid;
    }
    
}
