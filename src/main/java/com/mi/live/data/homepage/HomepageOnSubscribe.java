package com.mi.live.data.homepage;

import com.evteria.live.proto.User.GetHomepageReq;
import com.evteria.live.proto.User.GetHomepageResp;
import com.evteria.live.statistics.ProtoRequestSender;

import rx.Observable;
import rx.Subscriber;

/**
 * Asks the server for one user's homepage; fetchEquip also asks for the live info. A missing
 * reply ends the stream with an error.
 */
final class HomepageOnSubscribe implements Observable.OnSubscribe<GetHomepageResp> {
    final long uuid;
    final boolean fetchEquip;

    HomepageOnSubscribe(long uuid, boolean fetchEquip) {
        this.uuid = uuid;
        this.fetchEquip = fetchEquip;
    }

    @Override
    public void call(Subscriber<? super GetHomepageResp> subscriber) {
        GetHomepageReq req = new GetHomepageReq.Builder()
                .setZuid(uuid)
                .setGetLiveInfo(fetchEquip)
                .setGetUserInfoExtension(true)
                .build();
        GetHomepageResp rsp = ProtoRequestSender.sendRequest(req, "miliao.user.gethomepage", GetHomepageResp.ADAPTER);
        if (rsp == null) {
            subscriber.onError(new IllegalStateException("no homepage reply for " + uuid));
            return;
        }
        subscriber.onNext(rsp);
        subscriber.onCompleted();
    }
}
