package com.xiaomi.channel.fileexplorer;

import java.io.File;
import java.util.Comparator;

/**
 * Orders directories before files, then by name ignoring case. Entries that are neither files nor
 * directories are ordered together with the files.
 */
public class FileComparator implements Comparator<File> {

    @Override
    public int compare(File lhs, File rhs) {
        if (lhs.isDirectory() && !rhs.isDirectory()) 
            return -1;
        else if (!lhs.isDirectory() && rhs.isDirectory()) 
            return 1;
        else 
            return lhs.getName().compareToIgnoreCase(rhs.getName());
    }
}
