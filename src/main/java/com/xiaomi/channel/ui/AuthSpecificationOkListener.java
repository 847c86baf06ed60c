package com.xiaomi.channel.ui;

import android.app.Activity;
import android.view.View;

/**
 * The OK button of the auth specification screen: the reader is done, so the screen closes.
 */
class AuthSpecificationOkListener implements View.OnClickListener {
    private final Activity activity;

    AuthSpecificationOkListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
