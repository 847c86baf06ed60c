package com.evteria.live.common.event;

/**
 * 小游戏结束的结果
 */
public class GameResultEvent {
    public final int type;

    public GameResultEvent(int type) {
        this.type = type;
    }
}
