/*
 * Click handler that opens the preview activity's options dialog when its view is tapped.
 */
package com.evteria.live.communication.background;

import android.view.View;

class PreviewActionClickListener implements View.OnClickListener {

    final PreviewBackgroundActivity activity;

    PreviewActionClickListener(PreviewBackgroundActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.showOptionsDialog();
    }

}
