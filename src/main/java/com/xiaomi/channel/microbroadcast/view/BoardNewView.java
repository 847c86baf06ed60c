/*
 * Board-scoped moments list that, unlike the hot view, can switch its request mode at runtime.
 * loadMore passes the current dataType. setDataType stores the new mode, resets mStart and
 * requests the first page as a refresh right away.
 */
package com.xiaomi.channel.microbroadcast.view;

import android.content.Context;
import android.util.AttributeSet;

import com.mi.live.data.account.UserInfoManager2;
import com.xiaomi.channel.microbroadcast.moments.MomentsView;

/**
 * Moments list for one board type, loading with request mode 2 until setDataType switches it;
 * unlike the hot view it keeps posting fake releases.
 */
public class BoardNewView extends MomentsView {
    private int typeID;
    private String typeTitle;
    /**
     * Starts at 2, the same value getShowMode returns; only setDataType changes it.
     */
    private int dataType = 2;

    public BoardNewView(final Context context) {
        super(context);
    }

    public BoardNewView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    public BoardNewView(Context context, int id, String title) {
        super(context);
        this.typeID = id;
        this.typeTitle = title;
        this.mRecyclerAdapter.setTagVisible(false);
        this.mRecyclerAdapter.setNoteStyle(true);
        mIsNeedPostFake = true;
        refresh();
    }

    @Override
    public void loadMore() {
        super.loadMore();
        mBroadcastPresenter.getBoardList(UserInfoManager2.getInstance().getUid(), typeID, typeTitle, dataType, isPullRefresh);
    }

    /**
     * Passes true as the refresh flag and resets mStart to 0, so paging restarts from the top in
     * the new mode. getShowMode keeps returning 2 whatever type is set.
     */
    public void setDataType(int type) {
        dataType = type;
        mStart = 0;
        mBroadcastPresenter.getBoardList(UserInfoManager2.getInstance().getUid(), typeID, typeTitle, type, true);
    }

    @Override
    public int getShowMode() {
        return 2;
    }

    public void onDestroy() {
        if (mBroadcastPresenter != null)
            mBroadcastPresenter.destroy();
    }
}
