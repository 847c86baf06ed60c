/*
 * Image view that applies a second transform, baseMatrix, after the fit transform its parent class
 * computes, and reports how far the transformed image reaches past each view edge. Once the parent
 * has fitted the image, fitImage caps zoom at three times the image's intrinsic size and installs
 * the combined view matrix. The edge queries map the drawable's intrinsic bounds through that
 * matrix, recomputing and reapplying it on every call. Bitmaps given to setImageBitmap are wrapped
 * and passed to setDrawableIfLarger, and tap and drawable-set events go to optional listeners.
 */
package com.evteria.live.common.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;

/**
 * Image view that scales its supplied bitmap using Matrices to fit its view.
 */
public class MultiTouchView extends AutoFitImageView {

    private int pointerCount = 2;
    /**
     * Filled from the default display by every constructor through initDisplayMetrics.
     */
    private final DisplayMetrics displayMetrics = new DisplayMetrics();
    /**
     * Extra transform applied after the parent's fit matrix; the next initView or fitImage call
     * picks up any change to it.
     */
    protected Matrix baseMatrix = new Matrix();
    private final Matrix viewMatrix = new Matrix();
    /**
     * Scratch buffer shared by getMatrixValue, so each call overwrites the values from the
     * previous one.
     */
    private final float[] matrixValues = new float[9];
    float maxScale = 1;
    private final Handler handler = new Handler();
    private View.OnClickListener onTapListener;
    private OnSetImageDrawableListener onSetImageDrawableListener;

    public MultiTouchView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initDisplayMetrics();
    }

    public MultiTouchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initDisplayMetrics();
    }

    public MultiTouchView(Context context) {
        super(context);
        initDisplayMetrics();
    }

    @Override
    public void setOnTapListener(View.OnClickListener onTapListener) {
        this.onTapListener = onTapListener;
    }

    private void initDisplayMetrics() {
        final WindowManager windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        windowManager.getDefaultDisplay().getMetrics(displayMetrics);
    }

    /**
     * set maxScale
     */
    @Override
    protected boolean fitImage() {
        if (!super.fitImage()) {
            return false;
        }

        final Drawable drawable = getDrawable();
        if (!drawableSet || drawable == null) {
            return true;
        }
        // Example: if the fit scaled the image to 0.5, maxScale becomes 3 / 0.5 = 6, and 0.5 × 6
        // gives three times the intrinsic size. A zero scale is treated as 1 so the division stays
        // finite.
        float scale = getScale(matrix);
        if (scale == 0) scale = 1.0f;
        maxScale = 1.0f;

        if (drawableSet) {
            maxScale *= 3;
        }
        maxScale /= scale;
        // The fit matrix is applied first and baseMatrix second, the same order initView uses.
        viewMatrix.set(matrix);
        viewMatrix.postConcat(baseMatrix);
        setImageMatrix(viewMatrix);
        return true;
    }
    public float getMaxScale() {
        return maxScale;
    }

    /**
     * Maps the drawable's intrinsic bounds through the current view matrix into view coordinates.
     * With no drawable it yields an empty rect at the origin.
     */
    private RectF getContentRect() {
        Matrix matrix = getViewMatrix();
        RectF r;
        Drawable drawable = getDrawable();
        if (drawable != null) {
            r = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        } else {
            r = new RectF(0, 0, 0, 0);
        }
        matrix.mapRect(r);
        return r;
    }
    public int getTopExceedOffset() {
        if (!drawableSet) return 0;
        // Example: a content top at -40 gives 40, and content that starts inside the view gives 0.
        // This and the other exceed offsets stay 0 until a drawable has been set.
        return Math.max((int) -getContentRect().top, 0);
    }

    public int getBottomExceedOffset() {
        if (!drawableSet) return 0;
        return Math.max((int) getContentRect().bottom - getHeight(), 0);
    }

    public float getLeftExceedOffset() {
        if (!drawableSet) return 0;
        return Math.max(-getContentRect().left, 0.0f);
    }

    public float getRightExceedOffset() {
        if (!drawableSet) return 0;
        return Math.max(getContentRect().right - getWidth(), 0.0f);
    }



    @Override
    public void setImageBitmap(final Bitmap bitmap) {
        // A null bitmap is ignored and leaves the current image in place.
        if (bitmap == null) {
            return;
        }
        setDrawableIfLarger(new BitmapDrawable(getResources(), bitmap));
    }
    /**
     * Skips the override above and calls the parent's setImageBitmap directly.
     */
    public void setBitmap(final Bitmap bitmap) {
        super.setImageBitmap(bitmap);
    }

    protected float getMatrixValue(final Matrix matrix, final int valueIndex) {
        matrix.getValues(matrixValues);
        return matrixValues[valueIndex];
    }
    public float getScale(final Matrix matrix) {
        // Reads only the horizontal scale entry.
        return getMatrixValue(matrix, Matrix.MSCALE_X);
    }
    // Get the current View Matrix.
    protected Matrix getViewMatrix() {
        initView();
        return viewMatrix;
    }
    // Recompute the view matrix and apply it to the image.
    protected void initView() {
        viewMatrix.set(matrix);
        viewMatrix.postConcat(baseMatrix);
        setImageMatrix(viewMatrix);
    }

    public interface OnSetImageDrawableListener {
        public void onImageDrawableSet(Drawable drawable);
    }
    public void setOnSetImageDrawableListener(OnSetImageDrawableListener listener) {
        this.onSetImageDrawableListener = listener;
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        // The flag is set even for a null drawable. The listener hears only about non-null
        // drawables, and it runs before the parent installs the drawable.
        drawableSet = true;
        if (onSetImageDrawableListener != null && drawable != null) {
            onSetImageDrawableListener.onImageDrawableSet(drawable);
        }
        super.setImageDrawable(drawable);
    }

    public float getBorderBottomPan() {
        // Signed, unlike getBottomExceedOffset: negative when the image's bottom sits above the
        // view's bottom edge.
        return getContentRect().bottom - getHeight();
    }

    public float getBorderTopPan() {
        // Signed content top: positive when the image starts below the view's top edge.
        return getContentRect().top;
    }

    @Override
    public boolean onTap() {
        // A registered tap listener consumes the tap; otherwise the parent decides.
        if (onTapListener != null) {
            onTapListener.onClick(this);
            return true;
        }
        return super.onTap();
    }
}
