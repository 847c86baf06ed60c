package com.xiaomi.mirec.utils;

import java.io.File;

/**
 * Configuration kept as text files, by name, in the app's files folder.
 */
public class ConfigFileUtils {
    private static final String CONFIG_FOLDER = "config";

    private static File getFile(String name) {
        return new File(new File(ApplicationStatus.getApplicationContext().getFilesDir(), CONFIG_FOLDER), name);
    }

    /**
     * null when the file is not there.
     */
    public static String readConfigFile(String name) {
        return FileUtils.readFile2String(getFile(name));
    }

    public static boolean saveConfigFile(String name, String content) {
        return FileUtils.writeFileFromString(getFile(name), content);
    }
}
