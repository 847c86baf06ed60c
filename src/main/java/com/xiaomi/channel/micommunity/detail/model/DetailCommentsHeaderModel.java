/*
 * A detail row with no data of its own, marking the comments header as view type 15.
 */
package com.xiaomi.channel.micommunity.detail.model;

import com.xiaomi.channel.microbroadcast.detail.model.BaseTypeModel;

/**
 * 评论头（全部评论）数据
 */
public class DetailCommentsHeaderModel extends BaseTypeModel {

    @Override
    protected void generateViewType() {
        mViewType = 15;
    }

}
