/*
 * Inflates the loading layout and pulses the view's alpha from 1 to 0 and back over 3 seconds,
 * repeating forever while attached to a window. Each attach creates a new animator and each detach
 * cancels it.
 */
package com.xiaomi.mirec.view;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.animation.LinearInterpolator;
import android.widget.RelativeLayout;

import com.xiaomi.mirec.R;

public class LoadingView extends RelativeLayout {

    private ObjectAnimator mAlphaAnimator;

    public LoadingView(Context context) {
        this(context, null);
    }

    public LoadingView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoadingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.view_loading, this);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // A fresh animator on each attach restarts the pulse from full opacity.
        mAlphaAnimator = ObjectAnimator.ofFloat(this, "alpha", 1, 0, 1);
        mAlphaAnimator.setDuration(3000);
        mAlphaAnimator.setInterpolator(new LinearInterpolator());
        mAlphaAnimator.setRepeatCount(ValueAnimator.INFINITE);
        mAlphaAnimator.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (mAlphaAnimator != null) {
            // Without cancel, the infinite animator keeps running and keeps its reference to this
            // view after removal.
            mAlphaAnimator.cancel();
        }
    }
}
