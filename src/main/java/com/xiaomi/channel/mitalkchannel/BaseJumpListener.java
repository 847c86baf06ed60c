/*
 * Callback contract for feed UI taps: the "more" button on a post, opening a user's personal page,
 * and one shared item-click entry point.
 */
package com.xiaomi.channel.mitalkchannel;

import com.mi.live.data.profile.UserProfile;
import com.mi.live.data.repository.model.UiTypedModel;
import com.xiaomi.channel.community.substation.module.BaseFeedData;

public interface BaseJumpListener {
    public void onMoreBtnClick(BaseFeedData data);

    void onJumpPersonPage(UserProfile userData);

    void onItemClick(UiTypedModel data); // 统一点击跳转处理
}
