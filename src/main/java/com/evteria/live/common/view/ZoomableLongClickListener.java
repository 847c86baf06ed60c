/*
 * Wraps a long-click listener so that it fires only while the ZoomableDraweeView's touchMode is 1
 * and its zoom controller reports no zoom.
 */
package com.evteria.live.common.view;

import android.view.View;

class ZoomableLongClickListener implements View.OnLongClickListener {
    final View.OnLongClickListener listener;
    final ZoomableDraweeView zoomableView;

    ZoomableLongClickListener(ZoomableDraweeView zoomabledraweeview, View.OnLongClickListener onlongclicklistener) {
        zoomableView = zoomabledraweeview;
        listener = onlongclicklistener;
    }

    @Override
    public boolean onLongClick(View view) {
        if (zoomableView.touchMode == 1 && !zoomableView.zoomController.isZoomed()) {
            if (listener != null) {
                listener.onLongClick(view);
            }
        }
        // The wrapped listener's result is discarded and false is always returned, so the long
        // press is never consumed here.
        return false;
    }
}
