/*
 * Drives the floating letter header of the friend picker list during scrolling. Each scroll-state
 * change stores the float title's height in selectedCount. Each scroll pushes the floating view up
 * as the next letter header reaches it, and switches the shown letter when the first visible
 * position changes.
 */
package com.evteria.live.communication.chat.common.ui.chatmessage;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.base.log.MyLog;

class FloatTitleScrollListener extends RecyclerView.OnScrollListener {
    final FriendsSelectFragment fragment;

    FloatTitleScrollListener(FriendsSelectFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        fragment.selectedCount = fragment.floatTitle.getHeight();
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        if (!fragment.adapter.isHeaderHidden()) {
            int currentFloatLetterPosition = fragment.adapter.getSelectedPosition();

            // 2: 字母标题条目
            int type = fragment.adapter.getItemViewType(currentFloatLetterPosition + 1);
            if (type == 2) {
                View view = fragment.layoutManager.findViewByPosition(currentFloatLetterPosition + 1);
                if (view != null) {

                    MyLog.infoWithTag("FriendsSelectFragment", "onScrolled view.getTop()=" + view.getTop()
                            + " mFloatTitleTvHeight=" + fragment.selectedCount);

                    // The float view is offset by how far the next header has entered its height:
                    // with height 40 and header top 25, translationY is -15; with the header below
                    // 40 it is 0.
                    if (view.getTop() <= fragment.selectedCount) {
                        fragment.floatView.setTranslationY(-(fragment.selectedCount - view.getTop()));
                    } else {
                        fragment.floatView.setTranslationY(0);
                    }
                }
            }

            int firstItemPosition = fragment.layoutManager.findFirstVisibleItemPosition();
            // When the first visible row changes, the adapter's selected position follows it and
            // the offset resets before the letter is redrawn.
            if (currentFloatLetterPosition != firstItemPosition) {
                fragment.adapter.setSelectedPosition(firstItemPosition);
                fragment.floatView.setTranslationY(0);
                fragment.updateFloatLetter(firstItemPosition);
            }
        }
    }
}
