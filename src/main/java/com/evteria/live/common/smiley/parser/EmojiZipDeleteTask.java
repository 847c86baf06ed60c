/*
 * Calls SmileyParser.deleteZipName for one directory and zip name on a background thread.
 * Afterwards it removes the name from SmileyParser.zipTaskNames on the main thread.
 */
package com.evteria.live.common.smiley.parser;

import android.os.AsyncTask;

// 载入和读取表情相关的操作
final class EmojiZipDeleteTask extends AsyncTask<Void, Void, Void> {
    final String dirPath;
    final String zipName;

    EmojiZipDeleteTask(String dirPath, String zipName) {
        this.dirPath = dirPath;
        this.zipName = zipName;
    }

    @Override
    protected Void doInBackground(Void... params) {
        SmileyParser.deleteZipName(dirPath, zipName);
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        SmileyParser.zipTaskNames.remove(zipName);
    }
}
