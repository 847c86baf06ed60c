package com.evteria.live.communication.chat.common.invite;

import android.os.Handler;
import android.os.Looper;

import com.evteria.live.communication.chat.common.event.ChatEvents;

import org.greenrobot.eventbus.EventBus;

/**
 * The clock of game invites: while it is on, a {@link ChatEvents.TimeFlyEvent} goes out every
 * second for the 45 s an invite lasts, so the screens that show an invite count its time down.
 */
public class ChatInviteManager {
    /** how long an invite lasts */
    private static final long INVITE_WINDOW_MS = 45000;
    private static final long TICK_MS = 1000;

    private static final Handler sHandler = new Handler(Looper.getMainLooper());
    private static boolean sOn = false;
    private static long sStopAt = 0;

    private static final Runnable sTick = new Runnable() {
        @Override
        public void run() {
            if (!sOn) {
                return;
            }
            EventBus.getDefault().post(new ChatEvents.TimeFlyEvent());
            if (System.currentTimeMillis() < sStopAt) {
                sHandler.postDelayed(this, TICK_MS);
            }
        }
    };

    /**
     * Turns the clock on or off; off stops a running count down.
     */
    public static synchronized void setState(boolean on) {
        sOn = on;
        if (!on) {
            sHandler.removeCallbacks(sTick);
        }
    }

    /**
     * A new invite came: while on, the count down starts over from now (the first tick goes out at
     * once).
     */
    public static synchronized void update() {
        if (!sOn) {
            return;
        }
        sStopAt = System.currentTimeMillis() + INVITE_WINDOW_MS;
        sHandler.removeCallbacks(sTick);
        sHandler.post(sTick);
    }
}
