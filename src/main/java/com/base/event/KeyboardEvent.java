package com.base.event;

/**
 * 键盘事件
 */
public class KeyboardEvent {

    /** Keyboard shown; payload is its height (KeyboardHeightHelper posts it after the open event 2). */
    public static final int EVENT_TYPE_KEYBOARD_VISIBLE = 0;
    /** Keyboard hidden; no payload. */
    public static final int EVENT_TYPE_KEYBOARD_HIDDEN = 1;

    public int eventType;
    public Object payload;
    public String from;

    public KeyboardEvent(int eventType) {
        this.eventType = eventType;
    }

    public KeyboardEvent(int eventType, Object payload) {
        this.eventType = eventType;
        this.payload = payload;
    }

    @Override
    public String toString() {
        // from is never set by a constructor, so it prints null unless assigned afterwards.
        String s = "KeyboardEvent{" +
                "eventType=" + eventType +
                ", obj1=" + payload +
                ", from='" + from + '\'' +
                '}';
        return s;
    }
}
