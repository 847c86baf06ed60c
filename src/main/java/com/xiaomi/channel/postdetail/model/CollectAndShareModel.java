/*
 * Holds the collect count, the user's collected flag, the feed id, the author id and an optional
 * share model for one list item. The share model stays null until setShareModel is called, so
 * readers must check it. The collect count and the collected flag are independent fields that
 * callers update together.
 */
package com.xiaomi.channel.postdetail.model;

public class CollectAndShareModel extends PostItemBaseModel {
    private long collectNum ;
    private boolean isCollected ;
    private String feedId;
    private long authorId;//作者
    private boolean needResize;

    private PostShareModel shareModel;


    /**
     * Passes the fixed code 33 to the base class.
     */
    public CollectAndShareModel() {
        super(33);
    }


    public PostShareModel getShareModel() {
        return shareModel;
    }

    public void setShareModel(PostShareModel shareModel) {
        this.shareModel = shareModel;
    }

    public long getCollectNum() {
        return collectNum;
    }

    public void setCollectNum(long collectNum) {
        this.collectNum = collectNum;
    }

    public boolean isCollected() {
        return isCollected;
    }

    public void setCollected(boolean collected) {
        isCollected = collected;
    }

    public String getFeedId() {
        return feedId;
    }

    public void setFeedId(String feedId) {
        this.feedId = feedId;
    }

    public long getAuthorId() {
        return authorId;
    }

    public void setAuthorId(long authorId) {
        this.authorId = authorId;
    }

    public boolean isNeedResize() {
        return needResize;
    }

    public void setNeedResize(boolean needResize) {
        this.needResize = needResize;
    }
}
