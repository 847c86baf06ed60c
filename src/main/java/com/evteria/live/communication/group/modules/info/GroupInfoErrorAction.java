/*
 * Error handler for the group-info load: it logs the throwable under the presenter's tag and tells
 * the view the load failed, unless the presenter's view has been cleared.
 */
package com.evteria.live.communication.group.modules.info;

import com.base.log.MyLog;

import rx.functions.Action1;

class GroupInfoErrorAction implements Action1<Throwable> {
    final GroupInfoPresenter presenter;

    GroupInfoErrorAction(GroupInfoPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void call(Throwable throwable) {
        handleError(throwable);
    }

    public void handleError(Throwable throwable) {
        MyLog.infoWithThrowable(GroupInfoPresenter.TAG, throwable);
        // The view is null after GroupInfoPresenter.destroy, so a late error is only logged.
        if (presenter.view != null) {
            presenter.view.onLoadFailed();
        }
    }
}
