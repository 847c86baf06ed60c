package com.base.image.fresco;

import android.graphics.Bitmap;
import android.net.Uri;
import android.support.annotation.Nullable;

import com.base.log.MyLog;
import com.facebook.c.e_2;
import com.facebook.common.h.a_2;
import com.facebook.imagepipeline.f.c_2;

/**
 * 加载图片，获取到图片
 */
final class ImageLoadSubscriber extends c_2 {

    final FrescoImageLoader.LoadListener callback;

    final String uri;

    ImageLoadSubscriber(FrescoImageLoader.LoadListener callback, String uri) {
        this.callback = callback;
        this.uri = uri;
    }

    @Override
    public void a(@Nullable Bitmap bitmap) {
        // Reports only the parsed uri; the decoded bitmap is not passed on.
        if (callback != null)
            callback.loadSuccess(Uri.parse(uri));
    }

    @Override
    public void a(e_2<a_2<com.facebook.imagepipeline.i.c_2>> dataSource) {
        super.a(dataSource);
        // Results that are not final are ignored so the reference is released only once.
        if (!dataSource.b()) {
            return;
        }
        a_2<com.facebook.imagepipeline.i.c_2> result = dataSource.d();
        if (result != null) {
            // The pipeline hands out a counted reference; closing it here means the image is not
            // kept by this subscriber.
            a_2.c(result);
        }
        MyLog.infoWithTag(FrescoImageLoader.TAG, "onNewResult close dataSource");

    }

    @Override
    public void b(e_2<a_2<com.facebook.imagepipeline.i.c_2>> dataSource) {
        super.b(dataSource);
        if (callback != null) {
            // Progress is the data source's own fraction, forwarded as is.
            float progress = dataSource.g();
            callback.onProgressUpdate(progress);
        }
    }


    @Override
    public void c(e_2 dataSource) {
        if (callback != null) {
            callback.loadFail();
        }
        // The data source is closed after reporting failure, even with no callback.
        dataSource.f();
    }
}
