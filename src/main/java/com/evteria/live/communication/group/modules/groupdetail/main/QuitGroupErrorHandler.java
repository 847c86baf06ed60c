package com.evteria.live.communication.group.modules.groupdetail.main;

import com.base.log.MyLog;

import rx.functions.Action1;

/**
 * Error handler for the quit-group stream; it logs the error and does not update the UI.
 */
class QuitGroupErrorHandler implements Action1 {
    final GroupDetailActivity activity;

    QuitGroupErrorHandler(GroupDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void call(Object throwable) {
        // The raw Action1 receives Object; anything that is not a Throwable throws
        // ClassCastException here.
        logError((Throwable) throwable);
    }

    /**
     * Logs the details of an unexpected error.
     *
     * @param tr the error that occurred
     */
    public void logError(Throwable tr) {
        MyLog.verboseWithTagAndThrowable("GroupDetailActivity", "doQuitGroup error from observable", tr);
        tr.printStackTrace();
    }
}
