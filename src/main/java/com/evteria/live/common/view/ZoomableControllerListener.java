/*
 * Fresco controller listener that relays image lifecycle events to a ZoomableDraweeView. When the
 * final image is set it calls onFinalImageSet, and when the controller releases the image it calls
 * onImageReleased. Ids, image info and animatables are ignored.
 */
package com.evteria.live.common.view;

import android.graphics.drawable.Animatable;
import android.support.annotation.Nullable;

import com.facebook.drawee.controller.BaseControllerListener;

class ZoomableControllerListener extends BaseControllerListener<Object> {
    final ZoomableDraweeView zoomableView;

    ZoomableControllerListener(ZoomableDraweeView zoomabledraweeview) {
        super();

        zoomableView = zoomabledraweeview;
    }

    @Override
    public void onFinalImageSet(String s, @Nullable Object obj, @Nullable Animatable animatable) {
        zoomableView.onFinalImageSet();
    }

    @Override
    public void onRelease(String s) {
        zoomableView.onImageReleased();
    }
}
