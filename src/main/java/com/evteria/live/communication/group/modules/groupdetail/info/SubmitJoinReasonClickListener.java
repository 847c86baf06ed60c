/*
 * Checks the typed join reason. It passes a non-empty reason to EventBus subscribers and closes
 * the screen.
 */
package com.evteria.live.communication.group.modules.groupdetail.info;

import android.text.TextUtils;
import android.view.View;

import com.base.utils.toast.ToastHelper2;
import com.evteria.live.communication.R;
import com.evteria.live.communication.chat.common.event.Events;

import org.greenrobot.eventbus.EventBus;

class SubmitJoinReasonClickListener implements View.OnClickListener {
    final GroupInputJoinReasonActivity activity;

    SubmitJoinReasonClickListener(GroupInputJoinReasonActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Empty text shows a hint toast and keeps the screen open, so no event is posted.
        if (TextUtils.isEmpty(activity.reasonEdit.getText().toString())) {
            ToastHelper2.showResId(R.string.join_reason_tips);
        } else {
            Events.StringEventU stringEvent = new Events.StringEventU(activity.reasonEdit.getText().toString());
            // The event goes out before the activity closes, and it carries the same text that
            // passed the emptiness check.
            EventBus.getDefault().post(stringEvent);
            activity.onBackPressed();
        }
    }
}
