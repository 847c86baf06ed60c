/*
 * Shows a paged RecyclerView of comics that loads either a ranking list (type 0) or a
 * finished-comic list (any other type) through RankingListPresenter, and opens a comic's detail
 * screen when a row is tapped. Construction, pull-to-refresh and the retry button call refresh,
 * which starts again at page 1; scrolling to the end calls loadMore, which advances the page.
 * Results come back through the RankingNotifyView callbacks, which end the refresh spinner, clear
 * isLoading and update hasMore and the page counter. The shared isFirst flag decides whether the
 * adapter replaces or appends rows.
 */
package com.xiaomi.channel.comic.comicsubchannel.view;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

import com.evteria.live.communication.view.CommonEmptyView;
import com.evteria.live.main.R;
import com.xiaomi.channel.cartoon.CaricatureDetailActivity;
import com.xiaomi.channel.comic.comicsubchannel.adpater.CartoonRankingAdapter;
import com.xiaomi.channel.comic.comicsubchannel.presenter.RankingListPresenter;
import com.xiaomi.channel.comic.model.ComicDetailData;
import com.xiaomi.channel.mitalkchannel.view.BasePagingView;
import com.xiaomi.channel.view.NormalRefreshLayout;

import java.util.List;

public class RankingListView extends BasePagingView<CartoonRankingAdapter> implements RankingNotifyView {

    protected CommonEmptyView mEmptyView;
    /**
     * True while the pending or latest request is a refresh; setDataList reads it to choose
     * replace over append, and onGetRankingListFail reads it to decide whether to roll the page
     * back.
     */
    protected boolean isFirst = true;
    /**
     * Cleared when a page comes back empty or null, which stops scroll-triggered loadMore until
     * refresh sets it again.
     */
    protected boolean hasMore = true;
    /**
     * Set before loadMore and cleared in both result callbacks, so further scrolling during a
     * request fires no extra requests.
     */
    protected boolean isLoading = false;
    /**
     * 0 selects the ranking list; any other value selects the finished-comic list.
     */
    private int mRankingListType;
    /**
     * 1-based page counters, one per list type; only the one matching mRankingListType moves.
     */
    private int mRankingPage = 1;
    private int mFinishiedPage = 1;
    RankingListPresenter mRankingListPresenter;

    public RankingListView(Context context, int rankingListType) {
        super(context);
        mRankingListType = rankingListType;
        if (mRankingListPresenter == null) {
            mRankingListPresenter = new RankingListPresenter(this);
        }
        refresh();
    }

    public RankingListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void initContentView(Context context) {
        inflate(context, R.layout.daily_detail_view, this);
        mRefreshLayout = (NormalRefreshLayout) findViewById(R.id.refresh_layout);
        mEmptyView = (CommonEmptyView) findViewById(R.id.view_empty);
        if (mRefreshLayout != null) {
            mRefreshLayout.setOnRefreshListener(new NormalRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    refresh();
                }
            });
        }
        mRecyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        mRecyclerAdapter = new CartoonRankingAdapter();
        mRecyclerAdapter.setItemRankingClickListener(new CartoonRankingAdapter.ItemRankingClickListener() {
            @Override
            public void onClick(long comicId) {
                CaricatureDetailActivity.openActivity(getContext(), comicId);
            }
        });
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Near-end test: with first visible position 10, 8 attached children and 18 items,
                // 10 + 8 >= 18, so the next page is requested.
                if (((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition() + recyclerView.getLayoutManager().getChildCount() >= recyclerView.getLayoutManager().getItemCount()) {
                    if (!isLoading) {
                        if (hasMore) {
                            isLoading = true;
                            loadMore();
                        }
                    }
                }
            }
        });
        mLayoutManager = new LinearLayoutManager(context);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.setAdapter(mRecyclerAdapter);
    }

    @Override
    protected void refresh() {
        super.refresh();
        isFirst = true;
        hasMore = true;
        if (mRankingListType == 0) {
            mRankingPage = 1;
            mRankingListPresenter.getRankingList(isFirst, mRankingPage);
        } else {
            mFinishiedPage = 1;
            mRankingListPresenter.getFinishedComicList(isFirst, mFinishiedPage);
        }
    }

    @Override
    protected void loadMore() {
        super.loadMore();
        isFirst = false;
        if (mRankingListType == 0) {
            // The page is advanced before the request and onGetRankingListFail steps it back, so
            // after a failed page 3 the counter is 2 and the next scroll asks for 3 again.
            mRankingPage++;
            mRankingListPresenter.getRankingList(isFirst, mRankingPage);
        } else {
            mFinishiedPage++;
            mRankingListPresenter.getFinishedComicList(isFirst, mFinishiedPage);
        }
    }

    /**
     * Replaces the rows when isFirst is set, else appends; the caller sets isFirst from isRefresh.
     */
    public void setDataList(List<ComicDetailData> comicDetailData) {
        mRecyclerAdapter.setDataList(comicDetailData, isFirst);
    }

    @Override
    public void onGetRankingListFail() {
        mRefreshLayout.setRefreshingComplete();
        // A failed refresh leaves the page at 1, so only load-more failures roll the counter back.
        if (!isFirst) {
            if (mRankingListType == 0) {
                mRankingPage--;
            } else {
                mFinishiedPage--;
            }
        }
        isLoading = false;
    }

    @Override
    public void onGetRankingListSucceed(List<ComicDetailData> comicDetailDataList, boolean isRefresh) {
        mRefreshLayout.setRefreshingComplete();
        if (comicDetailDataList != null && !comicDetailDataList.isEmpty()) {
            mRecyclerView.setVisibility(View.VISIBLE);
            mEmptyView.setVisibility(View.GONE);
            // isFirst is taken from the result rather than the request, so setDataList replaces
            // rows only for refresh results.
            isFirst = isRefresh;
            setDataList(comicDetailDataList);
        } else {
            // An empty or null page marks the end of data; the empty view appears only for a
            // refresh, so an empty appended page keeps the rows already shown.
            hasMore = false;
            if (isRefresh) {
                showEmpty();
            }
        }
        isLoading = false;
    }

    protected void showEmpty() {
        mEmptyView.setVisibility(View.VISIBLE);
        mRecyclerView.setVisibility(View.GONE);
        mEmptyView.setTipText(R.string.empty_tip_substation);
        mEmptyView.setTipImg(R.drawable.default_empty_content);
    }

    protected void showNetWork() {
        mEmptyView.setVisibility(View.VISIBLE);
        mRecyclerView.setVisibility(View.GONE);
        mEmptyView.setTipText(R.string.miliao_empty_retry);
        mEmptyView.setTipImg(R.drawable.default_404);
        mEmptyView.setBtnVisible(true);
        // The retry button reloads from page 1 through refresh.
        mEmptyView.setBtnCallBack(new CommonEmptyView.ButtonCallback() {
            @Override
            public void onClick() {
                refresh();
            }
        });
    }
}
