package com.evteria.live.common.listener;

/**
 * 标记在 EventBus 上收发事件的页面
 */
public interface BusEventListener {
}
