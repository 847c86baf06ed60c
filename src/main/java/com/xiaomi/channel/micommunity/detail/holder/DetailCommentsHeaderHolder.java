/*
 * Shows the header above a post's comments with a filter label and a sort label. The filter text
 * comes from isShowAllReply, which setShowAllReply changes and the next bindView applies. The sort
 * text comes from the static MiCommunityCommentsPresenter.currentOrderType. After a fast
 * double-click check, taps on either label go to mJumpListener; the filter tap passes the model
 * and the sort tap passes the sort TextView itself.
 */
package com.xiaomi.channel.micommunity.detail.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.base.app.GlobalData;
import com.evteria.live.main.R;
import com.xiaomi.channel.micommunity.detail.model.DetailCommentsHeaderModel;
import com.xiaomi.channel.micommunity.detail.presenter.MiCommunityCommentsPresenter;
import com.xiaomi.channel.microbroadcast.detail.holder.BaseDetailHolder;
import com.base.utils.ClickUtils;

/**
 * 广播评论条
 */
public class DetailCommentsHeaderHolder extends BaseDetailHolder<DetailCommentsHeaderModel> {

    /**
     * True shows the all_reply label, false the only_lz label.
     */
    private boolean isShowAllReply = true;

    private LinearLayout allReplyLayout;
    private LinearLayout sortLayout;
    private ImageView mFilterIv;
    private ImageView mSortIv;
    private TextView allReply;
    TextView sort;

    public DetailCommentsHeaderHolder(View itemView) {
        super(itemView);
    }

    protected void initView() {
        allReplyLayout = (LinearLayout) itemView.findViewById(R.id.all_reply);
        sortLayout = (LinearLayout) itemView.findViewById(R.id.sort);
        mFilterIv = (ImageView) itemView.findViewById(R.id.iv_arrow);
        mSortIv = (ImageView) itemView.findViewById(R.id.iv_sort);
        allReply = (TextView) itemView.findViewById(R.id.tv_comments_type);
        sort = (TextView) itemView.findViewById(R.id.tv_sort);
    }

    protected void bindView() {
        if (isShowAllReply) {
            allReply.setText(GlobalData.getApplication().getResources().getString(R.string.all_reply));
        } else {
            allReply.setText(GlobalData.getApplication().getResources().getString(R.string.only_lz));
        }
        int sortTextRes;
        // Order type 0 picks sort_reply; any other value picks invert_sort_reply.
        if (MiCommunityCommentsPresenter.currentOrderType == 0) {

            sortTextRes = R.string.sort_reply;
        } else {
            sortTextRes = R.string.invert_sort_reply;
        }
        sort.setText(sortTextRes);
        // Listeners are re-registered on every bind and read mViewModel at tap time.
        allReplyLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ClickUtils.isFastDoubleClick()) {
                    return;
                }

                if (null != mJumpListener) {
                    mJumpListener.onClickView(BaseDetailHolder.ON_CLICK_ALL_REPLY, mViewModel, getAdapterPosition());
                }
            }
        });
        sortLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ClickUtils.isFastDoubleClick()) {
                    return;
                }

                if (null != mJumpListener) {
                    mJumpListener.onClickView(BaseDetailHolder.ON_CLICK_ALL_REPLY_SORT, sort, getAdapterPosition());
                }
            }
        });
    }

    /**
     * Only stores the flag; the label changes on the next bindView.
     */
    public void setShowAllReply(boolean showAllReply) {
        isShowAllReply = showAllReply;
    }
}
