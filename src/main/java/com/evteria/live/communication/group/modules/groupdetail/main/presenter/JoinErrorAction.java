/*
 * Error handler for GroupManagePresenter.updateMembers. It logs the throwable and, if the view is
 * still referenced, shows the view's error state.
 */
package com.evteria.live.communication.group.modules.groupdetail.main.presenter;

import com.base.log.MyLog;

import rx.functions.Action1;

class JoinErrorAction implements Action1<Throwable> {

    final GroupManagePresenter presenter;

    JoinErrorAction(GroupManagePresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void call(Throwable throwable) {
        onError(throwable);
    }

    public void onError(Throwable throwable) {
        MyLog.infoWithThrowable("GroupManagePresenter", throwable);
        // The view is skipped when the presenter was destroyed or the activity was collected.
        if (presenter.viewRef != null && null != presenter.viewRef.get()) {
            presenter.viewRef.get().showError();
        }
    }
}
