/*
 * Keeps a floating section header in step with the member list while it scrolls, and only in
 * grouped (non-flat) mode. As the item after the current header position nears the top, the
 * floating view is pushed up by the overlap. When the first visible position changes, the
 * adapter's checked position moves to it and the floating letter is redrawn.
 */
package com.evteria.live.communication.group;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.base.log.MyLog;

/**
 * 监听滑动
 */

class MemListScrollListener extends RecyclerView.OnScrollListener {

    final GroupMemSelectActivity activity;

    MemListScrollListener(GroupMemSelectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        // Records the floating title's height as the push-up threshold on every scroll-state
        // change, and onScrolled compares item tops against it.
        activity.scrollPosition = activity.floatTitle.getHeight();
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        if (!activity.adapter.isFlatMode()) {
            int checkedPosition = activity.adapter.getCheckedPosition();
            // 2: 标题条目
            if (activity.adapter.getItemViewType(checkedPosition + 1) == 2) {
                View subView = activity.layoutManager.findViewByPosition(checkedPosition + 1);
                if (subView != null) {
                    MyLog.infoWithTag(activity.TAG, "onScrolled view.getTop()=" + subView.getTop() + " mFloatTitleTvHeight=" + activity.scrollPosition);
                    // With a threshold of 40 and the next header's top at 25, the floating view
                    // moves up by 15, so the incoming header appears to push it out.
                    if (subView.getTop() <= activity.scrollPosition) {
                        activity.floatView.setTranslationY(-(activity.scrollPosition - subView.getTop()));
                    } else {
                        activity.floatView.setTranslationY(0);
                    }
                }
            }

            int firstVisiblePosition = activity.layoutManager.findFirstVisibleItemPosition();
            if (checkedPosition != firstVisiblePosition) {
                // recyclerView滚动的位置变了
                activity.adapter.setCheckedPosition(firstVisiblePosition);
                // The push-up offset resets so the floating view shows the new position's letter
                // at rest.
                activity.floatView.setTranslationY(0);
                activity.showFloatLetter(firstVisiblePosition);
            }
        }
    }
}
