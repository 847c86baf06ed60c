/*
 * Forwards a follow action to a FollowPresenter; setFollowOperator must be called before
 * actionFollow, which uses the stored presenter directly.
 */
package com.xiaomi.channel.microbroadcast.detail.io.output;

import com.xiaomi.channel.microbroadcast.detail.presenter.FollowPresenter;

public class HolderFollowOutput extends HolderOutput {
    private FollowPresenter mFollowPresenter;

    public void setFollowOperator(FollowPresenter operator) {
        mFollowPresenter = operator;
    }

    public void actionFollow() {
        mFollowPresenter.followUser();
    }
}
