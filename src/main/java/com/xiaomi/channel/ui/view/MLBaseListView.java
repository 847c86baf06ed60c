/*
 * Pull-down-refresh list that adds one footer holding a loading row and an empty-state area, and
 * loads the next page when the user scrolls near the end. The view registers itself as its own
 * scroll listener and forwards each event to the listener stored by setOnScrollListener. When a
 * non-fling scroll state arrives with the end in view and the load-more listener's onBeforeRefresh
 * returns true, loadNextPage starts LoadMoreTask. That task shows the loading row, runs
 * doRefreshInBackground off the UI thread, then hides the row and reports through onPostRefresh.
 * Scroll state also pauses an ImageWorker during flings.
 */
package com.xiaomi.channel.ui.view;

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
import com.xiaomi.channel.common.imagecache.ImageWorker;

public class MLBaseListView extends PullDownRefreshListView implements AbsListView.OnScrollListener {
	/**
	 * Set in LoadMoreTask.onPreExecute and cleared in onPostExecute; loadNextPage checks it so a
	 * second task is not started while one runs.
	 */
	private boolean mIsLoadingMore = false;

	private View mFooterView;

	private View mLoadingArea;
	private RotateProgressBar mLoadingPb;
	private TextView mLoadingTv;

	private View mEmptyArea;
	private TextView mEmptyTv;
	private ImageView mEmptyIv;

	private OnRefreshListener mLoadMoreRefreshListener;
	private OnScrollListener mOnScrollListener;

	/**
	 * Written on every onScroll and read in onScrollStateChanged to decide whether to page.
	 */
	private boolean mScrollToEnd;

	private ImageWorker mImageWorker;
	
	private boolean mIsIdle = true; // true when scrollstate_idle

	/**
	 * The one- and two-argument constructors both end here, so init runs for every instance.
	 */
	protected MLBaseListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	@Override
    public boolean isFocused() {
		if (mIsIdle) {
			return super.isFocused();
		} else {
			return super.isFocused();
		}
    }

	public MLBaseListView(Context context, AttributeSet attrs) {
		this(context, attrs, R.style.MLListView);
	}

	public MLBaseListView(Context context) {
		this(context, null, R.style.MLListView);
	}

	private void init() {
		// The null check keeps the footer from being inflated and added twice.
		if (mFooterView == null) {
			mFooterView = LayoutInflater.from(getContext()).inflate(
					R.layout.ml_list_view_loading_footer, null);
			mLoadingArea = mFooterView.findViewById(R.id.loading_area);
			mLoadingPb = (RotateProgressBar) mLoadingArea.findViewById(R.id.loading_pb);
			mLoadingTv = (TextView) mLoadingArea.findViewById(R.id.loading_tv);

			mEmptyArea = mFooterView.findViewById(R.id.empty);
			mEmptyTv = (TextView) mEmptyArea.findViewById(R.id.empty_tips);
			mEmptyIv = (ImageView) mEmptyArea.findViewById(R.id.empty_image);

			mEmptyArea.setVisibility(View.GONE);
			mLoadingArea.setVisibility(View.GONE);
			super.setSelector(android.R.color.transparent);
			addFooterView(mFooterView);

			// setOnScrollListener is overridden to only store the listener, so the real
			// registration must go through super; outside listeners then receive forwarded calls.
			super.setOnScrollListener(this);

			setScrollingCacheEnabled(false);
			setAnimationCacheEnabled(false);
		}
	}

	public void showLoading() {
		mLoadingArea.setVisibility(View.VISIBLE);
		mEmptyArea.setVisibility(View.GONE);
		mLoadingTv.setText(R.string.wall_loading);
		mLoadingPb.setVisibility(View.VISIBLE);
		mLoadingPb.setIndeterminate(true);
	}
	/**
	 * Swaps mLoadingPb to the second bar, loading_pb1, so later showLoading and setLoadingText act
	 * on that bar instead.
	 */
	public void changeLoading() {
	    mLoadingPb.setVisibility(View.GONE);
	    mLoadingPb = (RotateProgressBar) mLoadingArea.findViewById(R.id.loading_pb1);
	    mLoadingPb.setVisibility(View.VISIBLE);
	}

	public void hideLoading() {
		mLoadingArea.setVisibility(View.GONE);
	}

	/**
	 * Before the list has been measured, getMeasuredHeight returns 0 and the empty area gets zero
	 * height.
	 */
	public void showEmptyView() {
		// 空区域宽为屏幕宽，高为列表的测量高度
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				GlobalData.getScreenWidth(), getMeasuredHeight());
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

