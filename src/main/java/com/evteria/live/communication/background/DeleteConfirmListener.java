/*
 * After confirmation, deletes the background file of the page the preview pager is currently
 * showing. On success it also deletes the matching ".downloading" file, removes the list entry,
 * shows a success toast and finishes with RESULT_OK. If the main delete fails, it shows an error
 * toast and the activity stays open.
 */
package com.evteria.live.communication.background;

import android.app.Activity;
import android.content.DialogInterface;

import com.base.utils.toast.ToastHelper2;
import com.evteria.live.communication.R;

import java.io.File;

class DeleteConfirmListener implements DialogInterface.OnClickListener {

    final DeleteClickListener deleteClickListener;

    DeleteConfirmListener(DeleteClickListener deleteClickListener) {
        this.deleteClickListener = deleteClickListener;
    }

    @Override
    public void onClick(DialogInterface dlg, int which) {
        File file = new File(deleteClickListener.activity.items.get(deleteClickListener.activity.viewPager.getCurrentItem()).localPath);
        if (file.delete()) {
            // The current index is read again, before removal, so the temp path and the removed
            // entry both match the file just deleted.
            File fileTmp = new File(deleteClickListener.activity.items.get(deleteClickListener.activity.viewPager.getCurrentItem()).localPath + ".downloading");
            // The result of this delete is ignored, so a missing temp file does not change the
            // success path.
            fileTmp.delete();
            deleteClickListener.activity.items.remove(deleteClickListener.activity.viewPager.getCurrentItem());
            ToastHelper2.showText(deleteClickListener.activity.getString(R.string.background_delete_success));
            deleteClickListener.activity.setResult(Activity.RESULT_OK);
            deleteClickListener.activity.finish();
        } else {
            ToastHelper2.showText(deleteClickListener.activity.getString(R.string.background_delete_error));
        }
    }

}
