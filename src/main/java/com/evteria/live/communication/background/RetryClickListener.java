/*
 * Handles taps on a preview page's empty label by restarting the download of that page's
 * selectedItem, but only while the page is the pager's current item.
 */
package com.evteria.live.communication.background;

import android.view.View;

class RetryClickListener implements View.OnClickListener {

    final PreviewBackgroundView view;

    RetryClickListener(PreviewBackgroundView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        if (view.position == view.activity.viewPager.getCurrentItem()) {
            view.onItemDownloaded(view.selectedItem);
        }
    }

}
