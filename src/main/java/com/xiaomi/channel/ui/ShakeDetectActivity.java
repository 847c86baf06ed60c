/*
 * Detects shakes from accelerometer readings and forwards them to the subclass's onShake. The
 * activity creates one ShakeDetector in onCreate, registers it at the fastest sensor rate in
 * onResume, and unregisters it in onPause and onDestroy, so shakes are reported only while the
 * screen is resumed. ShakeDetector keeps the last processed reading and its time. It reports a
 * shake when the summed change across the three axes per elapsed millisecond, scaled by 10000,
 * exceeds a threshold.
 */
package com.xiaomi.channel.ui;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;

import com.xiaomi.channel.common.ui.BaseActivity;

public abstract class ShakeDetectActivity extends BaseActivity {
    private SensorManager mSensorManager;
    private Sensor mAccelerometer;
    private ShakeDetector mShakeDetector;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The sensor fields are set before super.onCreate runs.
        mSensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
        mAccelerometer = mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        mShakeDetector = new ShakeDetector(new OnShakeListener() {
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
        // Also empties the static map held by ShakeHandsListActivity when this screen is
        // destroyed.
        ShakeHandsListActivity.mNearbyShakingMap.clear();
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        mSensorManager.registerListener(mShakeDetector, mAccelerometer, SensorManager.SENSOR_DELAY_FASTEST);
        super.onResume();
    }

    public abstract void onShake();

    public interface OnShakeListener {
        public void onShakeDetected();
    }

    public static class ShakeDetector implements SensorEventListener {
        public static final int SHAKE_THRESHOLD = 7000;

        private OnShakeListener mListener;
        /**
         * Time of the last processed reading. It starts at 0, so the first reading divides by the
         * whole clock value and gives a speed near zero.
         */
        private long lastUpdate;
        private double lastX;
        private double lastY;
        private double lastZ;

        public ShakeDetector(OnShakeListener listener) {
            super();
            this.mListener = listener;
        }

        @Override
        public void onSensorChanged(SensorEvent event) {
            if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
                long current = System.currentTimeMillis();
                // Readings within 30 ms of the last processed one are dropped without updating the
                // stored axes, so each comparison is against the last processed sample.
                if (current - lastUpdate > 30) {
                    long diff = current - lastUpdate;
                    lastUpdate = current;

                    double curX = event.values[0];
                    double curY = event.values[1];
                    double curZ = event.values[2];

                    // Total change over all three axes per elapsed time, scaled
                    double speed = (Math.abs(curX - lastX) + Math.abs(curY - lastY)
                            + Math.abs(curZ - lastZ)) / diff * 10000;

                    // Example: axis changes summing to 24 over 31 ms give 24 / 31 * 10000, about
                    // 7742, which is above 7000. The same change over 40 ms gives 6000 and is
                    // ignored.
                    if (speed > SHAKE_THRESHOLD) {
                        mListener.onShakeDetected();
                    }
                    // Stored after the check so the next reading is compared against this one.
                    lastX = curX;
                    lastY = curY;
                    lastZ = curZ;
                }
            }
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {
        }

    }
}
