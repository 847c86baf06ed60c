/*
 * Represents a card chat message, reported as message type 21, holding a title, summary, icon and
 * share link. The four strings come from the RichCardMessage proto in the ext bytes of a group or
 * stored chat message and round-trip through toExtraJson and fromJson.
 */
package com.evteria.live.communication.chat.common.message;

import com.google.protobuf.InvalidProtocolBufferException;
import com.xiaomi.channel.proto.MiTalkChatMessage.ChatMessage;
import com.xiaomi.channel.proto.MiTalkChatMessage.GroupMessage;
import com.xiaomi.channel.proto.MiTalkChatMessage.RichCardMessage;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class RichCardMessageItem extends AbsChatMessageItem {

    private String title;
    private String summary;
    private String icon;
    private String shareUrl;

    /**
     * Package-private, so only classes in this package can create it.
     */
    RichCardMessageItem() {
    }

    /**
     * The proto's poster fills icon and its link fills shareUrl; a null message leaves all four
     * fields as they were.
     */
    private void fillFromProto (RichCardMessage richCardMessage) {
        if (richCardMessage == null) {
            return;
        }
        title = richCardMessage.getTitle();
        summary = richCardMessage.getSummary();
        icon = richCardMessage.getPoster();
        shareUrl = richCardMessage.getLink();
    }

    @Override
    public void fromGroupMessagePb(GroupMessage message) {
        super.fromGroupMessagePb(message);
        try {
            // The InvalidProtocolBufferException catch must precede the IOException one because it
            // is a subclass; malformed ext bytes leave the fields unchanged.
            fillFromProto(RichCardMessage.parseFrom(message.getMsgExt().toByteArray()));
        } catch (InvalidProtocolBufferException ignore) {

        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void fromChatMessageDao(ChatMessage message) {
        super.fromChatMessageDao(message);
        // A null message skips parsing, keeping the current field values.
        if (message == null) {
            return;
        }
        try {
            fillFromProto(RichCardMessage.parseFrom(message.getMsgExt().toByteArray()));
        } catch (InvalidProtocolBufferException ignore) {

        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public JSONObject toExtraJson() {
        JSONObject object = super.toExtraJson();
        if (object == null) {
            object = new JSONObject();
        }
        try {
            // shareUrl is stored under share_url, not the proto's link name; a JSONException is
            // dropped silently and the partly filled object is still returned.
            object.put("title", title);
            object.put("summary", summary);
            object.put("icon", icon);
            object.put("share_url", shareUrl);
        } catch (JSONException e) {
        }
        return object;
    }

    @Override
    public void fromJson(JSONObject object) {
        super.fromJson(object);
        // A missing key gives an empty string rather than null, unlike fields never filled, which
        // stay null.
        title = object.optString("title", "");
        summary = object.optString("summary", "");
        icon = object.optString("icon", "");
        shareUrl = object.optString("share_url", "");
    }

    public String getTitle() {
        return title;
    }

    public String getSummary() {
        return summary;
    }

    public String getIcon() {
        return icon;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    @Override
    public int getMsgType() {
        return 21;
    }
}
