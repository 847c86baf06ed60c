/*
 * Declares the events a chat screen can receive: a picked photo, one or several changed favorite
 * stickers each with a success flag, and a plain success state change.
 */
package com.evteria.live.communication.chat.common.callback;

import com.evteria.live.common.photopicker.model.PhotoItem;
import com.evteria.live.dao.FavoriteSticker;

import java.util.HashMap;

public interface ChatCallback {
    void onPhotoPicked(PhotoItem photoItem);

    void onMessageChanged(FavoriteSticker favoriteSticker, boolean success);

    void onMessagesChanged(HashMap<Integer, FavoriteSticker> stickers, boolean success);

    void onStateChanged(boolean success);
}
