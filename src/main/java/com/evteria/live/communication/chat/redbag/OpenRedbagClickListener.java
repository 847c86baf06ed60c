/*
 * Opens a mode-1 redbag when tapped. A loading dialog is shown, OpenRedbagCallable runs the
 * request on the io scheduler, and OpenRedbagResultAction or OpenRedbagErrorAction handles the
 * outcome on the main thread.
 */
package com.evteria.live.communication.chat.redbag;

import android.view.View;

import com.base.utils.ClickUtils;
import com.evteria.live.common.view.LoadingDialog;
import com.evteria.live.communication.R;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

class OpenRedbagClickListener implements View.OnClickListener {
    /**
     * Kept here so OpenRedbagResultAction can dismiss it. If the activity was finishing at tap
     * time, it stays null or keeps an earlier dialog.
     */
    LoadingDialog progressDialog;

    final RedbagOpenOrSendActivity activity;

    OpenRedbagClickListener(RedbagOpenOrSendActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (ClickUtils.isFastDoubleClick()) {
            return;
        }

        // A redbag in any other mode ignores the tap entirely.
        if (this.activity.mRedbag.mode == 1) {
            if (!activity.isFinishing())
                progressDialog = LoadingDialog.showLoading(this.activity,
                        this.activity.getString(R.string.redbag_loading));

            Observable.fromCallable(new OpenRedbagCallable(this))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .compose(this.activity.bindUntilEvent())
                    .subscribe(new OpenRedbagResultAction(this), new OpenRedbagErrorAction(this));
        }
    }
}
