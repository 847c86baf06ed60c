/*
 * Snaps a RecyclerView one page at a time and reports each change of the first visible item
 * position to the listener given at construction. attachToRecyclerView registers the scroll
 * listener that drives the callback before passing the view to the base snap helper.
 */
package com.xiaomi.channel.microbroadcast;

import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.PagerSnapHelper;
import android.support.v7.widget.RecyclerView;

public class MyPagerSnapHelper extends PagerSnapHelper {

    public interface OnSnapPageChooseListener {
        void onSnapPageChoose(int pageIndex);
    }

    OnSnapPageChooseListener mListener;

    public MyPagerSnapHelper(OnSnapPageChooseListener listener) {
        mListener = listener;
    }

    /**
     * Last position reported; it starts at 0, so position 0 being first never fires the callback.
     */
    int mLastPosition;

    private RecyclerView.OnScrollListener mScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
            // Needs a LinearLayoutManager or the cast throws; partly visible items count, so a
            // callback fires as soon as the first visible position changes, not only when a snap
            // settles.
            int currentPosition = layoutManager.findFirstVisibleItemPosition();
            if (currentPosition != RecyclerView.NO_POSITION) {
                if (currentPosition == mLastPosition) {
                    return;
                }
                mListener.onSnapPageChoose(currentPosition);
                mLastPosition = currentPosition;
            }
        }
    };

    @Override
    public void attachToRecyclerView(@Nullable RecyclerView recyclerView) {
        // Skipped for a null view or null listener, so onScrolled never calls a missing listener.
        if (recyclerView != null && mListener != null) {
            recyclerView.addOnScrollListener(mScrollListener);
        }
        super.attachToRecyclerView(recyclerView);
    }
}
