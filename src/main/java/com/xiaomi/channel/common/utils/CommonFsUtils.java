package com.xiaomi.channel.common.utils;

import android.os.Environment;

import java.io.File;

public class CommonFsUtils {

    protected static final String APP_FOLDER = "miliao";

    /**
     * Returns null when external storage is not mounted, so callers of the get…Dir methods must
     * handle null. mkdirs failure is not checked, so the File may not exist.
     */
    public File ensureDir(String dirPath) {
        if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            return null;
        }
        File dir = new File(dirPath);
        dir.mkdirs();
        return dir;
    }

    public String getBaseDirPath() {
        // Builds a path under external storage, for example "/sdcard/miliao", and every subfolder
        // hangs off it.
        return Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + APP_FOLDER;
    }

    public File getBaseDir() {
        return ensureDir(getBaseDirPath());
    }

    public String getImageDirPath() {
        return getBaseDirPath() + File.separator + "images";
    }
    
    public File getImageDir() {
        return ensureDir(getImageDirPath());
    }
    
    public String getAudioDirPath() {
        return getBaseDirPath() + File.separator + "audio";
    }
    
    public File getAudioDir() {
        return ensureDir(getAudioDirPath());
    }

}
