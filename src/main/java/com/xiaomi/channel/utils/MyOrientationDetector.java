/*
 * Turns raw device rotation angles into one of four orientation codes and pushes that code to the
 * call engine. The first reading is applied at once. Later readings must fall within 60-degree
 * windows around each direction, and a new direction is applied only after it holds for 500 ms on
 * the global UI handler; a reading in a gap between windows cancels the pending update. When
 * setOrientation was given ORIENTATION_LEFT, the angle is first shifted 90 degrees toward the side
 * the device was last tilted. Whether the engine rotates depends on the system auto-rotate setting
 * and an active call.
 */
package com.xiaomi.channel.utils;

import android.content.Context;
import android.provider.Settings;
import android.view.OrientationEventListener;

import com.base.app.GlobalData;
import com.base.log.MyLog;
import com.xiaomi.channel.voip.controller.CallStateManager;
import com.xiaomi.channel.voip.engine.MiEngineAdapter;

public class MyOrientationDetector extends OrientationEventListener {
    private static final String TAG = "MyOrientationDetector";
    public static final int ORIENTATION_DEFAULT = -1;
    public static final int ORIENTATION_UP = 0;
    public static final int ORIENTATION_DOWN = 1;
    public static final int ORIENTATION_LEFT = 2;
    public static final int ORIENTATION_RIGHT = 3;
    public static final int ORIENTATION_FLAG_DEFAULT = 0;
    public static final int ORIENTATION_FLAG_LEFT = 1;
    public static final int ORIENTATION_FLAG_RIGHT = 2;

    /**
     * Orientation last applied to the engine; -1 until the first reading arrives.
     */
    private int mCurrentOrientation = ORIENTATION_DEFAULT;
    /**
     * Candidate orientation from the latest readings, waiting for mUpdateOrientationRunnable to
     * apply it.
     */
    private int mEngineOrientation = ORIENTATION_DEFAULT;
    /**
     * True while a delayed update is posted, so repeated readings in the same window don't post it
     * again.
     */
    private boolean mIsRotating = false;
    private int mOrientation = ORIENTATION_DOWN; // 默认竖屏
    private int mOrientationFlag = ORIENTATION_FLAG_DEFAULT; // 左右的标志位

    public MyOrientationDetector(Context context, int rate) {
        super(context, rate);
    }

    /**
     * Clears the left/right flag, so the next tilt into 45–135 or 225–315 degrees decides the
     * shift again.
     */
    public void setOrientation(int orientation) {
        mOrientation = orientation;
        mOrientationFlag = ORIENTATION_FLAG_DEFAULT;
    }

