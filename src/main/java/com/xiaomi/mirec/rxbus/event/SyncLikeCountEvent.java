package com.xiaomi.mirec.rxbus.event;

/**
 * An item's new like count and whether the user now likes it.
 */
public class SyncLikeCountEvent extends BaseNewsEvent {
    private int likeCount;
    private boolean selfLike;

    public SyncLikeCountEvent(String docId, int likeCount, boolean selfLike) {
        super(docId, EventTypeConstant.EVENT_SYNC_LIKE_COUNT);
        this.likeCount = likeCount;
        this.selfLike = selfLike;
    }

    public int getLikeCount() {
        return likeCount;
    }

    public boolean isSelfLike() {
        return selfLike;
    }
}
