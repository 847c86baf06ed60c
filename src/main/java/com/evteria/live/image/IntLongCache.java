/*
 * Keeps one static ConcurrentHashMap, shared by every caller in the process, that maps long keys
 * to int values.
 */
package com.evteria.live.image;

import java.util.concurrent.ConcurrentHashMap;

public class IntLongCache {
	static ConcurrentHashMap<Long,Integer> valueMap = new ConcurrentHashMap<Long,Integer>();
	public static void put(long key, int value) {
		valueMap.put(key, value);
	}
	
	public static int get(long key) {
		Integer value = valueMap.get(key);
		if(value != null) {
			return value;
		}
		// A missing key yields -1, so callers cannot tell an absent key from a stored -1.
		return -1;
	}
	
	public static void remove(long key) {
		valueMap.remove(key);
	}
}
