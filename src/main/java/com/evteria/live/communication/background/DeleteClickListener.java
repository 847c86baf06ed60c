/*
 * Asks for confirmation before deleting the shown background. It opens a bottom alert dialog whose
 * OK button runs DeleteConfirmListener and whose cancel button has no listener.
 */
package com.evteria.live.communication.background;

import android.view.View;

import com.base.dialog.MyAlertDialog;
import com.evteria.live.communication.R;

class DeleteClickListener implements View.OnClickListener {

    final PreviewBackgroundActivity activity;

    DeleteClickListener(PreviewBackgroundActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        MyAlertDialog.Builder builder = new MyAlertDialog.Builder(activity);
        builder.setTitleRes(R.string.background_preview_delete_content);
        // DeleteConfirmListener reaches the activity through this listener's activity field.
        builder.setPositiveButtonRes(R.string.ok_button, new DeleteConfirmListener(this));
        builder.setNegativeButtonRes(R.string.cancel, null);
        builder.showBottom();
    }

}
