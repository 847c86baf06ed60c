/*
 * Background step for addStickers. It moves the given ids to the front through StickerManager and,
 * only when that reports success, reorders the user's stored favourites using the full sticker
 * map.
 */
package com.evteria.live.communication.chat.common.dbload;

import java.util.HashMap;
import java.util.List;

import com.mi.live.data.account.UserInfoManager2;
import com.evteria.live.common.smiley.database.FavoriteSmileyStore;
import com.evteria.live.common.smiley.sticker.StickerManager;

import rx.Observable;
import rx.Subscriber;

class StickerBatchAddOnSubscribe implements Observable.OnSubscribe<Boolean> {
    final ChatStickerPresenter presenter;
    final List ids;
    final HashMap stickers;

    StickerBatchAddOnSubscribe(ChatStickerPresenter presenter, List list, HashMap map) {
        this.presenter = presenter;
        ids = list;
        stickers = map;
    }

    @Override
    public void call(Subscriber<? super Boolean> subscriber) {
        emitAddResult(subscriber);
    }

    public void emitAddResult(Subscriber<? super Boolean> subscriber) {
        boolean added = StickerManager.moveStickersToFront(ids);
        if (added) {
            FavoriteSmileyStore.getInstance().reorder(stickers, UserInfoManager2.getInstance().getUid());
        }
        // The boolean is emitted whether or not the move worked, so a false result reaches the
        // success action, not the error action.
        subscriber.onNext(added);
        subscriber.onCompleted();
    }
}
