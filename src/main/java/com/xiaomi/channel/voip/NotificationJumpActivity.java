/*
 * Shows no screen of its own: on creation it closes the floating video window, brings the call
 * fragment back through MakeCallController, and finishes at once.
 */
package com.xiaomi.channel.voip;

import android.app.Activity;
import android.os.Bundle;

import com.xiaomi.channel.voip.controller.MakeCallController;
import com.xiaomi.channel.voip.view.FloatVideoWindow;

public class NotificationJumpActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FloatVideoWindow.getInstance().removeFloatVideoView();
        MakeCallController.resumeCallFragment();
        finish();
    }
}
