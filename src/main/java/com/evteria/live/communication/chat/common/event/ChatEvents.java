package com.evteria.live.communication.chat.common.event;

import android.app.Activity;

import com.evteria.live.communication.chat.common.bean.ChatMessage;

/**
 * EventBus events between the chat and the mini game screen (MiniGameActivity) and its float icon.
 */
public class ChatEvents {

    /**
     * The game screen's state: 1 resumed (in front), 2 paused.
     */
    public static class GameStateEvent {
        public final int state;

        public GameStateEvent(int state) {
            this.state = state;
        }
    }

    /**
     * Asks every open game screen to finish (posted before a new first game opens).
     */
    public static class FinishGameEvent {
    }

    /**
     * The opponent uuid accepted the invite to the game room roomId.
     */
    public static class InviteAcceptedEvent {
        public String roomId;
        public long uuid;

        public InviteAcceptedEvent(String roomId, long uuid) {
            this.roomId = roomId;
            this.uuid = uuid;
        }
    }

    /**
     * A chat message was sent or received.
     */
    public static class ChatSentEvent {
        public ChatMessage message;

        public ChatSentEvent(ChatMessage message) {
            this.message = message;
        }
    }

    /**
     * A message was inserted into the chat database.
     */
    public static class ChatInsertEvent {
        public Object message;

        public ChatInsertEvent(Object message) {
            this.message = message;
        }

        @Override
        public String toString() {
            return "ChatInsertEvent{message=" + message + '}';
        }
    }

    /**
     * The opponent left the game room roomId.
     */
    public static class GameRoomLeftEvent {
        public String roomId;

        public GameRoomLeftEvent(String roomId) {
            this.roomId = roomId;
        }

        @Override
        public String toString() {
            return "GameRoomLeftEvent{roomId='" + roomId + "'}";
        }
    }

    /**
     * A clock tick, used to count invite time downs.
     */
    public static class TimeFlyEvent {
    }

    /**
     * A game in room roomId ended after duration ms with the score result.
     */
    public static class GameEndEvent {
        public String roomId;
        public long duration;
        public long result;

        public GameEndEvent(String roomId, long duration, long result) {
            this.roomId = roomId;
            this.duration = duration;
            this.result = result;
        }

        @Override
        public String toString() {
            return "GameEndEvent{roomId='" + roomId + "', duration=" + duration + ", result=" + result + '}';
        }
    }

    /**
     * Posted by a game screen when a game is over; type 3 also closes the game's small window.
     */
    public static class PostGameEvent {
        public final int type;
        public long uuid;
        public Activity activity;

        public PostGameEvent(int type) {
            this.type = type;
        }

        @Override
        public String toString() {
            return "PostGameEvent{type=" + type + ", uuid=" + uuid + '}';
        }
    }

    /**
     * The PK state with the user uuid: 2 started, 3 ended.
     */
    public static class PkStateEvent {
        public long uuid;
        public int state;

        public PkStateEvent(long uuid, int state) {
            this.uuid = uuid;
            this.state = state;
        }
    }

    /**
     * Closes the game's float icon.
     */
    public static class CloseGameWindowEvent {
    }
}
