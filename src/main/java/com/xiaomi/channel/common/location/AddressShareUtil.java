package com.xiaomi.channel.common.location;

import android.os.Environment;

import java.io.File;

/**
 * Helpers of shared places: a point on the map, and the folder their map pictures are kept in.
 */
public class AddressShareUtil {

    public static class Point {
        public final double latitude;
        public final double longitude;

        public Point(double latitude, double longitude) {
            this.latitude = latitude;
            this.longitude = longitude;
        }
    }

    /**
     * Makes the folder at this path under the external storage, when it is missing.
     */
    public static File makeDir(String path) {
        File dir = new File(Environment.getExternalStorageDirectory(), path);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }
}
