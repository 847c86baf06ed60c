/*
 * Subscriber that takes a local icon path and loads it through Fresco into the given
 * SimpleDraweeView at a square size. An empty or null path makes it request the remote url
 * instead. onCompleted and onError do nothing, so an error leaves the view without a new image.
 */
package com.evteria.live.common.smiley.view;

import android.text.TextUtils;

import com.base.image.fresco.FrescoImageLoader;
import com.base.image.fresco.request.FileUri;
import com.base.image.fresco.request.ImageRequest;
import com.base.image.fresco.request.UriImageRequest;
import com.facebook.drawee.view.SimpleDraweeView;

import rx.Subscriber;

class SmileyImageLoader extends Subscriber<String> {
    final int size;
    final SimpleDraweeView view;
    final String url;
    final SmileyPicker picker;

    SmileyImageLoader(SmileyPicker picker, String url, int size, SimpleDraweeView simpleDraweeView) {
        this.picker = picker;
        this.url = url;
        this.size = size;
        this.view = simpleDraweeView;
    }

    public void onCompleted() {
    }

    public void onError(Throwable e) {
    }

    public void onNext(String s) {
        loadImage(s);
    }

    public void loadImage(String path) {
        ImageRequest request;
        // No local file: fall back to the remote url
        if (TextUtils.isEmpty(path)) {
            request = new UriImageRequest(this.url);
        } else {
            request = new FileUri(path);
        }
        // Width and height both use size, so a size of 48 gives a 48 by 48 request.
        request.setWidth(this.size);
        request.setHeight(this.size);
        FrescoImageLoader.load(this.view, request);
    }
}
