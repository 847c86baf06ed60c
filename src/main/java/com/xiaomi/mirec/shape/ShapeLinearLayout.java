/*
 * A LinearLayout that paints a rounded GradientDrawable background from a corner radius, stroke
 * width, stroke color and fill color. The values are read from XML attributes during construction
 * or passed through the ShapeInterface methods, and each path ends by calling setShapeBackground,
 * which rebuilds the drawable from the current fields. Setters that change only some fields keep
 * the others, so the background reflects the latest value of each.
 */
package com.xiaomi.mirec.shape;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.GradientDrawable;
import android.support.annotation.ColorInt;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.xiaomi.mirec.R;

public class ShapeLinearLayout extends LinearLayout implements ShapeInterface {
    private int cornerRadius;
    private int strokeWidth;
    private int solidColor;
    private int strokeColor;
    /**
     * Both shorter constructors funnel into the three-argument one, with null attrs or a
     * defStyleAttr of 0.
     */
    public ShapeLinearLayout(@NonNull Context context) {
        this(context,null);
    }

    public ShapeLinearLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs,0);
    }

    public ShapeLinearLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // init runs after super, so a shape built from nonzero attributes replaces any
        // android:background applied by the View constructor.
        init(context,attrs);
    }

    private void init(Context context, @Nullable AttributeSet attrs) {
        if (attrs == null) {
            return;
        }
        final TypedArray ta = context.obtainStyledAttributes(attrs,R.styleable.ShapeLinearLayout);
        cornerRadius = ta.getDimensionPixelSize(R.styleable.ShapeFrameLayout_corner_radius,0);
        strokeWidth = ta.getDimensionPixelSize(R.styleable.ShapeFrameLayout_stroke_width,0);
        solidColor = ta.getColor(R.styleable.ShapeFrameLayout_solid_color,0);
        strokeColor = ta.getColor(R.styleable.ShapeFrameLayout_stroke_color,0);
        // Recycled only after all four values are read, since a recycled TypedArray must not be
        // used again.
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
        // Sets all four values before one rebuild of the background, whereas setSolid followed by
        // setStroke would build two drawables.
        this.cornerRadius = corner;
        this.solidColor = solid;
        this.strokeWidth = strokeW;
        this.strokeColor = strokeColor;
        setShapeBackground();
    }

    private void setShapeBackground() {
        if (strokeWidth == 0 && solidColor==0) {
            return;
        }
        GradientDrawable gd = new GradientDrawable();
        // The radius applies to all four corners; the stroke is added only for a positive width
        // and the fill only for a nonzero color.
        gd.setCornerRadius(cornerRadius);
        if (strokeWidth > 0) {
            gd.setStroke(strokeWidth,strokeColor);
        }
        if (solidColor!=0) {
            gd.setColor(solidColor);
        }
        // Runs on each change and swaps in the newly built drawable, discarding the previous
        // background.
        setBackground(gd);
    }
}
