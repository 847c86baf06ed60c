/*
 * Click listener that closes the animation store activity by calling finish() on it.
 */
package com.evteria.live.communication.chat.common.ui.activity;

import android.view.View;

class FinishClickListener implements View.OnClickListener {
    final AnimationStoreActivity activity;

    FinishClickListener(AnimationStoreActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        this.activity.finish();
    }
}
