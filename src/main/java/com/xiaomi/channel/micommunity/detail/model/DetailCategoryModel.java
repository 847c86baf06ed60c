/*
 * Wraps the post's FeedInfo.FeedCategory as a detail row of view type 23. The category is set once
 * in the constructor and only read afterwards.
 */
package com.xiaomi.channel.micommunity.detail.model;

import com.xiaomi.channel.community.substation.module.FeedInfo;
import com.xiaomi.channel.microbroadcast.detail.model.BaseTypeModel;

/**
 * 贴子类别
 */
public class DetailCategoryModel extends BaseTypeModel {

    private FeedInfo.FeedCategory categoryModel;

    public DetailCategoryModel(FeedInfo.FeedCategory categoryModel) {
        this.categoryModel = categoryModel;
    }

    @Override
    protected void generateViewType() {
        mViewType = 23;
    }

    public FeedInfo.FeedCategory getCategoryModel() {
        return categoryModel;
    }

}
