/*
 * Carries the result of a join invitation request back to SendJoinGroupPresenter. Responses are
 * delegated to the presenter, and errors become a failure callback.
 */
package com.evteria.live.communication.group.modules.groupdetail.info.join;

import com.xiaomi.channel.proto.MiliaoGroup.SendJoinGroupInvitationResp;

import rx.Subscriber;

class JoinResponseSubscriber extends Subscriber {
    final SendJoinGroupPresenter presenter;

    JoinResponseSubscriber(SendJoinGroupPresenter presenter) {
        super();
        this.presenter = presenter;
    }

    @Override
    public void onNext(Object o) {
        handleResponse((SendJoinGroupInvitationResp) o);
    }

    public void handleResponse(SendJoinGroupInvitationResp resp) {
        presenter.handleResponse(resp);
    }

    @Override
    public void onCompleted() {

    }

    @Override
    public void onError(Throwable throwable) {
        // The failure callback gets -1 instead of a server return code. SendJoinOnSubscribe raises
        // an error when it gets a null response, and that error ends up here.
        if (throwable != null) {
            presenter.view.onJoinFailed(-1);
        }
    }
}
