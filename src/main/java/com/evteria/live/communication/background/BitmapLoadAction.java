/*
 * Receives a preview page's bitmap on the main thread. A non-null bitmap is stored in the
 * activity's cache under its path and shown directly. A null bitmap falls back to loading the path
 * through Fresco.
 */
package com.evteria.live.communication.background;

import android.graphics.Bitmap;

import com.base.image.fresco.FrescoImageLoader;
import com.base.image.fresco.request.ImageRequestBuilder;

import rx.functions.Action1;

class BitmapLoadAction implements Action1<Bitmap> {

    final PreviewBackgroundView view;
    final String path;

    BitmapLoadAction(PreviewBackgroundView view, String path) {
        this.view = view;
        this.path = path;
    }

    @Override
    public void call(Bitmap bitmap) {
        showBitmap(bitmap);
    }

    public void showBitmap(Bitmap bitmap) {
        if (bitmap != null) {
            view.activity.cacheBitmap(path, bitmap);
            view.imageView.setImageBitmap(bitmap);
        } else {
            // The Fresco request is sized to the default display's width and height in pixels.
            FrescoImageLoader.display(view.imageView, ImageRequestBuilder
                    .fromUrl(path)
                    .setWidth(view.activity.getWindowManager().getDefaultDisplay().getWidth())
                    .setHeight(view.activity.getWindowManager().getDefaultDisplay().getHeight())
                    .build());
        }
    }

}
