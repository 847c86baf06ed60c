/*
 * An EditText whose background is a rounded GradientDrawable built from four values: corner
 * radius, stroke width, stroke color and fill color. They come from the ShapeEditText XML
 * attributes during construction or later from the ShapeInterface setters; each path stores the
 * fields and then calls setShapeBackground, which builds a fresh drawable and replaces the current
 * background. Sizes are pixels and colors are ARGB ints.
 */
package com.xiaomi.mirec.shape;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.GradientDrawable;
import android.support.annotation.ColorInt;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatEditText;
import android.util.AttributeSet;

import com.xiaomi.mirec.R;

/**
 * easy shape
 */
public class ShapeEditText extends AppCompatEditText implements ShapeInterface {
    private int cornerRadius;
    private int strokeWidth;
    private int solidColor;
    private int strokeColor;
    /**
     * With no attributes init returns at once, so all four fields stay 0 and the default EditText
     * background stays until a setter is called.
     */
    public ShapeEditText(Context context) {
        super(context);
        init(context,null);
    }
    public ShapeEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context,attrs);
    }

    public ShapeEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context,attrs);
    }
    private void init(Context context, @Nullable AttributeSet attrs) {
        if (attrs == null) {
            return;
        }
        final TypedArray ta = context.obtainStyledAttributes(attrs,R.styleable.ShapeEditText);
        cornerRadius = ta.getDimensionPixelSize(R.styleable.ShapeEditText_corner_radius,0);
        strokeWidth = ta.getDimensionPixelSize(R.styleable.ShapeEditText_stroke_width,0);
        solidColor = ta.getColor(R.styleable.ShapeEditText_solid_color,0);
        strokeColor = ta.getColor(R.styleable.ShapeEditText_stroke_color,0);
        // Recycled only after all four values are read, since a recycled TypedArray must not be
        // used again.
        ta.recycle();
        setShapeBackground();
    }

    @Override
    public void setStroke(int corner,int strokeW, @ColorInt int strokeColor) {
        // Only the stroke fields change and the fill set earlier is kept: setSolid(8, red) then
        // setStroke(8, 2, blue) gives a red box with 8px corners and a 2px blue border.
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
        // With no stroke width and no fill there is nothing to draw, so the existing background is
        // left in place; a fill of 0 (fully transparent) therefore can't be applied on its own.
        if (strokeWidth == 0 && solidColor==0) {
            return;
        }
        GradientDrawable gd = new GradientDrawable();
        gd.setCornerRadius(cornerRadius);
        if (strokeWidth > 0) {
            gd.setStroke(strokeWidth,strokeColor);
        }
        if (solidColor!=0) {
            gd.setColor(solidColor);
        }
        setBackground(gd);
    }
}
