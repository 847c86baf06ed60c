/*
 * Switches the group detail title bar between an opaque look and a transparent one as the
 * NestedScrollView scrolls, and records which one is active in the activity's hasCoverImage and
 * statusBarLocked flags.
 */
package com.evteria.live.communication.group.modules.groupdetail.main;

import android.annotation.SuppressLint;
import android.support.v4.widget.NestedScrollView;
import android.text.TextUtils;
import android.view.View;

import com.evteria.live.communication.R;

class GroupScrollListener implements NestedScrollView.OnScrollChangeListener {
    final GroupDetailActivity activity;

    GroupScrollListener(GroupDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    @SuppressLint("ResourceAsColor")
    public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX,
                               int oldScrollY) {
        // Past a small scroll offset the title bar becomes opaque
        if (scrollY > 10) {
            activity.titleBar.setBackgroundColor(activity.getResources().getColor(R.color.white));
            activity.titleBar.backBtn.setImageResource(R.drawable.message_nav_back_normal);
            activity.titleBar.rightBtn.setImageResource(R.drawable.nav_more_normal);
            activity.titleBar.leftTextBtn.setVisibility(View.VISIBLE);
            activity.titleBarLine.setVisibility(View.VISIBLE);
            // The status bar goes to dark mode and its color is reset for the white title bar.
            activity.getStatusBarUtil().setDarkMode(true);
            activity.getStatusBarUtil().resetColor();
            // Cleared even if the group has an icon URL; only the branch below sets it again, once
            // scrollY drops back to 10 or less.
            activity.hasCoverImage = false;
            // statusBarLocked is true exactly while scrollY is above 10, and false otherwise.
            activity.statusBarLocked = true;
        } else {
            // At scrollY 10 or less the bar turns transparent. The back and more icons, the status
            // bar and hasCoverImage change only when the group icon starts with "http"; otherwise
            // they keep their last values.
            activity.titleBar.setBackgroundColor(activity.getResources().getColor(R.color.transparent));
            activity.titleBar.leftTextBtn.setVisibility(View.GONE);
            activity.titleBarLine.setVisibility(View.GONE);

            // A null groupInfo, an empty icon, or an icon not starting with "http" skips this
            // block.
            if (activity.groupInfo != null && !TextUtils.isEmpty(activity.groupInfo.getGroupIcon())
                    && activity.groupInfo.getGroupIcon().startsWith("http")) {
                activity.getStatusBarUtil().setDarkMode(false);
                activity.getStatusBarUtil().setColor(activity.getResources().getColor(R.color.white));
                activity.titleBar.backBtn.setImageResource(R.drawable.caricature_details_omnibus_topbar_icon_back_white_normal);
                activity.titleBar.rightBtn.setImageResource(R.drawable.nav_more_white_normal);
                activity.hasCoverImage = true;
            }

            activity.statusBarLocked = false;
        }
    }
}
