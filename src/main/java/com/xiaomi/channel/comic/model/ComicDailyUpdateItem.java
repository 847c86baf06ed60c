package com.xiaomi.channel.comic.model;

import java.util.List;

/**
 * One day of the daily update reply: its title and the comics updated that day.
 */
public class ComicDailyUpdateItem {
    private String title;
    private List<ComicDetailData> list;

    public String getTitle() {
        return title;
    }

    public List<ComicDetailData> getList() {
        return list;
    }
}
