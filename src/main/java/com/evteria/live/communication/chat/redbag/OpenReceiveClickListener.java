/*
 * On click, moves from RedbagOpenOrSendActivity to RedbagReceiveActivity. It forwards the target,
 * sender name, avatar URL and redbag as intent extras, then finishes the current screen.
 */
package com.evteria.live.communication.chat.redbag;

import android.content.Intent;
import android.view.View;

import com.base.utils.ClickUtils;

class OpenReceiveClickListener implements View.OnClickListener {
    final RedbagOpenOrSendActivity activity;

    OpenReceiveClickListener(RedbagOpenOrSendActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // A tap that ClickUtils reports as a fast double click is ignored, so a quick second tap
        // does not start a second receive screen.
        if (ClickUtils.isFastDoubleClick()) {
            return;
        }
        Intent intent = new Intent(this.activity, RedbagReceiveActivity.class);
        intent.putExtra("extra_target", this.activity.mTarget);
        intent.putExtra("extra_sender_display_name", this.activity.mSenderName);
        intent.putExtra("extra_sender_avatar_url", this.activity.mSenderAvatarUrl);

        intent.putExtra("extra_redbag", this.activity.mRedbag);

        this.activity.startActivity(intent);
        this.activity.finish();
    }
}
