/*
 * Chat message item that carries one smiley id. The id comes from a protobuf payload or from JSON,
 * and toExtraJson writes it back under the key "id". Both protobuf paths let the base class read
 * the shared fields first, then parse the message's msgExt bytes as a SmileyMessage. A parse
 * failure is only logged and leaves smileyId as it was. The Builder creates the item and sets the
 * id.
 */
package com.evteria.live.communication.chat.common.message;

import com.base.log.MyLog;
import com.google.protobuf.InvalidProtocolBufferException;
import com.xiaomi.channel.proto.MiTalkChatMessage.ChatMessage;
import com.xiaomi.channel.proto.MiTalkChatMessage.GroupMessage;
import com.xiaomi.channel.proto.MiTalkChatMessage.SmileyMessage;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class AnimeSmileyMessageItem extends AbsChatMessageItem {

    private static final String TAG = "b";

    /**
     * Null until a parse, fromJson, the setter or the builder sets it; while it is null, the
     * JSONObject put in toExtraJson removes "id" instead of writing it, and fromJson then reads
     * null back.
     */
    private String smileyId;

    /**
     * 空构造
     */
    AnimeSmileyMessageItem() {
        super();
    }

    @Override
    public int getMsgType() {
        return 4;
    }

    @Override
    public void fromGroupMessagePb(GroupMessage msg) {
        super.fromGroupMessagePb(msg);

        try {
            SmileyMessage smileyMessage = SmileyMessage.parseFrom(msg.getMsgExt().toByteArray());
            setFromSmileyMessage(smileyMessage);
        } catch (InvalidProtocolBufferException e) {
            MyLog.debugWithThrowable(TAG, e);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void fromChatMessageDao(ChatMessage msg) {
        super.fromChatMessageDao(msg);

        // Checked only after the base call, so the base class has already received a null msg;
        // here only the smiley parse is skipped.
        if (msg == null) {
            MyLog.warn(TAG + " serialFromChatMessagePb chatMessage == null");
            return;
        }

        try {
            SmileyMessage smileyMessage = SmileyMessage.parseFrom(msg.getMsgExt().toByteArray());
            setFromSmileyMessage(smileyMessage);
        } catch (InvalidProtocolBufferException e) {
            MyLog.debugWithThrowable(TAG, e);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Null input is logged and leaves smileyId unchanged.
     */
    private void setFromSmileyMessage(SmileyMessage smileyMessage) {
        if (smileyMessage == null) {
            MyLog.warn(TAG + " serialExtraFromSmileyMessage smileyMessage == null");
            return;
        }

        smileyId = smileyMessage.getId();
    }

    @Override
    public JSONObject toExtraJson() {
        JSONObject json = super.toExtraJson();
        // Falls back to a fresh object so the id is still written when the base class returns
        // null.
        if (null == json) {
            json = new JSONObject();
        }
        try {
            json.put("id", smileyId);
        } catch (JSONException e) {
            MyLog.debugWithThrowable(TAG, e);
        }

        return json;
    }

    @Override
    public void fromJson(JSONObject json) {
        super.fromJson(json);
        // A missing "id" gives null rather than an empty string, matching the field's unset state.
        smileyId = json.optString("id", null);
    }

    public void setSmileyId(String smileyId) {
        this.smileyId = smileyId;
    }

    public String getSmileyId() {
        return smileyId;
    }

    @Override
    public String toString() {
        return super.toString() +
                "AnimeSmileyMessageItem{" +
                "mSmileyId='" + smileyId + '\'' +
                '}';
    }

    public static final class Builder extends AbsChatMessageItem.Builder<AnimeSmileyMessageItem, AnimeSmileyMessageItem.Builder> {

        @Override
        public AnimeSmileyMessageItem createItem() {
            // Delegates to createSmileyItem, which returns a new item through the package-private
            // constructor.
            return createSmileyItem();
        }

        public AnimeSmileyMessageItem createSmileyItem() {
            return new AnimeSmileyMessageItem();
        }

        public Builder withSmileyId(String smileyId) {
            // ensureItem runs before item is touched; returning this lets the calls chain.
            ensureItem();
            item.setSmileyId(smileyId);
            return this;
        }
    }


}
