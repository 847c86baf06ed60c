/*
 * Gives list-based screens the same shake handling as ShakeDetectActivity, reusing its
 * ShakeDetector and OnShakeListener and forwarding each detected shake to the subclass's onShake.
 * The detector listens to the accelerometer only between onResume and onPause.
 */
package com.xiaomi.channel.ui;

import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Bundle;

import com.xiaomi.channel.ui.base.BaseListActivity;

public abstract class ShakeDetectListActivity extends BaseListActivity {
    private SensorManager mSensorManager;
    private Sensor mAccelerometer;
    private ShakeDetectActivity.ShakeDetector mShakeDetector;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        mSensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
        mAccelerometer = mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        mShakeDetector = new ShakeDetectActivity.ShakeDetector(new ShakeDetectActivity.OnShakeListener() {
            @Override
            public void onShakeDetected() {
                onShake();
            }
        });

        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onPause() {
        mSensorManager.unregisterListener(mShakeDetector);
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        mSensorManager.unregisterListener(mShakeDetector);
        // Like the plain activity, clears ShakeHandsListActivity's static map on destroy.
        ShakeHandsListActivity.mNearbyShakingMap.clear();
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        // Uses the fastest delivery rate; the detector itself drops readings that arrive within 30
        // ms of the last processed one.
        mSensorManager.registerListener(mShakeDetector, mAccelerometer, SensorManager.SENSOR_DELAY_FASTEST);
        super.onResume();
    }

    public abstract void onShake();
}
