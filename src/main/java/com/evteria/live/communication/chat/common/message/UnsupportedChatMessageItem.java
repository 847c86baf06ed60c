/*
 * Marks a message as type 50 and supplies a builder whose createItem returns a new
 * UnsupportedChatMessageItem.
 */
package com.evteria.live.communication.chat.common.message;

public class UnsupportedChatMessageItem extends AbsChatMessageItem {
    private static final String TAG = "k";

    @Override
    public int getMsgType() {
        return 50;
    }

    /**
     * Extends the parent's Builder without type arguments, so the builder's results are typed as
     * AbsChatMessageItem.
     */
    public static final class UnsupportedChatMessageItemBuilder extends Builder {

        @Override
        public AbsChatMessageItem createItem() {
            return create();
        }

        public UnsupportedChatMessageItem create() {
            return new UnsupportedChatMessageItem();
        }
    }
}
