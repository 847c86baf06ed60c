/*
 * A FrameLayout that draws a rounded GradientDrawable background from a corner radius, stroke
 * width, stroke color and fill color, read from the ShapeFrameLayout XML attributes during
 * construction or set through the ShapeInterface methods. Each path updates the fields and then
 * calls setShapeBackground, which creates a new drawable and replaces whatever background the
 * layout had. Sizes are pixels; colors are ARGB ints.
 */
package com.xiaomi.mirec.shape;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.GradientDrawable;
import android.support.annotation.ColorInt;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.xiaomi.mirec.R;

public class ShapeFrameLayout extends FrameLayout implements ShapeInterface {
    private int cornerRadius;
    private int strokeWidth;
    private int solidColor;
    private int strokeColor;
    /**
     * The shorter constructors chain into the three-argument one with null attrs or a defStyleAttr
     * of 0, so init runs once per instance.
     */
    public ShapeFrameLayout(@NonNull Context context) {
        this(context,null);
    }

    public ShapeFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs,0);
    }

    public ShapeFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context,attrs);
    }

    private void init(Context context, @Nullable AttributeSet attrs) {
        if (attrs == null) {
            return;
        }
        TypedArray ta = context.obtainStyledAttributes(attrs,R.styleable.ShapeFrameLayout);
        cornerRadius = ta.getDimensionPixelSize(R.styleable.ShapeFrameLayout_corner_radius,0);
        strokeWidth = ta.getDimensionPixelSize(R.styleable.ShapeFrameLayout_stroke_width,0);
        solidColor = ta.getColor(R.styleable.ShapeFrameLayout_solid_color,0);
        strokeColor = ta.getColor(R.styleable.ShapeFrameLayout_stroke_color,0);
        ta.recycle();
        setShapeBackground();
    }

    @Override
    public void setStroke(int corner,int strokeW, @ColorInt int strokeColor) {
        this.cornerRadius = corner;
        this.strokeWidth = strokeW;
        this.strokeColor = strokeColor;
        setShapeBackground();
    }

    @Override
    public void setSolid(int corner,@ColorInt int solidColor) {
        this.cornerRadius = corner;
        this.solidColor = solidColor;
        setShapeBackground();
    }
    @Override
    public void setStrokeAndSolid(int corner,@ColorInt int solid, int strokeW, @ColorInt int strokeColor) {
        this.cornerRadius = corner;
        this.solidColor = solid;
        this.strokeWidth = strokeW;
        this.strokeColor = strokeColor;
        setShapeBackground();
    }

    private void setShapeBackground() {
        // Skips building a drawable when both stroke width and fill are 0. A negative stroke width
        // gets past this check but fails the > 0 test below, so with no fill the layout ends up
        // with an empty drawable that clears its background.
        if (strokeWidth == 0 && solidColor==0) {
            return;
        }
        GradientDrawable gd = new GradientDrawable();
        gd.setCornerRadius(cornerRadius);
        if (strokeWidth > 0) {
            gd.setStroke(strokeWidth,strokeColor);
        }
        // A fill of 0 leaves the drawable's color unset, so only the stroke outline is drawn, e.g.
        // width 2 and blue give a transparent box with a 2px blue border.
        if (solidColor!=0) {
            gd.setColor(solidColor);
        }
        setBackground(gd);
    }
}
