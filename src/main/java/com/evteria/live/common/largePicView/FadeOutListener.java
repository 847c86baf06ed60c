package com.evteria.live.common.largePicView;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

/**
 * Hides the Fresco view once it has faded out, so the subsampled or gif view shows alone.
 */
class FadeOutListener extends AnimatorListenerAdapter {
    final LargePicItemHolder owner;

    FadeOutListener(LargePicItemHolder owner) {
        this.owner = owner;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        owner.draweeView.setVisibility(View.GONE);
    }
}
