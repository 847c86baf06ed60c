/*
 * Done button handler: submits the trimmed input when canSubmit accepts it, and otherwise closes
 * the screen without sending, for example when the text is unchanged.
 */
package com.evteria.live.communication.group.modules.edit;

import android.view.View;

class DoneClickListener implements View.OnClickListener {
    final GroupEditActivity activity;

    DoneClickListener(GroupEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        String content = activity.mInputEditText.getText().toString().trim();
        if (activity.canSubmit(content)) {
            activity.submitContent(content);
        } else {
            activity.finish();
        }
    }
}
