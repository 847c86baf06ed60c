/*
 * Shows the comic list for a chosen category through a ComicSelectPresenter, which receives the
 * category's query model from setQueryModel. On a refresh that returns nothing or fails, it
 * empties the adapter, so items from an earlier query are not left on screen.
 */
package com.xiaomi.channel.mitalkchannel.subchannel.view;

import android.content.Context;
import android.util.AttributeSet;

import com.base.log.MyLog;
import com.xiaomi.channel.mitalkchannel.model.ComicQueryModel;
import com.xiaomi.channel.mitalkchannel.model.HomePageRsp;
import com.xiaomi.channel.mitalkchannel.presenter.ComicSelectPresenter;
import com.xiaomi.channel.mitalkchannel.view.BaseChannelView;

/**
 * 用于展现不同分类的漫画列表
 */

public class QueryComicChannelView extends BaseChannelView {

    public QueryComicChannelView(Context context) {
        super(context);
    }

    public QueryComicChannelView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void initPresenter() {
        mPresenter = new ComicSelectPresenter(this);
    }

    /**
     * The model is passed on only when the presenter is a ComicSelectPresenter, which
     * initPresenter creates. Otherwise the call has no effect.
     */
    public void setQueryModel(ComicQueryModel queryModel) {
        if (mPresenter instanceof ComicSelectPresenter) {
            ((ComicSelectPresenter)mPresenter).setQueryModel(queryModel);
        }
    }

    @Override
    public void updateView(HomePageRsp homePageRsp) {
        super.updateView(homePageRsp);
        // The list is cleared only during a refresh. An empty load-more response keeps the items
        // already shown.
        if (isRefresh && (homePageRsp == null || homePageRsp.getModelList() == null || homePageRsp.getModelList().isEmpty())) {
            MyLog.warnWithTag(TAG, " updateView empty when refresh "
                    + (homePageRsp == null || homePageRsp.getModelList() == null));
            mRecyclerAdapter.clear();
        }
    }

    @Override
    public void finishRefresh(boolean success) {
        super.finishRefresh(success);
        // A failed refresh also clears the list. A failed load-more leaves the existing items in
        // place.
        if (isRefresh && !success) {
            MyLog.warnWithTag(TAG, " finishRefresh fail when refresh ");
            mRecyclerAdapter.clear();
        }
    }
}
