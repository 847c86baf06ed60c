package com.evteria.live.common.event;

/**
 * 阅后即焚的媒体消息结束，见 {@link ChatEventMessage}
 */
public class ShowMediaEvent extends ChatEventMessage {
    public ShowMediaEvent(String key, int type, long seq) {
        super(key, type, seq);
    }
}
