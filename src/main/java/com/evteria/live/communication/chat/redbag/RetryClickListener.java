/*
 * Opens the history activity's filter dialog when the attached view is clicked.
 */
package com.evteria.live.communication.chat.redbag;

import android.view.View;

class RetryClickListener implements View.OnClickListener {
    final RedPackageHistoryActivity activity;

    RetryClickListener(RedPackageHistoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.showFilterDialog();
    }
}
