/*
 * Loads group info for one group id when the presenter's observable is subscribed, on the IO
 * scheduler the presenter chooses. A non-null model is emitted once and the stream completes; a
 * null result becomes a ModelNullException, which reaches GroupInfoErrorAction.
 */
package com.evteria.live.communication.group.modules.info;

import com.base.model.ModelNullException;
import com.mi.live.data.account.UserInfoManager2;
import com.evteria.live.communication.group.data.GroupDataManager;
import com.evteria.live.communication.group.data.model.GroupInfoModel;

import rx.Observable;
import rx.Subscriber;

class GroupInfoFetcher implements Observable.OnSubscribe<GroupInfoModel> {
    final GroupInfoPresenter presenter;
    final long groupId;

    GroupInfoFetcher(GroupInfoPresenter presenter, long groupId) {
        this.presenter = presenter;
        this.groupId = groupId;
    }

    @Override
    public void call(Subscriber<? super GroupInfoModel> subscriber) {
        fetchGroupInfo(subscriber);
    }

    public void fetchGroupInfo(Subscriber<? super GroupInfoModel> subscriber) {
        UserInfoManager2.getInstance().getUid();
        // Blocking lookup; it runs off the main thread because the presenter subscribes on
        // Schedulers.io().
        GroupInfoModel groupInfoModel = GroupDataManager.getGroupInfo(groupId);
        if (groupInfoModel != null) {
            subscriber.onNext(groupInfoModel);
            subscriber.onCompleted();
        } else {
            subscriber.onError(new ModelNullException());
        }
    }
}
