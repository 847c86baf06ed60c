/*
 * Text view that tints only its left compound drawable to show state. It uses the checked color
 * when checked, the unchecked blue when enabled, and class_D when disabled. setChecked and
 * setEnabled each rebuild a color matrix from the chosen color, and replacing drawables by
 * resource id resets the view to unchecked.
 */
package com.xiaomi.channel.ui.base;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.ColorFilter;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;

import com.xiaomi.channel.R;
import com.xiaomi.channel.ui.MLTextView;


public class CheckedDrawableTextView extends MLTextView {

    private static final int PRESSED_ALPHA = 120;
    private static final int REGULAR_ALPHA = 255;
    private boolean mIsChecked = false;
    /**
     * Default checked color, replaced by the color resource at styleable index 0 when one is
     * given.
     */
    private int mCheckedColor = 0xFFFF0000;
    private int mUnCheckedColor;

    public CheckedDrawableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.CheckedDrawableTextView);
        int resId = ta.getResourceId(0, 0);
        ta.recycle();
        if(resId > 0){
        	mCheckedColor = getResources().getColor(resId);
        }
        mUnCheckedColor = getResources().getColor(R.color.all_blue_bg_color);
        setGravity(Gravity.CENTER);
        setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16f);
        this.setChecked(false);
    }
    
    public void setCompoundDrawables(Drawable left, Drawable top, Drawable right, Drawable bottom) {
        super.setCompoundDrawables(left, top, right, bottom);
    }

    /**
     * New drawables arrive untinted, so this reapplies the tint and also clears the checked state.
     */
    public void setCompoundDrawablesWithIntrinsicBounds(int left, int top, int right, int bottom) {
        super.setCompoundDrawablesWithIntrinsicBounds(left, top, right, bottom);
        this.setChecked(false);
    }

    public void setChecked(boolean checked) {
        // The flag is stored even when there is no left drawable to tint.
        mIsChecked = checked;
        Drawable[] ds = this.getCompoundDrawables();
        if(ds == null){
            return;
        }
        Drawable dl = ds[0];
        if(dl == null){
            return;
        }

        int colorResource = 0;
        // Checked takes priority over the enabled state.
        if (checked) {
            colorResource = mCheckedColor;
        } else if (isEnabled()) {
        	colorResource = mUnCheckedColor;
        } else {
        	colorResource = getContext().getResources().getColor(R.color.class_D);
        }
        
        // Puts the color channels into the matrix offsets, which use the 0-255 range; the default
        // 0xFFFF0000 gives r 255, g 0, b 0, turning every pixel red while keeping its alpha.
        int r = (colorResource & 0xff0000)/65535;
        int g = (colorResource & 0xff00)/255;
        int b = colorResource & 0xff;
        
        // Replace the drawable's RGB with the chosen color, keep its alpha
        float[] m = {0, 0, 0, 0, r,  
                     0, 0, 0, 0, g,  
                     0, 0, 0, 0, b,  
                     0, 0, 0, 1.0f, 0};  

        ColorFilter colorFilter = new ColorMatrixColorFilter(m);
        dl.setColorFilter(colorFilter);
    }
    
    public void setEnabled(boolean enabled){
        super.setEnabled(enabled);
        int colorResource = 0;
        Drawable[] ds = this.getCompoundDrawables();
        // Chooses the color from the enabled state alone; mIsChecked is left unchanged.
        if (enabled) {
        	colorResource = mUnCheckedColor;
        } else {
        	colorResource = getContext().getResources().getColor(R.color.class_D);
        }
        if(ds == null){
            return;
        }
        Drawable dl = ds[0];
        if(dl == null){
            return;
        }
        
        int r = (colorResource & 0xff0000)/65535;
        int g = (colorResource & 0xff00)/255;
        int b = colorResource & 0xff;
        
        float[] m = {0, 0, 0, 0, r,  
                     0, 0, 0, 0, g,  
                     0, 0, 0, 0, b,  
                     0, 0, 0, 1.0f, 0};  

        ColorFilter colorFilter = new ColorMatrixColorFilter(m);
        dl.setColorFilter(colorFilter);
    }

    public boolean isChecked() {
        return mIsChecked;
    }
}
