/*
 * Clears cached avatar images on a background thread by deleting each entry listed directly in the
 * miliao/avatars folder of external storage, and publishes an index/count string after each
 * deletion.
 */
package com.xiaomi.channel.util;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Environment;

import java.io.File;

public class AvatarFixer {
    public static class ClearAvatarCacheTask extends AsyncTask<Void, String, Void> {
        protected Activity mContext;

        public ClearAvatarCacheTask(Activity context) {
            mContext = context;
        }

        @Override
        protected void onProgressUpdate(String... values) {
            Intent intent = new Intent();
        }

        @Override
        protected void onPostExecute(Void result) {
            Intent intent = new Intent();
        }

        @Override
        protected Void doInBackground(Void... arg0) {
            // The path is fixed under the external storage root; if it is missing or is not a
            // directory, the task finishes without deleting anything.
            File avatarDir = new File(
                    Environment.getExternalStorageDirectory().getAbsolutePath() + "/miliao/avatars/");
            if (avatarDir.exists() && avatarDir.isDirectory()) {
                File files[] = avatarDir.listFiles();

                // listFiles() returns null when the directory cannot be read, and then nothing is
                // deleted.
                if (files != null) {
                    for (int i = 0; i < files.length; i++) {
                        files[i].delete();
                        // The index is zero-based, so with five files the strings run from 0/5 to
                        // 4/5.
                        publishProgress(String.format("%d/%d", i, files.length));
                    }
                }
            }
            return null;
        }
    }
}
