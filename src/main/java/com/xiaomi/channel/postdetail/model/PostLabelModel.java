/*
 * Row item that holds a post's label list, set through setLabelModels and null until then.
 */
package com.xiaomi.channel.postdetail.model;

import com.mi.live.data.repository.model.FeedLabel;

import java.util.List;

public class PostLabelModel extends PostItemBaseModel {

    List<FeedLabel> mLabelModels;

    public PostLabelModel() {
        super(16);
    }

    public List<FeedLabel> getLabelModels() {
        return mLabelModels;
    }

    public void setLabelModels(List<FeedLabel> labelModels) {
        mLabelModels = labelModels;
    }
}
