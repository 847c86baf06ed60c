/*
 * A detail row with no data that places a spacer, as view type 17.
 */
package com.xiaomi.channel.micommunity.detail.model;

import com.xiaomi.channel.microbroadcast.detail.model.BaseTypeModel;

/**
 * 详情页中的间隔
 */
public class DetailDividerModel extends BaseTypeModel {

    @Override
    protected void generateViewType() {
        mViewType = 17;
    }

}
