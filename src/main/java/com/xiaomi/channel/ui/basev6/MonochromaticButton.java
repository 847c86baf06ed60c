/*
 * Gives a text view a solid-color button background built from XML attributes or from setters. The
 * constructor resolves color resources, border width and corner radii. setColors then creates a
 * new MonochromaticDrawable from the current fields and installs it as the background. Each setter
 * changes one field and rebuilds the background the same way, and once any per-corner radius is
 * set, the per-corner radii take the place of the single corner radius.
 */
package com.xiaomi.channel.ui.basev6;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import com.xiaomi.channel.R;
import com.xiaomi.channel.ui.MLTextView;

/**
 * CustomView用来替换原生的Button，用来展示纯色按钮；按钮颜色、圆角、按下效果等都可以自由设定
 */
public class MonochromaticButton extends MLTextView {

    /**
     * Zero stands for unset in color, colorPressed and colorDisable, so a fully transparent
     * 0x00000000 cannot be chosen as the pressed or disabled color.
     */
    private int color = 0;
    private int colorPressed = 0;
    private int colorDisable = 0;
    private int borderColor = 0;
    private int borderWidth;
    private float cornerRadius;
    /**
     * Null until a per-corner radius is set; holds x and y radius pairs for top-left, top-right,
     * bottom-right and bottom-left, in that order.
     */
    private float[] cornerRadii;


    public MonochromaticButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.MonochromaticButton);

        // 从attr属性文件中获取设定的颜色数据
        int colorId = a.getResourceId(4, 0);
        int colorPressedId = a.getResourceId(6, 0);
        int borderColorId = a.getResourceId(3, 0);
        int colorDisableId = a.getResourceId(5, 0);
        // Border width defaults to 1 and the radius to ROUND_RADIUS when the attribute is absent;
        // both are read as integers.
        borderWidth = a.getInteger(0, 1);
        cornerRadius = a.getInteger(7, MonochromaticDrawable.ROUND_RADIUS);

        // 依次为左上、右上、右下、左下的圆角
        inflateCornerRadii(a, 8);
        inflateCornerRadii(a, 9);
        inflateCornerRadii(a, 2);
        inflateCornerRadii(a, 1);
        a.recycle();

        // Without a main color, no background is set here, and the pressed, border and disabled
        // colors are not resolved even if given.
        if (colorId != 0) {
            color = getResources().getColor(colorId);

            if (colorPressedId != 0) {
                colorPressed = getResources().getColor(colorPressedId);
            }
            if (borderColorId != 0) {
                borderColor = getResources().getColor(borderColorId);
            }

            if (colorDisableId != 0) {
                colorDisable = getResources().getColor(colorDisableId);
            }
            // 设定背景
            setColors();
        }

    }

    /**
     * Allocates cornerRadii on the first corner found; corners never given stay 0, so setting only
     * index 8 to 10 yields {10,10,0,0,0,0,0,0} and only the top-left corner is rounded.
     */
    private void inflateCornerRadii(final TypedArray a, final int id) {
        if (a.hasValue(id)) {
            if (cornerRadii == null) {
                cornerRadii = new float[8];
            }

            switch (id) {
                //radii[0],radii[2],radii[4],radii[6]
                case 8:
                    cornerRadii[0] = a.getInteger(8, MonochromaticDrawable.ROUND_RADIUS);
                    cornerRadii[1] = cornerRadii[0];
                    break;
                case 9:
                    cornerRadii[2] = a.getInteger(9, MonochromaticDrawable.ROUND_RADIUS);
                    cornerRadii[3] = cornerRadii[2];
                    break;
                case 2:
                    cornerRadii[4] = a.getInteger(2, MonochromaticDrawable.ROUND_RADIUS);
                    cornerRadii[5] = cornerRadii[4];
                    break;
                case 1:
                    cornerRadii[6] = a.getInteger(1, MonochromaticDrawable.ROUND_RADIUS);
                    cornerRadii[7] = cornerRadii[6];
                    break;

            }
        }
    }

    /**
     * 动态设定纯色按钮的颜色
     *
     * @param color
     */
    public void setButtonColor(int color) {
        this.color = color;
        setColors();
    }

    /**
     * 动态设定纯色按钮(按下去时的)颜色
     *
     * @param colorPressed
     */
    public void setButtonColorPressed(int colorPressed) {
        this.colorPressed = colorPressed;
        setColors();
    }

    public void setButtonBorderColor(int color) {
        this.borderColor = color;
        setColors();
    }

    /**
     * 动态设定纯色按钮边框宽度
     *
     * @param borderWidth
     */
    public void setButtonBorderWidth(int borderWidth) {
        this.borderWidth = borderWidth;
        setColors();
    }

    /**
     * 动态设定纯色按钮圆角半径
     *
     * @param cornerRadius
     */
    public void setButtonCornerRadius(int cornerRadius) {
        // Has no visible effect once cornerRadii exists, because setColors then uses the
        // per-corner values.
        this.cornerRadius = cornerRadius;
        setColors();
    }

    /**
     * Each corner gets the same x and y radius, so the corners stay circular.
     */
    public void setButtonCornerRadius(int topLeft, int topRight, int bottomRight, int bottomleft) {

        if (cornerRadii == null) {
            cornerRadii = new float[8];
        }
        cornerRadii[0] = topLeft;
        cornerRadii[1] = cornerRadii[0];

        cornerRadii[2] = topRight;
        cornerRadii[3] = cornerRadii[2];

        cornerRadii[4] = bottomRight;
        cornerRadii[5] = cornerRadii[4];

        cornerRadii[6] = bottomleft;
        cornerRadii[7] = cornerRadii[6];
        setColors();
    }


    private void setColors() {
        MonochromaticDrawable drawable = new MonochromaticDrawable(color);
        // Pressed and disabled colors are applied only when non-zero; border color and width are
        // passed as they are, with the width first.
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
