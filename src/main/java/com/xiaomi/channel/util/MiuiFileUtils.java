package com.xiaomi.channel.util;

import java.io.File;

/**
 * File helpers with unix modes (ZipUtils creates the parent folders of what it writes).
 */
public class MiuiFileUtils {

    /**
     * Creates dir and its missing parents and gives each created folder the permission bits of
     * mode (e.g. 0775): owner bits for the owner, "other" bits for everyone. Java cannot change a
     * file's owner, so uid and gid are only honoured as -1 (= leave unchanged).
     *
     * @return true when dir exists as a folder afterwards
     */
    public static boolean mkdirs(File dir, int mode, int uid, int gid) {
        if (dir == null) {
            return false;
        }
        if (dir.isDirectory()) {
            return true;
        }
        File parent = dir.getParentFile();
        if (parent != null && !parent.isDirectory() && !mkdirs(parent, mode, uid, gid)) {
            return false;
        }
        if (!dir.mkdir() && !dir.isDirectory()) {
            return false;
        }
        setPermissions(dir, mode);
        return true;
    }

    private static void setPermissions(File file, int mode) {
        boolean othersRead = (mode & 04) != 0;
        boolean othersWrite = (mode & 02) != 0;
        boolean othersExec = (mode & 01) != 0;
        file.setReadable(othersRead, false);
        file.setWritable(othersWrite, false);
        file.setExecutable(othersExec, false);
        file.setReadable((mode & 0400) != 0, true);
        file.setWritable((mode & 0200) != 0, true);
        file.setExecutable((mode & 0100) != 0, true);
    }
}
