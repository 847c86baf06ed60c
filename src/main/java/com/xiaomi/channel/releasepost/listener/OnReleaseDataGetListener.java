/*
 * Callback receiving a post's release data once it is obtained.
 */
package com.xiaomi.channel.releasepost.listener;

import com.xiaomi.channel.releasepost.model.BasePostReleaseData;

public interface OnReleaseDataGetListener {
    void onReleaseDataGet(BasePostReleaseData postReleaseData);
}
