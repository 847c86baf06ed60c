package com.xiaomi.mirec.rxbus.event;

import com.xiaomi.mirec.rxbus.RxBus;

/**
 * An event on the RxBus; handlers match it by its type (EventTypeConstant). source names the
 * page that sent it, when given.
 */
public class BaseEvent {
    private int eventType;
    private String source;

    public BaseEvent(int eventType) {
        this.eventType = eventType;
    }

    public BaseEvent(int eventType, String source) {
        this.eventType = eventType;
        this.source = source;
    }

    public int getEventType() {
        return eventType;
    }

    public String getSource() {
        return source;
    }

    public void sendSelf() {
        RxBus.getInstance().send(this);
    }
}
