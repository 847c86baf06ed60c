package com.xiaomi.channel.fts_local_search.models;

/**
 * Heading of a group of search results.
 */
public class FTSTitleModel extends BaseFTSModel {

    private String title;

    public FTSTitleModel(String title) {
        super(1000);
        this.title = title;
    }

    public String getTitle() {
        return title;
    }
}
