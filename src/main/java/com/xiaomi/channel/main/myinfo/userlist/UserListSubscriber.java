/*
 * Receives user lists for a MyInfoUserListPresenter and hands each non-empty one to the view's
 * onGetUserListSuccess, with true as the second argument. Errors are logged as text under the
 * presenter's tag, and completion does nothing.
 */
package com.xiaomi.channel.main.myinfo.userlist;

import com.base.log.MyLog;
import com.mi.live.data.repository.model.BlockedUserModel;

import java.util.List;

import rx.Subscriber;

class UserListSubscriber extends Subscriber<List<BlockedUserModel>> {
    final MyInfoUserListPresenter presenter;

    UserListSubscriber(MyInfoUserListPresenter presenter) {
        super();

        this.presenter = presenter;
    }

    @Override
    public void onCompleted() {

    }

    @Override
    public void onError(Throwable e) {
        MyLog.infoWithTag(MyInfoUserListPresenter.TAG, e.toString());
    }

    @Override
    public void onNext(List<BlockedUserModel> data) {
        // Checked first, so nothing is logged or delivered once the view is gone.
        if (presenter.mViewRef == null || presenter.mViewRef.get() == null)
            return;
        // A null or empty list is skipped, so the view keeps whatever it showed before.
        if (data != null && data.size() > 0) {
            MyLog.infoWithTag(MyInfoUserListPresenter.TAG, "data.size:" + data.size());
            presenter.mViewRef.get().onGetUserListSuccess(data, true);

        }

    }



}
