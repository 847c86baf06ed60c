package com.evteria.live.common.event;

/**
 * 消息被撤回
 */
public class RecallEvent {
    public final long seq;

    public RecallEvent(long seq) {
        this.seq = seq;
    }
}
