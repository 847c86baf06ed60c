/*
 * Routes events by int key to a single registered callback. Callers register an IEventCaller,
 * whose getEventKey picks its slot. dispatch then hands a tag string and an optional object to
 * whoever holds that slot. All methods synchronize on the class, so registration and dispatch
 * never interleave. A key with nobody registered drops the event silently.
 */
package com.xiaomi.channel.common.utils;

import android.util.SparseArray;

public class EventDispatcher {
    public static final int EVENT_ANIME_REPORT = 0x01;
    public static final int EVENT_ANIME_REFRESHED = 0x2;
    public static final int EVENT_SIXIN_CONVERSATION = 0x3;

    public static final String TAG_ANIME_REMOVE = "tag_anime_remove";
    public static final String TAG_ANIME_PREVIEW = "tag_anime_preview";
    public static final String TAG_ANIME_SEND = "tag_anime_send";
    public static final String TAG_ANIME_DOWNLOADED = "tag_anime_downloaded";
    public static final String TAG_ANIME_CLICK = "tag_anime_click";
    public static final String TAG_ANIME_PACK_REMOVED = "tag_anime_pack_removed";
    public static final String TAG_SIXIN_ADD_FRIEND = "tag_sixin_add_friend";
    
    /**
     * This holds at most one caller per key: registering a second caller with the same key
     * replaces the first.
     */
    private static SparseArray<IEventCaller> mEventArray = new SparseArray<IEventCaller>();

    public interface IEventCaller {
        public int getEventKey();

        public void callEvent(String tag, Object par);
    }

    public synchronized static void addEventCaller(IEventCaller eventCaller) {
        try {
            // The key is read once, at registration. If getEventKey later returns a different
            // value, removeEventCaller looks in the wrong slot and leaves the old entry in place.
            mEventArray.put(eventCaller.getEventKey(), eventCaller);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Removes the caller only if it is still the one registered for its key, so a different caller
     * that took over the same key stays registered.
     */
    public synchronized static void removeEventCaller(IEventCaller eventCaller) {
        try {
            int key = eventCaller.getEventKey();
            if (mEventArray.get(key) == eventCaller) {
                mEventArray.remove(key);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    public synchronized static void dispatch(int 
            eventKey, final String tag) {
        // This is the same as passing null as the object, so callEvent must accept a null
        // argument.
        dispatch(eventKey, tag, null);
    }

    /**
     * callEvent runs on the dispatching thread while the class lock is held. A slow callback
     * therefore blocks every other add, remove or dispatch. An exception thrown by the callback is
     * printed and not passed to the caller.
     */
    public synchronized static void dispatch(int eventKey, final String tag, final Object obj) {
        try {
            IEventCaller eventCaller = mEventArray.get(eventKey);
            if (eventCaller != null) {
                eventCaller.callEvent(tag, obj);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
