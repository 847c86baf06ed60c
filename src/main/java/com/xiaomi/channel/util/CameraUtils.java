package com.xiaomi.channel.util;

import android.app.Activity;
import android.hardware.Camera;
import android.view.Surface;

/**
 * Camera helpers of the video message screens.
 */
public class CameraUtils {

    /** Number of cameras on the device. */
    public static int getCameraCount() {
        return Camera.getNumberOfCameras();
    }

    /**
     * Turns the preview of the camera cameraId so that it stands upright on the activity's current
     * display rotation (a front camera's preview is mirrored, so its turn is counted the other way).
     */
    public static void setCameraDisplayOrientation(Activity activity, int cameraId, Camera camera) {
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(cameraId, info);
        int degrees = 0;
        switch (activity.getWindowManager().getDefaultDisplay().getRotation()) {
            case Surface.ROTATION_90:
                degrees = 90;
                break;
            case Surface.ROTATION_180:
                degrees = 180;
                break;
            case Surface.ROTATION_270:
                degrees = 270;
                break;
            default:
                break;
        }
        int result;
        if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            result = (info.orientation + degrees) % 360;
            result = (360 - result) % 360;
        } else {
            result = (info.orientation - degrees + 360) % 360;
        }
        camera.setDisplayOrientation(result);
    }
}
