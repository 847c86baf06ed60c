/*
 * Lets callers attach a ChannelInfo to a fragment and read it back.
 */
package com.xiaomi.channel.mitalkchannel;

import com.xiaomi.channel.mitalkchannel.model.ChannelInfo;

public interface IChannelFragment {
    void setChannelInfo(ChannelInfo channelInfo);

    ChannelInfo getChannelInfo();
}
