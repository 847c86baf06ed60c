/*
 * Error handler for the group transfer in GroupManagePresenter.removeMember. It logs the throwable
 * and hides the loading indicator if the view is still referenced.
 */
package com.evteria.live.communication.group.modules.groupdetail.main.presenter;

import com.base.log.MyLog;

import rx.functions.Action1;

class ManageErrorAction implements Action1<Throwable> {
    final GroupManagePresenter presenter;

    ManageErrorAction(GroupManagePresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void call(Throwable throwable) {
        onError(throwable);
    }

    public void onError(Throwable throwable) {
        MyLog.infoWithThrowable("GroupManagePresenter", throwable);
        // Both null checks are needed because the presenter may have cleared the reference, or the
        // view may have been collected.
        if (presenter.viewRef != null && null != presenter.viewRef.get()) {
            presenter.viewRef.get().hideLoading();
        }
    }
}
