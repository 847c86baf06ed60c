/*
 * Rounded GradientDrawable that changes its fill color with the view's state. It uses the base
 * color when enabled, a pressed color when pressed or selected, and an optional disabled color.
 * The pressed color is derived by darkening the base color unless setColorPressed or the
 * three-argument constructor replaces it. onStateChange picks among the three colors each time the
 * state set changes.
 */
package com.xiaomi.channel.ui.basev6;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;

import com.base.utils.display.DisplayUtils;

/**
 * 用基色和亮度渐变生成背景
 */
public class MonochromaticDrawable extends GradientDrawable {

	/**
	 * Scales the HSV value channel only, so a base color with value 1.0 gives a pressed color with
	 * value 0.9 and the same hue and saturation.
	 */
	private final static float BRIGHTNESS_PERCENT = 0.9f;
	private int color;
	private int color2;
	private int color3;
	public static final int ROUND_RADIUS = DisplayUtils.dip2px(3F); // 圆角半径
	
	public MonochromaticDrawable(int color){
		super();
		
		// 设置圆角
		setCornerRadius(ROUND_RADIUS);
		
		this.color = color;
        setColor(this.color);
        
        float[] hsv = new float[3];
        Color.colorToHSV(color, hsv);
          
        // to darker.
        hsv[2] *= BRIGHTNESS_PERCENT;
        color2= Color.HSVToColor(hsv);
	}
	
	/**
	 * setCornerRadius runs after this(color), so radius replaces ROUND_RADIUS, and colorPressed
	 * replaces the darkened color.
	 */
	public MonochromaticDrawable(int color,int colorPressed, int radius){
		this(color);
		setColorPressed(colorPressed);
		setCornerRadius(radius);
	}
	
    public void setColorPressed(int colorPressed) {
        this.color2 = colorPressed;
	}

	public void setBorderColor(int color){
        setStroke(1, color);
    }
    
    public void setBorderColorAndWidth(int width, int color){
        setStroke(width, color);
    }
	
	/**
	 * A disableColor of 0 counts as unset, so fully transparent black cannot be used as the
	 * disabled color.
	 */
	public void setColorDisable(int disableColor) {
        this.color3 = disableColor;
	}
	
	@Override
	public boolean isStateful() {
		// Returning true makes the framework deliver state changes to onStateChange.
		return true;
	}

	@Override
	protected boolean onStateChange(int[] stateSet) {
		// Entries are applied in array order, so when several of pressed, selected and enabled are
		// present, the last one in stateSet decides the fill.
		boolean enabled = false;
		int len = stateSet.length;
		for (int i = 0; i < len; i++) {
			int state = stateSet[i];
			if (state == android.R.attr.state_pressed) {
				setColor(color2);
			} else if (state == android.R.attr.state_selected) {
				setColor(color2);
			} else if (state == android.R.attr.state_enabled) {
				enabled = true;
				setColor(color);
			} 
		}
		
		// The disabled color applies only when state_enabled is absent and one was set with
		// setColorDisable.
		if(!enabled && color3!=0) {
			setColor(color3);
		}
		
		// Always reports a change, so the drawable is redrawn on every state update.
		return true;
	}
}
