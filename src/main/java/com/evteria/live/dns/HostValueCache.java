/*
 * Keeps one integer per host in a ConcurrentHashMap shared across threads. getHostValue returns -1
 * for an empty or null host or a host never stored, so -1 also means "not found".
 */
package com.evteria.live.dns;

import android.text.TextUtils;

import java.util.concurrent.ConcurrentHashMap;

public class HostValueCache {

    static ConcurrentHashMap<String, Integer> cache = new ConcurrentHashMap<>();

    public static void putHostValue(String host, int port) {
        cache.put(host, port);
    }

    public static int getHostValue(String host) {
        if (TextUtils.isEmpty(host)) {
            return -1;
        }
        Integer value = cache.get(host);
        if (value != null) {
            return value.intValue();
        }
        return -1;
    }

    public static void removeHost(String host) {
        if (TextUtils.isEmpty(host)) {
            return;
        }
        cache.remove(host);
    }
}
