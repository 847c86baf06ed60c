package com.xiaomi.channel.fts_local_search.holder;

import com.xiaomi.channel.fts_local_search.models.FTSGroupNameModel;

import rx.functions.Action1;

/**
 * Main-thread step that binds the group avatar once its URL is loaded.
 */
class FTSOneIconOneTitleHolderAvatarBinder implements Action1<String> {
    final FTSOneIconOneTitleHolder holder;
    final FTSGroupNameModel groupNameModel;

    FTSOneIconOneTitleHolderAvatarBinder(FTSOneIconOneTitleHolder holder, FTSGroupNameModel groupNameModel) {
        this.holder = holder;
        this.groupNameModel = groupNameModel;
    }

    @Override
    public void call(String avatarUrl) {
        // The group id is passed so bindAvater can start group icon generation when the URL is
        // empty or the file is missing.
        if (this.holder.mViewModel == this.groupNameModel) {
            this.holder.bindAvater(avatarUrl, this.holder.mIcon, this.groupNameModel.getGroupInfoModel().getGroupId());
        }
    }
}
