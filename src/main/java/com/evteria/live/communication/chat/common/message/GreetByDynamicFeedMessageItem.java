/*
 * Represents a greeting message tied to a feed post, kept as a protobuf GreetByDynamicFeedMessage
 * that holds the sender's user info and a feed summary. The greeting is parsed from the msgExt
 * bytes of a stored chat message, or rebuilt from JSON saved under the key_nearby_feed_* keys by
 * toExtraJson. canShowToUser returns false for every combination of arguments.
 */
package com.evteria.live.communication.chat.common.message;

import com.base.log.MyLog;
import com.google.protobuf.InvalidProtocolBufferException;
import com.xiaomi.channel.proto.MiTalkChatMessage.ChatMessage;
import com.xiaomi.channel.proto.MiTalkChatMessage.GreetByDynamicFeedMessage;
import com.xiaomi.channel.proto.MiTalkChatMessage.MSMessageUserInfo;

import java.io.IOException;

import org.json.JSONObject;

public class GreetByDynamicFeedMessageItem extends AbsChatMessageItem {

    private GreetByDynamicFeedMessage greetMessage;

    /**
     * An invalid payload is ignored without logging, so greetMessage keeps its previous value,
     * which is null on a fresh item. getFeedMessage then returns that value.
     */
    private void parseGreetMessage(ChatMessage chatMessage) {
        try {
            greetMessage = GreetByDynamicFeedMessage.parseFrom(chatMessage.getMsgExt().toByteArray());
        } catch (InvalidProtocolBufferException ignored) {

        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void fromChatMessageDao(ChatMessage chatMessage) {
        super.fromChatMessageDao(chatMessage);
        parseGreetMessage(chatMessage);
    }

    /**
     * Returns the parsed greeting, which may be null.
     */
    public GreetByDynamicFeedMessage getFeedMessage() {
        return greetMessage;
    }

    @Override
    public boolean canShowToUser(int type, boolean isBothInBlackList, boolean isNotFriend, boolean isUnread) {
        return false;
    }

    @Override
    public JSONObject toExtraJson() {

        JSONObject extraInfoJson = super.toExtraJson();
        if (extraInfoJson == null) {
            extraInfoJson = new JSONObject();
        }
        try {
            if (greetMessage != null) {
                extraInfoJson.put("key_nearby_feed_uid", greetMessage.getUser().getId());
                extraInfoJson.put("key_nearby_feed_name", greetMessage.getUser().getNickname());
                extraInfoJson.put("key_nearby_feed_age", greetMessage.getUser().getAge());
                extraInfoJson.put("key_nearby_feed_gender", greetMessage.getUser().getSex());
                extraInfoJson.put("key_nearby_feed_content", greetMessage.getFeedSummary());
            }
        } catch (Throwable e) {
            MyLog.warn(e.getMessage());
        }
        return extraInfoJson;
    }

    @Override
    public void fromJson(JSONObject jsonObject) {
        super.fromJson(jsonObject);
        String uid = jsonObject.optString("key_nearby_feed_uid");
        String name = jsonObject.optString("key_nearby_feed_name");
        int age = jsonObject.optInt("key_nearby_feed_age");
        int gender = jsonObject.optInt("key_nearby_feed_gender");
        String content = jsonObject.optString("key_nearby_feed_content");
        greetMessage = new GreetByDynamicFeedMessage(new MSMessageUserInfo(uid, name, age, gender), content);
    }

    @Override
    public int getMsgType() {
        return 32;
    }
}
