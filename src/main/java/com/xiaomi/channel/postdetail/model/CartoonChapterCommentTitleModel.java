package com.xiaomi.channel.postdetail.model;

/**
 * Title row over a reader chapter's hot comments.
 */
public class CartoonChapterCommentTitleModel extends PostItemBaseModel {
    private String title;

    public CartoonChapterCommentTitleModel() {
        super(31);
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
