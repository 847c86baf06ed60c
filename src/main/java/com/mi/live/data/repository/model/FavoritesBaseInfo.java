/*
 * Read-only copy of a favorite's id and numeric type taken from a FavoritesBase message; the
 * constructor is the only place either field is set.
 */
package com.mi.live.data.repository.model;

import com.xiaomi.miliao.comment.pb.MiliaoCollect.FavoritesBase;

public class FavoritesBaseInfo {
    private String favId;
    private int favType;

    public FavoritesBaseInfo(FavoritesBase favoritesBase) {
        favId = favoritesBase.getFavId();
        favType = favoritesBase.getFavType();
    }

    public String getFavId() {
        return favId;
    }

    public int getFavType() {
        return favType;
    }
}
