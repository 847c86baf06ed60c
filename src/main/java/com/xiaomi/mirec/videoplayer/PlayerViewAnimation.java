/*
 * Fades arrays of views in or out with a 500 ms alpha animation, skipping null entries and doing
 * nothing for a null or empty array. A view is made visible before it fades in, and it is hidden
 * only when its fade-out ends. mCount serves as a call counter raised by every show or hide, so a
 * newer call stops an older hide from hiding views at its end.
 */
package com.xiaomi.mirec.videoplayer;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.view.View;

import com.xiaomi.mirec.videoplayer.util.PlayerViewUtil;

public class PlayerViewAnimation {

    private final int mAnimDuration = 500;
    /**
     * Wraps within 0 to 10 via calculateCount.
     */
    int mCount;


    public void setViewVisibilityWithAlpha(View [] views, boolean show) {
        if (show) {
            showViewWithAlpha(views);
        } else {
            hideViewWithAlpha(views);
        }
    }

    private void showViewWithAlpha(View [] views) {
        if (views == null || views.length == 0) {
            return;
        }
        calculateCount();
        for (int i = 0; i < views.length; i++) {
            View view = views[i];
            if (view == null) {
                continue;
            }
            // Made visible first, because otherwise the fade-in would not be seen.
            PlayerViewUtil.setViewVisibility(view, true);
            float from = 0f;
            float to = 1.0f;
            ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(view, "alpha", from, to);
            // Alpha is set to 0 before start so the view does not show at its old alpha before the
            // first frame.
            view.setAlpha(0);
            objectAnimator.setDuration(mAnimDuration);
            objectAnimator.start();
        }
    }

    private void hideViewWithAlpha(final View [] views) {
        if (views == null || views.length == 0) {
            return;
        }
        calculateCount();
        // Worked example: this hide moves mCount to 3; a show within 500 ms moves it to 4; when
        // this fade ends, 4 differs from 3, so the view stays visible.
        final int count = mCount;
        for (int i = 0; i < views.length; i++) {
            final View view = views[i];
            if (view == null) {
                continue;
            }
            float from = 1.0f;
            float to = 0f;
            ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(view, "alpha", from, to);
            objectAnimator.setDuration(mAnimDuration);
            objectAnimator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    if (mCount != count) { //make sure async animation action is performed in expected sequence
                        return;
                    }
                    PlayerViewUtil.setViewVisibility(view, false);
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                }

                @Override
                public void onAnimationRepeat(Animator animation) {
                }
            });
            objectAnimator.start();
        }
    }

    private void calculateCount() {
        // 10 increments to 11, which wraps to 0.
        mCount++;
        if (mCount > 10) {
            mCount = 0;
        }
    }
}
