package com.xiaomi.channel.fileexplorer;

import java.io.File;
import java.util.Comparator;

/**
 * Orders directories before files, then by name ignoring case. Entries that are neither files nor
 * directories fall through to the name comparison.
 */
public class FileComparator implements Comparator<File> {

    @Override
    public int compare(File lhs, File rhs) {
        if (lhs.isDirectory() && rhs.isFile()) 
            return -1;
        else if (lhs.isFile() && rhs.isDirectory()) 
            return 1;
        else 
            return lhs.getName().compareToIgnoreCase(rhs.getName());
    }
}
