/*
 * Rx OnSubscribe that looks up a group's stored icon URL in GroupLocalDataStore by the model's
 * group id. It logs the URL under the holder's tag, then emits it once and completes. It runs on
 * the thread chosen by subscribeOn, which the holder sets to Schedulers.io().
 */
package com.xiaomi.channel.fts_local_search.holder;

import com.base.log.MyLog;
import com.evteria.live.communication.group.data.GroupLocalDataStore;
import com.xiaomi.channel.fts_local_search.models.FTSGroupNameModel;

import rx.Observable;
import rx.Subscriber;

class FTSOneIconOneTitleHolderAvatarUrlQuery implements Observable.OnSubscribe<String> {
    final FTSOneIconOneTitleHolder holder;
    final FTSGroupNameModel groupNameModel;

    FTSOneIconOneTitleHolderAvatarUrlQuery(FTSOneIconOneTitleHolder holder, FTSGroupNameModel groupNameModel) {
        this.holder = holder;
        this.groupNameModel = groupNameModel;
    }

    @Override
    public void call(Subscriber<? super String> subscriber) {
        String avatarUrl = GroupLocalDataStore.queryGroupInfoByGroupId(this.groupNameModel.getGroupInfoModel().getGroupId()).getGroupIcon();
        MyLog.infoWithTag(this.holder.TAG, "" + avatarUrl);
        subscriber.onNext(avatarUrl);
        subscriber.onCompleted();
    }
}
