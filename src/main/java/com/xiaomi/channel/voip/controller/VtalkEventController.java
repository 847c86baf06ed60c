/*
 * Wraps screen-state changes and battery level or charging changes in VtalkEvent objects and posts
 * them, not sticky, on the default EventBus for whichever subscribers are registered.
 */
package com.xiaomi.channel.voip.controller;

import com.xiaomi.channel.voip.signal.VtalkEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * 分发电量和屏幕等变化的事件。
 */
public class VtalkEventController {
    /**
     * 当屏幕亮灭时
     *
     * @param screenState 屏幕当前状态
     */
    public static void onActionScreenState(int screenState) {
        VtalkEvent.ScreenStateEvent event = new VtalkEvent.ScreenStateEvent(screenState);
        // A plain post, so a subscriber that registers afterwards does not receive this event.
        EventBus.getDefault().post(event);
    }

    /**
     * 当电量变化或充电状态变化时
     *
     * @param batteryLevel  电量
     * @param isCharging    是否充电
     */
    public static void onActionBatteryState(int batteryLevel, boolean isCharging) {
        VtalkEvent.BatteryStateEvent event = new VtalkEvent.BatteryStateEvent(batteryLevel, isCharging);
        EventBus.getDefault().post(event);
    }
}
