/*
 * Update task that runs its base completion handling first and then notifies up to two optional
 * listeners held in public fields: one with no arguments and one given the success flag.
 */
package com.xiaomi.channel.namecard.utils;

import android.app.Activity;

import com.xiaomi.channel.asynctask.UpdatingTask;

public class BasicUpdateAsyncTask
    extends UpdatingTask {

    /**
     * Both listeners are optional and are read only in onPostExecute, so set them before the task
     * finishes.
     */
    public Refresh mRefresh = null;
    public RefreshExt mRefreshExt = null;

    public static interface Refresh {
        void refresh();
    }

    public static interface RefreshExt {
        void refresh(boolean success);
    }

    protected BasicUpdateAsyncTask(Activity activity) {
        super(activity);
    }

    @Override
    protected void onPostExecute(Boolean success) {
        super.onPostExecute(success);
        if (mRefresh != null) {
            mRefresh.refresh();
        }
        if (mRefreshExt != null) {
            mRefreshExt.refresh(success);
        }
    }

}
