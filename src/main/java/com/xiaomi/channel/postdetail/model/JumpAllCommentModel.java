/*
 * Row item that leads to the full comment list for a chapter, carrying the chapter number, chapter
 * id and entry point.
 */
package com.xiaomi.channel.postdetail.model;

/**
 * 跳转全部评论的Model
 */
public class JumpAllCommentModel extends PostItemBaseModel {

    int chapterNo;
    String chapterId;
    /**
     * Takes the CommentSummaryModel TYPE_ codes and starts as the cartoon-detail entry point.
     */
    int fromType = CommentSummaryModel.TYPE_FROM_CARTOON_DETAIL;

    public JumpAllCommentModel() {
        super(30);
    }

    public int getChapterNo() {
        return chapterNo;
    }

    public void setChapterNo(int chapterNo) {
        this.chapterNo = chapterNo;
    }

    public String getChapterId() {
        return chapterId;
    }

    public void setChapterId(String chapterId) {
        this.chapterId = chapterId;
    }

    public int getFromType() {
        return fromType;
    }

    public void setFromType(int fromType) {
        this.fromType = fromType;
    }
}
