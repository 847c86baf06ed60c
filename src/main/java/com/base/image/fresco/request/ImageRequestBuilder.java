/*
 * Creates ImageRequest objects fluently. A static factory chooses the request subclass from a file
 * path, a url or a resource id. Chained setters then write straight into that one request, and
 * build returns it. Because the request exists from the first call, build returns the same live
 * object, and setters called after build still change it. Several setters are aliases that write
 * the same field, so the last call among them wins.
 */
package com.base.image.fresco.request;

import android.graphics.PointF;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import com.base.image.fresco.ImageProcessor;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.imagepipeline.common.ResizeOptions;

public class ImageRequestBuilder {

    /**
     * fromFilePath, fromUrl and fromResourceId are the only ways to get a Builder.
     */
    public static Builder fromFilePath(String filePath) {
        return new Builder().setFilePath(filePath);
    }

    public static Builder fromResourceId(int resId) {
        return new Builder().setResourceId(resId);
    }

    public static Builder fromUrl(String url) {
        return new Builder().setUrl(url);
    }

    public static class Builder {

        /**
         * Private, so every builder starts from a factory that has already created the request;
         * without one, the other setters would hit a null request.
         */
        private Builder() {
        }

        private ImageRequest request;

        /**
         * 文件路径加载
         */
        protected Builder setFilePath(String filePath) {
            // The path is passed straight to Uri.parse. fromUrl instead sends non-http strings,
            // including null, to FileUri.
            request = new UriImageRequest(filePath);
            return this;
        }

        /**
         * 网络链接加载
         */
        protected Builder setUrl(String url) {
            // Network urls are parsed directly as uris; anything else is a local file path.
            request = url != null && url.startsWith("http") ? new UriImageRequest(url) : new FileUri(url);
            return this;
        }

        /**
         * 资源id加载
         */
        protected Builder setResourceId(int resourceId) {
            request = new ResourceUri(resourceId);
            return this;
        }

        public Builder setWidth(int width) {
            request.setWidth(width);
            return this;
        }

        public Builder setHeight(int height) {
            request.setHeight(height);
            return this;
        }

        public Builder setActualScaleType(ScalingUtils.ScaleType scaleType) {
            request.setActualScaleType(scaleType);
            return this;
        }

        public Builder setFocusPoint(PointF focusPoint) {
            request.setFocusPoint(focusPoint);
            return this;
        }

        public Builder setPlaceholder(Drawable placeholder) {
            request.setPlaceholder(placeholder);
            return this;
        }

        public Builder setFailureImage(Drawable failureImage) {
            request.setFailureImage(failureImage);
            return this;
        }

        public Builder setPlaceholderScaleType(ScalingUtils.ScaleType scaleType) {
            request.setPlaceholderScaleType(scaleType);
            return this;
        }

        public Builder setFailureScaleType(ScalingUtils.ScaleType scaleType) {
            request.setFailureScaleType(scaleType);
            return this;
        }

        public Builder setAutoRotate(boolean autoRotate) {
            request.setAutoRotate(autoRotate);
            return this;
        }

        public Builder setLocalOnly(boolean localOnly) {
            request.setLocalOnly(localOnly);
            return this;
        }

        public Builder setRotationAngle(int rotationAngle) {
            // Shares its field with setCornerRadius.
            request.setRotationAngle(rotationAngle);
            return this;
        }

        public Builder setCornerRadii(float[] cornerRadii) {
            request.setCornerRadii(cornerRadii);
            return this;
        }

        /**
         * The int is widened to a float on the request.
         */
        public Builder setAspectRatio(int aspectRatio) {
            request.setAspectRatio(aspectRatio);
            return this;
        }

        public Builder setSampleSize(int sampleSize) {
            request.setSampleSize(sampleSize);
            return this;
        }

        public Builder setCallback(ImageProcessor callback) {
            request.setCallback(callback);
            return this;
        }

        public Builder setSourceUri(Uri sourceUri) {
            request.setSourceUri(sourceUri);
            return this;
        }

        public Builder setIsCircle(boolean isCircle) {
            request.setIsCircle(isCircle);
            return this;
        }

        public Builder setCornerRadius(int radius) {
            request.setCornerRadius(radius);
            return this;
        }

        /**
         * setPlaceholder, setPlaceholderDrawable, setPlaceholderColor and setLoadingDrawable all
         * replace the same placeholder.
         */
        public Builder setPlaceholderDrawable(Drawable placeholder) {
            request.setPlaceholder(placeholder);
            return this;
        }

        /**
         * 纯色占位图
         */
        public Builder setPlaceholderColor(int color) {
            // Wraps the ARGB color int in a ColorDrawable.
            request.setPlaceholder(new ColorDrawable(color));
            return this;
        }

        /**
         * The drawable shown while loading is the placeholder.
         */
        public Builder setLoadingDrawable(Drawable loadingDrawable) {
            request.setPlaceholder(loadingDrawable);
            return this;
        }

        /**
         * Alias of setFailureImage.
         */
        public Builder setFailureDrawable(Drawable failureDrawable) {
            request.setFailureImage(failureDrawable);
            return this;
        }

        /**
         * Alias of setActualScaleType.
         */
        public Builder setScaleType(ScalingUtils.ScaleType scaleType) {
            request.setActualScaleType(scaleType);
            return this;
        }

        /**
         * Border around the rounded image; the loader reads the width from aspectRatio and the
         * color from sampleSize.
         */
        public Builder setBorderWidth(int borderWidth) {
            request.setAspectRatio(borderWidth);
            return this;
        }

        public Builder setBorderColor(int borderColor) {
            // Writes the same field as setSampleSize, so only the later of the two calls survives.
            request.setSampleSize(borderColor);
            return this;
        }

        public Builder setFadeDuration(int fadeDuration) {
            request.setFadeDuration(fadeDuration);
            return this;
        }

        /**
         * Kept across calls so the resize can be rebuilt when the other side arrives.
         */
        private int resizeWidth;
        private int resizeHeight;

        /**
         * Decode size; a side not set takes the other side's value.
         */
        public Builder resizeWidth(int width) {
            resizeWidth = width;
            return applyResize();
        }

        public Builder resizeHeight(int height) {
            resizeHeight = height;
            return applyResize();
        }

        /**
         * Fills a missing side from the other side and sets ResizeOptions only when both sides are
         * positive. Trace: resizeWidth(200) gives 200x200, and a later resizeHeight(100) gives
         * 200x100. If both sides are zero or negative nothing is set, so any earlier ResizeOptions
         * stays in place.
         */
        private Builder applyResize() {
            int w = resizeWidth > 0 ? resizeWidth : resizeHeight;
            int h = resizeHeight > 0 ? resizeHeight : resizeWidth;
            if (w > 0 && h > 0) {
                request.setResizeOptions(new ResizeOptions(w, h));
            }
            return this;
        }

        /**
         * Returns the same request the setters wrote into, without copying or validating it.
         */
        public ImageRequest build() {
            return request;
        }
    }
}
