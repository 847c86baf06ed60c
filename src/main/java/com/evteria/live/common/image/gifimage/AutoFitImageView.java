/*
 * Shows a drawable in a zoomable view by building its own image matrix. The drawable is centred on
 * the origin, scaled to fit or fill the padded content area, with width and height swapped for 90
 * or 270 degree rotation, and then moved to the view centre. updateMatrix runs again when the size
 * changes, when a drawable is set, and from onDraw when the meta rotation differs from the last
 * one applied. Animated drawables are stopped on each set and started again only when the play
 * flag allows it. setDrawableFit turns fitting on and swaps the drawable while layout requests are
 * suppressed.
 */
package com.evteria.live.common.image.gifimage;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import com.evteria.live.common.view.ImageMeta;
import com.evteria.live.common.view.ZoomableDraweeView;
import pl.droidsonroids.gif.GifDrawable;

/**
 * 自动缩放显示图像的View
 */
public class AutoFitImageView extends ZoomableDraweeView {
    protected ImageMeta meta;
    private boolean centerCrop = false;

    public Matrix imageMatrix = new Matrix();
    protected boolean fitEnabled;
    protected boolean layoutSuppressed = false;
    protected int rotation;
    public boolean tallImage = false;
    private float maxAspectRatio = 2;
    private boolean isGif = false;

    private boolean isPlay = true;

    public AutoFitImageView(Context context) {
        super(context);
        initScaleType();
    }

    public AutoFitImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initScaleType();
    }

    public AutoFitImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initScaleType();
    }

    public AutoFitImageView(Context context, com.facebook.drawee.generic.GenericDraweeHierarchy hierarchy) {
        super(context);
        this.setHierarchy(hierarchy);
        initScaleType();
    }

    public void setPlay(boolean b) {
        isPlay = b;
    }

    public void setIsGif(boolean b) {
        isGif = b;
    }

    private void initScaleType() {
        // The scale type from the constructor or XML is read before it is forced to MATRIX, so a
        // CENTER_CROP request is kept as a flag and honoured by updateMatrix.
        centerCrop = (ScaleType.CENTER_CROP == getScaleType());
        setScaleType(ScaleType.MATRIX);
    }

    public ImageMeta getMeta() {
        return meta;
    }

    protected boolean updateMatrix() {
        int viewWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        int viewHeight = getHeight() - getPaddingTop() - getPaddingBottom();
        // Nothing can be fitted until the content area is positive, so false means no matrix was
        // built; a null drawable counts as done.
        if (viewWidth <= 0 || viewHeight <= 0)
            return false;

        Drawable d = getDrawable();
        if (d == null)
            return true;

        imageMatrix.reset();
        float scale = 0;

        int dwidth = d.getIntrinsicWidth();
        int dheight = d.getIntrinsicHeight();

        // Moving the drawable's centre to the origin makes the later scale act about its centre.
        imageMatrix.preTranslate(-dwidth / 2.f, -dheight / 2.f);
        if (fitEnabled) {
            if (meta != null)
                rotation = meta.rotation;

            float rotateWidth, rotateHeight;
            // Rotations of 0 or 180 keep the axes, while 90 gives 90/90%2 = 1 and swaps them.
            // Example: a 1080x1920 area and a 540x1280 drawable give sx = 2 and sy = 1.5, so fit
            // uses 1.5 and crop uses 2.
            if (rotation / 90 % 2 == 0) {
                rotateWidth = viewWidth;
                rotateHeight = viewHeight;
                scale = rotateWidth / dwidth;
                float sy = rotateHeight / dheight;
                if (centerCrop)
                    scale = Math.max(scale, sy);
                else
                    scale = Math.min(scale, sy);
            } else {
                rotateWidth = viewHeight;
                rotateHeight = viewWidth;
                scale = rotateWidth / dwidth;
                float sy = rotateHeight / dheight;
                if (centerCrop)
                    scale = Math.max(scale, sy);
                else
                    scale = Math.min(scale, sy);
            }

            // for tall images
            float imageAspectRatio = dheight / (float) dwidth;
            tallImage = false;
            // Above a 2:1 height-to-width ratio, for example 500x1500 with a ratio of 3, the image
            // is scaled to the width alone and will be scrolled rather than shrunk.
            if (imageAspectRatio > maxAspectRatio) {
                scale = rotateWidth / dwidth;
                // This flag is cleared above, so it only holds for the current drawable.
                tallImage = true;
            }

            if (isGif) {
                // GIFs are shrunk when needed but never enlarged.
                scale = Math.min(scale, 1);
            }

            imageMatrix.postScale(scale, scale);
        }

        if (tallImage) {
            // A y offset of half the scaled height puts the top edge of the centred image at the
            // top of the view.
            imageMatrix.postTranslate(viewWidth / 2, scale * dheight / 2);
        } else {
            imageMatrix.postTranslate(viewWidth / 2, viewHeight / 2);
        }

        setImageMatrix(imageMatrix);
        return true;
    }

    public void setDrawableAndPlay(Drawable drawable, boolean isPlay) {
        super.setImageDrawable(drawable);
        // The caller's flag is used here instead of the field. Calling stop before start makes an
        // animation that is already running begin again.
        if (drawable instanceof AnimationDrawable && isPlay) {
            AnimationDrawable rocketAnimation = (AnimationDrawable) drawable;
            rocketAnimation.stop();
            rocketAnimation.start();
        } else if (drawable instanceof GifDrawable && isPlay) {
            GifDrawable gifDrawable = (GifDrawable) drawable;
            gifDrawable.stop();
            gifDrawable.start();
        }
        updateMatrix();
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        // The animation is stopped first so a drawable shown while playback is off stays still.
        if (drawable instanceof AnimationDrawable) {
            AnimationDrawable rocketAnimation = (AnimationDrawable) drawable;
            rocketAnimation.stop();
            if (isPlay) {
                rocketAnimation.start();
            }
        } else if (drawable instanceof GifDrawable) {
            GifDrawable gifDrawable = (GifDrawable) drawable;
            gifDrawable.stop();
            if (isPlay) {
                gifDrawable.start();
            }
        }
        updateMatrix();
    }

    private void setImageDrawableWithoutLayout(Drawable drawable) {
        // The flag turns requestLayout into a no-op only for the length of this call.
        layoutSuppressed = true;
        setImageDrawable(drawable);
        layoutSuppressed = false;
    }

    @Override
    public void requestLayout() {
        if (!layoutSuppressed) {
            super.requestLayout();
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        updateMatrix();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // When the meta rotation has changed, this pass only rebuilds the matrix and draws
        // nothing.
        if (meta != null && fitEnabled && rotation != meta.rotation) {
            updateMatrix();
        } else {
            // Save and restore keep any canvas changes made by the parent from leaking out.
            int saveCount = canvas.save();
            super.onDraw(canvas);
            canvas.restoreToCount(saveCount);
        }
    }

    protected void setDrawableFit(Drawable drawable) {
        boolean skip = false;
        if (fitEnabled) {
            Drawable old = getDrawable();
            // Once fitting is on, null or narrower drawables are ignored, so a 200-wide thumbnail
            // cannot replace a 1080-wide image. The first call always sets the drawable.
            if (drawable == null || old != null && old.getIntrinsicWidth() > drawable.getIntrinsicWidth()) {
                skip = true;
            }
        }

        if (!skip) {
            fitEnabled = true;
            setImageDrawableWithoutLayout(drawable);
        }
    }
}
