/*
 * Sends remark name changes for uuid through RelationApi.updateRemarkNames and emits the result,
 * which may be null, followed by onCompleted. It reacts only after completion: a zero return
 * applies the changes locally through RelationApi.applyRemarkNames, and a nonzero return posts a
 * Record event. A null result leads to neither.
 */
package com.mi.live.data.buddycache;

import com.base.log.MyLog;
import com.mi.live.data.model.Record;
import com.evteria.live.proto.Relation.UpdateRemarkNameRsp;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

import rx.Observable;
import rx.Subscriber;

final class RemarkNameUpdateSubscribe implements Observable.OnSubscribe {
    final long uuid;
    final List remarkNames;

    RemarkNameUpdateSubscribe(long uuid, List remarkNames) {
        this.uuid = uuid;
        this.remarkNames = remarkNames;
    }

    @Override
    public void call(Object input) {
        updateRemarkName((Subscriber<? super UpdateRemarkNameRsp>) input);
    }

    public void updateRemarkName(Subscriber<? super UpdateRemarkNameRsp> subscriber) {
        UpdateRemarkNameRsp rsp = RelationApi.updateRemarkNames(uuid, remarkNames);
        subscriber.onNext(rsp);
        subscriber.onCompleted();
        if (rsp != null) {
            if (rsp.getRet().intValue() == 0) {
                RelationApi.applyRemarkNames(remarkNames);
            } else {
                MyLog.infoWithTag(RelationApi.TAG, "QueryRemarkNameRsp rsp is null");
                EventBus.getDefault().post(new Record(false, 0L, null));
            }
        }
    }
}
