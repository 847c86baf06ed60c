/*
 * Fits a drawable into the padded area of a zoomable view by building mBaseMatrix: the drawable is
 * centred on the origin, scaled to fit or to cover, rotated by the meta's orientation, then moved
 * to the view centre, or to the top for long pictures. setMeta resets the state and shows a
 * placeholder at its own size. updateThumbnail marks the view loaded, so later matrix builds apply
 * scale and rotation. Drawable swaps recompute the matrix without requesting layout, animated
 * drawables restart when set, and onDraw rebuilds the matrix when the meta's orientation changes.
 */
package com.xiaomi.channel.image.gifimage;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.facebook.drawee.generic.GenericDraweeHierarchy;
import pl.droidsonroids.gif.GifDrawable;
import com.xiaomi.channel.image.BaseMeta;
import com.xiaomi.channel.image.ZoomableDrawee.ZoomableDraweeView;

public class AutoFitImageView extends ZoomableDraweeView {

    protected BaseMeta mMeta;
    protected Drawable mEmpty;
    protected boolean mLoaded;
    protected boolean mRequested;
    protected int mMatrixOrientation;

    private boolean mCropOutside = false;
    public Matrix mBaseMatrix = new Matrix();

    protected boolean mSuppressLayout = false;

    public boolean isLongLengthPic = false;

    private float standardHeightWidthScale = 2.0f;

    /**
     * 是否为GIF，默认不是
     */
    private boolean isGif = false;

    private boolean play = true;

    public void setPlay(boolean play) {
        this.play = play;
    }

    public boolean isPlay() {
        return play;
    }

    public void setIsGif(boolean isGif) {
        this.isGif = isGif;
    }

    public boolean isGif() {
        return isGif;
    }

    public boolean isLongPic() {
        return this.isLongLengthPic;
    }

    public AutoFitImageView(Context context) {
        super(context);
        init();
    }

    public AutoFitImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public AutoFitImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public AutoFitImageView(Context context, GenericDraweeHierarchy hierarchy) {
        super(context);
        setHierarchy(hierarchy);
        init();
    }

    private void init() {
        // The scale type read here comes from the XML attributes. It is then forced to MATRIX, so
        // CENTER_CROP survives only as this crop flag.
        mCropOutside = ImageView.ScaleType.CENTER_CROP == getScaleType();
        setScaleType(ImageView.ScaleType.MATRIX);
    }

    public BaseMeta getMeta() {
        return mMeta;
    }

    public void setMeta(BaseMeta meta, Drawable empty) {
        // The check is by reference. Passing the same meta again keeps its loaded state and
        // matrix.
        if (mMeta == meta) return;
        mMeta = meta;
        mEmpty = empty;
        mLoaded = false;
        mRequested = false;
        mBaseMatrix.reset();
        mMatrixOrientation = 0;
        isLongLengthPic = false;
        setImageMatrix(mBaseMatrix);
        if (empty != null) setImageDrawableWithoutLayout(empty);
    }

