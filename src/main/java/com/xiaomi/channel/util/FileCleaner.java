/*
 * Deletes cached downloads in the background using AsyncTask subclasses: one empties the image
 * cache directory, the other empties the image, downloaded file and video directories together.
 * Each task removes only the direct children of a directory and publishes a progress string after
 * each deletion.
 */
package com.xiaomi.channel.util;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Environment;

import com.xiaomi.channel.common.imagecache.ImageCache;
import com.xiaomi.channel.offlinefile.Ks3FileDownloader;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class FileCleaner {
    /**
     * This path is built once, when the class loads, from the external storage root at that
     * moment.
     */
    public static final String ML_VIDEO_DIR = Environment.getExternalStorageDirectory()+"/miliao/video/";
    public static class CleanImageTask extends AsyncTask<Void, String, Void> {
        protected Activity mContext;

        public CleanImageTask(Activity context) {
            mContext = context;
        }

        @Override
        protected void onProgressUpdate(String... values) {
        }

        @Override
        protected void onPostExecute(Void result) {
        }

        @Override
        protected Void doInBackground(Void... nothings) {
            File dir = new File(ImageCache.ML_IMAGE_CACHE_DIR + "common_image_cache_2");
            deletePath(dir);
            return null;
        }

        /**
         * A missing path or a path that is not a directory is skipped. File.delete removes only
         * files and empty directories, so non-empty subdirectories remain.
         */
        private void deletePath(File path) {
            if(path.exists() && path.isDirectory()){
                File[] files = path.listFiles();
                if(files != null){
                    for(int i = 0; i < files.length ; i ++){
                        files[i].delete();
                        // The progress string uses a zero-based index. For example, 3 files
                        // publish "0/3", "1/3" and "2/3".
                        publishProgress(String.format("%d/%d", i, files.length));
                    }
                }
            }
        }

    }

    public static class CleanMultiTask extends AsyncTask<Void, String, Void> {
        protected Activity mContext;

        public CleanMultiTask(Activity context) {
            mContext = context;
        }

        @Override
        protected void onProgressUpdate(String... values) {
        }

        @Override
        protected void onPostExecute(Void result) {
        }

        @Override
        protected Void doInBackground(Void... nothings) {
            File imageDir = new File(ImageCache.ML_IMAGE_CACHE_DIR + "common_image_cache_2");
            File fileDir = new File(Ks3FileDownloader.ML_FILE_DOWNLOAD_DIR);
            File videoDir = new File(ML_VIDEO_DIR);
            deletePaths(new File[] { imageDir, fileDir, videoDir });
            return null;
        }

        /**
         * All children are collected before anything is deleted, so progress counts against the
         * combined total of every directory. For example, 2 images and 3 files give "0/5" through
         * "4/5". Missing paths, non-directories and unreadable listings are skipped.
         */
        private void deletePaths(File[] paths) {
            List<File> files = new ArrayList<File>();
            for(File path : paths){
                if(path.exists() && path.isDirectory()){
                    File[] subfiles = path.listFiles();
                    if(subfiles == null){
                        continue;
                    }
                    for(File f : subfiles){
                        files.add(f);
                    }
                }
            }
            for(int i = 0 ; i < files.size(); i ++){
                files.get(i).delete();
                publishProgress(String.format("%d/%d", i, files.size()));
            }

        }
    }

}
