package com.xiaomi.mirec.rxbus.event;

/**
 * An item's new comment count.
 */
public class SyncCommentCountEvent extends BaseNewsEvent {
    private int commentCount;

    public SyncCommentCountEvent(String docId, int commentCount) {
        super(docId, EventTypeConstant.EVENT_SYNC_COMMENT_COUNT);
        this.commentCount = commentCount;
    }

    public int getCommentCount() {
        return commentCount;
    }
}
