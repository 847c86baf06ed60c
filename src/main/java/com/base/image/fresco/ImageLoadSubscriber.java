/*
 * Receives the result of a bitmap fetch from the Fresco pipeline and reports it to a LoadListener
 * as success with the parsed uri, as a progress fraction, or as failure. The bitmap itself is
 * never passed on. Once the data source has finished, its result reference is closed so the
 * pipeline can release the image.
 */
package com.base.image.fresco;

import android.graphics.Bitmap;
import android.net.Uri;
import android.support.annotation.Nullable;

import com.base.log.MyLog;
import com.facebook.datasource.DataSource;
import com.facebook.common.references.CloseableReference;
import com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber;

/**
 * 加载图片，获取到图片
 */
final class ImageLoadSubscriber extends BaseBitmapDataSubscriber {

    final FrescoImageLoader.LoadListener callback;

    final String uri;

    ImageLoadSubscriber(FrescoImageLoader.LoadListener callback, String uri) {
        this.callback = callback;
        this.uri = uri;
    }

    @Override
    public void onNewResultImpl(@Nullable Bitmap bitmap) {
        if (callback != null)
            callback.loadSuccess(Uri.parse(uri));
    }

    @Override
    public void onNewResult(
DataSource<CloseableReference<com.facebook.imagepipeline.image.CloseableImage>> dataSource) {
        // The base class hands the bitmap to onNewResultImpl during this call, so the result must
        // be closed only after it returns.
        super.onNewResult(dataSource);
        // Intermediate results of a progressive load stay open; only the final result is released.
        if (!dataSource.isFinished()) {
            return;
        }
        CloseableReference<com.facebook.imagepipeline.image.CloseableImage> result = dataSource.getResult();
        if (result != null) {
            CloseableReference.closeSafely(result);
        }
        MyLog.infoWithTag(FrescoImageLoader.TAG, "onNewResult close dataSource");

    }

    @Override
    public void onProgressUpdate(DataSource<CloseableReference<com.facebook.imagepipeline.image.CloseableImage>> dataSource) {
        super.onProgressUpdate(dataSource);
        if (callback != null) {
            float progress = dataSource.getProgress();
            callback.onProgressUpdate(progress);
        }
    }


    @Override
    public void onFailureImpl(DataSource dataSource) {
        if (callback != null) {
            callback.loadFail();
        }
        // The data source is closed once the listener has been told of the failure.
        dataSource.close();
    }
}
