package com.xiaomi.channel.fts_local_search.holder;

import com.base.log.MyLog;
import com.evteria.live.communication.group.data.GroupLocalDataStore;
import com.xiaomi.channel.fts_local_search.models.FTSGroupNameModel;

import rx.Observable;
import rx.Subscriber;

/**
 * Runs on the io scheduler and emits the group's stored avatar URL, then completes.
 */
class FTSOneIconOneTitleHolder$3 implements Observable.OnSubscribe<String> {
    final FTSOneIconOneTitleHolder this$0;
    final FTSGroupNameModel val$groupNameModel;

    FTSOneIconOneTitleHolder$3(FTSOneIconOneTitleHolder this$0, FTSGroupNameModel fTSGroupNameModel) {
        this.this$0 = this$0;
        this.val$groupNameModel = fTSGroupNameModel;
    }

    @Override
    public void call(Subscriber<? super String> subscriber) {
        // A missing group makes getGroup's result null, and the exception goes to the error
        // handler.
        String avatarUrl = GroupLocalDataStore.queryGroupInfoByGroupId(this.val$groupNameModel.getGroupInfoModel().getGroupId()).getGroupIcon();
        MyLog.infoWithTag(this.this$0.TAG, "" + avatarUrl);
        subscriber.onNext(avatarUrl);
        subscriber.onCompleted();
    }
}
