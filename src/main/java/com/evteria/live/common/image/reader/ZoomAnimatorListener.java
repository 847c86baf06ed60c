/*
 * Drives the scale-back animation. On each frame it copies the animated value into the layout's
 * scale, then reapplies the scale and clamps the vertical offset again, so the list stays within
 * its limits as it moves toward 1.
 */
package com.evteria.live.common.image.reader;

import android.animation.ValueAnimator;

class ZoomAnimatorListener implements ValueAnimator.AnimatorUpdateListener {
    ZoomAnimatorListener(ZoomableRecyclerLayout zoomableRecyclerLayout) {
        this.zoomableRecyclerLayout = zoomableRecyclerLayout;
    }
    ZoomableRecyclerLayout zoomableRecyclerLayout;
    @Override
    public void onAnimationUpdate(ValueAnimator valueAnimator) {
        zoomableRecyclerLayout.scale = (float) valueAnimator.getAnimatedValue();
        zoomableRecyclerLayout.applyScale();
        zoomableRecyclerLayout.clampTranslationY();
    }
}
