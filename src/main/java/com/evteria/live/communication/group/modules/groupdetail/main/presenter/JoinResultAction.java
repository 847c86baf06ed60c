/*
 * Result handler for GroupManagePresenter.updateMembers. If the view is still referenced, it calls
 * setMemberCount on success and showError on failure.
 */
package com.evteria.live.communication.group.modules.groupdetail.main.presenter;

import rx.functions.Action1;

class JoinResultAction implements Action1<Boolean> {
    /**
     * The operation type given to updateMembers. It is passed on to setMemberCount.
     */
    final int type;

    final GroupManagePresenter presenter;

    JoinResultAction(GroupManagePresenter presenter,int type){
        this.presenter = presenter;
        this.type =type;
    }

    @Override
    public void call(Boolean aBoolean) {
        onResult(aBoolean);
    }

    public void onResult(Boolean aBoolean) {
        if (presenter.viewRef != null && null != presenter.viewRef.get()) {
            if (aBoolean) {
                presenter.viewRef.get().setMemberCount(type);
            } else {
                presenter.viewRef.get().showError();
            }
        }
    }
}
