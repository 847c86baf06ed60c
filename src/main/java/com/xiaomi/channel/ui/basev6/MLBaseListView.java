/*
 * Extends the pull-down refresh list with a footer that shows either a loading spinner with text,
 * or an empty-state image with text, and adds automatic paging at the end of the list. The list
 * registers itself as its own scroll listener and forwards each event to an outside listener
 * stored by setOnScrollListener. When scrolling at the end stops or is a drag, the load-more
 * listener is asked through onBeforeRefresh. A LoadMoreTask then runs doRefreshInBackground off
 * the main thread and reports through onPostRefresh, with mIsLoadingMore guarding against starting
 * another load while one is pending.
 */
package com.xiaomi.channel.ui.basev6;

import android.content.Context;
import android.os.AsyncTask;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.base.app.GlobalData;
import com.xiaomi.channel.R;
import com.evteria.live.communication.chat.common.ui.RotateProgressBar;
import com.xiaomi.channel.common.ui.listview.PullDownRefreshListView;
import com.xiaomi.channel.common.utils.AsyncTaskUtils;
import com.base.utils.display.DisplayUtils;

public class MLBaseListView extends PullDownRefreshListView implements AbsListView.OnScrollListener {
    private View mLoadingArea;
    private RotateProgressBar mLoadingPb;
    private TextView mLoadingTv;
    private View mEmptyArea;
    private ImageView mEmptyIv;
    private TextView mEmptyTv;
    /**
     * Set on the main thread in LoadMoreTask.onPreExecute and cleared in onPostExecute.
     */
    private boolean mIsLoadingMore = false;
    private OnRefreshListener mLoadMoreRefreshListener;
    /**
     * The outside listener; the list itself is what AbsListView calls, as registered in init.
     */
    private OnScrollListener mOnScrollListener;
    private View mFooterView;
    /**
     * True at start and after any scroll state change to SCROLL_STATE_IDLE, false after any other
     * state.
     */
    private boolean mIsIdle = true;
    /**
     * Recomputed on each onScroll; true once the last visible position reaches the second-to-last
     * item or beyond.
     */
    private boolean mScrollToEnd;

    @Override
    public boolean isFocused() {
        return mIsIdle ? super.isFocused() : super.isFocused();
    }

    protected MLBaseListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public MLBaseListView(Context context, AttributeSet attrs) {
        // Passes R.style.MLListView as the third constructor argument, so both public constructors
        // share one init path.
        this(context, attrs, R.style.MLListView);
    }

    public MLBaseListView(Context context) {
        this(context, null, R.style.MLListView);
    }

    private void init() {
        // The null check keeps the footer from being built and added twice if init runs again.
        if (mFooterView == null) {
            mFooterView = LayoutInflater.from(getContext()).inflate(R.layout.ml_list_view_loading_footer, null);
            mLoadingArea = mFooterView.findViewById(R.id.loading_area);
            mLoadingPb = (RotateProgressBar) mLoadingArea.findViewById(R.id.loading_pb);
            mLoadingTv = (TextView) mLoadingArea.findViewById(R.id.loading_tv);
            mEmptyArea = mFooterView.findViewById(R.id.empty);
            mEmptyTv = (TextView) mEmptyArea.findViewById(R.id.empty_tips);
            mEmptyIv = (ImageView) mEmptyArea.findViewById(R.id.empty_image);
            mEmptyArea.setVisibility(View.GONE);
            mLoadingArea.setVisibility(View.GONE);
            super.setSelector(android.R.color.transparent);
            // The footer is an item of the list, so it counts in the totalItemCount that onScroll
            // sees.
            this.addFooterView(mFooterView);
            // Calls super because the override below only stores the listener; registering this
            // lets the list see every scroll event and forward it.
            super.setOnScrollListener(this);
            this.setScrollingCacheEnabled(false);
            this.setAnimationCacheEnabled(false);
        }
    }

    /**
     * Also hides the empty area, so the loading and empty states do not show together.
     */
    public void showLoading() {
        mLoadingArea.setVisibility(View.VISIBLE);
        mEmptyArea.setVisibility(View.GONE);
        mLoadingTv.setText(R.string.wall_loading);
        mLoadingPb.setVisibility(View.VISIBLE);
        mLoadingPb.setIndeterminate(true);
    }
    
    /**
     * Swaps mLoadingPb to the second progress bar for good: later showLoading and setLoadingText
     * act on loading_pb1, and the first bar stays GONE.
     */
    public void changeLoading()
    {
        mLoadingPb.setVisibility(View.GONE);
        mLoadingPb = (RotateProgressBar) mLoadingArea.findViewById(R.id.loading_pb1);
        mLoadingPb.setVisibility(View.VISIBLE);
    }

    public void hideLoading() {
        mLoadingArea.setVisibility(View.GONE);
    }

    public void showEmptyView() {
        // Before the list has been measured, getMeasuredHeight returns 0 and the empty area gets
        // no height; the width is the full screen width, not the list's own width.
        LinearLayout.LayoutParams lp=new LinearLayout.LayoutParams(GlobalData.getScreenWidth(), this.getMeasuredHeight());
        mEmptyArea.setLayoutParams(lp);
        mEmptyArea.setVisibility(View.VISIBLE);

    }

    public void hideEmptyView() {
        mEmptyArea.setVisibility(View.GONE);
    }

    public void setEmptyIcon(int resId) {
        mEmptyIv.setImageDrawable(getResources().getDrawable(resId));
    }

