/*
 * Shows the signed-in user's own broadcast feed on top of MomentsView. Each loadMore lets the base
 * class run first, then asks the shared presenter for the list starting at offset mStart. Status
 * changes are applied on the UI thread, and the empty-state view is found lazily and cached in
 * mEmptyViewWrapper. When loading ends with no items, the empty view offers a button that opens
 * the post screen; other statuses use the generic hint and image.
 */
package com.xiaomi.channel.microbroadcast.view;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.Pair;

import com.base.activity.BaseActivity;
import com.base.app.GlobalData;
import com.base.log.MyLog;
import com.base.utils.toast.ToastHelper2;
import com.mi.live.data.account.UserInfoManager2;
import com.mi.live.data.network.PacketSender;
import com.evteria.live.main.R;
import com.evteria.live.statistics.ProtoRequestSender;
import com.xiaomi.channel.community.substation.holder.EmptyViewHolder;
import com.xiaomi.channel.microbroadcast.PostBroadCastActivity;
import com.xiaomi.channel.microbroadcast.moments.MomentsRecyclerAdapter;
import com.xiaomi.channel.microbroadcast.moments.MomentsView;

public class MyConcernedBroadcastView extends MomentsView {
    public MyConcernedBroadcastView(Context context) {
        super(context);
    }

    public MyConcernedBroadcastView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public int getShowMode() {
        return 0;
    }

    @Override
    public void loadMore() {
        super.loadMore();
        // The uid is read from UserInfoManager2 on each call, and the trailing 0 is passed to the
        // presenter unchanged.
        mBroadcastPresenter.getBroadcastList(UserInfoManager2.getInstance().getUid(), mStart, 0);
    }


    @Override
    protected void setLoadingStatus(final int status) {
        // Posting moves the work onto the view's message queue, so a status reported from any
        // thread only touches views on the UI thread.
        post(new Runnable() {
            @Override
            public void run() {
                // 0: nothing to show
                if (status == 0) {
                    return;
                }

                MyLog.info(TAG, "setLoadingStatus  " + status);

                if (mEmptyViewWrapper == null) {
                    // This looks up the holder at the position equal to the visible child count
                    // minus one. If that holder is not an EmptyViewHolder, the adapter's own empty
                    // view is used instead.
                    RecyclerView.ViewHolder viewHolder = mRecyclerView.findViewHolderForAdapterPosition(mRecyclerView.getChildCount() - 1);
                    if (viewHolder instanceof EmptyViewHolder) {
                        mEmptyViewWrapper = ((EmptyViewHolder) viewHolder).getEmptyView();
                    }
                    if (mEmptyViewWrapper == null) {
                        mEmptyViewWrapper = mRecyclerAdapter.getEmptyView();
                    }
                }
                if (mEmptyViewWrapper != null) {
                    // 2: loaded with no content, offer a button to post a broadcast
                    if (status == 2 && (mFeedInfoList == null || mFeedInfoList.isEmpty())) {
                        mEmptyViewWrapper.setEmptyTips(R.string.empty_broadcast_content);
                        mEmptyViewWrapper.setEmptyDrawable(R.drawable.default_empty_content);
                        mEmptyViewWrapper.setEmptyBtn(getResources().getString(R.string.post_broadcast));
                        mEmptyViewWrapper.setOnEmptyBtnClickListener(v -> {
                            // When offline, a tap only shows a warning toast and does not open the
                            // post screen.
                            if (!PacketSender.getInstance().isConnected()) {
                                ToastHelper2.showResId(R.string.network_offline_warning);
                                return;
                            }

                            ProtoRequestSender.reportStat("", "blank_post_broadcast");
                            // The cast requires the view to be hosted in a BaseActivity.
                            PostBroadCastActivity.openActivityAndCamera((BaseActivity) getContext(), null);
                        });
                        Pair<Integer, Integer> pair = new Pair<>(R.string.empty_broadcast_content, R.drawable.default_empty_content);
                        mRecyclerAdapter.setEmptyHint(pair);
                    } else {
                        mEmptyViewWrapper.setLoadingStatus(status, getEmptyRes(), GlobalData.getApplication().getString(getEmptyHint()));
                        Pair<Integer, Integer> pair = new Pair<>(getEmptyHint(), getEmptyRes());
                        mRecyclerAdapter.setEmptyHint(pair);
                    }
                }
            }
        });
    }
}
