/*
 * Loads a user's encrypted rabbit list off the main thread and delivers the converted models to a
 * ResultCallback on the main thread.
 */
package com.evteria.live.communication.encryptbunny;

import com.base.callback.ResultCallback;
import com.mi.live.data.network.PacketSender;
import com.mi.live.data.repository.model.EncryptBunnyModel;

import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class BunnyListLoader {

    public static void load(long uid, final ResultCallback<List<EncryptBunnyModel>> callback) {
        // Fails at once, with no request, when the connection is down.
        if (!PacketSender.getInstance().isConnected()) {
            callback.onFailed(" Milink connect failed");
            return;
        }
        // The fetch and database write run on the I/O scheduler, and the observer runs on the main
        // thread.
        Observable.create(new BunnyListOnSubscribe(uid))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BunnyListObserver(callback));

    }
}
