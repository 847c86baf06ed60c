package com.evteria.live.communication.game.window;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

/**
 * Leaves move mode when the move to the edge ends or is cancelled.
 */
class MoveAnimatorListener extends AnimatorListenerAdapter {
    private final MiniGameFloatIcon.MoveAnimator moveAnimator;

    MoveAnimatorListener(MiniGameFloatIcon.MoveAnimator moveAnimator) {
        this.moveAnimator = moveAnimator;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        moveAnimator.onMoveEnd();
    }

    @Override
    public void onAnimationCancel(Animator animation) {
        moveAnimator.onMoveEnd();
    }
}
