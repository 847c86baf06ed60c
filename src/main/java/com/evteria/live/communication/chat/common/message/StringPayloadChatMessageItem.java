/*
 * Carries one text value for message type 22; no conversion method is overridden, so text is not
 * serialized here.
 */
package com.evteria.live.communication.chat.common.message;

public class StringPayloadChatMessageItem extends AbsChatMessageItem {
    private String text;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    @Override
    public int getMsgType() {
        return 22;
    }
}
