/*
 * Presenter and view contract for tag detail: the presenter pulls the data, and the view shows
 * focus state and tag content.
 */
package com.xiaomi.channel.microbroadcast.contract;

import com.xiaomi.channel.releasepost.model.MixTagInfo;

public interface ITagDetailContract {

    interface IPresenter {
        void pullTagDetailData(int limitCount, String lastTagId);
    }

    interface IView {
        void updateFocusStatus(boolean isFocused, MixTagInfo tagInfo);

        /**
         * This takes the proto MixTagInfo, a different type from the one updateFocusStatus uses.
         */
        void updateView(com.xiaomi.channel.proto.MiTalkFeedsList.MixTagInfo mixTagInfo);
    }
}
