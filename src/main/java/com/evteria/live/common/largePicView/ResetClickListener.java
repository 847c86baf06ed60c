/*
 * Restarts the original-image load on click: progress goes back to 0, then loadOriginFromFresco
 * runs again.
 */
package com.evteria.live.common.largePicView;

import android.view.View;

class ResetClickListener implements View.OnClickListener {

    final LargePicItemHolder owner;

    ResetClickListener(LargePicItemHolder owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.updateOriginProgress(0);
        owner.loadOriginFromFresco();
    }
}
