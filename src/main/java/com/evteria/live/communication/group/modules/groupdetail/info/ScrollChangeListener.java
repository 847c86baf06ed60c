package com.evteria.live.communication.group.modules.groupdetail.info;

import android.support.v4.widget.NestedScrollView;
import android.text.TextUtils;
import android.view.View;

import com.evteria.live.communication.R;

/**
 * Makes the info page's title bar opaque once the content scrolls, and transparent again (over
 * the cover image, when the group has one) back at the top.
 */
class ScrollChangeListener implements NestedScrollView.OnScrollChangeListener {

    final GroupInfoDetailActivity activity;

    ScrollChangeListener(GroupInfoDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        if (scrollY > 10) {
            activity.titleBar.setBackgroundColor(activity.getResources().getColor(R.color.white));
            activity.titleBarLine.setVisibility(View.VISIBLE);
            activity.setDarkStatusBar();
        } else {
            activity.titleBar.setBackgroundColor(activity.getResources().getColor(R.color.transparent));
            activity.titleBarLine.setVisibility(View.GONE);
            if (activity.currentModel != null && !TextUtils.isEmpty(activity.currentModel.getGroupIcon())
                    && activity.currentModel.getGroupIcon().startsWith("http")) {
                activity.setLightStatusBar();
            }
        }
    }
}
