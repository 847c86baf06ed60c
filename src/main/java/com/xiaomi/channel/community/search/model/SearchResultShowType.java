/*
 * Integer view type codes that the BaseTypeModel subclasses assign to mViewType in
 * generateViewType.
 */
package com.xiaomi.channel.community.search.model;

/**
 * 搜索结果的展示形式
 */
public class SearchResultShowType {
    public final static int TYPE_USER = 1;
    public final static int TYPE_GROUP = 2;
    public final static int TYPE_MORE = 3;
    public final static int TYPE_TITLE = 4;
    public final static int TYPE_COLLEAGUE = 5;//同事搜索结果
}
