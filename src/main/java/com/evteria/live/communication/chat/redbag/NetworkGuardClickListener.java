/*
 * Click handler for RedbagOpenOrSendActivity whose onClick consults the shared ClickUtils
 * fast-double-click check and then returns.
 */
package com.evteria.live.communication.chat.redbag;

import android.view.View;

import com.base.utils.ClickUtils;

class NetworkGuardClickListener implements View.OnClickListener {
    final RedbagOpenOrSendActivity activity;

    NetworkGuardClickListener(RedbagOpenOrSendActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (ClickUtils.isFastDoubleClick()) {
            return;
        }
    }
}
