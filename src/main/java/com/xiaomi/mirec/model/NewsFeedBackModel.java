package com.xiaomi.mirec.model;

/**
 * The like row under a news article: its like count and whether the user likes it.
 */
public class NewsFeedBackModel {
    private int likeCount;
    private boolean selfLike;
    private String docId;

    public NewsFeedBackModel(int likeCount, boolean selfLike, String docId) {
        this.likeCount = likeCount;
        this.selfLike = selfLike;
        this.docId = docId;
    }

    public int getLikeCount() {
        return likeCount;
    }

    public void setLikeCount(int likeCount) {
        this.likeCount = likeCount;
    }

    public boolean isSelfLike() {
        return selfLike;
    }

    public void setSelfLike(boolean selfLike) {
        this.selfLike = selfLike;
    }

    public String getDocId() {
        return docId;
    }
}
