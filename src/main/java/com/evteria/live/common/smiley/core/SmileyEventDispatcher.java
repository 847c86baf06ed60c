/*
 * Keeps one process-wide map from event key to listener. register and unregister are synchronized
 * on the class.
 */
package com.evteria.live.common.smiley.core;

import android.util.SparseArray;

public class SmileyEventDispatcher {

    public interface KeyedListener {
        int getEventKey();
    }

    /**
     * Keyed by getEventKey(), so a second listener with the same key replaces the first. A null
     * listener throws inside the try, and the exception is printed and ignored.
     */
    private static SparseArray<KeyedListener> listeners = new SparseArray<>();

    public synchronized static void register(KeyedListener listener) {
        try {
            listeners.put(listener.getEventKey(), listener);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public synchronized static void unregister(KeyedListener listener) {
        try {
            listeners.remove(listener.getEventKey());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
