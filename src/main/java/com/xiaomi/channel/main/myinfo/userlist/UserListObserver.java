package com.xiaomi.channel.main.myinfo.userlist;

import com.base.log.MyLog;
import com.mi.live.data.repository.model.BlockedUserModel;

import java.util.List;

import rx.Observer;

/**
 * Forwards every search result to the view, including empty or null lists.
 */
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
        // Unlike UserListSubscriber there is no check here, so this throws if the view reference
        // is null or cleared.
        presenter.mViewRef.get().notifySearchDataSetChanged(blockedUserModels);

    }
}
