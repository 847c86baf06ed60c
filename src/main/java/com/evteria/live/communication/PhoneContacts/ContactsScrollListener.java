/*
 * Keeps the floating section title in step with the contact list as it scrolls. While the adapter
 * is not filtering, it pushes the float view up as the next header row reaches it. When the first
 * visible row changes, it records that row as the adapter's selected index and asks the activity
 * to refresh the title and index highlight. The selected index is the state carried between scroll
 * callbacks.
 */
package com.evteria.live.communication.PhoneContacts;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.base.log.MyLog;

class ContactsScrollListener extends RecyclerView.OnScrollListener {

    final PhoneContactsActivity activity;

    ContactsScrollListener(PhoneContactsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        // The height is re-read on every state change because it is 0 until the title has been
        // laid out.
        activity.mFloatTitleTvHeight = activity.mFloatTitleTv.getHeight();
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        if (activity.mContactsAdapter.isFilterEnabled()) {
            return;
        }
        // The selected index is the first visible position recorded by an earlier scroll, so the
        // row after it is the next header to check.
        final int lastSectionVisiblePosition = activity.mContactsAdapter.getSelectedIndex();
        final int nextHeaderPosition = lastSectionVisiblePosition + 1;

        //防重叠
        final int nextHeaderViewType = activity.mContactsAdapter.getItemViewType(nextHeaderPosition);
        if (nextHeaderViewType == 4) {
            final View nextHeaderView = activity.mLayoutManager.findViewByPosition(nextHeaderPosition);
            if (nextHeaderView != null) {
                MyLog.infoWithTag("PhoneContactsActivity", "onScrolled view.getTop()=" + nextHeaderView.getTop()
                        + " mFloatTitleTvHeight=" + activity.mFloatTitleTvHeight);
                // Example: with a 40px title and the next header's top at 25, the float view moves
                // up by 15; once that top is 50, the translation is reset to 0.
                if (nextHeaderView.getTop() <= activity.mFloatTitleTvHeight) {
                    activity.mFloatView.setTranslationY(-(activity.mFloatTitleTvHeight - nextHeaderView.getTop()));
                } else {
                    activity.mFloatView.setTranslationY(0);
                }
            }
        }

        final int firstVisiblePosition = activity.mLayoutManager.findFirstVisibleItemPosition();
        // Only a change of the first visible row updates the selected index and the title, and the
        // reset puts the new title back in place.
        if (lastSectionVisiblePosition == firstVisiblePosition) {
            return;
        }
        activity.mContactsAdapter.setSelectedIndex(firstVisiblePosition);
        activity.mFloatView.setTranslationY(0);
        activity.updateFloatTitle(firstVisiblePosition);
    }
}
