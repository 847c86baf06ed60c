/*
 * Receives the result of loading user info: the profile on success, or a failure signal.
 */
package com.xiaomi.channel.main.myinfo.base;

import com.mi.live.data.profile.UserProfile;

public interface IMyInfoTabView {

    void getUserInfoDataSuccess(UserProfile sUserProfile);

    void getUserInfoDataFailed();

}
