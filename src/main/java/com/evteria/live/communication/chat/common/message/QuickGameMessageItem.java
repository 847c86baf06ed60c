/*
 * Represents a quick-game message holding a QuickGameMessage with an id, name and icon. The
 * message is parsed from the msgExt bytes of a stored chat message or a group message, or set
 * directly through setQuickGame. toExtraJson and fromJson save and restore it under the
 * key_quick_game_* keys.
 */
package com.evteria.live.communication.chat.common.message;

import com.base.log.MyLog;
import com.google.protobuf.InvalidProtocolBufferException;
import com.xiaomi.channel.proto.MiTalkChatMessage.ChatMessage;
import com.xiaomi.channel.proto.MiTalkChatMessage.GroupMessage;
import com.xiaomi.channel.proto.MiTalkChatMessage.QuickGameMessage;

import java.io.IOException;

import org.json.JSONObject;

public class QuickGameMessageItem extends AbsChatMessageItem {
    //快速游戏消息的属性
    private QuickGameMessage quickGame;

    //解析消息的Ext
    private void parseQuickGame(ChatMessage chatMessage) {
        try {
            quickGame = QuickGameMessage.parseFrom(chatMessage.getMsgExt().toByteArray());
        } catch (InvalidProtocolBufferException ignored) {

        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void fromChatMessageDao(ChatMessage chatMessage) {
        super.fromChatMessageDao(chatMessage);
        //解析
        parseQuickGame(chatMessage);
    }

    @Override
    public void fromGroupMessagePb(GroupMessage groupMessage) {
        super.fromGroupMessagePb(groupMessage);
        try {
            quickGame = QuickGameMessage.parseFrom(groupMessage.getMsgExt().toByteArray());
        } catch (InvalidProtocolBufferException ignored) {

        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public QuickGameMessage getGameInfo() {
        return quickGame;
    }

    public void setQuickGame(QuickGameMessage quickGame) {
        this.quickGame = quickGame;
    }

    @Override
    public JSONObject toExtraJson() {

        JSONObject extraInfoJson = super.toExtraJson();
        if (extraInfoJson == null) {
            extraInfoJson = new JSONObject();
        }
        try {
            if (quickGame != null) {
                extraInfoJson.put("key_quick_game_id", quickGame.getId());
                extraInfoJson.put("key_quick_game_name", quickGame.getName());
                extraInfoJson.put("key_quick_game_icon", quickGame.getIcon());
            }
        } catch (Throwable e) {
            MyLog.warn(e.getMessage());
        }
        return extraInfoJson;
    }

    @Override
    public void fromJson(JSONObject jsonObject) {
        super.fromJson(jsonObject);

        String id = jsonObject.optString("key_quick_game_id");
        String name = jsonObject.optString("key_quick_game_name");
        String icon = jsonObject.optString("key_quick_game_icon");

        quickGame = new QuickGameMessage(id, name, icon);
    }

    @Override
    public int getMsgType() {
        return 34;
    }
}
