package com.evteria.live.common.event;

/**
 * 扫码得到的文本
 */
public class QRResultEvent {
    public final String result;

    public QRResultEvent(String result) {
        this.result = result;
    }
}
