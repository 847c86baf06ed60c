/*
 * Scroll listener for the contact list that keeps the side index scroller in step with the first
 * visible row. While the activity's pendingLoad flag is set, it also hides the soft keyboard after
 * a delay. The contact list must use the LinearLayoutManager passed in, since the first visible
 * position is read from it.
 */
package com.evteria.live.communication.chat.common.ui.activity;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.base.keyboard.KeyboardUtils;
import com.evteria.live.common.view.IndexableRecyclerview.ContactIndexScrollerView;

//索引列表滚动监听
class ContactIndexScrollListener extends RecyclerView.OnScrollListener {

    final ContactSelectActivity activity;
    final ContactIndexScrollerView indexScrollerView;
    final LinearLayoutManager linearLayoutManager;

    ContactIndexScrollListener(ContactSelectActivity activityNew, LinearLayoutManager linearLayoutManagerNew, ContactIndexScrollerView indexScrollerViewNew) {
        activity = activityNew;
        linearLayoutManager = linearLayoutManagerNew;
        indexScrollerView = indexScrollerViewNew;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        //滚动时隐藏键盘
        if (activity.pendingLoad) {
            KeyboardUtils.hideKeyboardDelayed(activity);
        }
        // findFirstVisibleItemPosition returns RecyclerView.NO_POSITION (-1) when no row is shown,
        // and that value is passed on unchanged.
        int position = linearLayoutManager.findFirstVisibleItemPosition();
        indexScrollerView.updateSectionForPosition(position);
    }
}
