/*
 * Animates a zoom by reposting itself on the controller's handler until the duration in ms has
 * elapsed. Each frame computes a target scale linearly from elapsed time and passes scaleAround
 * the ratio of that target to the current scale.
 */
package com.evteria.live.common.view;

import android.graphics.PointF;

import com.base.log.MyLog;

class ZoomAnimation implements Runnable {
    final ZoomableController controller;
    final float duration;
    final long startTime;
    final float startScale;
    final float scaleDelta;
    final float focusX;
    final float focusY;

    ZoomAnimation(ZoomableController controller, float duration, long startTime, float startScale, float scaleDelta, float focusX, float focusY) {
        this.controller = controller;
        this.duration = duration;
        this.startTime = startTime;
        this.startScale = startScale;
        this.scaleDelta = scaleDelta;
        this.focusX = focusX;
        this.focusY = focusY;
    }

    @Override
    public void run() {
        long now = System.currentTimeMillis();
        // Capping elapsed time makes the last frame land exactly on startScale + scaleDelta ×
        // duration, since scaleDelta is a per-ms rate.
        float currentMs = Math.min(duration, (float) (now - startTime));
        float newScale = startScale + scaleDelta * currentMs;
        float newDeltaScale = newScale / controller.getScale();
        MyLog.verbose("DefaultZoomableController deltaScale=" + newDeltaScale);
        controller.scaleAround(newDeltaScale, new PointF(focusX, focusY));
        if (currentMs < duration) {
            controller.handler.post(this);
        }
    }
}
