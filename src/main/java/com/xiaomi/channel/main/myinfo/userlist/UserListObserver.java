/*
 * Passes each user list from an Rx stream to the view of a MyInfoUserListPresenter as search
 * results, through notifySearchDataSetChanged. Completion does nothing, and errors are only logged
 * through MyLog.
 */
package com.xiaomi.channel.main.myinfo.userlist;

import com.base.log.MyLog;
import com.mi.live.data.repository.model.BlockedUserModel;

import java.util.List;

import rx.Observer;

class UserListObserver implements Observer<List<BlockedUserModel>> {

    final MyInfoUserListPresenter presenter;

    UserListObserver(MyInfoUserListPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onCompleted() {

    }

    @Override
    public void onError(Throwable e) {
        MyLog.logThrowable(e);
    }

    @Override
    public void onNext(List<BlockedUserModel> blockedUserModels) {
        // Results are dropped if the view reference is null or cleared.
        if (presenter.mViewRef != null && presenter.mViewRef.get() != null) {
            // Lists are passed on unchanged, empty ones included, whereas UserListSubscriber skips
            // empty lists.
            presenter.mViewRef.get().notifySearchDataSetChanged(blockedUserModels);
        }

    }
}
