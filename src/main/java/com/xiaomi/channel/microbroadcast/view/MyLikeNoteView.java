/*
 * Works like the liked-broadcast view but uses show mode 5, refreshes once the content view is
 * built, and pages from mStart through the same liked-list request with type 1 instead of 0.
 */
package com.xiaomi.channel.microbroadcast.view;

import android.content.Context;
import android.util.AttributeSet;

import com.mi.live.data.account.UserInfoManager2;
import com.xiaomi.channel.microbroadcast.moments.MomentsView;

public class MyLikeNoteView extends MomentsView {
    public MyLikeNoteView(Context context) {
        super(context);
    }

    public MyLikeNoteView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void initContentView(Context context) {
        super.initContentView(context);
        refresh();
    }

    @Override
    public int getShowMode() {
        return 5;
    }

    @Override
    public void loadMore() {
        super.loadMore();
        mBroadcastPresenter.getMyLikeBroadcastList(UserInfoManager2.getInstance().getUid(), mStart, 1);
    }
}
