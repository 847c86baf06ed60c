package com.evteria.live.common.event;

/**
 * 从大图中识别出的二维码文本
 */
public class BarCodeResultEvent {
    public final String result;

    public BarCodeResultEvent(String result) {
        this.result = result;
    }
}
