package com.base.utils.storage;

import android.os.Environment;
import android.os.StatFs;
import android.text.TextUtils;

import com.base.utils.DirUtils;

import java.io.File;

public class StorageUtils2 {

    /**
     * Returns false without touching the file system when external storage is not mounted; mkdirs
     * results are not checked, so true does not prove every directory exists.
     */
    public static boolean createAppDirectories() {
        if (StorageUtils2.isNotMounted()) {
            return false;
        }
        File imageDirectory = new File(Environment.getExternalStorageDirectory(), "/ExampleCorp/MITALK"
                + "/image");
        if (!imageDirectory.exists()) {
            imageDirectory.mkdirs();
        }

        File cacheDir = new File(Environment.getExternalStorageDirectory(), "/ExampleCorp/MITALK"
                + "/cache");
        if (!cacheDir.exists()) {
            cacheDir.mkdirs();
        }

        File fresco = new File(Environment.getExternalStorageDirectory(), "/ExampleCorp/MITALK"
                + "/fresco");
        if (!fresco.exists()) {
            fresco.mkdirs();
        }

        File ksys = new File(Environment.getExternalStorageDirectory(), "/ExampleCorp/MITALK"
                + "/ksy");
        if (!ksys.exists()) {
            ksys.mkdirs();
        }
        
        File ksyLog = new File(Environment.getExternalStorageDirectory(), "/ExampleCorp/MITALK"
                + "/ksyLog");
        if (!ksyLog.exists()) {
            ksyLog.mkdirs();
        }

        File advertisements = new File(Environment.getExternalStorageDirectory(),
                "/ExampleCorp/MITALK" + "/advertiseimages");
        if (!advertisements.exists()) {
            advertisements.mkdirs();
        }


        File mitalkVideo = new File(Environment.getExternalStorageDirectory(), "/ExampleCorp/MITALK"
                + "/videoCacheV2");
        if (!mitalkVideo.exists()) {
            mitalkVideo.mkdirs();
        }

        File tmpTmp = new File(Environment.getExternalStorageDirectory(), "/ExampleCorp/MITALK"
                + "/tmp");
        if (!tmpTmp.exists()) {
            tmpTmp.mkdirs();
        }


        // The tmp directory is cleared right after the subdirectories are created, then the
        // image directory; moving these calls above the mkdirs loop changes what survives.
        DirUtils.clearDirectory(tmpTmp);
        DirUtils.clearDirectory(imageDirectory);

        return true;
    }

    public static String getKsyDirectoryPath() {
        // The doubled slash after the storage root resolves to the same directory as the "/ksy"
        // folder created in createAppDirectories.
        return Environment.getExternalStorageDirectory().getPath() + "//ExampleCorp/MITALK/ksy";
    }

    /**
     * Determine whether the SD card has been removed.
     *
     * @return true if removed.
     */
    public static boolean isMediaRemoved() {
        String status = Environment.getExternalStorageState();
        if (status.equals(Environment.MEDIA_REMOVED)) {
            return true;
        }
        return false;
    }

    /**
     * Determine whether the SD card is mounted read-only.
     *
     * @return true if it can be read but not written.
     */
    public static boolean isMediaReadOnly() {
        return Environment.MEDIA_MOUNTED_READ_ONLY.equals(Environment.getExternalStorageState());
    }

    /**
     * Determine whether the SD card is mounted.
     *
     * @return true if not mounted.
     */
    public static boolean isNotMounted() {
        String status = Environment.getExternalStorageState();
        return !status.equals(Environment.MEDIA_MOUNTED);
    }

    /**
     * Determine whether the SD card has at most 100K bytes space
     *
     * @return true if low space left.
     */
    public static boolean isStorageLow() {
        // Threshold is 100 KB: 100 * 1024 = 102400 bytes or fewer counts as low, including the 0
        // returned on error.
        return getAvailableBytes() <= 100L * 1024;
    }

    /**
     * Determine whether the SD card is ready to access.
     *
     * @return true if the SD card is available.
     */
    public static boolean isStorageAvailable() {
        // Storage counts as available only when mounted, not low on space and not removed.
        return !isNotMounted() && !isStorageLow() && !isMediaRemoved();
    }

    /**
     * Return available bytes left on SD card.
     *
     * @return Available bytes, or 0 if error.
     */
    public static long getAvailableBytes() {
        if (StorageUtils2.isNotMounted()) {
            return 0;
        }
        File path = Environment.getExternalStorageDirectory();
        if (path == null || TextUtils.isEmpty(path.getPath())) {
            return 0;
        }
        StatFs sf = new StatFs(path.getPath());

        // Four blocks are held back from the count; with 4096-byte blocks and 10 free, this yields
        // 4096 * 6 = 24576 bytes. Fewer than four free blocks gives a negative result, which
        // isStorageLow still treats as low.
        return sf.getBlockSize() * (sf.getAvailableBlocks() - 4L);
    }

}
