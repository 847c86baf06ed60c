/*
 * Acts as a pass-through screen: on creation it removes the floating video window, asks
 * MakeCallController to resume the call fragment, and finishes at once, so it never stays visible.
 */
package com.xiaomi.channel.ui.voip;

import android.app.Activity;
import android.os.Bundle;

import com.xiaomi.channel.ui.voip.controller.MakeCallController;
import com.xiaomi.channel.ui.voip.view.FloatVideoWindow;

public class NotificationJumpActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        FloatVideoWindow.getInstance().removeFloatVideoView();
        MakeCallController.resumeCallFragment();

        finish();
    }

}
