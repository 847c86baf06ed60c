package com.xiaomi.channel.milinkclient.push;

import android.text.TextUtils;

import com.base.log.MyLog;
import com.xiaomi.channel.chat.smack.PacketReader;
import com.xiaomi.channel.milinkclient.push.job.NotifyPacketArrivalJob;
import com.xiaomi.smack.packet.CommonPacketExtension;
import com.xiaomi.smack.packet.IQ;
import com.xiaomi.smack.packet.Message;
import com.xiaomi.smack.packet.Packet;

/**
 * Filters a received packet: channel "0" packets and redirect messages are dropped, a kick IQ
 * closes the channel, every other packet is passed to the client event dispatcher.
 */
public class PacketSync {

    public void onPacketReceive(Packet packet) {
        MyLog.v("PacketSync onPacketReceive" + packet);

        if (packet instanceof IQ) {
            IQ logData = (IQ) packet;
            MyLog.warn("RECV: IQ ," + logData.getPacketID());
        }

        String chid = packet.getChannelId();
        if (TextUtils.isEmpty(chid)) {
            chid = "1";
            packet.setChannelId(chid);
        }

        if (chid.equals("0")) {
            // don't do anything
            return;
        } else if (packet instanceof IQ) {
            CommonPacketExtension ext = packet.getExtension("kick");
            if (ext != null) {
                String userId = packet.getTo();
                String type = ext.getAttributeValue("type");
                String reason = ext.getAttributeValue("reason");
                String time = PacketReader.formatKickTime(ext.getAttributeValue("time"));
                String device = ext.getAttributeValue("device");
                MyLog.warn("kicked by server, chid=" + chid + " userid=" + userId + " type=" + type
                        + " reason=" + reason + "  device=" + device);
                MiLinkPushService.getInstance().closeChannel(chid, userId,
                        ClientInfoManager.ClientLoginInfo.TYPE_CHANNEL_SERVER_KICK, reason, type, time, device);
                return;
            }
        } else if (packet instanceof Message) {
            if ("redir".equals(((Message) packet).getType())) {
                return;
            }
        }

        MiLinkPushService.getInstance().executeJob(new NotifyPacketArrivalJob(
                MiLinkPushService.getInstance().getClientEventDispatcher(), chid, packet));
    }
}
