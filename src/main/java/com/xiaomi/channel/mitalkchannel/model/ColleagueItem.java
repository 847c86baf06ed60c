/*
 * Wraps a UserProfile as a BaseItem; the no-argument BaseItem constructor leaves its itemType at
 * 0.
 */
package com.xiaomi.channel.mitalkchannel.model;

import com.mi.live.data.profile.UserProfile;

public class ColleagueItem extends BaseItem{

    UserProfile user;

    public ColleagueItem(UserProfile user) {
        this.user = user;
    }

    public UserProfile getUser() {
        return user;
    }
}
