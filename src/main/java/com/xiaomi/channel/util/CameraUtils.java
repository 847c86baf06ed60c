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

    /**
     * Whether video messages can be recorded in the chat with buddyEntry (of buddyType): the device
     * has a camera, recording was not turned off after a camera failure (the group chat screen sets
     * "pref_key_disable_video_recording" then), and the chat takes video messages (not a type 20
     * chat nor the Weibo account "200@xiaomi.com", as the one-to-one chat's video entrance).
     */
    public static boolean isVideoSupported(int buddyType, com.xiaomi.channel.data.BuddyEntry buddyEntry) {
        return getCameraCount() > 0
                && !com.base.preference.MLPreferenceUtils.getBoolean(com.base.app.GlobalData.app(),
                        "pref_key_disable_video_recording", false)
                && buddyType != 20
                && (buddyEntry == null || !"200@xiaomi.com".equalsIgnoreCase(buddyEntry.accountName));
    }
}
