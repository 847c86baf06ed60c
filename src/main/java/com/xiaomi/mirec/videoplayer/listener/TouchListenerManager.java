/*
 * Singleton that relays each MotionEvent handed to dispatchTouchEvent to every registered
 * TouchListener, in registration order. Listeners sit in a copy-on-write list, so they may
 * unregister during dispatch. Null is never added, and a listener registered twice is called twice
 * per event.
 */
package com.xiaomi.mirec.videoplayer.listener;

import android.view.MotionEvent;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 对Activity的DispatchTouch事件进行监听
 */
public class TouchListenerManager {

    private static final TouchListenerManager mInstances = new TouchListenerManager();

    private CopyOnWriteArrayList<TouchListener> mTouchListeners = new CopyOnWriteArrayList<>();

    private TouchListenerManager() {

    }

    public static TouchListenerManager getInstance() {
        return mInstances;
    }

    public void registerTouchListener(TouchListener listener) {
        if (listener != null) {
            mTouchListeners.add(listener);
        }
    }

    public void unRegisterTouchListener(TouchListener listener) {
        if (mTouchListeners.contains(listener)) {
            mTouchListeners.remove(listener);
        }
    }

    public void dispatchTouchEvent(MotionEvent ev) {
        for (TouchListener listener : mTouchListeners) {
            listener.onEvent(ev);
        }
    }

    public interface TouchListener {
        void onEvent(MotionEvent ev);
    }
}