    @Override
    public void onOrientationChanged(int step) {
        // Example: with the flag left, step 30 becomes -60 and wraps to 300; with the flag right,
        // step 300 becomes 390 and wraps to 30. The flag sticks until another tilt window sets it
        // or setOrientation clears it.
        if(mOrientation == ORIENTATION_LEFT && step != ORIENTATION_DEFAULT){
            if(step > 225 && step < 315){
                mOrientationFlag = ORIENTATION_FLAG_RIGHT;
            }else if(step > 45 && step < 135){
                mOrientationFlag = ORIENTATION_FLAG_LEFT;
            }
            if(mOrientationFlag == ORIENTATION_FLAG_LEFT){
                step -= 90;
                if(step < 0){
                    step += 360;
                }
            }else if(mOrientationFlag == ORIENTATION_FLAG_RIGHT){
                step += 90;
                if(step > 360){
                    step -= 360;
                }
            }
        }
        // -1 is the listener's unknown value, sent when the device lies near flat; any pending
        // update is dropped.
        if (step == ORIENTATION_DEFAULT) {
            GlobalData.getGlobalUIHandler().removeCallbacks(mUpdateOrientationRunnable);
            mIsRotating = false;
            return;
        }

        // These four windows cover every angle from 0 to 360, so a first reading always gets a
        // direction.
        if (mCurrentOrientation == ORIENTATION_DEFAULT) { // 初始值
            if (step >= 315 || step <= 45) { // 315 到 45 说明目前正在接近竖屏
                mCurrentOrientation = ORIENTATION_UP;
            } else if (step > 45 && step < 135) { // 左
                mCurrentOrientation = ORIENTATION_LEFT;
            } else if (step >= 135 && step <= 225) { // 向下
                mCurrentOrientation = ORIENTATION_DOWN;
            } else if (step > 225 && step < 315) { // 右
                mCurrentOrientation = ORIENTATION_RIGHT;
            } else {
                return;
            }

            // 这种情况下不需要延迟 立刻调整
            updateOrientation();
        } else {
            if (step > 330 || step < 30) { // 330 到 30 说明目前正在接近竖屏
                checkOrientation(ORIENTATION_UP);
            } else if (step > 60 && step < 120) { // 左 60度
                checkOrientation(ORIENTATION_LEFT);
            } else if (step > 150 && step < 210) { // 向下 60度
                checkOrientation(ORIENTATION_DOWN);
            } else if (step > 240 && step < 300) { // 右 60度
                checkOrientation(ORIENTATION_RIGHT);
            } else {
                // A reading in a 30-degree gap, e.g. 45, cancels any pending update without
                // changing the candidate.
                GlobalData.getGlobalUIHandler().removeCallbacks(mUpdateOrientationRunnable);
                mIsRotating = false;
                return;
            }

            // 如果没在转动，通过算法之后，mEngineOrientation的值变化了
            // 说明需要转动了。延迟转动
            if (!mIsRotating && mCurrentOrientation != mEngineOrientation) {
                mIsRotating = true;
                // After 500 ms the runnable applies the candidate; a different candidate arriving
                // earlier cancels it through checkOrientation.
                GlobalData.getGlobalUIHandler().postDelayed(mUpdateOrientationRunnable, 500);
            }
        }
    }

    /**
     * Only a change of candidate resets the timer; reading the same direction again keeps the
     * pending update running.
     */
    private void checkOrientation(int newOrientation) {
        if (mEngineOrientation != newOrientation) {
            GlobalData.getGlobalUIHandler().removeCallbacks(mUpdateOrientationRunnable);
            mIsRotating = false;
            mEngineOrientation = newOrientation;
        }
    }

    /**
     * Runs on the global UI handler; it copies the candidate into the applied orientation and
     * clears the rotating flag once the engine has been updated.
     */
    private Runnable mUpdateOrientationRunnable = new Runnable() {
        public void run() {
            mCurrentOrientation = mEngineOrientation;
            updateOrientation();
            mIsRotating = false;
        }
    };

    private void updateOrientation() {
        MyLog.d(TAG + " mCurrentOrientation is " + mCurrentOrientation);
        // With auto-rotate off (setting 0, which is also the default when unset), the engine's
        // rotation is disabled whatever the call state. Otherwise rotation is enabled and the
        // orientation passed on only while isSpeaking or isGroupSpeaking holds and an engine
        // exists.
        int mode =
                Settings.System.getInt(GlobalData.app().getContentResolver(),
                        Settings.System.ACCELEROMETER_ROTATION, 0);
        MiEngineAdapter engineAdapter = CallStateManager.getsInstance().getEnginAdapter();
        if (mode == 0) {
            if (engineAdapter != null) {
                engineAdapter.enableCameraRotation(false);
                engineAdapter.enableRotation(false);
            }
        } else {
            if (engineAdapter != null && (CallStateManager.getsInstance().isSpeaking() || CallStateManager.getsInstance().isGroupSpeaking())) {
                engineAdapter.enableCameraRotation(true);
                engineAdapter.enableRotation(true);
                engineAdapter.setOrientation(mCurrentOrientation);
            }
        }
    }
}
