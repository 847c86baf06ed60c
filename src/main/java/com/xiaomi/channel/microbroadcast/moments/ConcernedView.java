/*
 * A moments list view that inflates concerned_layout and loads its entries through a
 * GetBroadcastPresenter. The presenter is created after the parent has set up the content view.
 * loadMore asks it for the list of mUid, starting from mStart, and onDestroy releases it.
 */
package com.xiaomi.channel.microbroadcast.moments;

import android.content.Context;
import android.util.AttributeSet;

import com.evteria.live.main.R;
import com.xiaomi.channel.microbroadcast.moments.presenter.GetBroadcastPresenter;

/**
 * 朋友秀里的 我关注的
 * 纯拉模式
 */
public class ConcernedView extends MomentsView {

    public ConcernedView(Context context) {
        this(context, null);
    }

    public ConcernedView(Context context, AttributeSet attrs) {
        super(context, null);
    }

    @Override
    protected void inflateLayout(Context context) {
        inflate(context, R.layout.concerned_layout, this);
    }

    @Override
    protected void initContentView(Context context) {
        super.initContentView(context);
        // Created after the parent's setup, so loadMore can rely on it.
        mBroadcastPresenter = new GetBroadcastPresenter(this);
    }


    @Override
    public void loadMore() {
        super.loadMore();
        // Runs after the parent's loadMore and requests the next page, starting from mStart.
        mBroadcastPresenter.getBroadcastList(mUid, mStart, 0);
    }


    public void onDestroy() {
        // Guarded, in case destroy runs before initContentView has created the presenter.
        if(mBroadcastPresenter != null ){
            mBroadcastPresenter.destroy();
        }
    }

    @Override
    public int getShowMode() {
        return 0;
    }

}
