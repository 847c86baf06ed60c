/*
 * Sends outgoing traffic over MiLink without waiting for a reply. Sync requests go under
 * "miliao.chat.sync", other XMPP packets go as XML wrapped in an XmppRequest under
 * "miliao.transfer.xmpp", and binding goes through fastLogin. Every method logs and drops its work
 * when the MiLink client is missing. Binding starts only from the unbind status and sets binding
 * before sending.
 */
package com.xiaomi.channel.milinkclient.push.milinkobserver;

import com.mi.milink.sdk.aidl.PacketData;
import com.base.log.MyLog;
import com.mi.live.data.milink.MiLinkClientAdapter;
import com.xiaomi.channel.milinkclient.push.ClientInfoManager;
import com.xiaomi.channel.proto.XmppPacket;
import com.xiaomi.smack.packet.IQ;
import com.xiaomi.smack.packet.Packet;
import com.xiaomi.smack.packet.Presence;

/**
 * 调用milink sdk 接口发送xmpp 消息
 */
public class PacketSendToMiLinkHandle {

    /**
     * Serialises the request unchanged; a null request is dropped silently.
     */
    public static void send(XmppPacket.ChatSyncRequest syncPacket) {
        if (syncPacket == null) {
            return;
        }

        if (MiLinkClientAdapter.getsInstance().getMilinkclient() != null) {

            MyLog.warn("Packet is  sending . and sync is  mseq:" + syncPacket.getSyncMSeq() + ",sseq:"
                    + syncPacket.getSyncSSeq());

            PacketData packetData = new PacketData();
            packetData.setCommand("miliao.chat.sync");
            packetData.setData(syncPacket.toByteArray());

            MiLinkClientAdapter.getsInstance().getMilinkclient().sendAsync(packetData);

            MyLog.warn("Packet is send end .  ");
        } else {
            MyLog.e("miLinkClient is null");
        }
    }

    public static void send(Packet packet) {

        if (packet == null) {
            MyLog.warn("Packet is empty , ignore it");
            return;
        }

        MyLog.v("Packet is send start . ");

        if (MiLinkClientAdapter.getsInstance().getMilinkclient() != null) {

            // Presence and IQ packets get an extra log line; the payload for every packet type is
            // its toXML output.
            if (packet instanceof Presence) {
                Presence presence = (Presence) packet;
                MyLog.warn("SEND: Presence," + presence.getChannelId() + "," + presence.getPacketID() + ","
                        + presence.getType() + "," + presence.getFrom() + "," + presence.getTo());
            } else if (packet instanceof IQ) {
                IQ iq = (IQ) packet;
                MyLog.warn("SEND: IQ ," + iq.getPacketID());
            }
            MyLog.v("Packet is send  and data :" + packet.toXML());
            XmppPacket.XmppRequest xmppRequest = XmppPacket.XmppRequest.newBuilder().setBody(packet.toXML()).build();
            PacketData packetData = new PacketData();
            packetData.setCommand("miliao.transfer.xmpp");
            packetData.setData(xmppRequest.toByteArray());

            MiLinkClientAdapter.getsInstance().getMilinkclient().sendAsync(packetData);

            MyLog.v("Packet is send end .  ");
        } else {
            MyLog.e("miLinkClient is null");
        }

    }

    /**
     * Builds a Bind message from the stored token, client and cloud attributes and security value,
     * and passes it to fastLogin with the user id.
     */
    public static void sendBind() {

        ClientInfoManager.ClientLoginInfo cLoginInfo = ClientInfoManager.getInstance().getClientLoginInfo();

        if (cLoginInfo == null) {
            MyLog.warn("ignore bind because the cLoginInfo is empty");
            return;
        }

        // Any status other than unbind is logged as a duplicate and ignored, so repeated calls
        // start at most one bind.
        if (cLoginInfo.status == ClientInfoManager.ClientStatus.unbind) {
            // This check comes before the status change, so a missing client leaves the status at
            // unbind and a later call can still bind.
            if (MiLinkClientAdapter.getsInstance().getMilinkclient() == null) {
                MyLog.e("miLinkClient is null");
                return;
            }
            // Set before sending so that a call arriving during the login sees binding and is
            // ignored.
            cLoginInfo.setStatus(ClientInfoManager.ClientStatus.binding, 0, 0, null, null);

            XmppPacket.Bind.Builder bind = XmppPacket.Bind.newBuilder();
            bind.setToken(cLoginInfo.token);
            bind.setClientAttrs(cLoginInfo.clientExtra);
            bind.setCloudAttrs(cLoginInfo.cloudExtra);
            bind.setSec(cLoginInfo.security);

            XmppPacket.Bind bindMessage = bind.build();

            String xiaoMiUserId = MiLinkClientAdapter.getUserIdBySafe();

            MiLinkClientAdapter.getsInstance().getMilinkclient()
                    .fastLogin(xiaoMiUserId, cLoginInfo.token, cLoginInfo.security, bindMessage.toByteArray());
        } else {

            MyLog.warn("trying duplicate bind, ingore! " + cLoginInfo.status);

        }
    }
}
