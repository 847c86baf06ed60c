/*
 * Posted by initImageLayout with a short delay; runs prepareEnterAnimation, which computes offsets
 * and starts the enter animation.
 */
package com.evteria.live.common.largePicView;

class EnterAnimationTask implements Runnable {
    final LargePicViewFragment fragment;

    EnterAnimationTask(LargePicViewFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.prepareEnterAnimation();
    }
}