    public void setEmptyTextColor(int color) {
        mEmptyTv.setTextColor(color);
    }

    public void setLoadMoreListener(OnRefreshListener mLoadMoreRefreshListener) {
        this.mLoadMoreRefreshListener = mLoadMoreRefreshListener;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (mOnScrollListener != null) {
            mOnScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
        // Example: first 10, visible 8 and total 19 give 18 >= 18, so the end is reached; the
        // footer is one of the total items.
        if ((firstVisibleItem + visibleItemCount) >= (totalItemCount - 1)) {
            mScrollToEnd = true;
        } else {
            mScrollToEnd = false;
        }

    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (mOnScrollListener != null) {
            mOnScrollListener.onScrollStateChanged(view, scrollState);
        }
        // Both IDLE and TOUCH_SCROLL can start a load, so dragging at the end triggers it without
        // waiting for a fling to stop; onBeforeRefresh is asked here and again in onPreExecute.
        if (SCROLL_STATE_FLING != scrollState) {
            if (mScrollToEnd && mLoadMoreRefreshListener != null && mLoadMoreRefreshListener.onBeforeRefresh())
                loadNextPage();
        }
		mIsIdle = (scrollState == SCROLL_STATE_IDLE);
	}

    /**
     * Shows the loading area with text only and the spinner hidden; showLoading restores the
     * spinner and the default text.
     */
    public void setLoadingText(String text) {
        mLoadingArea.setVisibility(View.VISIBLE);
        mLoadingTv.setText(text);
        mLoadingPb.setVisibility(View.GONE);
    }
    
    public void setLoadingTextColor (int color) {
        mLoadingTv.setTextColor(color);
    }

    @Override
    public void setOnScrollListener(OnScrollListener l) {
        // Stored instead of passed to super, so the list stays the registered listener; calling
        // this after setImageWorker replaces the wrapper and ends the worker's pause and resume.
        this.mOnScrollListener = l;
    }

    private class LoadMoreTask extends AsyncTask<Void, Void, Boolean> {
        private boolean taskCancelled = false;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // If a load is already pending, this task is marked cancelled, but it still runs the
            // minimum wait and onPostExecute.
            if (mIsLoadingMore) {
                taskCancelled = true;
            } else {
                mIsLoadingMore = true;
                showLoading();
                if (mLoadMoreRefreshListener != null) {
                    // A false answer cancels the work after showLoading has already run;
                    // onPostExecute hides the footer again and reports false.
                    if (!mLoadMoreRefreshListener.onBeforeRefresh()) {
                        taskCancelled = true;
                    }
                }
            }

        }

        @Override
        protected Boolean doInBackground(Void... params) {
            // The elapsed-time padding keeps the footer spinner up for at least one second: a
            // refresh taking 300 ms is followed by a 700 ms sleep, one taking 1200 ms by none.
            long time = System.currentTimeMillis();
            Boolean bret = false;
            if (mLoadMoreRefreshListener != null && !taskCancelled) {
                bret = mLoadMoreRefreshListener.doRefreshInBackground();
            }
            long timeUse = System.currentTimeMillis() - time;
            if (timeUse < 1000) {
                try {
                    Thread.sleep(1000 - timeUse);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            return bret;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            // Runs on the main thread, as do loadNextPage and onPreExecute, so the flag is read
            // and written from one thread only.
            hideLoading();
            if (mLoadMoreRefreshListener != null) {
                mLoadMoreRefreshListener.onPostRefresh(result);
            }
            mIsLoadingMore = false;
        }
    }

    public void loadNextPage() {
        // Nothing starts without a load-more listener or while a load is pending; the task is
        // handed to AsyncTaskUtils.exeNetWorkTask.
        if (!mIsLoadingMore && mLoadMoreRefreshListener != null) {
            AsyncTaskUtils.exeNetWorkTask(new LoadMoreTask());
        }
    }

    public void setEmptyText(String text) {
        mEmptyTv.setText(text);
    }

    public void setEmptyText(int resid) {
        mEmptyTv.setText(resid);
    }
    
    /**
     * 设置空界面的上边距
     * @param marginTop
     */
    public void setEmptyViewMarginTop(float marginTop){
        if(mEmptyArea!=null){
            // Replaces the params set by showEmptyView with match-parent ones plus a top margin
            // converted from dp; a later showEmptyView replaces these in turn and drops the
            // margin.
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            lp.setMargins(0, DisplayUtils.dip2px(marginTop), 0, 0);
            mEmptyArea.setLayoutParams(lp);
            
        }
    }

    /**
     * Image loading of the given worker pauses while the list flings and resumes on any other
     * scroll state (as ui/view/MLBaseListView does); the scroll listener set before is still
     * called first.
     */
    public void setImageWorker(final com.xiaomi.channel.common.imagecache.ImageWorker worker) {
        // Captures the listener in place now and calls it first, so set any other scroll listener
        // before this call.
        final OnScrollListener previous = mOnScrollListener;
        mOnScrollListener = new OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (previous != null) {
                    previous.onScrollStateChanged(view, scrollState);
                }
                // With a null worker, the wrapper only forwards events.
                if (worker != null) {
                    if (scrollState == SCROLL_STATE_FLING) {
                        worker.pause();
                    } else {
                        worker.resume();
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                if (previous != null) {
                    previous.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
                }
            }
        };
    }
}
