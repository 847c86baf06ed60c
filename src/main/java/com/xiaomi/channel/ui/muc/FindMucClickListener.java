package com.xiaomi.channel.ui.muc;

import android.content.Intent;
import android.view.View;

import com.xiaomi.channel.common.ResIds;
import com.xiaomi.channel.mucinfo.activity.MucChooseOrgActivity;

/**
 * Clicks of FindMucActivity: title bar back and title (sort popup), the list header, the empty
 * view, the search bar and the two tabs of the empty state (work and education).
 */
class FindMucClickListener implements View.OnClickListener {
    private final FindMucActivity activity;

    FindMucClickListener(FindMucActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == ResIds.left_section) {
            activity.onBackPressed();
        } else if (id == ResIds.left_text) {
            activity.togglePopWindow();
        } else if (id == View.NO_ID) {
            // the list header has no id
            activity.startActivity(new Intent(activity, MucRecommendCategoryActivity.class));
        } else if (id == 2131165326) {
            activity.reloadList();
        } else if (id == 2131165320) {
            activity.startCreateMuc();
        } else if (id == 2131165323) {
            activity.startSearch();
        } else if (id == 2131165327) {
            FindMucActivity.openChooseOrgOf(activity, MucChooseOrgActivity.CHOSE_COMPANY);
        } else if (id == 2131165328) {
            FindMucActivity.openChooseOrgOf(activity, MucChooseOrgActivity.CHOSE_SCHOOL);
        }
    }
}
