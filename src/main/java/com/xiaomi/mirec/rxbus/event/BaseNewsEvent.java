package com.xiaomi.mirec.rxbus.event;

/**
 * An event about one news item, named by its doc id.
 */
public class BaseNewsEvent extends BaseEvent {
    private String docId;

    public BaseNewsEvent(String docId, int eventType) {
        super(eventType);
        this.docId = docId;
    }

    public String getDocId() {
        return docId;
    }
}
