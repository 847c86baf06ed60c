/*
 * Click handler that closes the large picture page by calling the fragment's exitPage.
 */
package com.evteria.live.common.largePicView;

import android.view.View;

class CloseClickListener implements View.OnClickListener {
    final LargePicViewFragment fragment;
    CloseClickListener(LargePicViewFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.exitPage();
    }
}
