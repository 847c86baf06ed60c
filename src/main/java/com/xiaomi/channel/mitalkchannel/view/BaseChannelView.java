/*
 * A simpler paging channel list without EventBus handling, channel id or section. Subclasses must
 * create the presenter in initPresenter. refresh and loadMore ask that presenter for pages.
 * updateView replaces the list on a refresh and appends on a load-more, and finishRefresh ends the
 * pull animation and the loading flag.
 */
package com.xiaomi.channel.mitalkchannel.view;

import android.content.Context;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

import com.base.log.MyLog;
import com.evteria.live.main.R;
import com.xiaomi.channel.mitalkchannel.MiTalkChannelRecyclerAdapter;
import com.xiaomi.channel.mitalkchannel.model.HomePageRsp;
import com.xiaomi.channel.mitalkchannel.presenter.IChannelPresenter;
import com.xiaomi.channel.proto.MiTalkChannel.HplistOperType;
import com.xiaomi.channel.view.NormalRefreshLayout;

public abstract class BaseChannelView extends BasePagingView<MiTalkChannelRecyclerAdapter> implements IChannelView {
    protected IChannelPresenter mPresenter;

    public BaseChannelView(Context context) {
        super(context);
    }

    public BaseChannelView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void initContentView(Context context) {
        inflate(context, R.layout.michannel_view, this);
        mRefreshLayout = (NormalRefreshLayout) findViewById(R.id.swipe_refresh_layout);
        mRecyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mRecyclerView.setHasFixedSize(true);
        mLayoutManager = new LinearLayoutManager(getContext());
        mRecyclerView.setLayoutManager(mLayoutManager);
        // The adapter here is built without a channel id.
        mRecyclerAdapter = new MiTalkChannelRecyclerAdapter();
        mRecyclerView.setAdapter(mRecyclerAdapter);
        // Subclasses must assign mPresenter here, since refresh and loadMore call it without a
        // null check.
        initPresenter();
    }

    /**
     * Called from initContentView after the adapter and recycler exist, so an implementation may
     * use them.
     */
    protected abstract void initPresenter();

    @Override
    protected void refresh() {
        super.refresh();
        mPresenter.loadData(HplistOperType.OT_REFRESH.getValue());
    }

    /**
     * Both page requests go to the same presenter; only the operation type differs.
     */
    @Override
    protected void loadMore() {
        super.loadMore();
        mPresenter.loadData(HplistOperType.OT_LOADMORE.getValue());
    }

    public void doRefresh() {
        refresh();
    }

    /**
     * Empty here, so this view does not move when asked to scroll to the top.
     */
    @Override
    public void scrollToTop() {

    }

    /**
     * setData replaces the list on a refresh and addData appends on a load-more. Footer status 2
     * is set when no more pages remain or the response has no models.
     */
    @Override
    public void updateView(HomePageRsp rsp) {
        MyLog.warnWithTag(TAG, " updateView ");
        if (rsp != null && rsp.getModelList() != null && !rsp.getModelList().isEmpty()) {
            MyLog.warnWithTag(TAG, " updateView " + rsp.getModelList().size() + " refresh: " + isRefresh + " hasMore: " + rsp.isHasMore());
            if (isRefresh) {
                mRecyclerAdapter.setData(rsp.getModelList());
            } else {
                mRecyclerAdapter.addData(rsp.getModelList());
            }
            mHasMore = rsp.isHasMore();
            if (!mHasMore) {
                mRecyclerAdapter.setFooterLoadingStatus(2);
            }
        } else {
            mRecyclerAdapter.setFooterLoadingStatus(2);
            mHasMore = false;
        }
    }

    /**
     * The footer is set to 0 only when more pages remain; otherwise it keeps the value updateView
     * gave it. The success flag is not read here, and no loading status is set.
     */
    @Override
    public void finishRefresh(boolean success) {
        mRefreshLayout.setRefreshingComplete();
        mIsloading = false;
        if (mHasMore) {
            mRecyclerAdapter.setFooterLoadingStatus(0);
        }
    }

    @Override
    public boolean isScrolling() {
        return isScrolling;
    }
}
