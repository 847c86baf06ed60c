/*
 * Click listener that closes ShareCardActivity through finishWithSend(false). initViews attaches
 * it to the back button of the title bar.
 */
package com.evteria.live.communication.share;

import android.view.View;

class CancelClickListener implements View.OnClickListener {
    final ShareCardActivity activity;

    CancelClickListener(ShareCardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // Passing false puts "send" = false into the result, which has result code 3345.
        activity.finishWithSend(false);
    }
}
