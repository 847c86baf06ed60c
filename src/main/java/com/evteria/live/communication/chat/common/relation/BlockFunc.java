/*
 * Map step of RelationPresenter.block: the Integer from Observable.just(0) is only a trigger, and
 * the step returns RelationApi.block's Boolean for the anchor blocking the target, on an io
 * thread.
 */
package com.evteria.live.communication.chat.common.relation;

import com.mi.live.data.buddycache.RelationApi;

import rx.functions.Func1;

class BlockFunc implements Func1 {

    final RelationPresenter presenter;
    final long anchorId;
    final long targetId;

    BlockFunc(RelationPresenter presenter, long anchorId, long targetId) {
        this.presenter = presenter;
        this.anchorId = anchorId;
        this.targetId = targetId;
    }

    public Object call(Object obj) {
        return blockUser((Integer) obj);
    }

    public Boolean blockUser(Integer integer) {
        return RelationApi.block(anchorId, targetId);
    }
}
