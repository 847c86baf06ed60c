/*
 * Channel list screen backed by ChannelPresenter. Each response either replaces the adapter's rows
 * or is appended to them, depending on the inherited isRefresh flag. On a replace, an optional
 * placeholder model is placed first. mHasMore follows the response, and the footer is switched to
 * its end status once no more pages remain. setForbidRefreshEvent turns off pull-to-refresh on the
 * inherited refresh layout.
 */
package com.xiaomi.channel.mitalkchannel.view;

import android.content.Context;
import android.util.AttributeSet;

import com.base.log.MyLog;
import com.xiaomi.channel.mitalkchannel.MiTalkChannelRecyclerAdapter;
import com.xiaomi.channel.mitalkchannel.model.HomePageRsp;
import com.xiaomi.channel.mitalkchannel.model.MiTalkChannelModel;
import com.xiaomi.channel.mitalkchannel.presenter.ChannelPresenter;

import java.util.List;

public class NormalChannelView extends AbsChannelView {
    public NormalChannelView(Context context) {
        super(context);
    }

    public NormalChannelView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void initPresenter() {
        mPresenter = new ChannelPresenter(this);
    }

    @Override
    protected void initContentView(Context context) {
        super.initContentView(context);
    }

    /**
     * Turns off pull-to-refresh for this list (a page that loads once, such as the game list).
     */
    public void setForbidRefreshEvent() {
        if (mRefreshLayout != null) {
            mRefreshLayout.setForbidRefreshEvent(true);
        }
    }


    @Override
    public void updateView(HomePageRsp rsp) {
        MyLog.warnWithTag(TAG, " updateView ");
        // A null or empty response leaves the current rows as they are and stops further paging.
        if (rsp == null || rsp.getModelList() == null || rsp.getModelList().isEmpty()) {
            // Uses the same footer status as the case where the server reports no more pages.
            mRecyclerAdapter.setFooterLoadingStatus(2);
            mHasMore = false;
            return;
        }
        MyLog.warnWithTag(TAG, " updateView " + rsp.getModelList().size() + " channel ID : " + mChannelId + " refresh: " + isRefresh + " hasMore: " + rsp.isHasMore() + " has place:  " + (mPlaceHolderModel != null));
        List<MiTalkChannelModel> channelList = rsp.getModelList();
        if (isRefresh) {
            if (mPlaceHolderModel != null) {
                // Inserts into the response's own list, so the placeholder becomes row 0 of the
                // data handed to setData.
                channelList.add(0, mPlaceHolderModel);
            }
            mRecyclerAdapter.setData(channelList);
        } else {
            // Appending does not add the placeholder, so it appears only once, at the top.
            mRecyclerAdapter.addData(channelList);
        }
        mHasMore = rsp.isHasMore();
        if (!mHasMore) {//没数据了
            mRecyclerAdapter.setFooterLoadingStatus(2);
        }
    }

    @Override
    public void finishRefresh(boolean hasMore) {
        super.finishRefresh(hasMore);
        MyLog.infoWithTag(TAG, " finishRefresh " + hasMore);
    }
}
