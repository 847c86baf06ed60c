/*
 * Callbacks for a post's release: the final success or failure, progress updates, and the outcome
 * of a cancel request.
 */
package com.xiaomi.channel.releasepost.listener;

import com.xiaomi.channel.releasepost.model.BasePostReleaseData;

public interface OnReleasePostResultListener {
    void onReleaseResult(BasePostReleaseData postReleaseData, boolean isSuccess);

    void onReleaseProgress(BasePostReleaseData postReleaseData, int progress);

    void onReleaseCancelResult(BasePostReleaseData postReleaseData, boolean isSuccess);
}
