/*
 * A text button whose background is a top-to-bottom gradient with pill-shaped ends. It swaps
 * between a normal and a pressed gradient whenever its drawable state changes. Both colour pairs
 * come from the FadeColorButton styleable attributes or from the setters.
 */
package com.xiaomi.channel.ui.base;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;

import com.xiaomi.channel.R;
import com.xiaomi.channel.ui.MLTextView;

public class FadeColorButton extends MLTextView {
	private GradientDrawable normalDrawable = null, pressedDrawable = null;
	public FadeColorButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Attributes 0 and 1 give the normal gradient's two colours, and 2 and 3 give the pressed
		// one's; a pair is used only when both resource ids are set.
		TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.FadeColorButton);
		int resId = array.getResourceId(0, 0);
		int resId2 = array.getResourceId(1, 0);
		int colors[] = null;
		if (resId != 0 && resId2!= 0) {
			colors = new int[] {
			    getResources().getColor(resId),
			    getResources().getColor(resId2),
			};
			setNormalColors(colors);
		}
		resId = array.getResourceId(2, 0);
		resId2 = array.getResourceId(3, 0);
		if (resId != 0 && resId2!= 0) {
			colors = new int[] {
			    getResources().getColor(resId),
			    getResources().getColor(resId2),
			};
			setPressedColors(colors);
		}

	}
	public void setNormalColors(int[] colors) {
		// A first colour of 0, which is fully transparent, leaves the current gradient in place.
		if (colors == null || colors[0] == 0) return;
		normalDrawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
			    colors);
	}
	public void setPressedColors(int[] colors) {
		if (colors == null || colors[0] == 0) return;
		pressedDrawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
			    colors);
	}

	@Override
	protected void drawableStateChanged() {
		super.drawableStateChanged();
		// A disabled button uses the pressed gradient too. Corner radius is half the current
		// height, so a 48 px tall button gets 24 px corners; a null gradient clears the
		// background.
		if (!isPressed() && isEnabled()) {
			if (normalDrawable != null) {
				normalDrawable.setCornerRadius(getHeight() / 2);
			}
			setBackgroundDrawable(normalDrawable);
		} else {
			if (pressedDrawable != null) {
				pressedDrawable.setCornerRadius(getHeight() / 2);
			}
			setBackgroundDrawable(pressedDrawable);
		}

	}

}
