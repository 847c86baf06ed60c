package com.evteria.live.testsupport;

import android.os.Handler;
import android.os.Message;

import org.greenrobot.eventbus.EventBus;

import java.lang.reflect.Field;

/**
 * Test support: EventBus delivers main-thread events through one handler message at a time; when
 * Robolectric clears the main looper between tests while that message is pending, the bus stops
 * delivering to the main thread for good. Call in @Before so screens get their events again.
 */
public final class MainThreadEvents {

    private MainThreadEvents() {
    }

    public static void restartDelivery() throws Exception {
        Field field = EventBus.class.getDeclaredField("mainThreadPoster");
        field.setAccessible(true);
        Object poster = field.get(EventBus.getDefault());
        if (poster instanceof Handler) {
            // handling it drains what is queued and lets the next event post a message again
            ((Handler) poster).sendMessage(Message.obtain());
        }
    }
}
