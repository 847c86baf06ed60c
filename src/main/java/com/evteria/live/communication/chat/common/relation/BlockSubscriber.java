/*
 * Delivers the block outcome on the main thread to RelationPresenter's view, tagged with the
 * target user id, and logs it; nothing is delivered once the view has been collected.
 */
package com.evteria.live.communication.chat.common.relation;

import com.base.log.MyLog;

import rx.Subscriber;

class BlockSubscriber extends Subscriber {

    final RelationPresenter presenter;
    final long userId;

    BlockSubscriber(RelationPresenter presenter, long userId) {
        this.presenter = presenter;
        this.userId = userId;
    }

    public void onNext(Object o) {
        onBlocked((Boolean) o);
    }

    /**
     * Any failure is reported to the view as false, the same as a refused block, so the view
     * cannot tell the two apart.
     */
    public void onError(Throwable e) {
        long userId = this.userId;
        ForbidManageView forbidManageView = presenter.viewRef.get();
        if (forbidManageView != null) {
            forbidManageView.onBlockResult(userId, false);
        }
        MyLog.errorWithTag("RelationPresenter", "block exception=" + e);
    }

    public void onCompleted() {
    }

    public void onBlocked(Boolean isBlocked) {
        long userId = this.userId;
        ForbidManageView forbidManageView = presenter.viewRef.get();
        if (forbidManageView != null) {
            forbidManageView.onBlockResult(userId, isBlocked);
        }
        MyLog.infoWithTag("RelationPresenter", "block result=" + isBlocked);
    }
}
