/*
 * Event that reports whether an author is subscribed, sent with type EVENT_SYNC_SUBSCRIBE_STATE so
 * that EventHandler subscribers registered for that code receive it. Both constructors fix the
 * type.
 */
package com.xiaomi.mirec.rxbus.event;

public class SyncSubscribeStateEvent extends BaseEvent {
    private String authorId;
    private boolean isSubscribed;

    public SyncSubscribeStateEvent(String authorId, boolean isSubscribed) {
        super(EventTypeConstant.EVENT_SYNC_SUBSCRIBE_STATE);
        this.authorId = authorId;
        this.isSubscribed = isSubscribed;
    }

    /**
     * Passes pageTypePrefix on to BaseEvent, while the first constructor uses the super
     * constructor that takes no prefix.
     */
    public SyncSubscribeStateEvent(String authorId, boolean isSubscribed, String pageTypePrefix) {
        super(EventTypeConstant.EVENT_SYNC_SUBSCRIBE_STATE, pageTypePrefix);
        this.authorId = authorId;
        this.isSubscribed = isSubscribed;
    }

    public String getAuthorId() {
        return authorId;
    }

    public void setAuthorId(String authorId) {
        this.authorId = authorId;
    }

    public boolean isSubscribed() {
        return isSubscribed;
    }

    public void setSubscribed(boolean subscribed) {
        isSubscribed = subscribed;
    }
}
