/*
 * A GradientDrawable fill that switches between a normal, a pressed and an optional disabled
 * colour according to the view's state. The pressed colour defaults to a darker version of the
 * normal colour, and the corners default to a 3dp radius.
 */
package com.xiaomi.channel.ui.base;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;

import com.base.utils.display.DisplayUtils;

public class MonochromaticDrawable extends GradientDrawable {

    /**
     * Converted once, when the class loads, using the density that DisplayUtils reports at that
     * time.
     */
    public static final int ROUND_RADIUS = DisplayUtils.dip2px(3);

    private int color;
    private int pressedColor;
    private int disableColor;

    private static final float BRIGHTNESS_PERCENT = 0.9F;

    public MonochromaticDrawable(int color) {
        super();
        setCornerRadius(ROUND_RADIUS);
        this.color = color;
        setColor(this.color);

        // NOTE: color to HSV
        float[] tmpHsv = new float[3];
        // The default pressed colour keeps hue and saturation and scales the value by 0.9, so
        // V=1.0 becomes 0.9. Going through HSV drops alpha, and the result comes back fully
        // opaque.
        Color.colorToHSV(this.color, tmpHsv);
        tmpHsv[2] *= BRIGHTNESS_PERCENT;
        this.pressedColor = Color.HSVToColor(tmpHsv);
    }

    public MonochromaticDrawable(int normal, int pressed, int cornerRadius) {
        this(normal);
        this.setColorPressed(pressed);
        this.setCornerRadius(cornerRadius);
    }

    public void setColorPressed(int pressed) {
        this.pressedColor = pressed;
    }

    public void setBorderColor(int color) {
        this.setStroke(1, color);
    }

    public void setBorderColorAndWidth(int width, int color) {
        this.setStroke(width, color);
    }

    public void setColorDisable(int disable) {
        this.disableColor = disable;
    }

    /**
     * Returning true makes the framework pass view state changes to onStateChange.
     */
    @Override
    public boolean isStateful() {
        return true;
    }

    /**
     * setColor is called for each matching entry, so the last match in stateSet decides the
     * colour. The disabled colour applies only when no enabled entry is present and a non-zero
     * disable colour was set. Returning true always requests a redraw.
     */
    @Override
    protected boolean onStateChange(int[] stateSet) {
        boolean isEnabled = false;
        for (int state : stateSet) {
            if (state == android.R.attr.state_pressed) {
                setColor(pressedColor);
            } else if (state == android.R.attr.state_selected) {
                setColor(pressedColor);
            } else if (state == android.R.attr.state_enabled) {
                setColor(color);
                isEnabled = true;
            }
        }
        if (!isEnabled && disableColor != 0) {
            setColor(disableColor);
        }

        return true;
    }

}
