package com.xiaomi.channel.postdetail.model;

/**
 * Placeholder row shown when a post has no comments.
 */
public class CommentEmptyModel extends PostItemBaseModel {
    private String title;
    private String tips;
    private boolean needHideTitle;

    public CommentEmptyModel() {
        super(26);
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTips() {
        return tips;
    }

    public void setTips(String tips) {
        this.tips = tips;
    }

    public boolean isNeedHideTitle() {
        return needHideTitle;
    }

    public void setNeedHideTitle(boolean needHideTitle) {
        this.needHideTitle = needHideTitle;
    }
}
