/*
 * Error handler for ChatThreadSettingPresenter2.checkGroupMember. When the membership check fails,
 * it calls showLoading on the presenter's view if a view is set, rather than showing a result.
 */
package com.evteria.live.communication.chatthread.common.async;

import rx.functions.Action1;

class MembershipErrorAction implements Action1 {

    final ChatThreadSettingPresenter2 presenter;

    MembershipErrorAction(ChatThreadSettingPresenter2 pres) {
        presenter = pres;
    }

    @Override
    public void call(Object o) {
        onCheckError((Throwable) o);
    }

    public void onCheckError(Throwable e) {
        if (null != presenter.view) {
            if (presenter.view != null) {
                presenter.view.showLoading();
            }
        }
    }
}
