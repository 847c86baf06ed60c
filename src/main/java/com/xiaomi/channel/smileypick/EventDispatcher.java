/*
 * Routes events to at most one listener per integer key. Callers register with addEventCaller
 * under the key they report, and dispatch hands a tag and an optional object to whichever caller
 * holds that key. All access is synchronized on the class, so callEvent runs while the class lock
 * is held, and exceptions thrown by callers are caught and printed.
 */
package com.xiaomi.channel.smileypick;

import android.util.SparseArray;

public class EventDispatcher {

	public interface IEventCaller {
		public int getEventKey();
		public void callEvent(String eventTag, Object object);
	}
	
	public static final int EVENT_ANIME_REPORT = 1;
	public static final String TAG_ANIME_PREVIEW = "tag_anime_preview";
	public static final String TAG_ANIME_SEND = "tag_anime_send";

	public static final int EVENT_ANIME_REFRESHED = 2;
    // 删除
    public static final String TAG_ANIME_REMOVE = "tag_anime_remove";
    public static final String TAG_ANIME_PACK_REMOVED = "tag_anime_pack_removed";
    public static final String TAG_ANIME_DOWNLOADED = "tag_anime_downloaded";

	public static final int EVENT_SIXIN_CONVERSATION = 3;
	public static final String TAG_SIXIN_ADD_FRIEND = "tag_sixin_add_friend";

	public static final String TAG_ANIME_CLICK = "tag_anime_click";
	
	private static SparseArray<IEventCaller> mEventArray = new SparseArray<IEventCaller>();
	
	public static synchronized void addEventCaller(IEventCaller eventCaller) {
		try {
			// A second caller with the same key replaces the first; a null caller throws inside
			// the try, and the exception is only printed.
			mEventArray.put(eventCaller.getEventKey(), eventCaller);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Removes the caller only if it is still the one registered for its key, so a different caller
	 * that took over the same key stays registered.
	 */
	public static synchronized void removeEventCaller(IEventCaller eventCaller) {
		try {
			int key = eventCaller.getEventKey();
			if (mEventArray.get(key) == eventCaller) {
				mEventArray.remove(key);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public static synchronized void dispatch(int eventKey, String tag) {
        dispatch(eventKey, tag, null);
    }
	
	public static synchronized void dispatch(int eventKey, String tag, Object object) {
		try {
			IEventCaller eventCaller = mEventArray.get(eventKey);
			// With no caller registered for the key, the event is dropped.
			if (eventCaller != null) {
				eventCaller.callEvent(tag, object);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	
}
