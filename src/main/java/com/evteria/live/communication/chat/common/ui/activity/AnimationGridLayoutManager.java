/*
 * Grid layout manager, built with an animation detail activity, that refuses vertical scrolling,
 * so a RecyclerView using it never scrolls vertically itself.
 */
package com.evteria.live.communication.chat.common.ui.activity;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;

class AnimationGridLayoutManager extends GridLayoutManager {

    final AnimationDetailActivity activity;

    AnimationGridLayoutManager(AnimationDetailActivity detailActivity, Context context, int spanCount) {
        super(context, spanCount);
        this.activity = detailActivity;
    }

    @Override
    public boolean canScrollVertically() {
        return false;
    }
}
