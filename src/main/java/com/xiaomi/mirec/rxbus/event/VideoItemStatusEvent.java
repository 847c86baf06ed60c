/*
 * Event that carries a video item's collected and supported flags. Its id goes through
 * BaseNewsEvent, and its type is always EVENT_SYNC_VIDEO_ITEM_STATUS. Its setters allow the flags
 * to change after it is built.
 */
package com.xiaomi.mirec.rxbus.event;

public class VideoItemStatusEvent extends BaseNewsEvent {
    private boolean isCollected;
    private boolean isSupported;
    /**
     * The id is passed to BaseNewsEvent and the type is fixed.
     */
    public VideoItemStatusEvent(String id, boolean isCollected, boolean isSupported) {
        super(id, EventTypeConstant.EVENT_SYNC_VIDEO_ITEM_STATUS);
        this.isCollected = isCollected;
        this.isSupported = isSupported;
    }

    public boolean isCollected() {
        return isCollected;
    }

    public void setCollected(boolean collected) {
        isCollected = collected;
    }

    public boolean isSupported() {
        return isSupported;
    }

    public void setSupported(boolean supported) {
        isSupported = supported;
    }
}
