/*
 * Finishes the red packet history activity when the attached view is clicked, closing that screen.
 */
package com.evteria.live.communication.chat.redbag;

import android.view.View;

class FinishClickListener implements View.OnClickListener {
    final RedPackageHistoryActivity activity;

    FinishClickListener(RedPackageHistoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }
}
