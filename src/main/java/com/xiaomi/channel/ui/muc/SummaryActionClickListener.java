package com.xiaomi.channel.ui.muc;

import android.view.View;

import com.xiaomi.channel.mucinfo.activity.MucChooseOrgActivity;

/**
 * The action next to the work/education summary: opens the chooser, for education in the
 * classmate mode (1) and for work otherwise.
 */
class SummaryActionClickListener implements View.OnClickListener {
    private final FindMucActivity activity;

    SummaryActionClickListener(FindMucActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        FindMucActivity.openChooseOrgOf(activity, activity.sortMode == 1 ? MucChooseOrgActivity.CHOSE_SCHOOL
                : MucChooseOrgActivity.CHOSE_COMPANY);
    }
}
