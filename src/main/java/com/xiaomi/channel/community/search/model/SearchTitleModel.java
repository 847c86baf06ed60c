/*
 * Title row for search results that keeps an integer type, with its view type fixed to TYPE_TITLE.
 */
package com.xiaomi.channel.community.search.model;

public class SearchTitleModel extends BaseTypeModel {

    private int type;

    public SearchTitleModel(int type){
        this.type = type;
    }

    @Override
    protected void generateViewType() {
        mViewType = SearchResultShowType.TYPE_TITLE;
    }

    public int getType() {
        return type;
    }
}
