/*
 * Hosts a RecyclerView that a subclass builds and adds three things to it: pull-to-refresh,
 * automatic load-more when the list reaches its end, and a status display through the adapter's
 * empty view. Pull, reload and scroll callbacks call refresh or loadMore. These only set the
 * isRefresh and mIsloading flags, which subclasses share. The empty-state image and hint come from
 * mShowMode, retCode, the network state and mUid. They are pushed to the adapter from a posted
 * runnable.
 */
package com.xiaomi.channel.mitalkchannel.view;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.View;
import android.widget.RelativeLayout;

import com.base.app.GlobalData;
import com.base.log.MyLog;
import com.mi.live.data.account.UserInfoManager2;
import com.mi.live.data.network.PacketSender;
import com.evteria.live.main.R;
import com.xiaomi.channel.community.substation.VideoVisibilityCalculator;
import com.xiaomi.channel.community.substation.holder.EmptyViewHolder;
import com.xiaomi.channel.mitalkchannel.adapter.BaseRecyclerAdapter;
import com.xiaomi.channel.view.EmptyViewWrapper;
import com.xiaomi.channel.view.NormalRefreshLayout;

/**
 * 支持RecyclerView 分页加载，空页面等
 */

public abstract class BasePagingView<T extends BaseRecyclerAdapter> extends RelativeLayout {
    public final String TAG = getClass().getSimpleName();
    public LinearLayoutManager mLayoutManager;
    public RecyclerView mRecyclerView;
    protected NormalRefreshLayout mRefreshLayout;
    public T mRecyclerAdapter;
    public EmptyViewWrapper mEmptyViewWrapper;

    /**
     * Result code read by getEmptyRes and getEmptyHint. A value of 0 with no network selects the
     * no-network image and hint, and 5006 is checked separately in getEmptyHint.
     */
    protected int retCode;

    protected boolean isPullRefresh;//是否下拉刷新
    protected boolean isRefresh;//是否刷新（否则为加载更多）
    /**
     * Both scroll paths skip load-more while this is true, so repeated scroll events during one
     * load start loadMore only once.
     */
    protected boolean mIsloading;
    //加载更多开关
    protected boolean mHasMore = false;
    protected boolean isScrolling = false;
    /**
     * Only 0 and 1 are checked, in getEmptyRes; the default -1 lets the network check apply.
     */
    protected int mShowMode = -1;
    /**
     * Optional; when set, it gets the first and last visible positions on every scroll and when
     * scrolling stops.
     */
    protected VideoVisibilityCalculator mVisiblityCalculator;

    public long mUid;
    protected View mTransparentArea;

    /**
     * Must assign mRecyclerView, mLayoutManager and mRecyclerAdapter, because init uses them right
     * after. mRefreshLayout is optional. It runs from the superclass constructor, so it runs
     * before the subclass's own field initializers and constructor body.
     */
    protected abstract void initContentView(Context context);

    public BasePagingView(Context context) {
        super(context);
        init(context);
    }

    public BasePagingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * The base version only marks the next load as a refresh in progress; it fetches nothing
     * itself.
     */
    protected void refresh() {
        isRefresh = true;
        mIsloading = true;
    }

    /**
     * Marks the pending load as an append rather than a refresh.
     */
    protected void loadMore() {
        isRefresh = false;
        mIsloading = true;
    }

    /**
     * Runs on every onScrolled. With 20 items, 5 child views and the first visible item at 15, the
     * check 20 - 5 = 15 <= 15 holds. So, if mHasMore is true, loadMore runs and the footer is set
     * to status 1.
     */
    public void onRecyclerScroll(RecyclerView recyclerView) {
        int visibleItemCount = recyclerView.getChildCount();
        int totalItemCount = mLayoutManager.getItemCount();
        int first = mLayoutManager.findFirstVisibleItemPosition();
        int lastItem = mLayoutManager.findLastVisibleItemPosition();

        // findFirstVisibleItemPosition returns -1 when no item is visible, and the bottom check is
        // skipped then.
        if (!mIsloading && first >= 0) {
            if (totalItemCount - visibleItemCount <= first) {
                MyLog.infoWithTag(TAG, " SCROLL TO BOTTOM ");
                if (mHasMore) {
                    loadMore();
                    mRecyclerAdapter.setFooterLoadingStatus(1);
                }
            }
        }

        if (mVisiblityCalculator != null) {
            mVisiblityCalculator.onScroll(first, lastItem);
        }
    }

