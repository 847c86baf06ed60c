package com.evteria.live.common.largePicView;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

/**
 * When the zoom-back to the thumbnail ends, the viewer is hidden and its activity finished.
 */
class ExitAnimatorListener extends AnimatorListenerAdapter {
    final LargePicViewFragment fragment;

    ExitAnimatorListener(LargePicViewFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        fragment.hideAndFinish();
    }
}
