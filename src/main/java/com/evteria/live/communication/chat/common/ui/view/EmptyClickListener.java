/*
 * Click listener that does nothing. Set on the tips root, it makes the view clickable so taps on
 * it are consumed there.
 */
package com.evteria.live.communication.chat.common.ui.view;

import android.view.View;

class EmptyClickListener implements View.OnClickListener {
    final FollowTipsView followTips;

    EmptyClickListener(FollowTipsView followTips) {
        this.followTips = followTips;
    }

    @Override
    public void onClick(View v) {

    }
}
