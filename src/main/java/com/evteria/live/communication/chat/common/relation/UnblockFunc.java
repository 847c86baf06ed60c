/*
 * Map step of RelationPresenter.unblock: the Integer from Observable.just(0) only triggers it, and
 * it returns RelationApi.unblock's Boolean for the anchor unblocking the target, on an io thread.
 */
package com.evteria.live.communication.chat.common.relation;

import com.mi.live.data.buddycache.RelationApi;

import rx.functions.Func1;

class UnblockFunc implements Func1 {

    final RelationPresenter presenter;
    final long anchorId;
    final long targetId;

    UnblockFunc(RelationPresenter presenter, long anchorId, long targetId) {
        this.presenter = presenter;
        this.anchorId = anchorId;
        this.targetId = targetId;
    }

    public Object call(Object obj) {
        return unblockUser((Integer) obj);
    }

    public Boolean unblockUser(Integer integer) {
        return RelationApi.unblock(anchorId, targetId);
    }
}
