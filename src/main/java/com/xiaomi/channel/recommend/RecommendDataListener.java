package com.xiaomi.channel.recommend;

/**
 * Told on the main thread when RecommendManager's list of recommended users has changed
 * (MaybeInterestedActivity refreshes its list).
 */
public interface RecommendDataListener {
    void onRecommendDataChanged();
}
