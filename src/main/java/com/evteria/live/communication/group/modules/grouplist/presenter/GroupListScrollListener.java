/*
 * Requests the next page of nearby groups when scrolling stops at the bottom, using the
 * presenter's last latitude and longitude. The result goes through GroupListObtainCallback, which
 * appends new groups and advances groupCount.
 */
package com.evteria.live.communication.group.modules.grouplist.presenter;

import android.support.v4.view.ViewCompat;
import android.support.v7.widget.RecyclerView;

class GroupListScrollListener extends RecyclerView.OnScrollListener {
    final GroupSearchPresenter presenter;
    GroupListScrollListener(GroupSearchPresenter presenter){
        this.presenter = presenter;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        // No paging happens while a search filter is active (originalList is not
        // empty) or while the list is empty.
        if (newState == RecyclerView.SCROLL_STATE_IDLE && !ViewCompat.canScrollVertically(recyclerView, 1) && !presenter.isAdapterEmpty() && presenter.originalList.isEmpty()){
            // With refresh set to true, GroupListObtainCallback appends to the list instead of
            // replacing it.
            presenter.loadNearbyGroups(presenter.latitude, presenter.longitude, true);
        }
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
    }
}
