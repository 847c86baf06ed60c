/*
 * Places the image with its own matrix instead of a scale type. fitImage fits the drawable into
 * the padded view size, either wholly or covering it when the view started with center crop.
 * Images more than twice as tall as wide are pinned to the top at full width. Fitting reruns on
 * size changes, and from onDraw when the metadata's rotation differs from the last one applied.
 * setDrawableIfLarger keeps the widest drawable seen and swaps it in without requesting a layout.
 */
package com.evteria.live.common.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.base.app.GlobalData;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;

/**
 * Automatically scale image to fit into view without stretching
 */
public class AutoFitImageView extends ZoomableDraweeView {
    private boolean centerCrop = false;
    public Matrix matrix = new Matrix();
    protected boolean drawableSet;
    protected boolean layoutSuppressed = false;
    protected ImageMeta meta;
    protected int rotation;
    public boolean tall = false;
    private float maxRatio = 2;

    private boolean isGif = false;
    private boolean isPlay = true;

    public AutoFitImageView(Context context) {
        super(context);
        initView();
    }

    public AutoFitImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public AutoFitImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    public void setPlay(boolean play) {
        this.isPlay = play;
    }

    public void setIsGif(boolean isGif) {
        this.isGif = isGif;
    }

    private void initView() {
        GenericDraweeHierarchyBuilder builder = new GenericDraweeHierarchyBuilder(GlobalData.getApplication().getResources());
        GenericDraweeHierarchy hierarchy = builder.build();
        setHierarchy(hierarchy);
        // The scale type set during superclass construction, for example from XML, is read before
        // MATRIX replaces it, so a center-crop request still selects the covering scale.
        centerCrop = ImageView.ScaleType.CENTER_CROP == getScaleType();
        setScaleType(ImageView.ScaleType.MATRIX);
    }

    public ImageMeta getMeta() {
        return meta;
    }

    protected boolean fitImage() {
        int w = getWidth() - getPaddingLeft() - getPaddingRight();
        int h = getHeight() - getPaddingTop() - getPaddingBottom();
        // A false result means the view has no size yet; onSizeChanged fits again once it has one.
        if (w <= 0 || h <= 0) {
            return false;
        }
        Drawable drawable = getDrawable();
        if (drawable == null) {
            return true;
        }

        matrix.reset();
        float dw = drawable.getIntrinsicWidth();
        float dh = drawable.getIntrinsicHeight();
        // Moving the drawable's center to the origin keeps it centered through the scaling below.
        matrix.preTranslate(-dw / 2f, -dh / 2f);
        if (meta != null) {
            rotation = meta.rotation;
        }
        float xs;
        float ys;
        // For quarter turns such as 90 or 270 degrees, the view's width and height trade places in
        // the ratios.
        if (rotation / 90 % 2 == 0) {
            xs = w / dw;
            ys = h / dh;
        } else {
            xs = h / dw;
            ys = w / dh;
        }
        // For example, a 1080x1920 view and a 540x480 drawable give xs 2 and ys 4, so fitting uses
        // 2 and center crop uses 4.
        float scale = centerCrop ? Math.max(xs, ys) : Math.min(xs, ys); // 缩放比例
        tall = dh / dw > maxRatio;
        // For example, a 300x900 drawable has a ratio of 3, above maxRatio, so it fills the width,
        // and the translate below puts its top edge at the view's top.
        if (tall) {
            scale = xs;
        }
        if (isGif) {
            // Capping the scale at 1 means GIFs are never enlarged.
            scale = Math.min(scale, 1.0f);
        }

        // The matrix is scaled by the computed scale.
        matrix.postScale(scale, scale);
        if (this.tall) {
            matrix.postTranslate(w / 2, dh * scale / 2);
        } else {
            matrix.postTranslate(w / 2, h / 2);
        }
        setImageMatrix(matrix);
        return true;
    }

    protected void setDrawableIfLarger(Drawable drawable) {
        // The first drawable is always taken; later ones only when they are not null and at least
        // as wide as the current one.
        if (drawableSet) {
            Drawable oldDrawable = getDrawable();
            if (drawable == null
                    || (oldDrawable != null && oldDrawable.getIntrinsicWidth() > drawable.getIntrinsicWidth())) {
                return;
            }
        }
        drawableSet = true;
        setImageDrawableWithoutLayout(drawable);
    }

    private void setImageDrawableWithoutLayout(Drawable drawable) {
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
        fitImage();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (meta != null && drawableSet && rotation != meta.rotation)// 因为有的时候是提前设置了position但是图片还未下载下来，只有在下载下来了之后才进行操作
        {
            fitImage();
        } else {
            int count = canvas.save();
            super.onDraw(canvas);
            canvas.restoreToCount(count);
        }
    }
}
