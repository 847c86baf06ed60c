/*
 * Chat message item with no content that always reports the fixed type code -404.
 */
package com.evteria.live.communication.chat.common.message;

public class InvalidChatMessageItem extends AbsChatMessageItem {
    InvalidChatMessageItem() {
    }

    @Override
    public int getMsgType() {
        return -404;
    }
}
