/*
 * Click handler that sends a tap on its view to the preview activity's onBackPressed, the same as
 * the system back key.
 */
package com.evteria.live.communication.background;

import android.view.View;

class BackPreviewClickListener implements View.OnClickListener {

    final PreviewBackgroundActivity activity;

    BackPreviewClickListener(PreviewBackgroundActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }

}
