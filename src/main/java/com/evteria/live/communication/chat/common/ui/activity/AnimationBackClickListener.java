/*
 * Click handler that closes the animation detail screen by finishing the activity it was built
 * with, whichever view was tapped.
 */
package com.evteria.live.communication.chat.common.ui.activity;

import android.view.View;

class AnimationBackClickListener implements View.OnClickListener {
    final AnimationDetailActivity activity;

    AnimationBackClickListener(AnimationDetailActivity detailActivity) {
        this.activity = detailActivity;
    }

    @Override
    public void onClick(View view) {
        this.activity.finish();
    }
}
