/*
 * Error handler for the announcement update stream: logs the throwable under the presenter's tag
 * and reports the failure to the view.
 */
package com.evteria.live.communication.group.modules.edit;

import com.base.log.MyLog;

import rx.functions.Action1;

class AnnounceErrorAction implements Action1 {
    final GroupEditPresenter presenter;

    AnnounceErrorAction(GroupEditPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void call(Object throwable) {
        this.handleError((Throwable) throwable);
    }

    public void handleError(Throwable throwable) {
        MyLog.infoWithThrowable(GroupEditPresenter.TAG, throwable);
        // Skipped when the presenter was destroyed or the view has been collected.
        if (this.presenter.viewRef != null && this.presenter.viewRef.get() != null) {
            this.presenter.viewRef.get().onEditFailed();
        }

    }
}
