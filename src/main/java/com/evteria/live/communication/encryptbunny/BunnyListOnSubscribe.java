/*
 * Runs the blocking rabbit-list request on the subscribing thread. On a non-null response with
 * retCode 0, it saves the list to the database first and then emits it once. On any other outcome
 * it completes without emitting.
 */
package com.evteria.live.communication.encryptbunny;

import com.evteria.live.proto.EncryptBunny.EncryptedRabbitInfo;
import com.evteria.live.proto.EncryptBunny.GetEncryptedRabbitListRsp;

import java.util.List;

import rx.Observable;
import rx.Subscriber;

final class BunnyListOnSubscribe implements Observable.OnSubscribe {

    final long uid;

    BunnyListOnSubscribe(long uid) {
        this.uid = uid;
    }

    @Override
    public void call(Object entry) {
        fetchAndEmit((Subscriber<? super List<EncryptedRabbitInfo>>) entry);
    }

    public void fetchAndEmit(Subscriber<? super List<EncryptedRabbitInfo>> subscriber) {
        GetEncryptedRabbitListRsp rsp = BunnyServerDataStore.getInstance().requestRabbitList(uid);
        if (rsp != null && rsp.getRetCode() == 0) {
            // 同步到数据库
            BunnyDbCache.getInstance().saveRabbits(uid, rsp.getRabbitsList());

            subscriber.onNext(rsp.getRabbitsList());
        }
        // Completion is signalled in every case, including after a failed or null response.
        subscriber.onCompleted();
    }
}
