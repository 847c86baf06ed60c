/*
 * Hides entries whose names start with a dot, and directories that are empty or unlistable
 * (listFiles returns null), from the chooser's listing.
 */
package com.xiaomi.channel.fileexplorer;

import java.io.File;
import java.io.FileFilter;

public class FileChooseFilter implements FileFilter {

    public boolean accept(File pathname) {
        boolean result = true;
        if (pathname.getName().toLowerCase().startsWith(".")) {
            result = false;
        } else if (pathname.isDirectory() && pathname.listFiles() == null ||
                pathname.isDirectory() && pathname.listFiles() != null && pathname.listFiles().length == 0 ) {
            result = false;
        }
        return result;
    }

}
