/*
 * Toggles the activity's image info view between GONE and VISIBLE on each tap, then calls
 * showItemInfo after the change. Any state other than GONE, including INVISIBLE, becomes GONE.
 */
package com.evteria.live.communication.background;

import android.view.View;

class ToggleBarClickListener implements View.OnClickListener {

    final PreviewBackgroundActivity activity;

    ToggleBarClickListener(PreviewBackgroundActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.imageInfoView.getVisibility() == View.GONE) {
            activity.imageInfoView.setVisibility(View.VISIBLE);
        } else {
            activity.imageInfoView.setVisibility(View.GONE);
        }
        activity.showItemInfo();
    }

}
