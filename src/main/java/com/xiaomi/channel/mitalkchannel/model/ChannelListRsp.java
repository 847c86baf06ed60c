/*
 * Holds the channel list and default channel id taken from a GetChannelsRsp, converting each proto
 * channel into a ChannelInfo in the same order.
 */
package com.xiaomi.channel.mitalkchannel.model;

import com.xiaomi.channel.proto.MiTalkChannel.GetChannelsRsp;

import java.util.ArrayList;
import java.util.List;

public class ChannelListRsp {
    private int defCid;
    private List<ChannelInfo> channelInfoList;

    public ChannelListRsp(List<ChannelInfo> channelInfoList, int defCid) {
        this.channelInfoList = channelInfoList;
        this.defCid = defCid;
    }

    public ChannelListRsp(GetChannelsRsp proto) {
        // A null proto leaves channelInfoList null and defCid 0. Any non-null proto yields a list,
        // which is empty when the proto has no channels.
        if(proto == null){
            return;
        }
        channelInfoList = new ArrayList<>();
        if (proto.getChannelList().size() > 0) {
            for (int i = 0; i < proto.getChannelList().size(); i++) {
                ChannelInfo channel = new ChannelInfo(proto.getChannelList().get(i));
                channelInfoList.add(channel);
            }
        }
        // Read after the list is built, and reached only for a non-null proto.
        this.defCid = proto.getDefCid();
    }

    public List<ChannelInfo> getChannelInfoList() {
        return channelInfoList;
    }

    public void setChannelInfoList(List<ChannelInfo> channelInfoList) {
        this.channelInfoList = channelInfoList;
    }

    public int getDefCid() {
        return defCid;
    }

    public void setDefCid(int defCid) {
        this.defCid = defCid;
    }
}