    /**
     * Only the isScrolling update runs without a visibility calculator, because of the early
     * return. With one, an idle state reports the visible positions. If the footer status is 2 and
     * nothing is loading, reaching the end again restarts loadMore.
     */
    protected void onRecyclerScrollStateChanged(RecyclerView recyclerView, int newState) {
        isScrolling = (newState != RecyclerView.SCROLL_STATE_IDLE);
        if (mVisiblityCalculator == null) {
            return;
        }
        int first = mLayoutManager.findFirstVisibleItemPosition();
        int lastItem = mLayoutManager.findLastVisibleItemPosition();
        int totalItemCount = mLayoutManager.getItemCount();
        int visibleItemCount = recyclerView.getChildCount();

        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            mVisiblityCalculator.onScrollStateIdle(first, lastItem);
        }
        if (mHasMore) {
            if (mRecyclerAdapter != null && mRecyclerAdapter.getFooterLoadingStatus() == 2 && !mIsloading) {
                if (first < 0) {
                    return;
                }
                if (totalItemCount - visibleItemCount <= first) {
                    MyLog.infoWithTag(TAG, "onRecyclerScrollStateChanged loadMore");
                    loadMore();
                    mRecyclerAdapter.setFooterLoadingStatus(1);
                }
            }
        }
    }


    /**
     * initContentView must come first because the listeners below attach to the views it creates.
     */
    protected void init(Context context) {
        initContentView(context);
        if (mRefreshLayout != null) {
            mRefreshLayout.setOnRefreshListener(new NormalRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    // Marks this as a pull gesture; a reload-button refresh leaves isPullRefresh
                    // unchanged.
                    isPullRefresh = true;
                    refresh();
                }
            });
        }

        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                onRecyclerScroll(recyclerView);
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                onRecyclerScrollStateChanged(recyclerView, newState);
            }
        });

        mRecyclerAdapter.setReloadClickListener(new EmptyViewWrapper.OnReloadClickListener() {
            @Override
            public void reload() {
                refresh();
            }
        });
        // Status is 0 when the network is connected, and setLoadingStatus ignores 0; with no
        // connection, status 1 is shown.
        setLoadingStatus(PacketSender.getInstance().isNetworkConnected() ? 0 : 1);
    }


    protected void setLoadingStatus(final int status) {
        // The work is queued on the UI thread rather than run now, which gives the RecyclerView a
        // chance to lay out its children first.
        post(new Runnable() {
            @Override
            public void run() {
                if (status == 0) {
                    return;
                }
                MyLog.infoWithTag(TAG, "setLoadingStatus  " + status);
                // The wrapper is looked up once and then cached. The first choice is the holder at
                // adapter position childCount - 1 if it is an EmptyViewHolder, and otherwise the
                // adapter's own empty view.
                if (mEmptyViewWrapper == null) {
                    RecyclerView.ViewHolder viewHolder = mRecyclerView.findViewHolderForAdapterPosition(mRecyclerView.getChildCount() - 1);
                    if (viewHolder instanceof EmptyViewHolder) {
                        EmptyViewHolder emptyViewHolder = (EmptyViewHolder) viewHolder;
                        mEmptyViewWrapper = emptyViewHolder.getEmptyView();
                    }
                    if (mEmptyViewWrapper == null) {
                        mEmptyViewWrapper = mRecyclerAdapter.getEmptyView();
                    }
                }
                if (mEmptyViewWrapper != null) {
                    mEmptyViewWrapper.setLoadingStatus(status, getEmptyRes(),
                            GlobalData.getApplication().getString(getEmptyHint()));
                }
                // The pair is ordered (hint string id, image id), and the adapter gets it even
                // when no wrapper was found.
                Pair<Integer, Integer> res = new Pair(getEmptyHint(), getEmptyRes());
                mRecyclerAdapter.setEmptyHint(res);
            }
        });
    }

    /**
     * Same as the one-argument version with two differences: when hasData is true, the hint text
     * is cleared, and the lookup does not fall back to the adapter's empty view.
     */
    protected void setLoadingStatus(final int status, final boolean hasData) {
        post(new Runnable() {
            @Override
            public void run() {
                if (status == 0) {
                    return;
                }
                MyLog.infoWithTag(TAG, "setLoadingStatus  " + status);
                if (mEmptyViewWrapper == null) {
                    RecyclerView.ViewHolder viewHolder = mRecyclerView.findViewHolderForAdapterPosition(mRecyclerView.getChildCount() - 1);
                    if (viewHolder instanceof EmptyViewHolder) {
                        EmptyViewHolder emptyViewHolder = (EmptyViewHolder) viewHolder;
                        mEmptyViewWrapper = emptyViewHolder.getEmptyView();
                    }
                }
                if (mEmptyViewWrapper != null) {
                    mEmptyViewWrapper.setLoadingStatus(status, getEmptyRes(),
                            hasData ? "" : GlobalData.getApplication().getString(getEmptyHint()));
                }
                Pair<Integer, Integer> res = new Pair(getEmptyHint(), getEmptyRes());
                mRecyclerAdapter.setEmptyHint(res);
            }
        });
    }

    /**
     * Returns default_404 only when mShowMode is neither 0 nor 1, retCode is 0 and the network is
     * down; every other case gives default_empty_content.
     */
    public int getEmptyRes() {
        if (mShowMode == 1) {
            return R.drawable.default_empty_content;
        } else if (mShowMode == 0) {
            return R.drawable.default_empty_content;
        } else if (retCode == 0 && !PacketSender.getInstance().isNetworkConnected()) {//网络链接错误
            return R.drawable.default_404;
        } else {
            return R.drawable.default_empty_content;
        }
    }

    /**
     * retCode 0 with no network gives the no-network hint. Otherwise the result is
     * empty_broadcast_content when mUid is 0 or the current user's id, and
     * empty_broadcast_content_2 for any other uid.
     */
    public int getEmptyHint() {
        if (retCode == 5006) {
            return (mUid == UserInfoManager2.getInstance().getUid() || mUid == 0) ? R.string.empty_broadcast_content : R.string.empty_broadcast_content_2;
        } else if (retCode == 0 && !PacketSender.getInstance().isNetworkConnected()) {//网络链接错误
            return R.string.empty_hint_no_network;
        } else {
            return (mUid == UserInfoManager2.getInstance().getUid() || mUid == 0) ? R.string.empty_broadcast_content : R.string.empty_broadcast_content_2;
        }
    }
}
