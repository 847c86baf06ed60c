/*
 * Background step for deleteStickers. StickerManager.removeStickers runs first. Only on success
 * are the rows deleted from the user's favourite store and the stickers' downloaded urls cleared.
 */
package com.evteria.live.communication.chat.common.dbload;

import java.util.HashMap;
import java.util.List;

import com.mi.live.data.account.UserInfoManager2;
import com.evteria.live.common.smiley.database.FavoriteSmileyStore;
import com.evteria.live.common.smiley.sticker.StickerManager;

import rx.Observable;
import rx.Subscriber;

class StickerBatchDeleteOnSubscribe implements Observable.OnSubscribe<Boolean> {
    final ChatStickerPresenter presenter;
    final List ids;
	final HashMap stickers;

	StickerBatchDeleteOnSubscribe(ChatStickerPresenter presenter, List list, HashMap map) {
        this.presenter = presenter;
        this.ids = list;
		this.stickers = map;
    }

    @Override
    public void call(Subscriber<? super Boolean> subscriber) {
        emitDeleteResult(subscriber);
    }

    public void emitDeleteResult(Subscriber<? super Boolean> subscriber) {
        boolean deleted = StickerManager.removeStickers(ids);
        if (deleted) {
            FavoriteSmileyStore.getInstance().deleteByIds(ids, UserInfoManager2.getInstance().getUid());
			StickerManager.removeDownloadedUrls(stickers.values());
        }
        // A false result is emitted as a normal value, so the delete action, not the error action,
        // reports the failure with the original map.
        subscriber.onNext(deleted);
        subscriber.onCompleted();
    }
}
