/*
 * Runs SmileyParser.runPreloadEmoji for one page id on a background thread. Once preloading
 * finishes, it removes that id from SmileyParser.preloadTaskIds on the main thread.
 */
package com.evteria.live.common.smiley.parser;

import android.content.Context;
import android.os.AsyncTask;

// 载入和读取表情相关的操作
final class EmojiPreloadTask extends AsyncTask<Void, Void, Void> {
    final int pageId;
    final Context context;

    EmojiPreloadTask(int libId, Context c) {
        pageId = libId;
        context = c;
    }

    @Override
    protected Void doInBackground(Void... params) {
        SmileyParser.runPreloadEmoji(pageId, context);
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        SmileyParser.preloadTaskIds.remove(pageId);
    }
}
