/*
 * Posts a bare int code on the default EventBus; post is the only way to create one.
 */
package com.base.event;

import org.greenrobot.eventbus.EventBus;

public class CodeEvent {
    public int code;

    private CodeEvent(int code) {
        this.code = code;
    }

    public static void post(int code) {
        EventBus.getDefault().post(new CodeEvent(code));
    }
}
