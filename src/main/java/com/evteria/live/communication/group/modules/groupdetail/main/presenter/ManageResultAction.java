/*
 * Handles the boolean result of the group transfer started by GroupManagePresenter.removeMember.
 * If the view is still referenced, true calls showLoading and false calls hideLoading.
 */
package com.evteria.live.communication.group.modules.groupdetail.main.presenter;

import rx.functions.Action1;

class ManageResultAction implements Action1<Boolean> {

    final GroupManagePresenter presenter;


    ManageResultAction(GroupManagePresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void call(Boolean aBoolean) {
        onResult(aBoolean);
    }

    public void onResult(Boolean aBoolean) {
        if (presenter.viewRef != null && null != presenter.viewRef.get()) {
            if (aBoolean) {
                presenter.viewRef.get().showLoading();
            } else {
                presenter.viewRef.get().hideLoading();
            }
        }
    }
}
