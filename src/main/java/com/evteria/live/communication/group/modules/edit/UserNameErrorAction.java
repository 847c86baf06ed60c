/*
 * Error handler for the member-name update: logs the throwable under the presenter's tag and
 * reports failure to the view when it is still reachable.
 */
package com.evteria.live.communication.group.modules.edit;

import com.base.log.MyLog;

import rx.functions.Action1;

class UserNameErrorAction implements Action1 {
    final GroupEditPresenter presenter;

    UserNameErrorAction(GroupEditPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void call(Object throwable) {
        this.handleError((Throwable) throwable);
    }

    public void handleError(Throwable throwable) {
        MyLog.infoWithThrowable(GroupEditPresenter.TAG, throwable);
        // viewRef may have been cleared by the presenter's destroy.
        if(this.presenter.viewRef != null && this.presenter.viewRef.get() != null) {
            this.presenter.viewRef.get().onEditFailed();
        }

    }
}
