/*
 * Click handler that empties the location picker's search box; since setText notifies the box's
 * text watchers, they see the cleared text too.
 */
package com.evteria.live.communication.chat.common.ui.activity;

import android.view.View;

class ClearSearchClickListener implements View.OnClickListener {

    final LocationSelectActivity activity;

    ClearSearchClickListener(LocationSelectActivity selectActivity) {
        this.activity = selectActivity;
    }

    @Override
    public void onClick(View view) {
        this.activity.searchEditText.setText("");
    }
}
