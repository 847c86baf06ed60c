package com.xiaomi.channel.ui.muc;

import android.view.View;

import com.xiaomi.channel.common.controls.PopAdapter$OnListItemClick;

/**
 * PopAdapter calls this when it binds a row; the row then switches FindMucActivity to the sort
 * mode of its position when tapped.
 */
class SortItemClickListener implements PopAdapter$OnListItemClick {
    private final FindMucActivity activity;

    SortItemClickListener(FindMucActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(View v, final int position) {
        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                FindMucActivity.changeSortModeOf(activity, position);
            }
        });
    }
}
