package com.xiaomi.channel.postdetail.model;

/**
 * @module 图文类型 中文本model
 */
public class GraphicTextModel extends PostItemBaseModel {
    private String mText;

    public GraphicTextModel() {
        super(22);
    }

    public GraphicTextModel(String text) {
        super(22);
        mText = text;
    }

    public String getText() {
        return mText;
    }
}
