/*
 * Wraps bitmap resources in AlphaAnimatedDrawable for both the image and the background. It
 * remembers the last id used for each, so a repeated call with the same id keeps the existing
 * drawable.
 */
package com.xiaomi.channel.ui.base;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.xiaomi.channel.R;
import com.xiaomi.channel.ui.view.AlphaAnimatedDrawable;

/**
 * 描述: 提供渐隐效果的源素材
 */
public class AlphaAnimatedImageView extends ImageView {
	private int mBgResId = 0;
	private int mSrcResId = 0;
	
    public AlphaAnimatedImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Reads the source image from index 1 of the styleable, defaulting to 0, which
        // setImageResource ignores.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.AlphaAnimatedImageView);
        int resId = ta.getResourceId(1, 0);
        ta.recycle();
        setImageResource(resId);
    }
    
    @Override
    public void setImageResource(int resid) {
    	// Only a positive id that differs from the remembered one builds a new drawable, and that
    	// resource must be a BitmapDrawable. The id is stored even when it is 0, so after
    	// setImageResource(0) the earlier id rebuilds.
    	if(resid > 0 && mSrcResId != resid){
	        AlphaAnimatedDrawable myDrawable = new AlphaAnimatedDrawable(getResources(),
	                ((BitmapDrawable)getResources().getDrawable(resid)).getBitmap());
	        setImageDrawable(myDrawable);
    	}
    	mSrcResId = resid;
    }
    
    @Override
    public void setBackgroundResource(int resid) {
    	// Same rule as setImageResource, tracked separately in mBgResId.
    	if(resid > 0 && mBgResId != resid){
	        AlphaAnimatedDrawable myDrawable = new AlphaAnimatedDrawable(getResources(),
	                ((BitmapDrawable)getResources().getDrawable(resid)).getBitmap());
	        setBackgroundDrawable(myDrawable);
    	}
    	mBgResId = resid;
    }
    
}
