/*
 * Builds a flat-colour background for a text view from XML attributes or from setters. The
 * constructor reads colour resource ids, a border width, one radius and up to four per-corner
 * radii. Every setter stores one value and then calls setColors, which builds a new
 * MonochromaticDrawable from all current fields. Once any per-corner radius is set, the per-corner
 * radii replace the single radius. A colour of 0 means "not set", so pressed and disabled colours
 * then fall back to the drawable's own defaults.
 */
package com.xiaomi.channel.ui.base;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import com.xiaomi.channel.R;
import com.xiaomi.channel.ui.MLTextView;

public class MonochromaticButton extends MLTextView {

    private int color = 0;
    private int colorPressed = 0;
    private int colorDisable = 0;
    private int borderColor = 0;
    private int borderWidth;
    private float cornerRadius;
    private float[] cornerRadii;

    public MonochromaticButton(Context context, AttributeSet attrs) {

        super(context, attrs);

        // Attributes are read by position, indices 0 to 9, so each index must match the slot the
        // generated MonochromaticButton styleable array gives that attribute.
        final TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.MonochromaticButton);
        int idColor = ta.getResourceId(0, 0);
        int idPressedColor = ta.getResourceId(1, 0);
        int idBorderColor = ta.getResourceId(3, 0);
        int idDisableColor = ta.getResourceId(2, 0);
        // Width and radius are read as plain integers and passed on as pixels, with no dimension
        // conversion; missing values default to a width of 1 and ROUND_RADIUS.
        this.borderWidth = ta.getInteger(4, 1);
        this.cornerRadius = ta.getInteger(5, MonochromaticDrawable.ROUND_RADIUS);
        inflateCornerRadii(ta, 6);
        inflateCornerRadii(ta, 7);
        inflateCornerRadii(ta, 8);
        inflateCornerRadii(ta, 9);
        ta.recycle();

        // The pressed, border and disabled colours are resolved only inside this branch, so
        // without a base colour they stay 0 even if given in XML. The view then keeps the
        // background set by its superclass until a setter is called.
        if (idColor != 0) {
            this.color = getResources()
                    .getColor(idColor);
            if (idPressedColor != 0) {
                this.colorPressed = getResources()
                        .getColor(idPressedColor);
            }
            if (idBorderColor != 0) {
                this.borderColor = getResources()
                        .getColor(idBorderColor);
            }

            if (idDisableColor != 0) {
                this.colorDisable = getResources()
                        .getColor(idDisableColor);
            }
            setColors();
        }
    }

    /**
     * Fills the x/y pair for one corner in GradientDrawable's order: top-left, top-right,
     * bottom-right, bottom-left. Corners not given stay 0 once the array exists. For example, only
     * index 6 set to 10 gives {10,10,0,0,0,0,0,0}, so only the top-left corner is rounded and
     * cornerRadius is ignored.
     */
    private void inflateCornerRadii(TypedArray ta, int id) {
        if (ta.hasValue(id)) {
            if (cornerRadii == null) {
                cornerRadii = new float[8];
            }
            switch (id) {
                case 6:
                    cornerRadii[0] = ta.getInteger(6, MonochromaticDrawable.ROUND_RADIUS);
                    cornerRadii[1] = cornerRadii[0];
                    break;
                case 7:
                    cornerRadii[2] = ta.getInteger(7, MonochromaticDrawable.ROUND_RADIUS);
                    cornerRadii[3] = cornerRadii[2];
                    break;
                case 8:
                    cornerRadii[4] = ta.getInteger(8, MonochromaticDrawable.ROUND_RADIUS);
                    cornerRadii[5] = cornerRadii[4];
                    break;
                case 9:
                    cornerRadii[6] = ta.getInteger(9, MonochromaticDrawable.ROUND_RADIUS);
                    cornerRadii[7] = cornerRadii[6];
                    break;
            }
        }
    }

    public void setButtonColor(int color) {
        this.color = color;
        setColors();
    }

    public void setButtonColorPressed(int color) {
        this.colorPressed = color;
        setColors();
    }

    public void setButtonBorderColor(int color) {
        this.borderColor = color;
        setColors();
    }

    public void setButtonBorderWidth(int width) {
        this.borderWidth = width;
        setColors();
    }

    public void setButtonCornerRadius(int radius) {
        this.cornerRadius = radius;
        setColors();
    }

    /**
     * Uses the same eight-slot layout as inflateCornerRadii and makes per-corner radii win over
     * any single radius from then on.
     */
    public void setButtonCornerRadius(int topLeft, int topRight, int bottomRight, int bottomLeft) {
        if (cornerRadii == null) {
            cornerRadii = new float[8];
        }
        cornerRadii[0] = topLeft;
        cornerRadii[1] = cornerRadii[0];
        cornerRadii[2] = topRight;
        cornerRadii[3] = cornerRadii[2];
        cornerRadii[4] = bottomRight;
        cornerRadii[5] = cornerRadii[4];
        cornerRadii[6] = bottomLeft;
        cornerRadii[7] = cornerRadii[6];
        setColors();
    }

    /**
     * Creates a fresh drawable on every call, so nothing set directly on the previous background
     * survives. A border colour of 0 is passed as is, which draws a fully transparent stroke of
     * borderWidth.
     */
    private void setColors() {

        MonochromaticDrawable drawable = new MonochromaticDrawable(color);
        if (colorPressed != 0) {
            drawable.setColorPressed(colorPressed);
        }
        if (colorDisable != 0) {
            drawable.setColorDisable(colorDisable);
        }
        drawable.setBorderColorAndWidth(borderWidth, borderColor);
        if (cornerRadii != null) {
            drawable.setCornerRadii(cornerRadii);
        } else {
            drawable.setCornerRadius(cornerRadius);
        }
        setBackgroundDrawable(drawable);
    }

}
