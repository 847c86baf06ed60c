/*
 * Plain chat message item with type code 1 that inherits all other behaviour from
 * CanBeTranslatedChatMessageItem; its Builder gets each fresh instance through newPlainItem.
 */
package com.evteria.live.communication.chat.common.message;

public class PlainChatMessageItem extends CanBeTranslatedChatMessageItem {

    static public final class Builder extends AbsChatMessageItem.Builder<PlainChatMessageItem, PlainChatMessageItem.Builder> {
        @Override
        public PlainChatMessageItem createItem() {
            return newPlainItem();
        }

        public PlainChatMessageItem newPlainItem() {
            return new PlainChatMessageItem();
        }
    }

    PlainChatMessageItem() {
    }
    @Override
    public int getMsgType() {
        return 1;
    }
}
