/*
 * Clears cached files on a background thread and shows a toast when done. CleanMultiTask empties
 * the image cache, downloaded-file and video folders; CleanImageTask empties only the image cache.
 * Both delete only the direct children of each folder, and since File.delete does not remove a
 * directory that still has entries, such subfolders stay.
 */
package com.xiaomi.channel.setting.utils;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Environment;

import com.base.app.GlobalData;
import com.base.utils.Constants;
import com.xiaomi.channel.R;
import com.xiaomi.channel.offlinefile.Ks3FileDownloader;
import com.xiaomi.channel.utils.ToastUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class FileCleaner {
	/**
	 * Resolved once when the class loads, from the external storage root at that moment.
	 */
	public static final String ML_VIDEO_DIR = Environment.getExternalStorageDirectory()+"/miliao/video/";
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
            // Runs on the UI thread after doInBackground and uses the application context, so the
            // toast does not depend on the activity.
            ToastUtils.showToast(GlobalData.app(), R.string.clean_success);
        }

        @Override
        protected Void doInBackground(Void... params) {
            File imagePath = new File(Constants.ML_IMAGE_CACHE_DIR);
            File filesPath = new File(Ks3FileDownloader.ML_FILE_DOWNLOAD_DIR);
            File videoPath = new File(FileCleaner.ML_VIDEO_DIR);
            File[] paths =new File[] {imagePath, filesPath, videoPath};
            deletePaths(paths);
            return null;
        }
        /**
         * Gathers the children of every folder first so the total count is known before deleting;
         * a missing path, a plain file, or a null listFiles result is skipped.
         */
        private void deletePaths(File[] paths){
        	List<File> files = new ArrayList<File>();
        	for (File path : paths){
        		 if (path.exists() && path.isDirectory()) {
                     File[] children = path.listFiles();
                     if (children == null) {
                         continue;
                     }
                     for (File file : children){
                    	 files.add(file);
                     }
                     
        		 }
        	}
        	
        	for(int i=0;i<files.size();i++){
        		files.get(i).delete();
                // Progress counts from zero, so three files report 0/3, 1/3, 2/3; a failed delete
                // is ignored and still counted.
                publishProgress(String.format("%d/%d", i, files.size()));
        	}
        }
    }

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
            ToastUtils.showToast(GlobalData.app(), R.string.avatar_cache_cleared);
        }

        @Override
        protected Void doInBackground(Void... params) {
            File path = new File(Constants.ML_IMAGE_CACHE_DIR);
            deletePath(path);
            return null;
        }

        private void deletePath(File path) {
            if (path.exists() && path.isDirectory()) {
                File[] files = path.listFiles();
                if (files != null) {
                    for (int i = 0; i < files.length; i++) {
                        files[i].delete();
                        publishProgress(String.format("%d/%d", i, files.length));
                    }
                }
            }
        }
    }

}
