/*
 * Switches cached playback between earpiece and speaker from proximity readings, where 0 means
 * something is near. It tracks the last reading in the manager, so only changes act. It keeps the
 * speakerphone off while a headset is plugged in, and posts HeadsetEvents for the UI.
 */
package com.evteria.live.common.player;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.media.AudioManager;

import com.base.log.MyLog;

import org.greenrobot.eventbus.EventBus;

class ProximitySensorListener implements SensorEventListener {
    final AudioPlayerManager manager;
    final AudioManager audioManager;

    ProximitySensorListener(AudioPlayerManager player, AudioManager audio) {
        manager = player;
        audioManager = audio;
    }

    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    public void onSensorChanged(SensorEvent event) {
        if (manager.disabled) {
            return;
        }

        if (Sensor.TYPE_PROXIMITY == event.sensor.getType()) {
            final float cursorValue = event.values[0];
            MyLog.verbose("the value returned by the cursor: " + cursorValue);

            //don't do anything if value doesn't change
            boolean firstEvent = Float.compare(manager.lastProximityValue, -1) == 0;
            if (firstEvent) {
                if (Float.compare(cursorValue, 0) == 0) {
                    manager.lastProximityValue = cursorValue;
                    return;
                }
            }

            // Repeated equal readings return here, so the stream type and speakerphone are not
            // reapplied on every sensor event.
            if (Float.compare(manager.lastProximityValue, cursorValue) == 0) {
                return;
            } else {
                manager.lastProximityValue = cursorValue;
            }

            if (Float.compare(cursorValue, 0) == 0) {
                //the hand gets close the earpiece of the phone
                manager.applyEarpiece(true);
                MyLog.verbose(AudioPlayerManager.TAG + " 打开耳听模式");
                if (audioManager != null) {
                    audioManager.setSpeakerphoneOn(false);
                }
                if (!manager.headsetPlugged) {
                    EventBus.getDefault().post(new PlayerEvents.HeadsetEvent(true));
                }
            } else {
                //the hand is far from the earpiece of the phone
                if (audioManager != null && !manager.headsetPlugged) {
                    audioManager.setSpeakerphoneOn(true);
                }
                manager.applyEarpiece(false);
                if (!manager.headsetPlugged) {
                    EventBus.getDefault().post(new PlayerEvents.HeadsetEvent(false));
                }
                MyLog.verbose(AudioPlayerManager.TAG + " 关闭耳听模式");
            }
        }
    }
}
