/*
 * Serializable pairing of a chat thread with a list of its messages, plus a highlight count and a
 * highlight string. The message list starts empty and has no setter, so callers add to it in place
 * through getMessages. toString includes only the two highlight fields.
 */
package com.evteria.live.communication.chat.model;

import com.evteria.live.communication.chat.common.message.AbsChatMessageItem;
import com.evteria.live.communication.chatthread.common.item.ChatThreadItem;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 聊天的item
 */
public class ChatItem implements Serializable {
    /**
     * Created eagerly, so getMessages returns a usable list even before any message is added.
     */
    List<AbsChatMessageItem> messages = new ArrayList<>();
    ChatThreadItem chatThread;
    public int highLightCount;
    public String highLightStr;
    
    public ChatThreadItem getChatThread() {
        return chatThread;
    }

    public void setChatThread(ChatThreadItem chatThread) {
        this.chatThread = chatThread;
    }

    public List<AbsChatMessageItem> getMessages() {
        return messages;
    }

    public int getHighLightCount() {
        return highLightCount;
    }

    public void setHighLightCount(int highLightCount) {
        this.highLightCount = highLightCount;
    }

    public String getHighLightStr() {
        return highLightStr;
    }

    public void setHighLightStr(String highLightStr) {
        this.highLightStr = highLightStr;
    }

    @Override
    public String toString() {
        return "ChatItem{" +
                "highLightCount=" + highLightCount +
                ", highLightStr='" + highLightStr + '\'' +
                '}';
    }
}
