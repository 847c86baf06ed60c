/*
 * Receives the protobuf rabbit list emitted by BunnyListOnSubscribe and gives the callback a list
 * of EncryptBunnyModel wrappers.
 */
package com.evteria.live.communication.encryptbunny;

import com.base.callback.ResultCallback;
import com.mi.live.data.repository.model.EncryptBunnyModel;
import com.evteria.live.proto.EncryptBunny.EncryptedRabbitInfo;

import java.util.ArrayList;
import java.util.List;

import rx.Observer;

final class BunnyListObserver implements Observer {

    final ResultCallback callback;

    BunnyListObserver(ResultCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onCompleted() {
    }

    /**
     * Errors and completion are ignored, so the callback hears nothing when no list is emitted.
     */
    @Override
    public void onError(Throwable e) {
    }

    @Override
    public void onNext(Object entry) {
        notifyObtained((List<EncryptedRabbitInfo>) entry);
    }

    public void notifyObtained(List<EncryptedRabbitInfo> list) {
        // A null list produces no callback; an empty one yields an empty model list.
        if (list != null) {
            List<EncryptBunnyModel> listData = new ArrayList<>();
            for (EncryptedRabbitInfo info : list) {
                listData.add(new EncryptBunnyModel(info));
            }

            if (callback != null) {
                callback.onObtain(listData);
            }
        }
    }
}
