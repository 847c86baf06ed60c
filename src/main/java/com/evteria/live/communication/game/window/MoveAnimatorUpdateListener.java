package com.evteria.live.communication.game.window;

import android.animation.ValueAnimator;

/**
 * Moves the float icon from the drag's end towards the screen edge as the animation runs.
 */
class MoveAnimatorUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    private final MiniGameFloatIcon.MoveAnimator moveAnimator;

    MoveAnimatorUpdateListener(MiniGameFloatIcon.MoveAnimator moveAnimator) {
        this.moveAnimator = moveAnimator;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        moveAnimator.moveTo((float) animation.getAnimatedValue());
    }
}
