package com.base.utils;

import android.media.ExifInterface;

/**
 * Exif 方向值与旋转角度的换算.
 */
public class ExifUtils {

    /**
     * @return 方向值对应的顺时针旋转角度 (0, 90, 180, 270)
     */
    public static float orientationToDegree(int orientation) {
        switch (orientation) {
            case ExifInterface.ORIENTATION_ROTATE_90:
            case ExifInterface.ORIENTATION_TRANSPOSE:
                return 90;
            case ExifInterface.ORIENTATION_ROTATE_180:
            case ExifInterface.ORIENTATION_FLIP_VERTICAL:
                return 180;
            case ExifInterface.ORIENTATION_ROTATE_270:
            case ExifInterface.ORIENTATION_TRANSVERSE:
                return 270;
            default:
                return 0;
        }
    }

    public static float getRotationDegrees(int orientation) {
        return orientationToDegree(orientation);
    }

    public static float toDegrees(int orientation) {
        return orientationToDegree(orientation);
    }
}
