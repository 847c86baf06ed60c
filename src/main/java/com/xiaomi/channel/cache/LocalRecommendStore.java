package com.xiaomi.channel.cache;

import com.xiaomi.channel.recommend.RecommendItem;

import java.util.ArrayList;
import java.util.List;

/** The recommendation cards loaded in this process, shared by RecommendFragment's visits. */
public class LocalRecommendStore {
    private static LocalRecommendStore sInstance;

    private final List<RecommendItem> recommendations = new ArrayList<RecommendItem>();

    public static synchronized LocalRecommendStore getInstance() {
        if (sInstance == null) {
            sInstance = new LocalRecommendStore();
        }
        return sInstance;
    }

    public List<RecommendItem> getRecommendations() {
        return recommendations;
    }
}
