/*
 * Fetches the picture at a URL and makes it the graffiti canvas background, with a progress dialog
 * while it works. onPreExecute shows a spinner dialog on the UI thread. doInBackground then either
 * decodes a cached file in the activity's download directory or has Utils.downloadMediaFile fetch
 * the URL into that file. During the download, DownloadCallback turns byte counts into percentages
 * for onProgressUpdate and decodes the finished file. The fields bitmap and failed are shared by
 * doInBackground, the callback and onPostExecute, which sets the bitmap on graffitiView or offers
 * retry or cancel.
 */
package com.xiaomi.channel.common.controls;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;

import com.xiaomi.channel.common.StringIds;
import com.xiaomi.channel.common.dialog.AlertDialogBuilder;
import com.xiaomi.channel.common.network.Utils;
import com.xiaomi.channel.common.utils.CommonUtils;
import com.base.utils.HashUtils;

import java.io.File;

public class AbstractHandWriteActivity$DownloadImageTask extends AsyncTask<String, Integer, Bitmap> {
    Bitmap bitmap;
    boolean failed;
    private ProgressDialog progressDialog;
    private final Utils.OnDownloadProgress downloadCallback;
    /**
     * Set only on the download path, to the same file the cache check looks for; it stays null
     * when the cached file is used.
     */
    String localFilePath;
    /**
     * The owning screen: it supplies the download directory, the strings, graffitiView, and to
     * RetryClickListener the URL and the field that holds the running task.
     */
    final AbstractHandWriteActivity activity;

    protected Bitmap doInBackground(String... uris) {
        // The name is the HashUtils.getMd5 value of the URL plus ".jpg", so the same URL always
        // maps to the same file, and a second run for that URL finds it and skips the download.
        String fileName = HashUtils.getMd5(uris[0]) + ".jpg";
        // getDownloadDirectory creates the directory when it is missing, so the exists check and
        // the later download target share one existing folder.
        File downloadedFile = new File(this.activity.getDownloadDirectory(), fileName);
        if (downloadedFile.exists()) {
            try {
                // An out-of-memory decode leaves bitmap null and sets failed, so onPostExecute
                // offers a retry instead of a null background.
                this.bitmap = BitmapFactory.decodeFile(downloadedFile.getAbsolutePath());
            } catch (OutOfMemoryError localOutOfMemoryError) {
                this.failed = true;
            }
        } else {
            this.localFilePath = CommonUtils.joinPath(this.activity.getDownloadDirectory(), fileName);
            // Progress, the finished file and failures come back through downloadCallback; the
            // task itself only sees the bitmap and failed fields it writes.
            Utils.downloadMediaFile(
                    this.activity,
                    null,
                    uris[0],
                    new File(this.localFilePath),
                    this.downloadCallback,
                    false,
                    false,
                    Utils.IS_USE_FALLBACK.NOT_USE_FALLBACK);
        }
        // Returns whatever bitmap holds once downloadMediaFile has returned: the cached decode,
        // the callback's decode, or null if neither set it.
        return this.bitmap;
    }

    protected void onProgressUpdate(Integer... progress) {
        super.onProgressUpdate(progress);
        // progress[0] is the percentage from DownloadCallback.onDownloaded, for example 512 of
        // 2048 bytes gives 25, shown as the formatted string followed by "%".
        this.progressDialog.setMessage(this.activity.getString(StringIds.download_progress, progress[0]) + '%');
    }

    protected void onPostExecute(Bitmap result) {
        super.onPostExecute(result);
        // The dialog was created in onPreExecute, so it exists here; it is closed before either
        // the retry prompt or the background update.
        this.progressDialog.dismiss();
        // failed is set when decoding runs out of memory or, through the callback, when the
        // download fails; on failure the user may retry or cancel.
        if (this.failed) {
            new AlertDialogBuilder(this.activity).setMessage(
                    this.activity.getString(StringIds.download_failed))
                    .setPositiveButton(this.activity.getString(StringIds.retry),
                            new RetryClickListener(this))
                    .setNegativeButton(this.activity.getString(StringIds.cancel),
                            new CancelClickListener(this))
                    .show();
        } else {
            this.activity.graffitiView.setBackgroundBitmap(result);
        }
    }

    protected void onPreExecute() {
        super.onPreExecute();
        // Built on the UI thread before doInBackground starts; onProgressUpdate and onPostExecute
        // both use it without a null check.
        this.progressDialog = new ProgressDialog(this.activity);
        this.progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        // The dialog starts at 0 percent until the first progress report arrives.
        this.progressDialog.setMessage(this.activity.getString(StringIds.download_progress, 0) + '%');
        this.progressDialog.show();
    }

    public AbstractHandWriteActivity$DownloadImageTask(AbstractHandWriteActivity paramAbstractHandWriteActivity) {
        this.activity = paramAbstractHandWriteActivity;
        this.failed = false;
        this.bitmap = null;
        this.localFilePath = null;
        // The callback keeps this task so it can publish progress and write bitmap and failed on
        // it.
        this.downloadCallback = new DownloadCallback(this);
    }

    /**
     * Retry starts a new download of the same image URL, the way the activity's initModeAndImage
     * starts the first one.
     */
    static class RetryClickListener implements DialogInterface.OnClickListener {
        private final AbstractHandWriteActivity$DownloadImageTask task;

        RetryClickListener(AbstractHandWriteActivity$DownloadImageTask task) {
            this.task = task;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            AbstractHandWriteActivity activity = task.activity;
            // An AsyncTask can run only once, so retrying needs a new task; it replaces the
            // activity's imageDownloadTask and downloads the same imageUrl again.
            activity.imageDownloadTask = new AbstractHandWriteActivity$DownloadImageTask(activity);
            activity.imageDownloadTask.execute(activity.imageUrl);
        }
    }

    /** Cancel only closes the prompt; the screen stays in graffiti mode without the image. */
    static class CancelClickListener implements DialogInterface.OnClickListener {
        private final AbstractHandWriteActivity$DownloadImageTask task;

        CancelClickListener(AbstractHandWriteActivity$DownloadImageTask task) {
            this.task = task;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
        }
    }

    /**
     * Told by the download helper: progress goes to the progress dialog, a finished file is decoded
     * into bitmap, and a failed or cancelled download sets failed.
     */
    static class DownloadCallback implements Utils.OnDownloadProgress {
        private final AbstractHandWriteActivity$DownloadImageTask task;

        DownloadCallback(AbstractHandWriteActivity$DownloadImageTask task) {
            this.task = task;
        }

        @Override
        public void onDownloaded(long downloaded, long contentBytes) {
            // A content length of 0 or less means the size is unknown; skipping it avoids dividing
            // by zero.
            if (contentBytes > 0) {
                // The product is taken in long before the cast, so large files do not overflow:
                // 300 of 1200 bytes gives 30000 / 1200 = 25.
                task.publishProgress((int) (downloaded * 100 / contentBytes));
            }
        }

        @Override
        public void onCompleted(String localPath) {
            try {
                // If the file cannot be decoded, bitmap stays null without failed being set.
                task.bitmap = BitmapFactory.decodeFile(localPath);
            } catch (OutOfMemoryError e) {
                task.failed = true;
            }
        }

        @Override
        public void onFailed() {
            task.failed = true;
        }

        @Override
        public void onCanceled() {
            task.failed = true;
        }
    }
}
