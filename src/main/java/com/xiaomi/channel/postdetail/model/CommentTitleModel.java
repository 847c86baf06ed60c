package com.xiaomi.channel.postdetail.model;

/**
 * Title row above the comments. Style 1 shows the hot / all tabs, 0 and 2 the plain title.
 */
public class CommentTitleModel extends PostItemBaseModel {
    private String title;
    private int styleType;
    private long commentCnt;

    public CommentTitleModel() {
        super(9);
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getStyleType() {
        return styleType;
    }

    public void setStyleType(int styleType) {
        this.styleType = styleType;
    }

    public long getCommentCnt() {
        return commentCnt;
    }
}
