/*
 * Listens to one drawee load for a given request and view. On failure it logs the error and
 * retries through FrescoImageLoader.loadWithFallback with the request's uri and cache flag. On
 * success it tags the view with the uri string, then passes the image info to the request's
 * processor, if there is one.
 */
package com.base.image.fresco;

import android.graphics.drawable.Animatable;

import com.base.common.R;
import com.base.image.fresco.request.ImageRequest;
import com.base.log.MyLog;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.view.SimpleDraweeView;

/**
 * fresco drawee控件加载监听
 */
final class DraweeLoadListener extends BaseControllerListener<com.facebook.imagepipeline.image.ImageInfo> {

    final ImageRequest request;

    final SimpleDraweeView view;


    DraweeLoadListener(ImageRequest request, SimpleDraweeView view) {
        this.request = request;
        this.view = view;
    }

    @Override
    public void onFailure(String id, Throwable throwable) {
        MyLog.warnWithTag(FrescoImageLoader.TAG, "loadImage onFailure \n\t id = " + id + "\n\t throwable = " + throwable + "\n\t uri = " + request.getUri());
        FrescoImageLoader.loadWithFallback(request.getUri(), request.cacheEnabled);
    }

    @Override
    public void onFinalImageSet(String id, com.facebook.imagepipeline.image.ImageInfo imageInfo, Animatable animatable) {
        //先设置tag
        view.setTag(R.id.photo_dv, request.getUri().toString());
        //回调
        if (request.getCallback() != null) {
            // This runs after the tag is set, so a processor that reads the view's photo_dv tag
            // already sees this uri.
            request.getCallback().processWithInfo(imageInfo, animatable);
        }
    }
}
