/*
 * Abstract activity that turns accelerometer readings into onShake calls. onCreate builds a
 * ShakeDetector whose listener forwards to onShake. onResume registers the detector with the
 * sensor service at the fastest rate and onPause unregisters it, so shakes are reported only while
 * the activity is in the foreground. onDestroy unregisters again and also empties the static
 * nearby-shaking map in ShakeHandsListActivity. The nested ShakeDetector and OnShakeListener are
 * public so other activities can reuse them.
 */
package com.xiaomi.channel.shakehands.activity;

import com.xiaomi.channel.ui.ShakeHandsListActivity;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;

import com.xiaomi.channel.ui.activity.BaseActivity;

/**
 * detect shake event. {@link #onShake()} will be called when a shaking action
 * detected. shake parameters (duration, speed) can be adjusted in
 * {@link ShakeDetector}
 */
public abstract class ShakeDetectActivity extends BaseActivity {
    private SensorManager mSensorManager;
    private Sensor mAccelerometer;
    private ShakeDetector mShakeDetector;


    /**
     * Keeps at most one sample per 30 ms and scores it by how far the three axes moved since the
     * previous kept sample, scaled by the time elapsed between them.
     */
    public static class ShakeDetector implements SensorEventListener {

        /**
         * Time and axis values of the last kept sample start at zero, so the first event divides
         * by a diffTime close to the current epoch time and scores negligibly.
         */
        private long lastUpdate;
        private double lastX;
        private double lastY;
        private double lastZ;

        public static final int SHAKE_THRESHOLD = 7000;
        private OnShakeListener mListener;

        public ShakeDetector(OnShakeListener listener) {
            mListener = listener;
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {
        }

        @Override
        public void onSensorChanged(SensorEvent event) {
            if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
                long curTime = System.currentTimeMillis();

                // only allow one update every 30ms.
                if ((curTime - lastUpdate) > 30) {
                    long diffTime = (curTime - lastUpdate);
                    lastUpdate = curTime;

                    double x = event.values[0];
                    double y = event.values[1];
                    double z = event.values[2];

                    // Example: axis changes of 10, 8 and 7 over 31 ms give 25 / 31 * 10000, about
                    // 8065, which exceeds SHAKE_THRESHOLD and fires the listener; the same changes
                    // over 40 ms give 6250 and do not.
                    double speed = (Math.abs(x - lastX) + Math.abs(y - lastY)
                            + Math.abs(z - lastZ)) / diffTime * 10000;

                    if (speed > SHAKE_THRESHOLD) {
                        mListener.onShakeDetected();
                    }
                    // Saved after the check, so each score is measured against the previous kept
                    // sample even when a shake fired.
                    lastX = x;
                    lastY = y;
                    lastZ = z;
                }
            }
        }
    };

    public interface OnShakeListener {
        public abstract void onShakeDetected();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The detector is built once per activity instance and reused for every resume and pause
        // pair.
        mSensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
        mAccelerometer = mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        mShakeDetector = new ShakeDetector(new OnShakeListener() {
            @Override
            public void onShakeDetected() {
                ShakeDetectActivity.this.onShake();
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
        // The map is static, so destroying this activity also clears it for every other user of
        // it.
        ShakeHandsListActivity.mNearbyShakingMap.clear();
        super.onDestroy();
    }
    
    @Override
    protected void onResume() {
        // Registered on resume and removed on pause so the sensor is not sampled while the
        // activity is hidden.
        mSensorManager.registerListener(mShakeDetector, mAccelerometer, SensorManager.SENSOR_DELAY_FASTEST);
        super.onResume();
    }

    public abstract void onShake();

}
