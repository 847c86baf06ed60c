/*
 * Posted by postExitAnimation with a short delay; runs runExitAnimation, which animates the image
 * back or finishes the activity.
 */
package com.evteria.live.common.largePicView;

class ExitAnimationTask implements Runnable {
    final LargePicViewFragment fragment;

    ExitAnimationTask(LargePicViewFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.runExitAnimation();
    }
}
