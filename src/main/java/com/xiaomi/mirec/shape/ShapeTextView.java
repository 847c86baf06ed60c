/*
 * A TextView whose background is shaped by a corner radius, stroke width, stroke color and fill
 * color taken from XML attributes or the ShapeInterface setters. Unlike a version that builds a
 * fresh drawable each time, setShapeBackground edits the current background in place when it
 * already is a GradientDrawable, and creates a new one only otherwise. Each setter stores its
 * fields and then calls setShapeBackground.
 */
package com.xiaomi.mirec.shape;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.GradientDrawable;
import android.support.annotation.ColorInt;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

import com.xiaomi.mirec.R;

/**
 * easy shape
 */
public class ShapeTextView extends AppCompatTextView implements ShapeInterface {
    private int cornerRadius;
    private int strokeWidth;
    private int solidColor;
    private int strokeColor;
    /**
     * No attributes reach init here, so it returns at once and no shaped background is applied
     * until a setter runs.
     */
    public ShapeTextView(Context context) {
        super(context);
        init(context,null);
    }
    public ShapeTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context,attrs);
    }

    public ShapeTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context,attrs);
    }
    private void init(Context context, @Nullable AttributeSet attrs) {
        if (attrs == null) {
            return;
        }
        final TypedArray ta = context.obtainStyledAttributes(attrs,R.styleable.ShapeTextView);
        cornerRadius = ta.getDimensionPixelSize(R.styleable.ShapeTextView_corner_radius,0);
        strokeWidth = ta.getDimensionPixelSize(R.styleable.ShapeTextView_stroke_width,0);
        solidColor = ta.getColor(R.styleable.ShapeTextView_solid_color,0);
        strokeColor = ta.getColor(R.styleable.ShapeTextView_stroke_color,0);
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
        if (strokeWidth == 0 && solidColor==0) {
            return;
        }
        GradientDrawable gd = null;
        // A GradientDrawable background from XML or an earlier call is edited in place, so
        // properties this class does not set, such as its shape or gradient, survive; mutate()
        // gives this view its own drawable state so other views using the same drawable resource
        // don't change with it.
        if (getBackground() instanceof GradientDrawable) {
            gd = (GradientDrawable) getBackground().mutate();
        }
        if (gd == null) {
            gd = new GradientDrawable();
        }
        gd.setCornerRadius(cornerRadius);
        if (strokeWidth > 0) {
            gd.setStroke(strokeWidth,strokeColor);
        }
        // Because the drawable may be reused, a fill of 0 leaves any color it already had, and a
        // stroke width of 0 or less leaves any earlier stroke on it.
        if (solidColor!=0) {
            gd.setColor(solidColor);
        }
        // Needed in both cases: a newly created drawable must be attached, and a reused one is set
        // back after its changes.
        setBackground(gd);
    }
}
