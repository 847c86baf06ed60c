/*
 * Lists a directory through a FileFilter and returns its entries in a new ArrayList, sorted by
 * FileComparator: directories first, then by name ignoring case. Also formats byte counts for
 * display.
 */
package com.xiaomi.channel.fileexplorer;

import com.base.log.MyLog;

import java.io.File;
import java.io.FileFilter;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class FileChooseUtils {
    public static ArrayList<File> GetPathFiles(String path, FileFilter myFilter) {
        File fpath = new File(path);
        // The result of setReadable is ignored. listFiles returns null when the path is not a
        // listable directory, which sortAndGenerate turns into an empty list.
        fpath.setReadable(true);
        File[] files = fpath.listFiles(myFilter);
        return sortAndGenerate(files);  
    }
    
    public static ArrayList<File> sortAndGenerate(File[] files) {
        ArrayList<File> allFileInfos;
        if (files == null) {
            allFileInfos = new ArrayList<File>();
        } else {
            List<File> list = null;
            try {
                list = Arrays.asList(files);
            } catch (Exception e) {
                MyLog.v("Exception happened, ex = " + e.getMessage());
            }
            if (list == null) {
                allFileInfos = new ArrayList<File>();
            } else {
                // Sets a process-wide system property before every sort, not just for this list.
                System.setProperty("java.util.Arrays.useLegacyMergeSort", "true");
                Collections.sort(list, new FileComparator());
                allFileInfos = new ArrayList<File>();
                for (final File file : list) {
                    allFileInfos.add(file);
                }
            } 
        }
        return allFileInfos;
    }
    
    /**
     * Picks the largest unit that keeps the value below 1024, with two decimals above bytes.
     * Example: 500 gives "500B"; 1536 gives 1536 / 1024 = 1.5, shown as "1.50KB". Sizes of 1024 GB
     * or more stay in GB.
     */
    public static String fileSizeFormatUtil(long fileSize) {
        DecimalFormat df = new DecimalFormat("#.00"); 
        String fileSizeString = "";
        if(fileSize < 1024) {
            fileSizeString = fileSize + "B";
        } else {
            double kb = (double) fileSize / 1024;
            if(kb < 1024) {
                fileSizeString = df.format(kb) + "KB";
            } else {
                double mb = kb / 1024;
                if(mb < 1024) {
                    fileSizeString = df.format(mb) + "MB";
                } else {
                    double gb = mb / 1024;
                    fileSizeString = df.format(gb) + "GB";
                }
            }
        }
        return fileSizeString;
    }
}
