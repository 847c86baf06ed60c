/*
 * Delivers the unblock outcome on the main thread to RelationPresenter's view through
 * onUnblockResult, tagged with the target user id; nothing reaches the view once it has been
 * collected.
 */
package com.evteria.live.communication.chat.common.relation;

import com.base.log.MyLog;

import rx.Subscriber;

class UnblockSubscriber extends Subscriber {

    final RelationPresenter presenter;
    final long userId;

    UnblockSubscriber(RelationPresenter presenter, long userId) {
        this.presenter = presenter;
        this.userId = userId;
    }

    public void onNext(Object o) {
        onUnblocked((Boolean) o);
    }

    /**
     * Failures reach the view as false, like a refused unblock, and are logged with block wording.
     */
    public void onError(Throwable e) {
        long userId = this.userId;
        ForbidManageView forbidManageView = presenter.viewRef.get();
        if (forbidManageView != null) {
            forbidManageView.onUnblockResult(userId, false);
        }
        MyLog.errorWithTag("RelationPresenter", "block exception=" + e);
    }

    public void onCompleted() {
    }

    public void onUnblocked(Boolean isUnblocked) {
        long userId = this.userId;
        ForbidManageView forbidManageView = presenter.viewRef.get();
        if (forbidManageView != null) {
            forbidManageView.onUnblockResult(userId, isUnblocked);
        }
        MyLog.infoWithTag("RelationPresenter", "block result=" + isUnblocked);
    }
}
