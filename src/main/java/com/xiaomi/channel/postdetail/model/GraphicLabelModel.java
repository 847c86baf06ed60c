/*
 * Row item that carries a post's label list, given at construction or left null by the no-arg
 * constructor.
 */
package com.xiaomi.channel.postdetail.model;

import com.mi.live.data.repository.model.FeedLabel;

import java.util.List;

/**
 * @module 图文 标签 model
 */
public class GraphicLabelModel extends PostItemBaseModel{
    private List<FeedLabel> mLabelList;

    public GraphicLabelModel() {
        super(23);
    }

    public GraphicLabelModel(List<FeedLabel> labelList) {
        super(23);
        mLabelList = labelList;
    }

    public List<FeedLabel> getLabelList() {
        return mLabelList;
    }
}
