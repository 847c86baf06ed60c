/*
 * Callbacks for a channel-list load: success carries the response, failure carries a reason.
 */
package com.xiaomi.channel.mitalkchannel.presenter;

import com.xiaomi.channel.mitalkchannel.model.ChannelListRsp;

public interface IChannelListView {

    public void onGetChannelListSucceed(ChannelListRsp mListRsp);

    public void onGetChannelListFail(String reason);
}
