/*
 * Sets the alpha of a TextView's top compound drawable: enabled views get full opacity and
 * disabled views get the given alpha.
 */
package com.xiaomi.channel.utils;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.widget.TextView;

public class TextViewAlphaUtils {
	public static final int FULL = 255;
	public static final int MIDDLE = 127;
	public static final int NONE = 0;
	
	public static void setDrawableTopAlpha(TextView tv, int alpha){
		if(tv == null){
			return; 
		}
		// Index 1 is the top drawable in the left, top, right, bottom order; for a layered
		// drawable only the last (top-most) layer is changed.
		Drawable db = tv.getCompoundDrawables()[1];
		if (db != null) {
            if (db instanceof LayerDrawable) {
            	LayerDrawable ld = (LayerDrawable)db;
            	db = ld.getDrawable(ld.getNumberOfLayers()-1);
            }
		}else {
			return ;
		}
		
		if(tv.isEnabled()){
			db.setAlpha(FULL);
		}else if(alpha >=0 && alpha <=FULL){
			db.setAlpha(alpha);
		}
	}
}
