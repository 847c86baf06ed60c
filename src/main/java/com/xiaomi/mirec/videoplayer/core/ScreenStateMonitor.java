package com.xiaomi.mirec.videoplayer.core;

import android.app.KeyguardManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

/**
 * Tells the player when the screen goes on or off and when the user unlocks it.
 */
public class ScreenStateMonitor {
    public interface ScreenStateListener {
        void onScreenOn();

        void onScreenOff();

        void onUserPresent();
    }

    public static class ScreenStateUtils {
        public static boolean isScreenLocked(Context context) {
            KeyguardManager keyguardManager = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
            return keyguardManager != null && keyguardManager.isKeyguardLocked();
        }
    }

    private final Context context;
    private final ScreenStateListener listener;
    private BroadcastReceiver receiver;

    public ScreenStateMonitor(Context context, ScreenStateListener listener) {
        this.context = context.getApplicationContext();
        this.listener = listener;
    }

    public void startMonitor() {
        if (receiver != null) {
            return;
        }
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                if (listener == null || intent.getAction() == null) {
                    return;
                }
                switch (intent.getAction()) {
                    case Intent.ACTION_SCREEN_ON:
                        listener.onScreenOn();
                        break;
                    case Intent.ACTION_SCREEN_OFF:
                        listener.onScreenOff();
                        break;
                    case Intent.ACTION_USER_PRESENT:
                        listener.onUserPresent();
                        break;
                    default:
                        break;
                }
            }
        };
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_SCREEN_ON);
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        filter.addAction(Intent.ACTION_USER_PRESENT);
        context.registerReceiver(receiver, filter);
    }

    public void stopMonitor() {
        if (receiver != null) {
            context.unregisterReceiver(receiver);
            receiver = null;
        }
    }
}
