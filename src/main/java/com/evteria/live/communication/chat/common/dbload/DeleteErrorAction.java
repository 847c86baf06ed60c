/*
 * Error handler for the pack deletion stream: it closes the progress dialog created by
 * EmoticonPresenter.deletePackage and shows the delete-failed toast, the same toast
 * DeleteResultAction shows when removal returns false.
 */
package com.evteria.live.communication.chat.common.dbload;

import com.base.app.GlobalData;
import com.base.dialog.ProgressDialog2;
import com.base.utils.toast.ToastHelper2;
import com.evteria.live.communication.R;

import rx.functions.Action1;

class DeleteErrorAction implements Action1<Throwable> {
    final EmoticonPresenter presenter;
    final ProgressDialog2 progressDialog;

    DeleteErrorAction(EmoticonPresenter presenter, ProgressDialog2 progressDialog) {
        this.presenter = presenter;
        this.progressDialog = progressDialog;
    }

    @Override
    public void call(Throwable throwable) {
        onDeleteError(throwable);
    }

    public void onDeleteError(Throwable throwable) {
        // The dialog may be null or already closed, so both are checked before dismiss.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        ToastHelper2.showResIdLegacy(GlobalData.app(), R.string.anime_delete_failed);
    }
}
