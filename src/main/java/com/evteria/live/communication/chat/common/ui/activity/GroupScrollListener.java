/*
 * Keeps the floating section title of the group-creation list in step with scrolling. State
 * changes refresh the stored title height. Scrolls, while headers are visible, push the title up
 * as the row after the selected index nears the top if that row has view type 2. When the first
 * visible row differs from the selected index, that row becomes the selected index, the offset is
 * cleared and updateFloatView redraws the title.
 */
package com.evteria.live.communication.chat.common.ui.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.base.log.MyLog;
import com.evteria.live.communication.chat.common.ui.adapter.SelectForGroupAdapter;

class GroupScrollListener extends RecyclerView.OnScrollListener {

    final SelectToCreateGroupActivity activity;

    GroupScrollListener(SelectToCreateGroupActivity groupActivity) {
        this.activity = groupActivity;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        // Height is read on state changes only; scrolls before the first change use the field's
        // prior value.
        this.activity.floatTitleHeight = this.activity.floatTitle.getHeight();
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        if (!this.activity.adapter.isHideHeader()) {
            int pos = this.activity.adapter.getSelectedIndex();
            SelectForGroupAdapter selectForGroupAdapter = this.activity.adapter;
            int i = pos + 1;
            // push the floating section title up when the next section header reaches it
            if (selectForGroupAdapter.getItemViewType(i) == 2) {
                // A row that is not laid out yields null, leaving the current offset untouched.
                View view = this.activity.layoutManager.findViewByPosition(i);
                if (view != null) {
                    MyLog.infoWithTag(this.activity.TAG,"onScrolled view.getTop()=" + view.getTop() + " floatTitleHeight=" + this.activity.floatTitleHeight);
                    // Example: title height 48 and row top 30 give a translation of -18; top 60
                    // gives 0.
                    if (view.getTop() <= this.activity.floatTitleHeight) {
                        this.activity.floatView.setTranslationY((float) (-(this.activity.floatTitleHeight - view.getTop())));
                    } else {
                        this.activity.floatView.setTranslationY(0.0f);
                    }
                }
            }
            int newPos = this.activity.layoutManager.findFirstVisibleItemPosition();
            if (pos != newPos) {
                this.activity.adapter.setSelectedIndex(newPos);
                // Clearing the offset here keeps a shift from the old section off the new title.
                this.activity.floatView.setTranslationY(0.0f);
                this.activity.updateFloatView(newPos);
            }
        }
    }
}
