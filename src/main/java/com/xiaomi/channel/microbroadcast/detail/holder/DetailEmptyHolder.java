/*
 * Shows a placeholder hint for an empty list, with the text chosen by the model's type and the
 * isShowAllReply flag.
 */
package com.xiaomi.channel.microbroadcast.detail.holder;

import android.view.View;
import android.widget.TextView;

import com.evteria.live.main.R;
import com.xiaomi.channel.microbroadcast.detail.model.DetailEmptyModel;

public class DetailEmptyHolder extends BaseDetailHolder<DetailEmptyModel> {


    private TextView mEmptyHitTv;

    /**
     * Defaults to true and is read only in bindView, so setShowAllReply must be called before
     * binding for the change to appear.
     */
    private boolean isShowAllReply = true;

    public DetailEmptyHolder(View itemView) {
        super(itemView);
    }

    @Override
    protected void initView() {
        mEmptyHitTv = (TextView) itemView.findViewById(R.id.empty_tv);
    }

    @Override
    protected void bindView() {
        // Type 1 picks one of two texts by the flag and type 2 uses a third. Any other type leaves
        // whatever text the recycled view already shows.
        switch (mViewModel.getType()) {
            case 1:
                if(isShowAllReply){
                    mEmptyHitTv.setText(R.string.broadcast_detail_comment_empty);
                } else {
                    mEmptyHitTv.setText(R.string.note_detail_reply_empty);
                }

                break;
            case 2:
                mEmptyHitTv.setText(R.string.broadcast_detail_like_empty);
                break;
            default:
                break;
        }

    }

    public void setShowAllReply(boolean isShowAllReply){
        this.isShowAllReply = isShowAllReply;
    }
}
