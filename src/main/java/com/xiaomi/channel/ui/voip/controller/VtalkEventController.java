/*
 * Posts battery level and charging flag, or screen state, as VtalkEvent objects on the default
 * EventBus; posts are non-sticky, so only subscribers already registered receive them.
 */
package com.xiaomi.channel.ui.voip.controller;

import com.xiaomi.channel.ui.voip.signal.VtalkEvent;

import de.greenrobot.event.EventBus;

public class VtalkEventController {

  public static void onActionBatteryState(int power, boolean isCharging) {
    VtalkEvent.BatteryStateEvent event = new VtalkEvent.BatteryStateEvent(power,
            isCharging);
    EventBus.getDefault().post(event);
  }

  public static void onActionScreenState(int state) {
    VtalkEvent.ScreenStateEvent event = new VtalkEvent.ScreenStateEvent(state);
    EventBus.getDefault().post(event);
  }
}
