/*
 * "More" row for search results that keeps an integer type and the search key (passed in as
 * searchId), with its view type fixed to TYPE_MORE.
 */
package com.xiaomi.channel.community.search.model;

public class SearchMoreModel extends BaseTypeModel {

    private int type;
    private String mSearchKey;

    public SearchMoreModel(int type, String searchId){
        this.type = type;
        this.mSearchKey = searchId;
    }

    @Override
    protected void generateViewType() {
        mViewType = SearchResultShowType.TYPE_MORE;
    }

    public int getType() {
        return type;
    }

    public String getSearchKey() {
        return mSearchKey;
    }
}
