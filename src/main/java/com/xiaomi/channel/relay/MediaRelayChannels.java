package com.xiaomi.channel.relay;

import android.text.TextUtils;

import com.base.log.MyLog;
import com.lorlator.mobile.mediasdk.IPInfo;
import com.xiaomi.channel.data.VoipYYRelaySessionEntity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The media relay's channel, as the server hands it to a call in the "channel" signal (the JSON
 * after the session id): channel id "cid", "uid", the hex "cookie" (the channel key) and the
 * "server" list of relay servers, each an "ip" with paired "tcp" and "udp" ports, the same fields
 * VoipDataModel.resetIpInfo reads when the list is replaced.
 */
public class MediaRelayChannels {

    /** The relay session of a one-to-one call's channel info; null when it can't be read. */
    public static VoipYYRelaySessionEntity parse(String channelInfo) {
        if (TextUtils.isEmpty(channelInfo)) {
            return null;
        }
        try {
            JSONObject json = new JSONObject(channelInfo);
            VoipYYRelaySessionEntity entity = new VoipYYRelaySessionEntity();
            entity.cid = json.getInt("cid");
            entity.channelId = entity.cid;
            entity.uid = json.optInt("uid");
            entity.appId = json.optInt("appid");
            String cookie = json.optString("cookie");
            if (!TextUtils.isEmpty(cookie)) {
                entity.key = com.lorlator.mobile.media.utils.Utils.hexStringToBytes(cookie);
            }
            fillServers(json.optJSONArray("server"), entity.mediaServers);
            fillServers(json.optJSONArray("server2"), entity.backupServers);
            return entity;
        } catch (JSONException e) {
            MyLog.e("VOIP: bad relay channel info: " + e.getMessage());
            return null;
        }
    }

    /** The relay session of the group call's channel, given by the server as for a one-to-one call. */
    public static VoipYYRelaySessionEntity requestChannel(String channelInfo) {
        return parse(channelInfo);
    }

    /** Ports are paired by index, so both lists are cut to the shorter one. */
    private static void fillServers(JSONArray servers, ArrayList<IPInfo> into) throws JSONException {
        if (servers == null) {
            return;
        }
        for (int i = 0; i < servers.length(); i++) {
            JSONObject item = servers.getJSONObject(i);
            IPInfo info = new IPInfo();
            info.setIP(item.getInt("ip"));
            JSONArray tcp = item.getJSONArray("tcp");
            JSONArray udp = item.getJSONArray("udp");
            int count = Math.min(tcp.length(), udp.length());
            List<Integer> tcpPorts = new ArrayList<Integer>(count);
            List<Integer> udpPorts = new ArrayList<Integer>(count);
            for (int j = 0; j < count; j++) {
                tcpPorts.add(tcp.getInt(j));
                udpPorts.add(udp.getInt(j));
            }
            info.setTcpPorts(tcpPorts);
            info.setUdpPorts(udpPorts);
            into.add(info);
        }
    }
}
