/*
 * Callbacks a header view receives from MaterialRefreshLayout over a pull-to-refresh: begin, pull
 * fraction, release-threshold changes, release, refreshing and completion.
 */
package com.xiaomi.mirec.materialRefresh;

public interface MaterialHeadListener {

    void onComlete(MaterialRefreshLayout materialRefreshLayout);

    void onBegin(MaterialRefreshLayout materialRefreshLayout);

    void onPull(MaterialRefreshLayout materialRefreshLayout, float fraction);

    void onRelease(MaterialRefreshLayout materialRefreshLayout, float fraction);

    void onRefreshing(MaterialRefreshLayout materialRefreshLayout);

    void onCanRelease(MaterialRefreshLayout materialRefreshLayout, boolean releaseEnable);

    /**
     * Notified when the release threshold flips.
     */
    interface OnReleaseStateChangeListener {
        void onReleaseStateChange(boolean releaseEnable);
    }
}
