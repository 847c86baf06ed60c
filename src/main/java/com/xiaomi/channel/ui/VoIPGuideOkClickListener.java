package com.xiaomi.channel.ui;

import android.content.Intent;
import android.view.View;

/**
 * OK button of the voice call guide: goes on to the call screen with the call parameters the guide
 * was started with, and closes the guide.
 */
class VoIPGuideOkClickListener implements View.OnClickListener {

    private final VoIPGuideActivity activity;

    VoIPGuideOkClickListener(VoIPGuideActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The call screen is named by class name, the way the name card starts it.
        Intent i = new Intent();
        i.setClassName(activity, "com.xiaomi.channel.ui.AudioCallActivity");
        i.putExtra("buddy_account", activity.buddyAccount);
        i.putExtra("remote_public_ip", activity.remotePublicIp);
        i.putExtra("remote_codec", activity.remoteCodec);
        i.putExtra("extra_remote_is_split_voice", activity.splitVoice);
        activity.startActivity(i);
        activity.finish();
    }
}
