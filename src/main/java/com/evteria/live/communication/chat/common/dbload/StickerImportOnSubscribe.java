/*
 * Final step for uploaded and chat-added stickers. It registers the attachment with
 * StickerManager, moves its file to the url-based path, stores a FavoriteSticker row for the
 * current user, marks it downloaded and emits it. A null attachment, or an id of -1 from
 * appendSticker, emits null instead, which the import action reports as a failure.
 */
package com.evteria.live.communication.chat.common.dbload;

import java.io.File;

import com.mi.live.data.account.UserInfoManager2;
import com.mi.live.data.assist.Attachment;
import com.evteria.live.common.smiley.database.FavoriteSmileyStore;
import com.evteria.live.common.smiley.sticker.StickerManager;
import com.evteria.live.dao.FavoriteSticker;

import rx.Observable;
import rx.Subscriber;

class StickerImportOnSubscribe implements Observable.OnSubscribe<FavoriteSticker> {
    final ChatStickerPresenter presenter;
    final Attachment sticker;

    StickerImportOnSubscribe(ChatStickerPresenter presenter, Attachment sticker) {
        this.presenter = presenter;
        this.sticker = sticker;
    }

    @Override
    public void call(Subscriber<? super FavoriteSticker> subscriber) {
        emitImportedSticker(subscriber);
    }

    public void emitImportedSticker(Subscriber<? super FavoriteSticker> subscriber) {
        if (sticker != null) {
            int id = StickerManager.appendSticker(sticker);
            if (id != -1) {
                // The rename result is not checked. localPath switches to the new file only if
                // that file exists afterwards; otherwise the old path is stored.
                File oldFile = new File(sticker.getLocalPath());
                File newFile = new File(StickerManager.getStickerPath(sticker.url));
                oldFile.renameTo(newFile);
                if (newFile.exists()) {
                    sticker.localPath = newFile.getAbsolutePath();
                }
                // The row is built from the attachment fields, with the id from appendSticker and
                // the current uid, and with null and 0 in the first and last places.
                FavoriteSticker favoriteSticker = new FavoriteSticker(null, Integer.valueOf(id), Long.valueOf(UserInfoManager2.getInstance().getUid()), sticker.getUrl(), sticker.localPath, Integer.valueOf(sticker.width), Integer.valueOf(sticker.height), sticker.getMimeType(), sticker.md5, Integer.valueOf(0));
                FavoriteSmileyStore.getInstance().insert(favoriteSticker);
                StickerManager.markDownloaded(favoriteSticker);
                subscriber.onNext(favoriteSticker);
                subscriber.onCompleted();
                return;
            }
        }
        subscriber.onNext((FavoriteSticker) null);
        subscriber.onCompleted();
    }
}
