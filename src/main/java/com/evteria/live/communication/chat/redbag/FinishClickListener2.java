/*
 * Click handler that finishes its RedbagOpenOrSendActivity, acting the same way as
 * CloseClickListener.
 */
package com.evteria.live.communication.chat.redbag;

import android.view.View;

class FinishClickListener2 implements View.OnClickListener {
    final RedbagOpenOrSendActivity activity;

    FinishClickListener2(RedbagOpenOrSendActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.finish();
    }
}
