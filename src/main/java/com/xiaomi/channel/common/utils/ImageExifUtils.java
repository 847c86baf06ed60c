package com.xiaomi.channel.common.utils;

import android.media.ExifInterface;

/**
 * Reading of the EXIF data of pictures.
 */
public class ImageExifUtils {

    /**
     * The clockwise turn, in degrees, that an EXIF orientation asks for.
     */
    public static float exifOrientationToDegrees(int exifOrientation) {
        switch (exifOrientation) {
            case ExifInterface.ORIENTATION_ROTATE_90:
                return 90;
            case ExifInterface.ORIENTATION_ROTATE_180:
                return 180;
            case ExifInterface.ORIENTATION_ROTATE_270:
                return 270;
            default:
                return 0;
        }
    }
}
