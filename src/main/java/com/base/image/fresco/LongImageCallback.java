/*
 * Resolves the request's URI to a local file the same way GifCallback does. If a file is found, it
 * switches the view to the subsampling viewer, loads the file and applies the given scale at the
 * image's top-left point. If no file is found, the Fresco view stays visible. All three callback
 * methods then forward to the delegate.
 */
package com.base.image.fresco;

import android.graphics.PointF;
import android.graphics.drawable.Animatable;
import android.net.Uri;

import com.base.log.MyLog;
import com.davemorrissey.labs.subscaleview.ImageSource;
import com.facebook.imagepipeline.image.ImageInfo;

import java.io.File;

/**
 * 长图模式回调：取到缓存文件后用SubsamplingScaleImageView展示，再交给原callback处理
 */
 class LongImageCallback implements com.base.image.fresco.ImageProcessor {

    final com.base.image.fresco.request.ImageRequest imageRequest;
    final BaseImageWithGifView view;
    final com.base.image.fresco.ImageProcessor delegate;

    /**
     * The longImageScale passed to loadImageWithOptions, used as is for setScaleAndCenter.
     */
    final float scale;

    LongImageCallback(BaseImageWithGifView v, com.base.image.fresco.request.ImageRequest i, float s, com.base.image.fresco.ImageProcessor m) {
        view = v;
        imageRequest = i;
        scale = s;
        delegate = m;
    }

    @Override
    public void processWithInfo(ImageInfo imageInfo, Animatable animatable) {

        File cacheFile = null;
        Uri uri = imageRequest.getUri();
        if (uri != null) {
            // A file: URI is read from its path directly; any other URI is looked up in the
            // pipeline's disk caches, which may give null.
            if (uri.toString().startsWith("file:")) {
                cacheFile = new File(uri.getPath());
            } else {
                cacheFile = BaseImageWithGifView.getCacheFile(imageRequest.getUri().toString());
            }
        }
        if (cacheFile != null) {

            MyLog.infoWithTag(view.logTag, "processWithInfo longFile=" + cacheFile.getPath());

            view.showLongImage();

            view.longImageView.setImage(ImageSource.uri(cacheFile.getPath()));
            // Centers on source point (0, 0), the image's top-left corner, at the requested scale.
            view.longImageView.setScaleAndCenter(scale, new PointF(0, 0));
        }





        if (delegate != null) {
            delegate.processWithInfo(imageInfo, animatable);
        }
    }

    @Override
    public void processWithFailure() {

        if (delegate != null) {
            delegate.processWithFailure();
        }
    }

    @Override
    public void process(Object object) {

        if (delegate != null) {
            delegate.process(object);
        }

    }

}
