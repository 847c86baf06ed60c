package com.evteria.live.communication.game.window;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.WindowManager;

/**
 * The small window of a mini game that keeps running beside the chat: a float icon over other
 * apps with the voice link and close buttons.
 */
public class GameWindow {
    /**
     * Whether the voice link with the opponent is open, and whether the microphone is open; the
     * float icon picks its voice image from these.
     */
    public static boolean lianMaiOpen = false;
    public static boolean micOpen = false;

    private final MiniGameFloatIcon floatIcon;
    private final FloatHandler handler;
    private GameFloatIconListener listener;
    private boolean movable = false;

    public GameWindow(Activity activity) {
        Context context = activity.getApplicationContext();
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(metrics);
        handler = new FloatHandler();
        floatIcon = new MiniGameFloatIcon(activity, windowManager, handler, new IconListener(),
                Math.min(metrics.widthPixels, metrics.heightPixels),
                Math.max(metrics.widthPixels, metrics.heightPixels), true);
        handler.icon = floatIcon;
    }

    public void setMovable(boolean movable) {
        this.movable = movable;
    }

    public void setListener(GameFloatIconListener listener) {
        this.listener = listener;
    }

    /**
     * Removes the float icon. The listener hears only of a close by the user (through the icon),
     * not of this call.
     */
    public void dismiss() {
        handler.removeCallbacksAndMessages(null);
        floatIcon.cancelMoveAnimation();
        floatIcon.detachFromWindow();
    }

    private class IconListener implements GameFloatIconListener {
        @Override
        public void onVoiceClick() {
            if (listener != null) {
                listener.onVoiceClick();
            }
        }

        @Override
        public void onDismiss() {
            if (listener != null) {
                listener.onDismiss();
            }
        }
    }

    /**
     * Message 1001 folds the float icon after it was left alone; a drag drops the pending one.
     */
    public static class FloatHandler extends Handler {
        public static final int MSG_FOLD = 1001;
        MiniGameFloatIcon icon;

        FloatHandler() {
            super(Looper.getMainLooper());
        }

        @Override
        public void handleMessage(Message msg) {
            if (msg.what == MSG_FOLD && icon != null) {
                icon.setMode(1);
            }
        }
    }
}
