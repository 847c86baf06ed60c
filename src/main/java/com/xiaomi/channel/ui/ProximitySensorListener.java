package com.xiaomi.channel.ui;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.view.View;
import android.view.WindowManager;

/**
 * Listens to the proximity sensor for an {@link AudioListenerHelper}: with the phone at the ear
 * the black mask covers the screen in full screen, so the face presses nothing; away from the
 * ear both are undone (as in unregister). A reading equal to the last one changes nothing.
 */
class ProximitySensorListener implements SensorEventListener {
    private final AudioListenerHelper helper;

    ProximitySensorListener(AudioListenerHelper helper) {
        this.helper = helper;
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        if (event.sensor.getType() != Sensor.TYPE_PROXIMITY) {
            return;
        }
        float value = event.values[0];
        if (Float.compare(value, helper.lastProximity) == 0) {
            return;
        }
        helper.lastProximity = value;
        boolean near = value < event.sensor.getMaximumRange();
        if (near) {
            helper.activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            helper.maskView.setVisibility(View.VISIBLE);
        } else {
            helper.activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            helper.maskView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
