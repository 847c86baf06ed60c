/*
 * Extends UpdatingTask so that, after the parent's onPostExecute runs, each callback assigned to
 * the public fields mRefresh and mRefreshExt is invoked; both may fire, and mRefreshExt also
 * receives the task's Boolean result.
 */
package com.xiaomi.channel.asynctask;

import android.app.Activity;

public class BasicUpdateAsyncTask extends UpdatingTask {

    public interface Refresh {
        void refresh();
    }
    
    public Refresh mRefresh = null; 
    
    public interface RefreshExt {
        void refresh(boolean b);
    }
    
    public RefreshExt mRefreshExt = null; 
    
    protected BasicUpdateAsyncTask(Activity activity) {
        super(activity);

    }

    @Override
    protected void onPostExecute(Boolean result) {
        super.onPostExecute(result);
        if (mRefresh != null) {
            mRefresh.refresh();
        }
        if (mRefreshExt != null) {
            mRefreshExt.refresh(result);
        }
    }

}
