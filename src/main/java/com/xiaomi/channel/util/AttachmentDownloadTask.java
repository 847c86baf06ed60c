/*
 * Runs an AutoDownloadTask's three steps on AsyncTask threads, with optional hooks around them.
 * preProcess and the pre hook run in the constructor on the constructing thread. process runs in
 * doInBackground, and postProcess runs before the post hook in onPostExecute.
 */
package com.xiaomi.channel.util;

import android.content.Context;
import android.os.AsyncTask;

import com.xiaomi.channel.common.network.Utils;
import com.xiaomi.channel.data.Attachment;

public class AttachmentDownloadTask extends AsyncTask<String, Void, Void> {

    private AutoDownloadTask downloadTask;
    
    public interface IPreAndPostExecute {
        public void onPreExecute();
        
        public void onPostExecute();
    }
    
    /**
     * Optional; null skips both hooks.
     */
    private IPreAndPostExecute preAndPost;
    
    public AttachmentDownloadTask(final Context context, long messageID,
            int mediaType, Attachment attachment) {
        this(context, messageID, mediaType, attachment, null);
    }

    public AttachmentDownloadTask(final Context context, long messageID,
            int mediaType, final Attachment attachment, final Utils.OnDownloadProgress callback) {
        this(context, messageID, mediaType, attachment, callback, null);
    }
    
    public AttachmentDownloadTask(final Context context, long messageID,
            int mediaType, final Attachment attachment,
            final Utils.OnDownloadProgress callback, IPreAndPostExecute ppe) {
        downloadTask = new AutoDownloadTask(context, messageID, mediaType, attachment, callback);
        // Called in the constructor, so preparation happens even if execute is never called.
        downloadTask.preProcess();
        preAndPost = ppe;
        if (preAndPost != null) {
            preAndPost.onPreExecute();
        }
    }
    
    @Override
    protected Void doInBackground(String... params) {
        // Any outcome is left for postProcess to handle; this task itself returns nothing.
        downloadTask.process();
        return null;
    }
    
    @Override
    protected void onPostExecute(Void result) {
        downloadTask.postProcess();
        if (preAndPost != null) {
            preAndPost.onPostExecute();
        }
        super.onPostExecute(result);
    }
}
