/*
 * Picks a thread item for a target id: 108 gets a friend-recommendation item, and any other id
 * gets a default item from the builder.
 */
package com.evteria.live.communication.chatthread.common.item;

public class ChatThreadItemFactory {

    public static ChatThreadItem createItem(long target){
        ChatThreadItem item;
        if (target == 108){
            item = new FriendRecommendChatThreadItem();
        }else {
            item = new ChatThreadItem.ChatThreadItemBuilder().build(0L);
        }
        return item;
    }
}