	public void setLoadMoreListener(OnRefreshListener listener) {
		mLoadMoreRefreshListener = listener;
	}

	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
			int totalItemCount) {
		if (mOnScrollListener != null) {
			mOnScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
		}
		// totalItemCount includes the footer, e.g. first 10, visible 5, total 16 gives 15 >= 15,
		// so the end counts as reached; an empty list (0 >= -1) always counts as at the end.
		if (firstVisibleItem + visibleItemCount >= totalItemCount - 1) { 
			mScrollToEnd = true;
		} else {
			mScrollToEnd = false;
		}
	}

	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (mOnScrollListener != null) {
			mOnScrollListener.onScrollStateChanged(view, scrollState);
		}
		// A fling that stops at the bottom still pages, because the following idle state passes
		// this check.
		if (scrollState != OnScrollListener.SCROLL_STATE_FLING) {
			if (mScrollToEnd) {
				if (mLoadMoreRefreshListener != null
						&& mLoadMoreRefreshListener.onBeforeRefresh()) {
					loadNextPage();
				}
			}
		}
		
		mIsIdle = scrollState == OnScrollListener.SCROLL_STATE_IDLE;
		if (mImageWorker != null) {
			// Image loading is paused only while flinging and resumed on any other state.
			if (scrollState == OnScrollListener.SCROLL_STATE_FLING) {
				mImageWorker.pause();
			} else {
				mImageWorker.resume();
			}
		}
	}

	private class LoadMoreTask extends AsyncTask<Void, Void, Boolean> {
		private boolean taskCancelled = false; // 任务是否被取消

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// A task started while another load runs skips the refresh, but onPostExecute still
			// hides the loading row and reports false.
			if (mIsLoadingMore) {
				taskCancelled = true;
			} else {
				mIsLoadingMore = true;
				showLoading();
				if (mLoadMoreRefreshListener != null) {
					// A listener that refuses in onBeforeRefresh cancels the background refresh.
					taskCancelled = !mLoadMoreRefreshListener.onBeforeRefresh();
				}
			}
		}

		@Override
		protected Boolean doInBackground(Void... params) {
			long startTime = System.currentTimeMillis();
			boolean bret = false;
			if (mLoadMoreRefreshListener != null && !this.taskCancelled) {
				bret = mLoadMoreRefreshListener.doRefreshInBackground();
			}
			long timeUse = System.currentTimeMillis() - startTime;
			// Pads the task to at least one second, e.g. a 300 ms refresh sleeps 700 ms, so the
			// loading row does not just flash.
			if (timeUse < 1000) {
				try {
					Thread.sleep(1000 - timeUse);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
			// False when the task was cancelled or no listener is set.
			return bret;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			hideLoading();
			if (mLoadMoreRefreshListener != null) {
				mLoadMoreRefreshListener.onPostRefresh(result);
			}
			mIsLoadingMore = false;
		}
	}

	/**
	 * setlistview 加载中字符
	 * 
	 * @param text
	 */
	public void setLoadingText(String text) {
		// Shows the loading row with text only; the progress bar is hidden until showLoading runs
		// again.
		mLoadingArea.setVisibility(View.VISIBLE);
		mLoadingTv.setText(text);
		mLoadingPb.setVisibility(View.GONE);
	}

	public void setLoadingTextColor(int color) {
		mLoadingTv.setTextColor(color);
	}

	@Override
	public void setOnScrollListener(OnScrollListener l) {
		mOnScrollListener = l;
	}

	/**
	 * 加载下一页
	 */
	public void loadNextPage() {
		if (!mIsLoadingMore && mLoadMoreRefreshListener != null) {
			// The task is created fresh each time, as an AsyncTask can execute only once.
			AsyncTaskUtils.exeNetWorkTask(new LoadMoreTask(), new Void[0]);
		}
	}

	public void setEmptyText(String text) {
		mEmptyTv.setText(text);
	}

	public void setEmptyText(int resid) {
		mEmptyTv.setText(resid);
	}
	
	public void setImageWorker(ImageWorker worker) {
		mImageWorker = worker;
	}
	
	/**
	 * 单位为dip
	 * @param margintop
	 */
	public void setEmptyViewMarginTop(float margintop) {
		if (mEmptyArea != null) {
			// -1 is MATCH_PARENT for both sizes; this replaces the screen-width params set by
			// showEmptyView, and the later call wins.
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(-1, -1);
			lp.setMargins(0, DisplayUtils.dip2px(margintop), 0, 0);
			mEmptyArea.setLayoutParams(lp);
		}
	}
}