    protected boolean updateMatrix() {
        int w = getWidth() - getPaddingLeft() - getPaddingRight();
        int h = getHeight() - getPaddingTop() - getPaddingBottom();
        // Returns false while the view has no content area, for example before the first layout.
        // onSizeChanged calls this again once a size exists.
        if (w <= 0 || h <= 0) return false;

        Drawable bitmap = getDrawable();
        if (bitmap == null) return true;

        mBaseMatrix.reset();
        float dw = bitmap.getIntrinsicWidth();
        float dh = bitmap.getIntrinsicHeight();

        // Moving the drawable's centre to the origin makes the later scale and rotation happen
        // about that centre.
        mBaseMatrix.preTranslate(-dw / 2, -dh / 2);

        float scale = 0;
        // Until updateThumbnail sets mLoaded, the placeholder keeps its intrinsic size and is only
        // centred.
        if (mLoaded) {
            if (mMeta != null) mMatrixOrientation = mMeta.mOrientation;
            float sx, sy;
            // At 0 or 180 degrees the quotient is even. At 90 or 270 it is odd, and the view sides
            // swap because the rotated width lies along the view height.
            if ((mMatrixOrientation / 90) % 2 == 0) {
                sx = w / dw;
                sy = h / dh;
            } else {
                sx = h / dw;
                sy = w / dh;
            }
            // Min fits the whole drawable and max covers the view. For a 200x100 drawable in a
            // 400x400 view, sx is 2 and sy is 4, so fit gives 2 and crop gives 4.
            if (mCropOutside) scale = Math.max(sx, sy);
            else scale = Math.min(sx, sy);
            float l_w = dh / dw;
            // A drawable more than twice as tall as wide is scaled to fill the width. For a
            // 100x400 drawable in a 300x600 view, sx is 3, so it renders 300x1200. The
            // long-picture flag is set anew for each drawable.
            isLongLengthPic = l_w > standardHeightWidthScale;
            if (isLongLengthPic){
                scale = sx;
            }

            /**
             * 不大于实际尺寸展示
             */
            if (isGif) {
                // A GIF may shrink but is never enlarged past its intrinsic size.
                scale = Math.min(scale,1f);
            }
            mBaseMatrix.postScale(scale, scale);
            mBaseMatrix.postRotate(mMatrixOrientation);
        }

        /**
         * 根据图片的缩放大小，重新定位图片的位置，避免显示不全的问题
         * 长图片：定位让图片从顶部开始显示
         * */
        if (isLongLengthPic){
            // Half the scaled height places the drawable's top edge at the view top instead of
            // centring it.
            mBaseMatrix.postTranslate(w / 2, dh * scale / 2);
        } else {
            mBaseMatrix.postTranslate(w / 2, h / 2);
        }
        setImageMatrix(mBaseMatrix);
        return true;
    }


    public void setImageDrawable(Drawable drawable, boolean onWifi) {
        super.setImageDrawable(drawable);
        // This variant ignores the play flag and restarts animation only on wifi.
        if ((drawable instanceof AnimationDrawable) && onWifi) {
            ((AnimationDrawable) drawable).stop();
            ((AnimationDrawable) drawable).start();
        } else if (drawable instanceof GifDrawable && onWifi) {
            ((GifDrawable) drawable).stop();
            ((GifDrawable) drawable).start();
        }
        updateMatrix();
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        // Stopping first makes start replay from the beginning. With play false the animation
        // stays stopped.
        if ((drawable instanceof AnimationDrawable)) {
            ((AnimationDrawable) drawable).stop();
            if (play) {
                ((AnimationDrawable) drawable).start();
            }
        } else if (drawable instanceof GifDrawable) {
            ((GifDrawable) drawable).stop();
            if (play) {
                ((GifDrawable) drawable).start();
            }
        }
        updateMatrix();
    }

    private void setImageDrawableWithoutLayout(Drawable drawable) {
        // requestLayout checks this flag, so swapping the drawable skips the layout pass.
        mSuppressLayout = true;
        setImageDrawable(drawable);
        mSuppressLayout = false;
    }

    @Override
    public void requestLayout() {
        if (!mSuppressLayout) super.requestLayout();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        updateMatrix();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // When a loaded meta's orientation differs from the one the matrix was built with, this
        // frame rebuilds the matrix instead of drawing.
        if (!(mMeta == null || !mLoaded || mMatrixOrientation == mMeta.mOrientation)) {
            updateMatrix();
        } else {
            int count = canvas.save();
            super.onDraw(canvas);
            canvas.restoreToCount(count);
        }
    }

    protected void updateThumbnail(Drawable drawable) {
        if (mLoaded) {
            Drawable b = getDrawable();
            // Once loaded, a null or narrower drawable is ignored. This keeps a late
            // low-resolution thumbnail from replacing a wider image already shown.
            if (drawable == null || b != null && b.getIntrinsicWidth() > drawable.getIntrinsicWidth()) return;
        }
        mLoaded = true;
        setImageDrawableWithoutLayout(drawable);
    }

}
