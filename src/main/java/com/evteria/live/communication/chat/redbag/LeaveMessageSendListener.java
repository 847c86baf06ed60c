package com.evteria.live.communication.chat.redbag;

import android.view.View;

/**
 * Sends the note left in the message dialog; the dialog puts the text in the view tag.
 */
class LeaveMessageSendListener implements View.OnClickListener {
    final RedbagReceiveActivity activity;

    LeaveMessageSendListener(RedbagReceiveActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        if (view.getTag() instanceof String) {
            this.activity.startPayment((String) view.getTag());
        }
    }
}
