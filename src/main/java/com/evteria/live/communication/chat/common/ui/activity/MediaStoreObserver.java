/*
 * Watches content for the file chooser and reloads the file list when it changes. A change during
 * a load only sets reloadPending. Otherwise, the current task is cancelled if unfinished, and a
 * new FileLoadTask built from the activity's URI, selection and column runs on the pool.
 */
package com.evteria.live.communication.chat.common.ui.activity;

import android.database.ContentObserver;
import android.os.AsyncTask;
import android.os.Handler;

import com.base.utils.TaskExecutor;

class MediaStoreObserver extends ContentObserver {
    final ChooseFileActivity activity;

    MediaStoreObserver(ChooseFileActivity activity, Handler handler) {
        super(handler);
        this.activity = activity;
    }

    @Override
    public void onChange(boolean selfChange) {
        super.onChange(selfChange);
        if (!this.activity.loading) {
            // A task that is not yet FINISHED is cancelled with interruption allowed; a finished
            // one is simply replaced.
            if (this.activity.loadTask.getStatus() != AsyncTask.Status.FINISHED) {
                this.activity.loadTask.cancel(true);
            }
            ChooseFileActivity chooseFileActivity = this.activity;
            chooseFileActivity.loadTask = chooseFileActivity.new FileLoadTask(chooseFileActivity.contentUri, this.activity.selection, this.activity.column, false);
            TaskExecutor.executeTaskOnPool(4, this.activity.loadTask, new String[0]);
            return;
        }
        this.activity.reloadPending = true;
    }
}
