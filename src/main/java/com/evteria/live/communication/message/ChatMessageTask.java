package com.evteria.live.communication.message;

import com.evteria.live.communication.chat.common.bean.ChatMessage;

/**
 * One job for {@link ChatMessageManager} on a chat message.
 */
public class ChatMessageTask {
    /**
     * Keep a message written on this device (such as a game result) in its chat; it is not sent.
     */
    public static final int ACTION_INSERT_LOCAL = 4;

    private final ChatMessage message;
    private final int action;
    private final boolean needSend;

    /**
     * @param message  the message
     * @param action   what to do with it, e.g. {@link #ACTION_INSERT_LOCAL}
     * @param needSend whether the message must also go to the server
     */
    public ChatMessageTask(ChatMessage message, int action, boolean needSend) {
        this.message = message;
        this.action = action;
        this.needSend = needSend;
    }

    public ChatMessage getMessage() {
        return message;
    }

    public int getAction() {
        return action;
    }

    public boolean isNeedSend() {
        return needSend;
    }
}
