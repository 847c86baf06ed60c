package com.xiaomi.channel.microbroadcast.moments;

import com.mi.live.data.profile.UserProfile;

/**
 * Callbacks for a recommendation item: close it by feed id, or follow the given user profile.
 */
public interface RecommendClickJumpListener {
    void onClickClose(String feedId);

    void onClickFollow(UserProfile userProfile);
}
