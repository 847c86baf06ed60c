package com.xiaomi.mirec.swipeback;

import android.app.Activity;

/**
 * Ends the activity, without a closing animation, once its panel has been slid away.
 */
class DefaultPanelSlideListener implements SliderPanel.OnPanelSlideListener {
    private final Activity activity;

    DefaultPanelSlideListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onStateChanged(int state) {
    }

    @Override
    public void onClosed() {
        activity.finish();
        activity.overridePendingTransition(0, 0);
    }

    @Override
    public void onOpened() {
    }

    @Override
    public void onSlideChange(float percent) {
    }
}
