/*
 * Gives a fragment the host's user profile and hosting activity.
 */
package com.xiaomi.channel.main.myinfo.base;

import android.app.Activity;

import com.mi.live.data.profile.UserProfile;

public interface IMyInfoFragmentCallBack {
    UserProfile getUser();
    Activity getMyInfoActivity();
}
