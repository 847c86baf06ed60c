/*
 * Runnable that removes the given presenter from the activity's mPresenterSet when it runs; a null
 * presenter is ignored.
 */
package com.base.activity;

import com.base.lifecycle.Lifecycle;

class RemovePresenterTask implements Runnable {
    final BaseActivity activity;
    final Lifecycle presenter;

    RemovePresenterTask(BaseActivity activity, Lifecycle presenter) {
        this.activity = activity;
        this.presenter = presenter;
    }

    @Override
    public void run() {
        if (presenter != null) {
            activity.mPresenterSet.remove(presenter);
        }

    }
}
