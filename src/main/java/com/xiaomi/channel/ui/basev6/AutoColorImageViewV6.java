/*
 * Image view that, when inflated, reads a drawable resource id from its AutoColorImageView styled
 * attributes and shows it, keeping the loaded drawable in a field. setImageResource loads through
 * getResources so the same drawable object stays held, and ignores ids that are zero or negative.
 */
package com.xiaomi.channel.ui.basev6;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.ColorFilter;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.xiaomi.channel.R;

public class AutoColorImageViewV6 extends ImageView{
	
	/**
	 * Last drawable loaded by setImageResource; stays null until a positive id is given.
	 */
	private Drawable drawable = null;
	
	public AutoColorImageViewV6(Context context, AttributeSet attributeSet) {
		super(context, attributeSet);
		TypedArray typedArray = context.obtainStyledAttributes(attributeSet, R.styleable.AutoColorImageView);
		// A missing attribute yields 0, which the check below skips.
		int resource = typedArray.getResourceId(3, 0);
		typedArray.recycle();
		if (resource > 0) {
			setImageResource(resource);
		}
	}
	@Override
	public void setImageResource(int resId) {
		if (resId > 0) {
			drawable = getResources().getDrawable(resId);
			this.setImageDrawable(drawable);
		}
	}
	@Override
	protected void drawableStateChanged() {
		super.drawableStateChanged();
	}
	private void changeColorFilter(int color){
		if(drawable != null){
			if(color == -1){
				drawable.clearColorFilter();
			}else{
				int red = (color&0x00ff0000)/0xffff;
				int green = (color&0x0000ff00)/0xff;
				int blue = color&0x000000ff;
				float[] cMatrix = new float[] {
						0, 0, 0,0,red,
						0, 0, 0,0,green,
						0, 0, 0,0,blue,
						0, 0, 0,1,0};
				ColorFilter filter = new ColorMatrixColorFilter(cMatrix);
				drawable.setColorFilter(filter);
				this.setImageDrawable(drawable);
			}
		}
	}
}
