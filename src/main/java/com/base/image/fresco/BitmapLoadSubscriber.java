/*
 * Receives a bitmap decode result from the Fresco pipeline for one ImageRequest and hands the
 * bitmap to the request's callback through process. It reports success, progress and failure to
 * the optional LoadListener. onNewResult closes the finished result reference after the base class
 * has delivered the bitmap.
 */
package com.base.image.fresco;

import android.graphics.Bitmap;
import android.support.annotation.Nullable;

import com.base.image.fresco.request.ImageRequest;
import com.base.log.MyLog;
import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.DataSource;
import com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber;
import com.facebook.imagepipeline.image.CloseableImage;

/**
 * 位图加载订阅者，把结果、进度和失败转给callback和listener
 */
final class BitmapLoadSubscriber extends BaseBitmapDataSubscriber {
    final ImageRequest imageRequest;
    final FrescoImageLoader.LoadListener listener;

    BitmapLoadSubscriber(ImageRequest imageRequest, FrescoImageLoader.LoadListener listener) {
        this.imageRequest = imageRequest;
        this.listener = listener;
    }

    /**
     * The bitmap is only valid during this call; the callback runs before the listener, and the
     * bitmap may be null.
     */
    @Override
    public void onNewResultImpl(@Nullable final Bitmap bitmap) {
        if (imageRequest.getCallback() != null) {
            imageRequest.getCallback().process(bitmap);
        }
        if (listener != null) {
            listener.loadSuccess(imageRequest.getUri());
        }
    }

    /**
     * The base class dispatches to onNewResultImpl first, so the bitmap has been consumed before
     * the reference is closed here.
     */
    @Override
    public void onNewResult(
            final DataSource<CloseableReference<CloseableImage>> dataSource) {


        super.onNewResult(dataSource);
        // Intermediate results return early, so only the final result's reference is closed.
        if (!dataSource.isFinished()) {
            return;
        }
        final CloseableReference<CloseableImage> closeableReference = dataSource.getResult();

        // remove the reference
        if (closeableReference != null) {
            // getResult hands back a new reference that the caller owns, so it must be closed here
            // to release the decoded image.
            CloseableReference.closeSafely(closeableReference);
        }
        MyLog.infoWithTag(FrescoImageLoader.logTag, "onNewResult close dataSource");
    }

    @Override
    public void onProgressUpdate(final DataSource<CloseableReference<CloseableImage>> dataSource) {
        super.onProgressUpdate(dataSource);
        if (listener != null) {
            float progress = dataSource.getProgress();
            listener.onProgressUpdate(progress);
        }
    }

    /**
     * The listener is told of the failure before the data source is closed; the request's callback
     * is not called on this path.
     */
    @Override
    public void onFailureImpl(final DataSource dataSource) {
        // handle failure
        if (listener != null) {
            listener.loadFail();
        }
        dataSource.close();
    }
}
