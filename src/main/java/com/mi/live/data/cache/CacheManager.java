package com.mi.live.data.cache;

import com.facebook.drawee.backends.pipeline.Fresco;

/**
 * The process's in-memory caches; after a sign-in they are flushed so nothing of the previous
 * account (avatars, covers) is shown from memory.
 */
public class CacheManager {

    private static final CacheManager sInstance = new CacheManager();

    public static CacheManager getInstance() {
        return sInstance;
    }

    public void flush() {
        if (Fresco.hasBeenInitialized()) {
            Fresco.getImagePipeline().clearMemoryCaches();
        }
    }
}
