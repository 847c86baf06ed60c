/*
 * Clear button for the member-name and group-name fields: empties the input, which also notifies
 * the text watcher added in onCreate.
 */
package com.evteria.live.communication.group.modules.edit;

import android.view.View;

class ClearTextClickListener implements View.OnClickListener {
    final GroupEditActivity activity;

    ClearTextClickListener(GroupEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        this.activity.mInputEditText.setText("");
    }
}
