/*
 * Row model carrying no data, only the DETAIL_BLANK view type.
 */
package com.xiaomi.channel.microbroadcast.detail.model;

public class DetailBlankModel extends BaseTypeModel {
    @Override
    protected void generateViewType() {
        mViewType = DetailViewType.DETAIL_BLANK;
    }

    public DetailBlankModel() {
        super();
    }
}
