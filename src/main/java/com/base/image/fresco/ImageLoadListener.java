/*
 * Fresco controller listener for one ImageRequest. On failure it evicts the URI through
 * FrescoImageLoader.removeFromCache, then calls the callback's processWithFailure and the
 * listener's loadFail. On the final image it calls processWithInfo and then loadSuccess. When the
 * callback is a GifCallback or LongImageCallback, onFinalImageSet is where the view switches.
 */
package com.base.image.fresco;

import android.graphics.drawable.Animatable;

import com.base.image.fresco.request.ImageRequest;
import com.base.log.MyLog;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.imagepipeline.image.ImageInfo;

/**
 * 图片加载监听，把成功和失败转给callback和listener
 */
final class ImageLoadListener extends BaseControllerListener<ImageInfo> {

    final ImageRequest imageRequest;
    final FrescoImageLoader.LoadListener listener;

    ImageLoadListener(ImageRequest imageRequest, FrescoImageLoader.LoadListener listener) {
        this.imageRequest = imageRequest;
        this.listener = listener;
    }

    @Override
    public void onFailure(String id, Throwable throwable) {
        MyLog.warnWithTag(FrescoImageLoader.logTag, "loadImage onFailure " + "\n\t id = " + id
                + "\n\t throwable = " + throwable + "\n\t uri = "  + imageRequest.getUri());
        // Eviction runs before the callback and listener are notified, with the request's
        // cacheEnabled flag passed through.
        FrescoImageLoader.removeFromCache(imageRequest.getUri(), imageRequest.cacheEnabled);

        if (imageRequest.getCallback() != null) {
            imageRequest.getCallback().processWithFailure();
        }
        if (listener != null) {
            listener.loadFail();
        }

    }

    /**
     * Only the final image reaches here; for animated formats animatable is non-null, and the
     * callbacks pass it on to their delegates.
     */
    @Override
    public void onFinalImageSet(String id, final ImageInfo imageInfo, Animatable animatable) {
        if (imageRequest.getCallback() != null) {
            imageRequest.getCallback().processWithInfo(imageInfo, animatable);
        }

        if (listener != null) {
            listener.loadSuccess(imageRequest.getUri());
        }

    }
}
