package com.evteria.live.communication.notification.activity;

import android.app.Activity;
import android.view.View;

/**
 * Closes the screen when its title bar is tapped.
 */
class FinishOnClickListener implements View.OnClickListener {
    final Activity activity;

    FinishOnClickListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
