/*
 * Subject row that wraps a FeedLabel, stored as given and returned unchanged by getLabelModel.
 */
package com.xiaomi.channel.microbroadcast.detail.model;

import com.mi.live.data.repository.model.FeedLabel;

public class DetailSubjectModel extends BaseTypeModel {
    private FeedLabel mLabelModel;

    @Override
    protected void generateViewType() {
        mViewType = DetailViewType.DETAIL_SUBJECT;
    }

    public DetailSubjectModel(FeedLabel labelModel) {
        this.mLabelModel = labelModel;
    }

    public FeedLabel getLabelModel() {
        return mLabelModel;
    }
}
