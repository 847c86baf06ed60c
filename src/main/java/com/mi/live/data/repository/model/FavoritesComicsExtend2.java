/*
 * Copies a comic favorite's chapter counts and update mark from a FavoritesComicsExtend message;
 * after that, only the read-chapter count can change.
 */
package com.mi.live.data.repository.model;

import com.xiaomi.miliao.comment.pb.MiliaoCollect.FavoritesComicsExtend;

public class FavoritesComicsExtend2 {
    private int chapterTotal;
    private int chapterRead;

    private boolean updateMarked;

    public FavoritesComicsExtend2(FavoritesComicsExtend comicsExtend) {
        chapterTotal = comicsExtend.getChapterTotal();
        chapterRead = comicsExtend.getChapterRead();
        updateMarked = comicsExtend.getUpdateMarked();
    }

    public int getChapterTotal() {
        return chapterTotal;
    }

    public int getChapterRead() {
        return chapterRead;
    }

    /**
     * Stores the given value as the read-chapter count as it is, with no check against
     * chapterTotal.
     */
    public void setChapterRead(int comicId) {
        chapterRead = comicId;
    }

    public boolean isUpdateMarked() {
        return updateMarked;
    }
}
