package com.base.image.fresco.request;

import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import com.base.image.fresco.ImageProcessor;
import com.base.utils.display.ScreenUtils2;
import com.facebook.drawee.d.k;
import com.facebook.drawee.d.r;
import com.facebook.imagepipeline.d.d_2;
import com.facebook.imagepipeline.m.b_2;
import com.facebook.imagepipeline.m.f_2;

public abstract class ImageRequest {

    protected Uri uri;
    /**
     * Default size is 40dp in both directions until set.
     */
    public int width = ScreenUtils2.dpToPx(40.0F);
    public int height = ScreenUtils2.dpToPx(40.0F);
    protected Drawable placeholder;// 传入的占位图
    protected Drawable failureImage;// 传入的失败图

    /**
     * Placeholder and failure images share the same default scale type.
     */
    protected r.b_2 placeholderScaleType = r.b_2.f;// 需要设置占位图时用得到
    protected r.b_2 failureScaleType = r.b_2.f;// 需要设置失败图时用得到

    /**
     * Receives load info and failure notices for this request.
     */
    protected ImageProcessor callback;

    public interface RequestListener {

    }

    protected r.b_2 actualScaleType;

    protected boolean autoRotate = false;

    protected boolean localOnly = false;
    protected int rotationAngle = 0;
    protected f_2 resizeOptions;
    protected float[] cornerRadii;
    /**
     * 0 means no aspect ratio is set.
     */
    protected float aspectRatio = 0f;
    /**
     * 0 means no sample size is set.
     */
    protected int sampleSize = 0;
    public RequestListener listener;

    private PointF focusPoint;

    public PointF getFocusPoint() {
        return focusPoint;
    }

    public void setFocusPoint(PointF focusPoint) {
        this.focusPoint = focusPoint;
    }

    public void setListener(RequestListener listener) {
        this.listener = listener;
    }

    public boolean progressiveRender = false;

    public k controllerListener = null;

    public Uri sourceUri = null;

    /**
     * Every request uses the default cache choice unless a subclass overrides this.
     */
    public b_2.a_2 getCacheChoice() {
        return b_2.a_2.DEFAULT;
    }

    /**
     * Subclasses fill uri from their own source, from their constructor.
     */
    protected abstract void resolveSource();

    /**
     * Load priority; medium unless changed.
     */
    public d_2 priority = d_2.MEDIUM;// 加载的时候优先级

    /**
     * Read by the failure path when it retries the load.
     */
    public boolean cacheEnabled = true;


    public Uri getUri() {
        return uri;
    }
    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public Drawable getPlaceholder() {
        return placeholder;
    }

    public Drawable getFailureImage() {
        return failureImage;
    }
    public r.b_2 getPlaceholderScaleType() {
        return placeholderScaleType;
    }

    public r.b_2 getFailureScaleType() {
        return failureScaleType;
    }

    public r.b_2 getActualScaleType() {
        return actualScaleType;
    }

    public boolean isAutoRotate() {
        return autoRotate;
    }

    public boolean isLocalOnly() {
        return localOnly;
    }

    public void setLocalOnly(boolean localOnly) {
        this.localOnly = localOnly;
    }
    public f_2 getResizeOptions() {
        return resizeOptions;
    }

    public int getRotationAngle() {
        return rotationAngle;
    }

    public float[] getCornerRadii() {
        return cornerRadii;
    }

    public float getAspectRatio() {
        return aspectRatio;
    }

    public int getSampleSize() {
        return sampleSize;
    }

    public ImageProcessor getCallback() {
        return callback;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setWidth(int width) {
        this.width = width;
    }
    public void setPlaceholder(Drawable placeholder) {
        this.placeholder = placeholder;
    }

    public void setFailureImage(Drawable failureImage) {
        this.failureImage = failureImage;
    }

    public void setPlaceholderScaleType(r.b_2 placeholderScaleType) {
        this.placeholderScaleType = placeholderScaleType;
    }

    public void setFailureScaleType(r.b_2 failureScaleType) {
        this.failureScaleType = failureScaleType;
    }

    public void setActualScaleType(r.b_2 actualScaleType) {
        this.actualScaleType = actualScaleType;
    }

    public void setAutoRotate(boolean autoRotate) {
        this.autoRotate = autoRotate;
    }

    public void setResizeOptions(f_2 resizeOptions) {
        this.resizeOptions = resizeOptions;
    }

    public void setRotationAngle(int rotationAngle) {
        this.rotationAngle = rotationAngle;
    }

    public void setSourceUri(Uri sourceUri) {
        this.sourceUri = sourceUri;
    }
    public void setCornerRadii(float[] cornerRadii) {
        this.cornerRadii = cornerRadii;
    }

    public void setAspectRatio(float aspectRatio) {
        this.aspectRatio = aspectRatio;
    }

    public void setSampleSize(int sampleSize) {
        this.sampleSize = sampleSize;
    }

    public void setCallback(ImageProcessor callback) {
        this.callback = callback;
    }
}
