/*
 * Holds the display and decode options for one image load: source uri, target size, placeholder
 * and failure drawables with their scale types, rounding, resize, fade, animation and a processor
 * callback. Subclasses fill uri through resolveSource, ImageRequestBuilder sets the rest, and the
 * loader reads everything through getters. Some fields are written by two setters; this is noted
 * where those fields are declared.
 */
package com.base.image.fresco.request;

import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import com.base.image.fresco.ImageProcessor;
import com.base.utils.display.ScreenUtils2;
import com.facebook.drawee.controller.ControllerListener;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.imagepipeline.common.Priority;
import com.facebook.imagepipeline.request.ImageRequest.CacheChoice;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.Postprocessor;

public abstract class ImageRequest {

    protected Uri uri;
    /**
     * The target size defaults to 40 dp on each side, converted to pixels when the request is
     * created.
     */
    public int width = ScreenUtils2.dpToPx(40.0F);
    public int height = ScreenUtils2.dpToPx(40.0F);
    protected Drawable placeholder;// 传入的占位图
    protected Drawable failureImage;// 传入的失败图

    protected ScalingUtils.ScaleType placeholderScaleType = ScalingUtils.ScaleType.CENTER_INSIDE;// 需要设置占位图时用得到
    protected ScalingUtils.ScaleType failureScaleType = ScalingUtils.ScaleType.CENTER_INSIDE;// 需要设置失败图时用得到

    /**
     * Gets processWithInfo after the drawee's final image is set.
     */
    protected ImageProcessor callback;

    public interface RequestListener {

    }

    /**
     * Has no default, unlike the placeholder and failure scale types.
     */
    protected ScalingUtils.ScaleType actualScaleType;

    protected boolean autoRotate = false;

    protected boolean localOnly = false;
    /**
     * setCornerRadius also writes this field, so a later call to either setter replaces the value
     * set by the other.
     */
    protected int rotationAngle = 0;
    /**
     * Null means no resize. ImageRequestBuilder sets it only once a positive size is known.
     */
    protected ResizeOptions resizeOptions;
    /**
     * The array is stored as passed, so later changes made by the caller show through.
     */
    protected float[] cornerRadii;
    /**
     * The builder's setBorderWidth also writes this field; the last call wins.
     */
    protected float aspectRatio = 0f;
    /**
     * The builder's setBorderColor also writes this field; it is zero by default.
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

    /**
     * Whether an animated image starts playing as soon as it is loaded.
     */
    protected boolean autoPlayAnimation = true;

    /**
     * Work done on the decoded bitmap (for example a blur), or null.
     */
    protected Postprocessor postProcessor;

    /**
     * Shows the image as a circle.
     */
    protected boolean isCircle = false;

    public Postprocessor getPostProcessor() {
        return postProcessor;
    }

    public void setPostProcessor(Postprocessor postProcessor) {
        this.postProcessor = postProcessor;
    }

    public boolean isCircle() {
        return isCircle;
    }

    public void setIsCircle(boolean isCircle) {
        this.isCircle = isCircle;
    }

    /**
     * Corner radius in pixels; kept in rotationAngle, which the loader reads as the radius.
     */
    public void setCornerRadius(int radius) {
        this.rotationAngle = radius;
    }

    /**
     * Fade-in time in ms; negative keeps the view's own setting.
     */
    protected int fadeDuration = -1;

    public int getFadeDuration() {
        return fadeDuration;
    }

    public void setFadeDuration(int fadeDuration) {
        this.fadeDuration = fadeDuration;
    }

    public boolean isAutoPlayAnimation() {
        return autoPlayAnimation;
    }

    public void setAutoPlayAnimation(boolean autoPlayAnimation) {
        this.autoPlayAnimation = autoPlayAnimation;
    }

    public ControllerListener controllerListener = null;

    /**
     * Set only by setSourceUri, and separate from uri, which resolveSource fills.
     */
    public Uri sourceUri = null;

    /**
     * Always returns DEFAULT; a subclass can override it to choose another cache.
     */
    public CacheChoice getCacheChoice() {
        return CacheChoice.DEFAULT;
    }

    /**
     * Each subclass derives uri from its own source; UriImageRequest calls this from its
     * constructors.
     */
    protected abstract void resolveSource();

    public Priority priority = Priority.MEDIUM;// 加载的时候优先级

    /**
     * Read by DraweeLoadListener and passed to loadWithFallback when a load fails.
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
    public ScalingUtils.ScaleType getPlaceholderScaleType() {
        return placeholderScaleType;
    }

    public ScalingUtils.ScaleType getFailureScaleType() {
        return failureScaleType;
    }

    public ScalingUtils.ScaleType getActualScaleType() {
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
    public ResizeOptions getResizeOptions() {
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

    public void setPlaceholderScaleType(ScalingUtils.ScaleType placeholderScaleType) {
        this.placeholderScaleType = placeholderScaleType;
    }

    public void setFailureScaleType(ScalingUtils.ScaleType failureScaleType) {
        this.failureScaleType = failureScaleType;
    }

    public void setActualScaleType(ScalingUtils.ScaleType actualScaleType) {
        this.actualScaleType = actualScaleType;
    }

    public void setAutoRotate(boolean autoRotate) {
        this.autoRotate = autoRotate;
    }

    public void setResizeOptions(ResizeOptions resizeOptions) {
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
