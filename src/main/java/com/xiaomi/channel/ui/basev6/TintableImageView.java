package com.xiaomi.channel.ui.basev6;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.facebook.drawee.view.SimpleDraweeView;

/**
 * The picture of an image or video message bubble (a Fresco view: the rows load into it through
 * FrescoImageWorker): drawn inside the bubble's rounded corners and
 * tinted darker while pressed (the message rows set the pressed state with setImageState). It also
 * carries the sizes the rows compute for the picture (attachment size, default size, scale).
 */
public class TintableImageView extends SimpleDraweeView {

    private static final int PRESSED_TINT = Color.argb(0x40, 0, 0, 0);

    /** Size of the attachment the picture shows, as the message gives it. */
    public int attWidth;
    public int attHeight;
    /** Side the picture takes when the attachment gives no size. */
    public int defaultSize;
    /** Factor the picture is scaled by against the attachment size. */
    public float scale = 1f;

    private int mRadius = 0;
    private int mTriangleHeightPx = 0;
    private final Path mClipPath = new Path();
    private final RectF mRect = new RectF();

    public TintableImageView(Context context) {
        super(context);
    }

    public TintableImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TintableImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /** Corner radius of the bubble, in px. */
    public void setRadius(int radius) {
        mRadius = radius;
        invalidate();
    }

    /** Height of the bubble's pointer, in px (kept for the rows that lay the bubble out). */
    public void setTriangleHeightPx(int triangleHeightPx) {
        mTriangleHeightPx = triangleHeightPx;
    }

    public int getTriangleHeightPx() {
        return mTriangleHeightPx;
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        boolean pressed = false;
        for (int state : getDrawableState()) {
            if (state == android.R.attr.state_pressed) {
                pressed = true;
                break;
            }
        }
        if (pressed) {
            setColorFilter(PRESSED_TINT, PorterDuff.Mode.SRC_ATOP);
        } else {
            clearColorFilter();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mRadius > 0) {
            mRect.set(0, 0, getWidth(), getHeight());
            mClipPath.reset();
            mClipPath.addRoundRect(mRect, mRadius, mRadius, Path.Direction.CW);
            canvas.save();
            canvas.clipPath(mClipPath);
            super.onDraw(canvas);
            canvas.restore();
        } else {
            super.onDraw(canvas);
        }
    }
}
