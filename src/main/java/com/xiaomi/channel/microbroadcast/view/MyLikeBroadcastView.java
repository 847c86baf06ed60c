/*
 * Lists the broadcasts the current user has liked. MomentsView handles display, a refresh starts
 * as soon as the content view is built, and each loadMore requests the next page from offset
 * mStart with type 0.
 */
package com.xiaomi.channel.microbroadcast.view;

import android.content.Context;
import android.util.AttributeSet;

import com.mi.live.data.account.UserInfoManager2;
import com.xiaomi.channel.microbroadcast.moments.MomentsView;

public class MyLikeBroadcastView extends MomentsView {
    public MyLikeBroadcastView(Context context) {
        super(context);
    }

    public MyLikeBroadcastView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void initContentView(Context context) {
        super.initContentView(context);
        refresh();
    }

    @Override
    public int getShowMode() {
        return 4;

    }

    @Override
    public void loadMore() {
        super.loadMore();
        mBroadcastPresenter.getMyLikeBroadcastList(UserInfoManager2.getInstance().getUid(), mStart, 0);
    }
}
