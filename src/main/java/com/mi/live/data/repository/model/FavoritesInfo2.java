/*
 * Wraps one favorite. The constructor builds the base and detail wrappers and copies status and
 * timestamp from a FavoritesInfo message, while the comic extension starts null and is attached
 * later through setExtend.
 */
package com.mi.live.data.repository.model;

import com.xiaomi.miliao.comment.pb.MiliaoCollect.FavoritesInfo;

public class FavoritesInfo2 {
    private FavoritesBaseInfo base;
    private FavoritesDetail2 detail;
    private FavoritesComicsExtend2 extend;
    private long favTs;
    private int favStatus;
    /**
     * Public and starts false; no method here reads or changes it.
     */
    public boolean flagged = false;

    public FavoritesInfo2(FavoritesInfo favoritesInfo) {
        base = new FavoritesBaseInfo(favoritesInfo.getBase());
        detail = new FavoritesDetail2(favoritesInfo.getDetail());
        favStatus = favoritesInfo.getFavStatus();
        favTs = favoritesInfo.getFavTs();
    }

    public FavoritesBaseInfo getBase() {
        return base;
    }

    public FavoritesDetail2 getDetail() {
        return detail;
    }

    public FavoritesComicsExtend2 getExtend() {
        return extend;
    }

    public void setExtend(FavoritesComicsExtend2 extend2) {
        extend = extend2;
    }
}
