/*
 * Video-call variant of the call record, with the same fields and JSON handling, type code 16, and
 * a builder that creates VoipVideoChatMessageItem instances.
 */
package com.evteria.live.communication.chat.common.message;

public class VoipVideoChatMessageItem extends VoipAudioChatMessageItem {

    @Override
    public int getMsgType() {
        return 16;
    }

    public static final class Builder extends VoipAudioChatMessageItem.Builder {
        @Override
        protected VoipAudioChatMessageItem createItem() {
            return createVoipItem();
        }

        @Override
        protected VoipAudioChatMessageItem createVoipItem() {
            // Overriding this makes the inherited with* methods fill a video-call item.
            return new VoipVideoChatMessageItem();
        }
    }
}
