package com.xiaomi.channel.discovery;

/**
 * Holds the discovery list shared between visits of DiscoveryActivity: the last loaded page, a
 * reset for a full refresh, and a pause flag that a running load checks before it publishes.
 */
public class DiscoveryManager {
    private static DiscoveryCache cache = null;
    private static volatile boolean paused = false;

    public static synchronized DiscoveryCache getCache() {
        return cache;
    }

    static synchronized void setCache(DiscoveryCache newCache) {
        cache = newCache == null ? null : newCache.copy();
        paused = false;
    }

    public static synchronized void reset() {
        cache = null;
        paused = false;
    }

    public static void pause() {
        paused = true;
    }

    static boolean isPaused() {
        return paused;
    }
}
