package com.evteria.live.communication.chat.common.bean;

/**
 * A one-to-one chat message as the mini game sees it: a game invite or a game result between me
 * and the opponent. Built with {@link Builder}; the target of a message is its receiver.
 */
public class ChatMessage {
    private long senderId;
    private long targetId;
    private int role;
    private long sendTime;
    private long receiveTime;
    /** 1 a game invite */
    private int messageType;
    private int type;
    private int status;
    private int readState;
    private int gameId;
    private String gameTitle;
    private String gameIcon;
    private String gameUrl;
    private String sessionId;
    private String roomId;
    private long result;

    public long getSenderId() {
        return senderId;
    }

    public long getReceiverId() {
        return targetId;
    }

    public int getRole() {
        return role;
    }

    /**
     * The send time, in ms.
     */
    public long getTimestamp() {
        return sendTime;
    }

    public long getReceiveTime() {
        return receiveTime;
    }

    public int getMessageType() {
        return messageType;
    }

    public int getType() {
        return type;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getReadState() {
        return readState;
    }

    public void setReadState(int readState) {
        this.readState = readState;
    }

    public int getGameId() {
        return gameId;
    }

    public String getGameTitle() {
        return gameTitle;
    }

    public String getGameIcon() {
        return gameIcon;
    }

    public String getGameUrl() {
        return gameUrl;
    }

    public String getSessionId() {
        return sessionId;
    }

    public String getRoomId() {
        return roomId;
    }

    public long getResult() {
        return result;
    }

    public void setResult(long result) {
        this.result = result;
    }

    @Override
    public String toString() {
        return "ChatMessage{senderId=" + senderId + ", targetId=" + targetId + ", messageType=" + messageType
                + ", type=" + type + ", gameId=" + gameId + ", roomId='" + roomId + "'}";
    }

    public static class Builder {
        private final ChatMessage message = new ChatMessage();

        public Builder setTargetId(long targetId) {
            message.targetId = targetId;
            return this;
        }

        public Builder setSenderId(long senderId) {
            message.senderId = senderId;
            return this;
        }

        public Builder setRole(int role) {
            message.role = role;
            return this;
        }

        public Builder setSendTime(long sendTime) {
            message.sendTime = sendTime;
            return this;
        }

        public Builder setReceiveTime(long receiveTime) {
            message.receiveTime = receiveTime;
            return this;
        }

        public Builder setGameId(int gameId) {
            message.gameId = gameId;
            return this;
        }

        public Builder setGameTitle(String gameTitle) {
            message.gameTitle = gameTitle;
            return this;
        }

        public Builder setGameIcon(String gameIcon) {
            message.gameIcon = gameIcon;
            return this;
        }

        public Builder setType(int type) {
            message.type = type;
            return this;
        }

        public Builder setStatus(int status) {
            message.status = status;
            return this;
        }

        public Builder setReadState(int readState) {
            message.readState = readState;
            return this;
        }

        public ChatMessage build() {
            return message;
        }
    }
}
