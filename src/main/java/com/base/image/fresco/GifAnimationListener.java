/*
 * Bridges Fresco AnimatedDrawable2 events to the AnimationCompletedListener held by the
 * BaseImageWithGifView; startAnimation attaches it. On the last frame it stops the drawable, and
 * the stop event that follows reports completion, so the animation plays one pass when a listener
 * is set.
 */
package com.base.image.fresco;

import com.base.log.MyLog;
import com.facebook.fresco.animation.drawable.AnimatedDrawable2;

 class GifAnimationListener implements com.facebook.fresco.animation.drawable.AnimationListener {


    final BaseImageWithGifView view;

    GifAnimationListener(BaseImageWithGifView v) {
        view = v;
    }

    @Override
    public void onAnimationReset(AnimatedDrawable2 animatedDrawable) {

    }

    /**
     * Fires for any stop, including the one triggered from onAnimationFrame; stopAnimation
     * detaches this listener first, so its own stops do not arrive here.
     */
    @Override
    public void onAnimationStop(AnimatedDrawable2 animatedDrawable2) {

        MyLog.infoWithTag(view.logTag, "onAnimationStop animatedDrawable2=" + animatedDrawable2);
        if (view.animationListener != null) {
            view.animationListener.onAnimationCompleted();
        }
    }

    @Override
    public void onAnimationFrame(AnimatedDrawable2 animatedDrawable2,
                  int i) {
        MyLog.infoWithTag(view.logTag, "onAnimationFrame animatedDrawable2=" + animatedDrawable2 + " i=" + i);
        // when it is the last frame, stop the animation
        if (view.animationListener != null && i >= (animatedDrawable2.getFrameCount() - 1)) {
            // Frame indices start at zero, so with 10 frames the stop happens at i = 9; without a
            // completion listener the animation keeps looping.
            animatedDrawable2.stop();
        }
    }

    @Override
    public void onAnimationStart(AnimatedDrawable2 animatedDrawable) {

    }

    @Override
    public void onAnimationRepeat(AnimatedDrawable2 animatedDrawable) {

    }


}
