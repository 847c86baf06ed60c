/*
 * Wraps a request's original callback for the GIF path of BaseImageWithGifView. When the final
 * image arrives, it resolves a file for the URI and tries to decode it as a GIF. On success the
 * drawable is stored on the view, registered for loop callbacks and shown in the GIF view. Every
 * call is then forwarded to the delegate, whether or not the GIF path applied.
 */
package com.base.image.fresco;

import android.graphics.drawable.Animatable;
import android.net.Uri;

import com.base.log.MyLog;
import com.facebook.imagepipeline.image.ImageInfo;

import java.io.File;
import java.io.IOException;

 class GifCallback implements com.base.image.fresco.ImageProcessor {

    final com.base.image.fresco.request.ImageRequest imageRequest;
    final BaseImageWithGifView view;
    final com.base.image.fresco.ImageProcessor delegate;


    GifCallback(BaseImageWithGifView v, com.base.image.fresco.request.ImageRequest i, com.base.image.fresco.ImageProcessor m) {
        view = v;
        imageRequest = i;
        delegate = m;

    }

    @Override
    public void processWithInfo(ImageInfo imageInfo, Animatable animatable) {

        File cacheFile = null;
        Uri uri = imageRequest.getUri();
        // A file: URI is read from its path directly; any other URI is looked up in the pipeline's
        // disk caches, which may give null.
        if (uri != null) {
            if (uri.toString().startsWith("file:")) {
                cacheFile = new File(uri.getPath());
            } else {
                cacheFile = BaseImageWithGifView.getCacheFile(imageRequest.getUri().toString());
            }
        }
        if (cacheFile != null) {

            MyLog.infoWithTag(view.logTag, "processWithInfo gifFile=" + cacheFile.getPath());
            try {
                // Throws IOException when the file is not a GIF, and the Fresco view then stays
                // visible with its own image.
                view.gifDrawable = new pl.droidsonroids.gif.GifDrawable(cacheFile);
                MyLog.infoWithTag(view.logTag, "processWithInfo 1");

                // The view itself gets loop callbacks, which drive onAnimationCompleted and the
                // single-pass stop.
                view.gifDrawable.addAnimationListener(view);

                MyLog.infoWithTag(view.logTag, "processWithInfo 2");

                view.showGif();

                view.gifView.setImageDrawable(view.gifDrawable);
                MyLog.infoWithTag(view.logTag, "processWithInfo 3");

                // Reads the view's current request, not the one held here; local-only images play
                // at once, others stay stopped until startAnimation.
                if (view.imageRequest.isLocalOnly()) {
                    view.gifDrawable.start();
                }else{
                    view.gifDrawable.stop();
                }
            } catch (IOException e) {
                MyLog.infoWithTag(view.logTag, "not a gif cancel");
            }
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
