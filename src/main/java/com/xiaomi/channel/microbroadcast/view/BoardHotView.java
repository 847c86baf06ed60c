/*
 * Moments list for one board type. It always requests pages in mode 3 and reports show mode 3. The
 * three-argument constructor stores the board id and title, hides tags, switches the adapter to
 * note style and starts the first load. The other constructors leave the id at 0 and the title
 * null.
 */
package com.xiaomi.channel.microbroadcast.view;

import android.content.Context;
import android.util.AttributeSet;

import com.mi.live.data.account.UserInfoManager2;
import com.xiaomi.channel.microbroadcast.moments.MomentsView;

public class BoardHotView extends MomentsView {
    private int typeID;
    private String typeTitle;

    public BoardHotView(final Context context) {
        super(context);
    }

    public BoardHotView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    public BoardHotView(Context context, int id, String title) {
        super(context);
        this.typeID = id;
        this.typeTitle = title;
        this.mRecyclerAdapter.setTagVisible(false);
        this.mRecyclerAdapter.setNoteStyle(true);
        refresh();
    }

    @Override
    public void loadMore() {
        super.loadMore();
        // Mode 3 matches getShowMode. The uid is the signed-in user's, and isPullRefresh comes
        // from MomentsView.
        mBroadcastPresenter.getBoardList(UserInfoManager2.getInstance().getUid(), typeID, typeTitle, 3, isPullRefresh);
    }

    @Override
    public int getShowMode() {
        return 3;
    }

    @Override
    protected boolean isNeedFakeRelease() {
        return false;
    }

    /**
     * Nothing in this class calls this, so the owner must call it to release the presenter.
     */
    public void onDestroy() {
        if (mBroadcastPresenter != null)
            mBroadcastPresenter.destroy();
    }
}
