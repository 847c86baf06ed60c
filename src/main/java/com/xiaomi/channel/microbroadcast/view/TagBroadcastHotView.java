/*
 * Moments list for a single tag. The three-argument constructor stores the tag id and title, hides
 * per-item tags, switches the inherited adapter to note style and starts a refresh. Each loadMore
 * asks the inherited presenter for that tag's broadcasts for the current user with list type 1.
 * The other two constructors leave the id at 0 and the title null and do not refresh.
 */
package com.xiaomi.channel.microbroadcast.view;

import android.content.Context;
import android.util.AttributeSet;

import com.mi.live.data.account.UserInfoManager2;
import com.xiaomi.channel.microbroadcast.moments.MomentsView;

public class TagBroadcastHotView extends MomentsView {

    private int typeID;
    private String typeTitle;

    public TagBroadcastHotView(Context context) {
        super(context);
    }

    public TagBroadcastHotView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TagBroadcastHotView(Context context, int typeID, String typeTitle) {
        super(context);

        this.typeID = typeID;
        this.typeTitle = typeTitle;

        //不展示tag
        mRecyclerAdapter.setTagVisible(false);
        mRecyclerAdapter.setNoteStyle(true);

        refresh();
    }

    @Override
    public int getShowMode() {
        // Returns 3 here, while TagBroadcastNewView returns 2.
        return 3;
    }

    @Override
    public void loadMore() {
        super.loadMore();

        mBroadcastPresenter.getTagBroadcastList(UserInfoManager2.getInstance().getUid(),
                typeID, typeTitle, 1, isPullRefresh);
    }

    public void onDestroy() {
        if(mBroadcastPresenter != null) {
            mBroadcastPresenter.destroy();
        }
    }


}
