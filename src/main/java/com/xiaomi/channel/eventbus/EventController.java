/*
 * Posts UI and device events onto the default EventBus through static helpers, so callers need no
 * reference to the subscribers. Each helper wraps its arguments in the matching EventClass event.
 * Most helpers use post, which reaches only subscribers registered at that moment. The two
 * orientation helpers use postSticky instead.
 */
package com.xiaomi.channel.eventbus;

import com.base.log.MyLog;

import org.greenrobot.eventbus.EventBus;

public class EventController {
    private static final String TAG = "EventController";

    public EventController(){
    }

    public static void onActionTimeTick() {
        EventClass.TimeTickEvent event = new EventClass.TimeTickEvent();
        EventBus.getDefault().post(event);
    }

    public static void onActionShare(int id) {
        MyLog.infoWithTag(TAG, "onActionShare");
        EventClass.ShareEvent event = new EventClass.ShareEvent(id);
        EventBus.getDefault().post(event);
    }

    public static void onActionBeautyLevelChange(int level) {
        MyLog.infoWithTag(TAG, "level=" + level);
        EventClass.BeautyLevelChangeEvent event = new EventClass.BeautyLevelChangeEvent(level);
        EventBus.getDefault().post(event);
    }

    public static void onActionCamera(int facing) {
        EventClass.CameraEvent event = new EventClass.CameraEvent(facing);
        EventBus.getDefault().post(event);
    }

    public static void onActionJumpTo(int pageId) {
        EventClass.JumpEvent event = new EventClass.JumpEvent(pageId);
        EventBus.getDefault().post(event);
    }

    /**
     * 方向
     */
    public static void onActionOrient(boolean isVertical, int rotation) {
        EventClass.OrientEvent event = new EventClass.OrientEvent(isVertical, rotation);
        // With postSticky, EventBus keeps the latest event of this type. A subscriber that
        // registers after the rotation still receives the current orientation.
        EventBus.getDefault().postSticky(event);
    }

    public static void onActionDeviceOrient(int orientation) {
        EventClass.DeviceOrientEvent event = new EventClass.DeviceOrientEvent(orientation);
        EventBus.getDefault().postSticky(event);
    }

}
