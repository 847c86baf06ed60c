package com.xiaomi.channel.fts_local_search.models;

import com.base.core.ComponentBase;

/**
 * A row of the local search results: its holder type (HolderTypeConstants) and the searched
 * keyword that the row highlights. Plain rows (spaces, dividers) are just a type.
 */
public class BaseFTSModel extends ComponentBase {

    protected int type;

    private String keyword;

    public BaseFTSModel() {
    }

    public BaseFTSModel(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }
}
