package com.xiaomi.channel.common.controls.ImageViewer;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;

/**
 * The in and out animations of the two image views of {@link AnimatedImageSwitcherView}, after the
 * pattern last set.
 */
public class SwitcherAnimation {
    private static final long DURATION_MS = 500;

    private SwitcherAnimation$AnimationPattern pattern = SwitcherAnimation$AnimationPattern.NoAnimation;

    public void setAnimationPattern(SwitcherAnimation$AnimationPattern pattern) {
        this.pattern = pattern == null ? SwitcherAnimation$AnimationPattern.NoAnimation : pattern;
    }

    /** Shows the view, animated in after the pattern. */
    public void animateIn(View view) {
        view.clearAnimation();
        view.setVisibility(View.VISIBLE);
        Animation in = build(true);
        if (in != null) {
            view.startAnimation(in);
        }
    }

    /** Hides the view, animated out after the pattern. */
    public void animateOut(View view) {
        view.clearAnimation();
        Animation out = build(false);
        if (out != null) {
            view.startAnimation(out);
        }
        view.setVisibility(View.INVISIBLE);
    }

    private Animation build(boolean in) {
        Animation animation;
        switch (pattern) {
            case Fade:
                animation = in ? new AlphaAnimation(0f, 1f) : new AlphaAnimation(1f, 0f);
                break;
            case SlideFromLeft:
                animation = slide(in ? -1f : 0f, in ? 0f : 1f);
                break;
            case SlideFromRight:
                animation = slide(in ? 1f : 0f, in ? 0f : -1f);
                break;
            case Zoom: {
                AnimationSet set = new AnimationSet(true);
                set.addAnimation(in ? new ScaleAnimation(1.2f, 1f, 1.2f, 1f, Animation.RELATIVE_TO_SELF, 0.5f,
                        Animation.RELATIVE_TO_SELF, 0.5f)
                        : new ScaleAnimation(1f, 0.8f, 1f, 0.8f, Animation.RELATIVE_TO_SELF, 0.5f,
                        Animation.RELATIVE_TO_SELF, 0.5f));
                set.addAnimation(in ? new AlphaAnimation(0f, 1f) : new AlphaAnimation(1f, 0f));
                animation = set;
                break;
            }
            case NoAnimation:
            default:
                return null;
        }
        animation.setDuration(DURATION_MS);
        return animation;
    }

    private static Animation slide(float fromX, float toX) {
        return new TranslateAnimation(Animation.RELATIVE_TO_PARENT, fromX, Animation.RELATIVE_TO_PARENT, toX,
                Animation.RELATIVE_TO_PARENT, 0f, Animation.RELATIVE_TO_PARENT, 0f);
    }
}
