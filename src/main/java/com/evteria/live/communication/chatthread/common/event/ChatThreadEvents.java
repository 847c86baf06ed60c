/*
 * Event classes posted on the EventBus. ChatThreadItemCache posts the Added, Updated, Removed and
 * GreetThreadRemoved events from its store and remove paths. Most carry their data in public
 * mutable fields; IdNameEvent alone keeps private fields behind getters.
 */
package com.evteria.live.communication.chatthread.common.event;

import com.evteria.live.communication.chat.common.message.GroupNotifyMessageItem;
import com.evteria.live.communication.chat.redbag.model.RedBagRefundInfo;
import com.evteria.live.communication.chatthread.common.item.ChatThreadItem;
import com.evteria.live.communication.group.data.model.GroupInfoModel;

public class ChatThreadEvents {

    /**
     * Posted by storeItem when the item's key was not yet in the cache.
     */
    public static class ChatThreadAddedEvent {
        public ChatThreadItem item;

        public ChatThreadAddedEvent(ChatThreadItem item) {
            this.item = item;
        }

    }

    /**
     * Posted when the key was already present; item is the object that replaced the earlier one.
     */
    public static class ChatThreadUpdatedEvent {
        public ChatThreadItem item;

        public ChatThreadUpdatedEvent(ChatThreadItem item) {
            this.item = item;
        }
    }

    /**
     * Posted by removeItemAndNotify for a non-greet thread whose key was present.
     */
    public static class ChatThreadRemovedEvent {
        public ChatThreadItem item;

        public ChatThreadRemovedEvent(ChatThreadItem item) {
            this.item = item;
        }
    }

    /**
     * Posted after all threads were cleared from storage and memory.
     */
    public static class ChatThreadsResetEvent {
    }

    /**
     * Posted in place of ChatThreadRemovedEvent when the removed thread is a greet thread; it
     * names no thread.
     */
    public static class GreetThreadRemovedEvent {

    }

    public static class SignalEvent {
    }

    public static class NoticeEvent {
    }

    public static class TriggerEvent {
    }

    public static class LogoutEvent {
    }

    /**
     * Posted to end the current voice or video call before another screen takes over (the discover
     * tab posts it before it opens the game list).
     */
    public static class ChatEvent {
    }

    /**
     * Values are fixed at construction and cannot be changed afterwards.
     */
    public static class IdNameEvent {
        private long targetId;
        private String name;

        public IdNameEvent(long targetId, String name) {
            this.targetId = targetId;
            this.name = name;
        }

        public long getTargetId() {
            return targetId;
        }

        public String getName() {
            return name;
        }
    }

    /**
     * Unlike IdNameEvent, the fields are public and can be changed after construction.
     */
    public static class IdTextEvent {
        public long targetId;
        public String text;

        public IdTextEvent(long targetId, String text) {
            this.targetId = targetId;
            this.text = text;
        }
    }

    public static class IdTypeEvent {
        public long targetId;
        public int targetType;

        public IdTypeEvent(long targetId, int targetType) {
            this.targetId = targetId;
            this.targetType = targetType;
        }
    }

    public static class GroupEvent {
        public GroupInfoModel group;

        public GroupEvent(GroupInfoModel group) {
            this.group = group;
        }
    }

    public static class ChatMessageEvent {
        public GroupNotifyMessageItem message;

        public ChatMessageEvent(GroupNotifyMessageItem message) {
            this.message = message;
        }
    }

    public static class ThreadInfoEvent {
        public long targetId;
        public String name;
        public String avatar;
        public int targetType;
        public long time;

        /**
         * The parameter order differs from the field order: targetType comes second, and time
         * comes before avatar.
         */
        public ThreadInfoEvent(long targetId, int targetType, String name, long time, String avatar) {
            this.targetId = targetId;
            this.name = name;
            this.targetType = targetType;
            this.time = time;
            this.avatar = avatar;
        }
    }

    /**
     * There is no constructor, so redBag stays null until a sender assigns it.
     */
    public static class RedBagEvent {
        public RedBagRefundInfo redBag;
    }
}
