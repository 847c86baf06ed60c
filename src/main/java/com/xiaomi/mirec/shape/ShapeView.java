/*
 * A plain View whose background is a rounded GradientDrawable built from a corner radius, stroke
 * width, stroke color and fill color. The values come from the ShapeView XML attributes during
 * construction or from the ShapeInterface setters, and each path stores them and then calls
 * setShapeBackground, which creates a new drawable and replaces the background. Sizes are pixels,
 * colors ARGB ints.
 */
package com.xiaomi.mirec.shape;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.GradientDrawable;
import android.support.annotation.ColorInt;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import com.xiaomi.mirec.R;

public class ShapeView extends View implements ShapeInterface {
    private int cornerRadius;
    private int strokeWidth;
    private int solidColor;
    private int strokeColor;
    /**
     * The shorter constructors chain into the three-argument one, passing null attrs or a
     * defStyleAttr of 0.
     */
    public ShapeView(Context context) {
        this(context,null);
    }

    public ShapeView(Context context, @Nullable AttributeSet attrs) {
        this(context,attrs,0);
    }

    public ShapeView(Context context, @Nullable AttributeSet attrs,int defStyleAttr) {

        super(context, attrs,defStyleAttr);
        init(context,attrs);
    }

    /**
     * Without attributes, as with a view built in code, the fields stay 0 and no background is
     * built until a setter runs.
     */
    private void init(Context context, @Nullable AttributeSet attrs) {
        if (attrs == null) {
            return;
        }
        TypedArray ta = context.obtainStyledAttributes(attrs,R.styleable.ShapeView);
        cornerRadius = ta.getDimensionPixelSize(R.styleable.ShapeView_corner_radius,0);
        strokeWidth = ta.getDimensionPixelSize(R.styleable.ShapeView_stroke_width,0);
        solidColor = ta.getColor(R.styleable.ShapeView_solid_color,0);
        strokeColor = ta.getColor(R.styleable.ShapeView_stroke_color,0);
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
        // Nothing is built when both stroke width and fill are 0; a fill of 0 also stays unset
        // below, leaving the inside transparent.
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
