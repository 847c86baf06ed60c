/*
 * Looks up one animemoji by its face name in the background. If AnimemojiManager reports that face
 * is already downloading, the caller's progress listener is attached to that download and no
 * lookup happens. Otherwise SmileyApi fetches the animemoji's info and the listener is told its
 * URL.
 */
package com.xiaomi.channel.asynctask;

import android.content.Context;
import android.os.AsyncTask;

import com.xiaomi.channel.network.Utils;
import com.xiaomi.channel.common.smiley.types.Animemoji;
import com.xiaomi.channel.common.smiley.AnimemojiManager;
import com.xiaomi.channel.common.smiley.SmileyApi;
import com.xiaomi.channel.common.smiley.types.SmileyException;

import java.io.IOException;

public class DownloadAnimemojiTask extends AsyncTask<String, Void, Animemoji> {

    public interface AnimemojiDownloadProgress extends Utils.OnDownloadProgress {
        void onDownloadUrl(String url);
    };

    private Context mContext;
    private boolean mIsDownloading;
    private AnimemojiDownloadProgress mOnDownloadProgress;

    public DownloadAnimemojiTask(Context context, AnimemojiDownloadProgress onDownloadProgress) {
        mContext = context;
        mOnDownloadProgress = onDownloadProgress;
    }

    @Override
    protected Animemoji doInBackground(String... arg) {
        // Only the first argument is read, so the task must be executed with the face name.
        String faceName = arg[0];
        // Kept in a field so onPostExecute, on the main thread, can tell which branch ran.
        mIsDownloading = AnimemojiManager.isSingleAnimemojiDownloading(mContext, faceName);
        Animemoji animemoji = null;
        if (mIsDownloading) {
            AnimemojiManager.setAnimemojiDownloadListener(mContext, faceName, mOnDownloadProgress);
        } else {
            try {
                animemoji = SmileyApi.getAnimemojiInFo(mContext, faceName);
                if (mOnDownloadProgress != null) {
                    mOnDownloadProgress.onDownloadUrl(animemoji.getUrl());
                }
            } catch (IOException e) {
                e.printStackTrace();
            } catch (SmileyException e) {
                e.printStackTrace();
            }
        }
        return animemoji;
    }

    @Override
    protected void onPostExecute(Animemoji animemoji) {
        super.onPostExecute(animemoji);
        // When the listener was attached to a running download, no Animemoji was fetched and
        // nothing more happens here.
        if (mIsDownloading) {
            return;
        }
        if (animemoji != null) {

        }
        
    }

}
