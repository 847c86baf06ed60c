package com.xiaomi.channel.common.controls;

/**
 * Moves the switch thumb one step and re-posts itself every 16 ms (SwitchButton's step length)
 * until animateStep reports the end of the animation.
 */
class AnimationRunnable implements Runnable {
    private static final long STEP_MS = 16;

    final SwitchButton button;

    AnimationRunnable(SwitchButton button) {
        this.button = button;
    }

    @Override
    public void run() {
        if (!button.animating) {
            return;
        }
        button.animateStep();
        if (button.animating) {
            button.postDelayed(this, STEP_MS);
        }
    }
}
