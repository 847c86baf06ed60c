/*
 * Close button handler. It drops rapid repeat clicks and then calls the tips listener's onClose
 * with reason -1, when a listener is set.
 */
package com.evteria.live.communication.chat.common.ui.view;

import android.view.View;

import com.base.utils.ClickUtils;

class CloseClickListener implements View.OnClickListener {
    final FollowTipsView followTips;

    CloseClickListener(FollowTipsView followTips) {
        this.followTips = followTips;
    }

    @Override
    public void onClick(View v) {
        if (ClickUtils.isFastClick()) {
            return;
        }
        if (this.followTips.listener != null) {
            this.followTips.listener.onClose(-1);
        }
    }
}
