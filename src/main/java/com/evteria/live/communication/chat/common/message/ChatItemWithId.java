/*
 * Pairs a chat message item with a numeric id; both are set once in the constructor and only read
 * afterwards.
 */
package com.evteria.live.communication.chat.common.message;

/**
 * item和id的封装类
 */
public class ChatItemWithId {
    public AbsChatMessageItem getItem() {
        return item;
    }


    private AbsChatMessageItem item;

    public long getId() {
        return id;
    }

    private long id;

    public ChatItemWithId(AbsChatMessageItem item, long id){
        this.item = item;
        this.id = id;
    }
}
