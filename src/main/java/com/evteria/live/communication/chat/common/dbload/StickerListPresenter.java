/*
 * Loads the favourite sticker list for a ChatListCallback. loadStickers reads the store on the io
 * scheduler and delivers the list on the main thread to StickerListAction. Errors go to
 * StickerListErrorAction, and the work is dropped at the DESTROY lifecycle event.
 */
package com.evteria.live.communication.chat.common.dbload;

import com.base.lifecycle.BasePresenter2;
import com.evteria.live.communication.chat.common.callback.ChatListCallback;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class StickerListPresenter extends BasePresenter2 {

    ChatListCallback view;

    public StickerListPresenter(ChatListCallback view) {
        this.view = view;
    }

    public void loadStickers() {
        Observable.create(new StickerListOnSubscribe(this))
                .compose(bindUntilEvent(LifecycleEvent.DESTROY))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new StickerListAction(this), new StickerListErrorAction(this));
    }
}
