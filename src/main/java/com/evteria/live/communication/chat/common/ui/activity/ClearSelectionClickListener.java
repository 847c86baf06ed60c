/*
 * Click handler that drops the place selection in the location picker and redraws the place list.
 */
package com.evteria.live.communication.chat.common.ui.activity;

import android.view.View;

class ClearSelectionClickListener implements View.OnClickListener {

    final LocationSelectActivity activity;

    ClearSelectionClickListener(LocationSelectActivity selectActivity) {
        this.activity = selectActivity;
    }

    @Override
    public void onClick(View view) {
        this.activity.selectedIndex = -1;
        // The index is reset before this redraw so the adapter reads -1.
        this.activity.poiAdapter.notifyDataSetChanged();
    }
}
