/*
 * Delivers the block-check result on the main thread to RelationPresenter's view, tagged with the
 * target user id; nothing is delivered once the view has been collected, though the result is
 * still logged.
 */
package com.evteria.live.communication.chat.common.relation;

import com.base.log.MyLog;

import rx.Subscriber;

class CheckBlockedSubscriber extends Subscriber {

    final RelationPresenter presenter;
    final long userId;

    CheckBlockedSubscriber(RelationPresenter presenter, long userId) {
        this.presenter = presenter;
        this.userId = userId;
    }

    public void onNext(Object o) {
        onCheckBlocked((Boolean) o);
    }

    /**
     * A failed check is reported as false, meaning not blocked, and logged with the same text as a
     * block failure.
     */
    public void onError(Throwable e) {
        long userId = this.userId;
        ForbidManageView forbidManageView = presenter.viewRef.get();
        if (forbidManageView != null) {
            forbidManageView.onBlockCheckResult(userId, false);
        }
        MyLog.errorWithTag("RelationPresenter", "block exception=" + e);
    }

    public void onCompleted() {
    }

    public void onCheckBlocked(Boolean isBlocked) {
        long userId = this.userId;
        ForbidManageView forbidManageView = presenter.viewRef.get();
        if (forbidManageView != null) {
            forbidManageView.onBlockCheckResult(userId, isBlocked);
        }
        MyLog.infoWithTag("RelationPresenter", "block result=" + isBlocked);
    }
}
