/*
 * Colleague search result row that holds a UserProfile and the search key, with its view type
 * fixed to TYPE_COLLEAGUE.
 */
package com.xiaomi.channel.community.search.model;

import com.mi.live.data.profile.UserProfile;

/**
 * 同事搜索结果的Model
 */

public class SearchColleagueModel extends BaseTypeModel {
    UserProfile user;
    String searchKey;

    public SearchColleagueModel(UserProfile user, String searchKey) {
        this.user = user;
        this.searchKey = searchKey;
    }

    @Override
    protected void generateViewType() {
        // Runs inside the superclass constructor, before user and searchKey are assigned, so it
        // sets only the view type.
        mViewType = SearchResultShowType.TYPE_COLLEAGUE;
    }

    public UserProfile getUser() {
        return user;
    }

    public String getSearchKey() {
        return searchKey;
    }
}
