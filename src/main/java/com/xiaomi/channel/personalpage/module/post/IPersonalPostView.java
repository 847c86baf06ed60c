/*
 * Callback contract for a post-list screen: it reports which feed type it shows and receives
 * either loaded posts or an error code.
 */
package com.xiaomi.channel.personalpage.module.post;

import com.xiaomi.channel.personalpage.data.model.VerifyStatusFeedInfo;

import java.util.List;

public interface IPersonalPostView {
    int getCurrentPostFeedType();
    void onGetPostsSuccess(List<VerifyStatusFeedInfo> statusFeedInfos, int feedType, boolean needLoadMore);
    void onGetPostFailed(int errCode);
}
