/*
 * Represents a red-packet refund notice. fromChatMessageDao unwraps two layers: msgExt is parsed
 * as a ChatOffSubScribeMessageExt, and only when that wrapper's type is 1 is its own ext parsed as
 * a RedPacketRefundMessage. The result is wrapped in a RedBagRefundInfo stamped with the message's
 * send time. JSON saving and restoring is delegated to RedBagRefundInfo.toJson and fromJson on the
 * same object that holds the base fields.
 */
package com.evteria.live.communication.chat.common.message;

import com.base.log.MyLog;
import com.evteria.live.communication.chat.redbag.model.RedBagRefundInfo;
import com.xiaomi.channel.proto.MiTalkChatMessage.ChatMessage;
import com.xiaomi.channel.proto.MiTalkChatMessage.ChatOffSubScribeMessageExt;
import com.xiaomi.channel.proto.MiTalkChatMessage.RedPacketRefundMessage;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class RedPacketRefundMessageItem extends AbsChatMessageItem {
    private final int messageType = 1;
    private RedBagRefundInfo redPacket;

    /**
     * Returns the refund title, or the literal "error data" when nothing was parsed.
     */
    public String getRefundText() {
        return redPacket == null ? "error data" : redPacket.getTitle();
    }

    public RedBagRefundInfo getRedPacket() {
        return redPacket;
    }

    @Override
    public void fromChatMessageDao(ChatMessage chatMessage) {
        super.fromChatMessageDao(chatMessage);
        try {
            if (chatMessage.hasMsgExt()) {
                ChatOffSubScribeMessageExt ext = ChatOffSubScribeMessageExt.parseFrom(chatMessage.getMsgExt().toByteArray());
                if (ext != null) {
                    if (ext.getType() == 1) {
                        RedPacketRefundMessage refundMessage = RedPacketRefundMessage.parseFrom(ext.getMsgExt().toByteArray());
                        redPacket = new RedBagRefundInfo(refundMessage);
                        // This depends on super.fromChatMessageDao having run first, since the
                        // send time it reads is set there.
                        redPacket.setTimeStamp(getSendTime());
                    }
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public JSONObject toExtraJson() {
        JSONObject json = super.toExtraJson();
        if (json == null) {
            json = new JSONObject();
        }
        try {
            if (redPacket != null) {
                redPacket.toJson(json);
            }
        } catch (JSONException e) {
            MyLog.debugWithThrowable("MiliaoPayNotifyMessage", e);
        }

        return json;
    }

    @Override
    public void fromJson(JSONObject jsonObject) {
        super.fromJson(jsonObject);
        if (redPacket == null) {
            redPacket = new RedBagRefundInfo();
        }
        redPacket.fromJson(jsonObject);
        redPacket.setTimeStamp(getSendTime());
    }

    @Override
    public int getMsgType() {
        return 24;
    }
}
