/*
 * Implements every ChatCallback method with an empty body, so a caller can extend it and override
 * only the events it cares about, or pass it where a callback is required but no reaction is
 * wanted.
 */
package com.evteria.live.communication.chat.common.callback;

import com.evteria.live.common.photopicker.model.PhotoItem;
import com.evteria.live.dao.FavoriteSticker;

import java.util.HashMap;

public class EmptyChatCallback implements ChatCallback {
    @Override
    public void onMessageChanged(FavoriteSticker favoriteSticker, boolean success) {

    }

    @Override
    public void onMessagesChanged(HashMap<Integer, FavoriteSticker> stickers, boolean success) {

    }

    @Override
    public void onStateChanged(boolean success) {

    }

    @Override
    public void onPhotoPicked(PhotoItem photoItem) {

    }
}
