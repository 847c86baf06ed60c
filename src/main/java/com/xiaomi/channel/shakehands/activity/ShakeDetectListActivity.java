/*
 * Gives a list activity the same shake detection as ShakeDetectActivity by reusing its
 * ShakeDetector and OnShakeListener. The detector is registered in onResume and unregistered in
 * onPause and onDestroy, and each detected shake is forwarded to onShake. onDestroy also clears
 * the shared ShakeHandsListActivity.mNearbyShakingMap.
 */
package com.xiaomi.channel.shakehands.activity;

import com.xiaomi.channel.ui.ShakeHandsListActivity;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Bundle;

import com.xiaomi.channel.ui.activity.BaseListActivity;

/**
 * detect shake event. {@link #onShake()} will be called when a shaking action
 * detected. shake parameters (duration, speed) can be adjusted in
 * {@link ShakeDetectActivity.ShakeDetector}
 */
public abstract class ShakeDetectListActivity extends BaseListActivity {
    private SensorManager mSensorManager;
    private Sensor mAccelerometer;
    private ShakeDetectActivity.ShakeDetector mShakeDetector;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        mSensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
        mAccelerometer = mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        mShakeDetector = new ShakeDetectActivity.ShakeDetector(new ShakeDetectActivity.OnShakeListener() {
            @Override
            public void onShakeDetected() {
                ShakeDetectListActivity.this.onShake();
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
        ShakeHandsListActivity.mNearbyShakingMap.clear();
        super.onDestroy();
    }
    
    @Override
    protected void onResume() {
        // SENSOR_DELAY_FASTEST hands the detector every event, and its own 30 ms check decides
        // which ones are scored.
        mSensorManager.registerListener(mShakeDetector, mAccelerometer, SensorManager.SENSOR_DELAY_FASTEST);
        super.onResume();
    }

    /**
     * Subclasses react here; one shake can call it several times, once for each kept sample above
     * the threshold.
     */
    public abstract void onShake();

}
