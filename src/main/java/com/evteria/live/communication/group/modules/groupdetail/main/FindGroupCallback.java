/*
 * Result callback handed to GroupAdminPresenter.setFindWay as mCallback; a successful result
 * finishes the activity, and a failure does nothing here.
 */
package com.evteria.live.communication.group.modules.groupdetail.main;

import com.base.callback.ResultCallback;

class FindGroupCallback implements ResultCallback {
    final WayOfFindGroupActivity activity;

    FindGroupCallback(WayOfFindGroupActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onObtain(Object o) {
        activity.finish();
    }

    @Override
    public void onFailed(String s) {

    }
}
