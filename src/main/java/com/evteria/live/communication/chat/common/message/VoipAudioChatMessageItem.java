/*
 * Chat message item recording a call: caller id, the id of the side that hung up, duration, status
 * and call type. fromChatMessageDao lets the base class read the shared fields, then parses the
 * msgExt bytes as a VoipStateMessage. fromJson and toExtraJson carry the same five fields under
 * matching keys. isEquivalentTo returns false for any input, so a call record is never merged with
 * another item. The Builder sets every field except hangupId, which only a parse or fromJson sets.
 */
package com.evteria.live.communication.chat.common.message;

import com.base.log.MyLog;
import com.google.protobuf.InvalidProtocolBufferException;
import com.xiaomi.channel.proto.MiTalkChatMessage.ChatMessage;
import com.xiaomi.channel.proto.MiTalkChatMessage.VoipStateMessage;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class VoipAudioChatMessageItem extends AbsChatMessageItem {

    /**
     * 主叫方id
     */
    private long callerId;
    /**
     * 挂断方id
     */
    private long hangupId;
    /**
     * 通话时长
     */
    private long callDuration;
    /**
     * 通话状态
     */
    private int status;
    /**
     * 通话类型
     */
    private int callType;

    public long getCallerId() {
        return callerId;
    }

    public void setCallerId(long callerId) {
        this.callerId = callerId;
    }

    /**
     * Set only by setFromVoipStateMessage and fromJson.
     */
    public long getHangupId() {
        return hangupId;
    }

    public long getCallDuration() {
        return callDuration;
    }

    public void setCallDuration(long callDuration) {
        this.callDuration = callDuration;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getCallType() {
        return callType;
    }

    public void setCallType(int callType) {
        this.callType = callType;
    }

    @Override
    public int getMsgType() {
        // Type code for this item; VoipVideoChatMessageItem overrides it with 16.
        return 15;
    }

    @Override
    public void fromChatMessageDao(ChatMessage chatMessage) {
        super.fromChatMessageDao(chatMessage);
        // The null check follows the base call, so the base class has already received the null
        // message.
        if (chatMessage == null) {
            MyLog.warn("VoipAudioChatMessageItem serialFromChatMessagePb chatMessage == null");
            return;
        }

        try {
            // A parse failure is logged and leaves all five fields at their prior values.
            VoipStateMessage voipStateMessage = VoipStateMessage.parseFrom(chatMessage.getMsgExt().toByteArray());
            MyLog.verbose("VoipAudioChatMessageItem serialFromChatMessagePb imageMessage : " + voipStateMessage);
            setFromVoipStateMessage(voipStateMessage);
        } catch (InvalidProtocolBufferException e) {
            MyLog.debugWithThrowable("VoipAudioChatMessageItem", e);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private void setFromVoipStateMessage(VoipStateMessage voipStateMessage) {
        if (voipStateMessage == null) {
            MyLog.warn("VoipAudioChatMessageItem serialExtraFromImageMessagePb voipStateMessage == null");
            return;
        }

        callerId = voipStateMessage.getCallerId();
        hangupId = voipStateMessage.getHangupId();
        callDuration = voipStateMessage.getCallDuration();
        status = voipStateMessage.getStatus();
        // The proto's invite type is stored as callType and written to JSON under "callType".
        callType = voipStateMessage.getInviteType();
    }

    @Override
    public void fromJson(JSONObject jsonObject) {
        super.fromJson(jsonObject);
        if (jsonObject == null) {
            MyLog.warn("VoipAudioChatMessageItem unpackExtraJSONObject jsonObject == null");
            return;
        }

        // optLong and optInt return 0 for a missing or non-numeric key, so an absent field reads
        // back as 0 rather than keeping its old value.
        callerId = jsonObject.optLong("callerId");
        hangupId = jsonObject.optLong("hangupId");
        callDuration = jsonObject.optLong("callDuration");
        status = jsonObject.optInt("status");
        callType = jsonObject.optInt("callType");
    }

    @Override
    public JSONObject toExtraJson() {
        JSONObject jsonObject = super.toExtraJson();
        if (null == jsonObject) {
            // Falls back to a fresh object so the call fields are still written when the base
            // class returns null.
            jsonObject = new JSONObject();
        }

        try {
            jsonObject.put("callerId", callerId);
            jsonObject.put("hangupId", hangupId);
            jsonObject.put("callDuration", callDuration);
            jsonObject.put("status", status);
            jsonObject.put("callType", callType);
        } catch (JSONException e) {
            MyLog.debugWithThrowable("VoipAudioChatMessageItem", e);
        }

        return jsonObject;
    }

    @Override
    public String toString() {
        return super.toString() +
                "VoipAudioChatMessageItem{" +
                "callerId=" + callerId +
                ", hangupId=" + hangupId +
                ", callDuration=" + callDuration +
                ", status=" + status +
                ", callType=" + callType +
                '}';
    }

    @Override
    public boolean isEquivalentTo(AbsChatMessageItem message) {
        // Returns false whatever the argument, so no item counts as equivalent to this one.
        return false;
    }

    public static class Builder extends AbsChatMessageItem.Builder<VoipAudioChatMessageItem, VoipAudioChatMessageItem.Builder> {
        @Override
        protected VoipAudioChatMessageItem createItem() {
            // Goes through createVoipItem, so a subclass builder changes the item class by
            // overriding that one method.
            return createVoipItem();
        }

        protected VoipAudioChatMessageItem createVoipItem() {
            return new VoipAudioChatMessageItem();
        }

        public Builder withCallerId(long callerId) {
            ensureItem();
            item.setCallerId(callerId);
            return this;
        }

        public Builder withCallDuration(long callDuration) {
            ensureItem();
            item.setCallDuration(callDuration);
            return this;
        }

        public Builder withStatus(int status) {
            ensureItem();
            item.setStatus(status);
            return this;
        }

        public Builder withCallType(int callType) {
            ensureItem();
            item.setCallType(callType);
            return this;
        }
    }
}
