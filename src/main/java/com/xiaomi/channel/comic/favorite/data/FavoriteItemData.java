package com.xiaomi.channel.comic.favorite.data;

/**
 * One entry of a loaded favourites list, as handed to IFavoriteView.onFavoriteList. No caller
 * reads a field of it yet.
 */
public class FavoriteItemData {
}
