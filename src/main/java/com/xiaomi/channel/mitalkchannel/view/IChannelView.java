/*
 * Contract a channel list screen implements so its presenter can scroll it, feed it a response,
 * end a refresh and ask whether it is scrolling.
 */
package com.xiaomi.channel.mitalkchannel.view;

import com.xiaomi.channel.mitalkchannel.model.HomePageRsp;

public interface IChannelView {
    public void scrollToTop();
    public void updateView(HomePageRsp rsp);
    public void finishRefresh(boolean hasMore);

    public boolean isScrolling();
}
