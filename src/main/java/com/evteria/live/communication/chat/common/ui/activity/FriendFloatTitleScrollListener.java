/*
 * Drives the sticky section title above the friend list. Each scroll-state change records the
 * title's height. Each scroll, while headers are shown, slides the floating view up as the row
 * after the selected one nears the top if it has view type 2, and when the first visible row
 * changes it stores that row in the adapter, resets the offset and asks the activity to update the
 * float header.
 */
package com.evteria.live.communication.chat.common.ui.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.base.log.MyLog;
import com.evteria.live.communication.chat.common.ui.adapter.SelectFriendsAdapter;

class FriendFloatTitleScrollListener extends RecyclerView.OnScrollListener {

    final SelectFriendActivity activity;

    FriendFloatTitleScrollListener(SelectFriendActivity friendActivity) {
        this.activity = friendActivity;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        // The height is sampled here, not per scroll; before the first state change the field
        // keeps whatever it held.
        this.activity.floatTitleHeight = this.activity.floatTitle.getHeight();
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        if (!this.activity.friendAdapter.isHeaderHidden()) {
            int pos = this.activity.friendAdapter.getSelectedPosition();
            SelectFriendsAdapter selectFriendsAdapter = this.activity.friendAdapter;
            int i = pos + 1;
            // push the floating section title up when the next section header reaches it
            if (selectFriendsAdapter.getItemViewType(i) == 2) {
                // findViewByPosition returns null when that row is not laid out; the offset then
                // stays as it was.
                View view = this.activity.layoutManager.findViewByPosition(i);
                if (view != null) {
                    MyLog.infoWithTag(this.activity.TAG,"onScrolled view.getTop()=" + view.getTop() + " mFloatTitleTvHeight=" + this.activity.floatTitleHeight);
                    // Example: title height 40 and row top 25 shift the title up by 15 pixels; a
                    // top above 40 clears the shift.
                    if (view.getTop() <= this.activity.floatTitleHeight) {
                        this.activity.floatView.setTranslationY((float) (-(this.activity.floatTitleHeight - view.getTop())));
                    } else {
                        this.activity.floatView.setTranslationY(0.0f);
                    }
                }
            }
            int newPos = this.activity.layoutManager.findFirstVisibleItemPosition();
            // Resetting the offset stops the previous section's shift carrying over to the new
            // title.
            if (pos != newPos) {
                this.activity.friendAdapter.setSelectedPosition(newPos);
                this.activity.floatView.setTranslationY(0.0f);
                this.activity.updateFloatHeader(newPos);
            }
        }
    }
}
