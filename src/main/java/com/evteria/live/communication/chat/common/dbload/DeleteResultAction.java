/*
 * Handles the Boolean from DeleteCheckSubscribe on the main thread: it closes the progress dialog,
 * then on success sets the view to selection state 2 and shows a success toast, otherwise it shows
 * the failure toast.
 */
package com.evteria.live.communication.chat.common.dbload;

import com.base.app.GlobalData;
import com.base.dialog.ProgressDialog2;
import com.base.utils.toast.ToastHelper2;
import com.evteria.live.communication.R;

import rx.functions.Action1;

class DeleteResultAction implements Action1<Boolean> {
    final EmoticonPresenter presenter;
    final ProgressDialog2 progressDialog;

    DeleteResultAction(EmoticonPresenter presenter, ProgressDialog2 progressDialog) {
        this.presenter = presenter;
        this.progressDialog = progressDialog;
    }

    @Override
    public void call(Boolean done) {
        onDeleteResult(done);
    }

    public void onDeleteResult(Boolean done) {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        if (done) {
            // State 2 is the same value EmoticonPresenter sends after a cancelled or failed
            // download.
            this.presenter.view.onSelectionChanged(2);
            ToastHelper2.showResIdLegacy(GlobalData.app(), R.string.anime_delete_success);
        } else {
            ToastHelper2.showResIdLegacy(GlobalData.app(), R.string.anime_delete_failed);
        }
    }
}
