/*
 * Represents a red-packet chat message, reported as message type 23. Its id and description come
 * from the RedPacketMessage proto in the message's ext bytes, whether the source is a group
 * message or a stored chat message, and every field except packetExtra round-trips through
 * toExtraJson and fromJson. The status code never comes from the proto: it arrives through JSON,
 * setPacketStatusCode or fillWithLocal, and drives getStatusText, hasStatus and the extra check in
 * isEquivalentTo.
 */
package com.evteria.live.communication.chat.common.message;

import com.base.app.GlobalData;
import com.base.log.MyLog;
import com.google.protobuf.InvalidProtocolBufferException;
import com.evteria.live.communication.R;
import com.xiaomi.channel.proto.MiTalkChatMessage.ChatMessage;
import com.xiaomi.channel.proto.MiTalkChatMessage.GroupMessage;
import com.xiaomi.channel.proto.MiTalkChatMessage.RedPacketMessage;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class RedPacketMessageItem extends AbsChatMessageItem {

    private long packetId;
    private String packetDesc;
    private int packetStatusCode;
    /**
     * Neither read from the proto nor kept in JSON; it lives only in memory through its setter.
     */
    private int packetExtra;
    /**
     * Set only by fromJson and written back by toExtraJson; it has no getter or setter.
     */
    private boolean packetIsOutOff;

    /**
     * Copies only the description and id; a null message leaves every field as it was.
     */
    private void fillFromProto(RedPacketMessage packetMessage) {
        if (packetMessage == null) {
            return;
        }
        packetDesc = packetMessage.getPacketMessage();
        packetId = packetMessage.getPacketId();
    }

    @Override
    public void fromGroupMessagePb(GroupMessage message) {
        super.fromGroupMessagePb(message);
        // InvalidProtocolBufferException extends IOException, so it must be caught first;
        // malformed ext bytes are ignored silently and leave the fields unchanged, while other IO
        // errors are printed.
        try {
            fillFromProto(RedPacketMessage.parseFrom(message.getMsgExt().toByteArray()));
        } catch (InvalidProtocolBufferException ignore) {

        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void fromChatMessageDao(ChatMessage message) {
        super.fromChatMessageDao(message);
        // A null message skips parsing, leaving the packet fields at their current values.
        if (message == null) {
            return;
        }
        try {
            fillFromProto(RedPacketMessage.parseFrom(message.getMsgExt().toByteArray()));
        } catch (InvalidProtocolBufferException ignore) {

        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public JSONObject toExtraJson() {
        JSONObject object = super.toExtraJson();
        // super.toExtraJson may yield null, so a fresh object is used then.
        if (object == null) {
            object = new JSONObject();
        }
        try {
            object.put("packet_id", packetId);
            object.put("packet_desc", packetDesc);
            object.put("packet_status_code", packetStatusCode);
            object.put("packet_is_out_off", packetIsOutOff);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object;
    }

    @Override
    public void fromJson(JSONObject object) {
        super.fromJson(object);
        // Missing keys fall back to 0, an empty string, 0 and false; object itself must not be
        // null.
        packetId = object.optLong("packet_id", 0);
        packetDesc = object.optString("packet_desc", "");
        packetStatusCode = object.optInt("packet_status_code", 0);
        packetIsOutOff = object.optBoolean("packet_is_out_off", false);
    }

    @Override
    public void fillWithLocal(AbsChatMessageItem preItem) {
        super.fillWithLocal(preItem);
        MyLog.debug(" RedPackageMessage fillWithLocal ");
        if (preItem == null) {
            return;
        }

        RedPacketMessageItem packetMessage = (RedPacketMessageItem) preItem;
        if (packetMessage.getPacketStatusCode() > 0) {
            MyLog.debug(" RedPackageMessage item in db status code  > 0");
            setPacketStatusCode(packetMessage.getPacketStatusCode());
        }
    }

    @Override
    public boolean isEquivalentTo(AbsChatMessageItem other) {
        if (super.isEquivalentTo(other)) {
            if (other instanceof RedPacketMessageItem) {
                int itemStatus = getPacketStatusCode();
                int otherStatus = ((RedPacketMessageItem) other).getPacketStatusCode();
                return itemStatus == otherStatus;
            }
        }
        return super.isEquivalentTo(other);
    }

    /**
     * Returns the tip text for the status; any code other than 1 to 3, including 0, gives the
     * default tip.
     */
    public CharSequence getStatusText() {
        // 1: already received, 2: expired, 3: all taken
        if (packetStatusCode == 1) {
            return GlobalData.getApplication().getText(R.string.red_packet_rece_already);
        } else if (packetStatusCode == 2) {
            return GlobalData.getApplication().getText(R.string.red_packet_expire);
        } else if (packetStatusCode == 3) {
            return GlobalData.getApplication().getText(R.string.red_packet_out_off);
        } else {
            return GlobalData.getApplication().getText(R.string.red_packet_show_tip);
        }
    }

    /**
     * Any positive code counts as a status, including values that getStatusText does not name.
     */
    public boolean hasStatus() {
        return packetStatusCode > 0;
    }

    public long getPacketId() {
        return packetId;
    }

    public void setPacketId(long packetId) {
        this.packetId = packetId;
    }

    public String getPacketDesc() {
        return packetDesc;
    }

    public void setPacketDesc(String packetDesc) {
        this.packetDesc = packetDesc;
    }

    public int getPacketStatusCode() {
        return packetStatusCode;
    }

    public void setPacketStatusCode(int packetStatusCode) {
        this.packetStatusCode = packetStatusCode;
    }

    public int getPacketExtra() {
        return packetExtra;
    }

    public void setPacketExtra(int packetExtra) {
        this.packetExtra = packetExtra;
    }

    @Override
    public int getMsgType() {
        return 23;
    }
}
