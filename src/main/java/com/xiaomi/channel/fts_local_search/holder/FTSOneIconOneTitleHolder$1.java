package com.xiaomi.channel.fts_local_search.holder;

import com.xiaomi.channel.fts_local_search.models.FTSGroupNameModel;

import rx.functions.Action1;

/**
 * Main-thread step that binds the group avatar once its URL is loaded.
 */
class FTSOneIconOneTitleHolder$1 implements Action1<String> {
    final FTSOneIconOneTitleHolder this$0;
    final FTSGroupNameModel val$groupNameModel;

    FTSOneIconOneTitleHolder$1(FTSOneIconOneTitleHolder this$0, FTSGroupNameModel fTSGroupNameModel) {
        this.this$0 = this$0;
        this.val$groupNameModel = fTSGroupNameModel;
    }

    @Override
    public void call(String avatarUrl) {
        // The group id is passed so bindAvater can start group icon generation when the URL is
        // empty or the file is missing.
        if (this.this$0.mViewModel == this.val$groupNameModel) {
            this.this$0.bindAvater(avatarUrl, this.this$0.mIcon, this.val$groupNameModel.getGroupInfoModel().getGroupId());
        }
    }
}
