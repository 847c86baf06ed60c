/*
 * Holds a title string and a comment count for one list item, plus two flags that callers toggle
 * after creation: a refresh flag that starts false and a discussion-visibility flag that starts
 * true. Both constructors pass the fixed code 38 to the base class, so every instance carries the
 * same code.
 */
package com.xiaomi.channel.postdetail.model;

public class AnswerQTitleModel extends PostItemBaseModel {
    private String feedTitle;
    private long commentCnt;
    private boolean needRefresh;
    private boolean needShowDisscuss = true;
    public AnswerQTitleModel() {
        super(38);
    }

    public AnswerQTitleModel(String title, long commentCnt){
        super(38);

        this.feedTitle=title;
        this.commentCnt=commentCnt;

    }

    public String getFeedTitle() {
        return feedTitle;
    }

    public long getCommentCnt() {
        return commentCnt;
    }

    public void setCommentCnt(long commentCnt) {
        this.commentCnt = commentCnt;
    }

    public boolean isNeedRefresh() {
        return needRefresh;
    }

    public void setNeedRefresh(boolean needRefresh) {
        this.needRefresh = needRefresh;
    }

    public boolean isNeedShowDisscuss() {
        return needShowDisscuss;
    }

    public void setNeedShowDisscuss(boolean needShowDisscuss) {
        this.needShowDisscuss = needShowDisscuss;
    }
}
