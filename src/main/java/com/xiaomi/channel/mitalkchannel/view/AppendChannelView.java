/*
 * A channel list that puts refreshed pages above the current items and appends load-more pages
 * below them. When a refresh finishes, the pull header shows a hint with the count from the last
 * response. Clicking the refresh hint row scrolls to the top and starts the refresh animation. The
 * response count is kept in a field between updateView and finishRefresh.
 */
package com.xiaomi.channel.mitalkchannel.view;

import android.content.Context;
import android.util.AttributeSet;

import com.base.app.GlobalData;
import com.base.log.MyLog;
import com.mi.live.data.network.PacketSender;
import com.evteria.live.main.R;
import com.xiaomi.channel.mitalkchannel.holder.RefreshHintHolder;
import com.xiaomi.channel.mitalkchannel.model.HomePageRsp;

public class AppendChannelView extends AbsChannelView {
    /**
     * Holds the response's num from updateView until finishRefresh reads it for the hint and
     * resets it to 0.
     */
    private int mExtraDataSize;

    public AppendChannelView(Context context) {
        super(context);
    }

    public AppendChannelView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void initContentView(Context context) {
        super.initContentView(context);
        // The refresh hint row scrolls the list to the top and shows the refreshing header when
        // clicked.
        mRecyclerAdapter.setOnClickFreshListener(new RefreshHintHolder.OnRefreshClickListener() {
            @Override
            public void onClickRefresh() {
                scrollToTop();
                mRefreshLayout.setFreshing();
            }
        });
        mRefreshLayout.setInnerHeaderView(new ChannelRefreshHeaderView(context));
    }

    /**
     * During a refresh the new models go above the current ones through insertData; otherwise
     * addData appends them. The footer is set to 2 when the response says no more pages remain or
     * holds no models.
     */
    @Override
    public void updateView(HomePageRsp rsp) {
        MyLog.warnWithTag(TAG, " updateView ");
        if (rsp != null && rsp.getModelList() != null && !rsp.getModelList().isEmpty()) {
            MyLog.warnWithTag(TAG, " updateView " + rsp.getModelList().size() + " current size: " + mRecyclerAdapter.getChannelModels().size() + " channel ID : " + mChannelId
                    + " refresh: " + isRefresh + " hasMore: " + rsp.isHasMore());
            mExtraDataSize = rsp.getNum();
            if (isRefresh) {
                mRecyclerAdapter.insertData(rsp.getModelList());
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

    @Override
    public void finishRefresh(boolean success) {
        MyLog.warnWithTag(TAG, " finishRefresh " + success + " hint: " + mExtraDataSize);
        mIsloading = false;
        String refreshString = "";
        // A count of 8 formats the channel_refresh_complete_hint string with 8. A count of 0 or
        // less leaves the hint as an empty string.
        if (mExtraDataSize > 0) {
            refreshString = String.format(GlobalData.getApplication().getResources().getString(R.string.channel_refresh_complete_hint), mExtraDataSize);
        }
        mRefreshLayout.setRefreshingComplete(refreshString);
        // Footer 0 only for a success with more pages left, otherwise 2. Loading status 1 only for
        // a failure while not connected.
        mRecyclerAdapter.setFooterLoadingStatus(success && mHasMore ? 0 : 2);
        setLoadingStatus(!success && !PacketSender.getInstance().isConnected() ? 1 : 2);
        // Reset so a later finish with no new response shows no count.
        mExtraDataSize = 0;
    }
}
