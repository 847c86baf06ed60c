/*
 * Row model for the search history list that pairs an integer row type with an optional keyword;
 * the one-argument constructor leaves the keyword null.
 */
package com.xiaomi.channel.community.search.model;

import com.xiaomi.channel.microbroadcast.detail.model.BaseViewModel;

public class GlobalSearchModel extends BaseViewModel {

    private int mType;
    private String mKey;

    public GlobalSearchModel(int type) {
        mType = type;
    }

    public GlobalSearchModel(int type, String key) {
        mType = type;
        mKey = key;
    }

    public int getType() {
        return mType;
    }

    public String getKey() {
        return mKey;
    }
}
