/*
 * Callback that receives a whole loaded list of favorite stickers in one call.
 */
package com.evteria.live.communication.chat.common.callback;

import com.evteria.live.dao.FavoriteSticker;

import java.util.List;

public interface ChatListCallback {
    void onListLoaded(List<FavoriteSticker> list);
}
