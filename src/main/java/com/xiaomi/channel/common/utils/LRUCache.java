package com.xiaomi.channel.common.utils;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A map of at most maxSize entries that drops the one used least recently when it grows past
 * that. Safe to use from several threads.
 */
public class LRUCache<K, V> {

    private final LinkedHashMap<K, V> mMap;

    public LRUCache(final int maxSize) {
        mMap = new LinkedHashMap<K, V>(16, 0.75f, true) {
            @Override
            protected boolean removeEldestEntry(Map.Entry<K, V> eldest) {
                return size() > maxSize;
            }
        };
    }

    public synchronized V get(K key) {
        return mMap.get(key);
    }

    public synchronized V put(K key, V value) {
        return mMap.put(key, value);
    }

    public synchronized V remove(K key) {
        return mMap.remove(key);
    }

    public synchronized int size() {
        return mMap.size();
    }

    public synchronized void clear() {
        mMap.clear();
    }

    /** A copy of the entries, least recently used first (reading it does not change the order). */
    public synchronized List<Map.Entry<K, V>> getAll() {
        return new ArrayList<Map.Entry<K, V>>(mMap.entrySet());
    }
}
