package com.evteria.live.common.largePicView;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

/**
 * When the zoom-in from the thumbnail ends, the pager takes over from the overlay image.
 */
class EnterAnimatorListener extends AnimatorListenerAdapter {
    final LargePicViewFragment fragment;

    EnterAnimatorListener(LargePicViewFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        fragment.showWithoutAnimation();
    }
}
