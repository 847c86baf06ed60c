/*
 * Shows the comment/like tab bar of a post detail with both counts and the selected tab. A tab
 * switch reported by FakeSubTitle is stored in the model and forwarded to mJumpListener, so a
 * later bindView shows the same tab.
 */
package com.xiaomi.channel.microbroadcast.detail.holder;

import android.view.View;

import com.evteria.live.main.R;
import com.xiaomi.channel.microbroadcast.detail.model.DetailSubTitleModel;
import com.xiaomi.channel.microbroadcast.view.FakeSubTitle;

public class DetailSubTitleHolder extends BaseDetailHolder<DetailSubTitleModel> {
    private FakeSubTitle mSubBar;

    public DetailSubTitleHolder(View view) {
        super(view);
    }

    @Override
    protected void initView() {
        mSubBar = (FakeSubTitle) itemView.findViewById(R.id.sub_bar);
        mSubBar.setSwitchTabListener(new FakeSubTitle.SwitchTabListener() {
            @Override
            public void switchTab(boolean isCommentSelected) {
                // With no jump listener the switch is ignored completely, and the model's
                // selection is not updated either.
                if (mJumpListener != null) {
                    mViewModel.setIsCommentSelected(isCommentSelected);
                    mJumpListener.switchTab(isCommentSelected);
                }
            }
        });
    }

    @Override
    protected void bindView() {
        mSubBar.bindData(mViewModel.getCommentNum(), mViewModel.getLikedNum(), mViewModel.isCommentSelected());
    }
}
