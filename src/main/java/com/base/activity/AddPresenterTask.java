/*
 * Runnable that adds the given presenter to the activity's mPresenterSet when it runs; a null
 * presenter is ignored and the set stays unchanged.
 */
package com.base.activity;

import com.base.lifecycle.Lifecycle;

class AddPresenterTask implements Runnable {
    final BaseActivity activity;
    final Lifecycle presenter;

    AddPresenterTask(BaseActivity activity, Lifecycle presenter) {
        this.activity = activity;
        this.presenter = presenter;
    }

    @Override
    public void run() {
        if (presenter != null) {
            activity.mPresenterSet.add(presenter);
        }
    }
}
