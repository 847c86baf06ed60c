/*
 * Click listener that keeps the BackgroundView it was built with in a final field, which other
 * classes in the package can read.
 */
package com.evteria.live.communication.share;

import android.view.View;

class BackgroundClickListener implements View.OnClickListener {
    final BackgroundView backgroundView;

    BackgroundClickListener(BackgroundView backgroundView) {
        this.backgroundView = backgroundView;
    }

    @Override
    public void onClick(View v) {
    }
}
