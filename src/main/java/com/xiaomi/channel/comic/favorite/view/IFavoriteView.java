/*
 * Callbacks a favorite presenter uses to report an add or remove result and a loaded favorite
 * list.
 */
package com.xiaomi.channel.comic.favorite.view;

import com.xiaomi.channel.comic.favorite.data.FavoriteItemData;

import java.util.List;

public interface IFavoriteView {
    void onFavoriteResult(boolean success, long gameId, boolean isAdd, String from);

    void onFavoriteList(List<FavoriteItemData> list, int type, boolean success);
}
