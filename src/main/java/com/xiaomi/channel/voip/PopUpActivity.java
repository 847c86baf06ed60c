/*
 * Hosts a non-cancelable confirmation dialog over a remote screen session, worded for sharing or
 * for control depending on RemoteControlManager. Continuing just closes the activity. Ending
 * removes the floating control window, resumes the call fragment, ends sharing and then closes.
 * While the dialog is in front, screen-control actions are forbidden through ScreenControlManager.
 * The activity finishes itself on pause or when a call action event with code 100 arrives.
 */
package com.xiaomi.channel.voip;

import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;

import com.base.activity.BaseActivity;
import com.base.dialog.MyAlertDialog;
import com.evteria.live.main.R;
import com.xiaomi.channel.voip.controller.CallActionController;
import com.xiaomi.channel.voip.controller.MakeCallController;
import com.xiaomi.channel.voip.signal.RemoteControlManager;
import com.xiaomi.channel.voip.signal.ScreenControlManager;
import com.xiaomi.channel.voip.view.FloatRemoteControlWindow;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PopUpActivity extends BaseActivity {
    public static final String TAG = "PopUpActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.popup_dialog_activity_layout);
        MyAlertDialog.Builder builder = new MyAlertDialog.Builder(this);
        if (RemoteControlManager.getInstance().isRemoteSharing()) {
            builder.setMessageRes(R.string.controllee_end_sharing_title);
            builder.setTitleRes(R.string.controllee_end_sharing_message);
        } else {
            builder.setMessageRes(R.string.controllee_end_control_title);
            // The body text depends on whether screen control is supported, and only in that case
            // is the red hint appended after a blank line.
            SpannableStringBuilder spannableStringBuilder = SpannableStringBuilder.valueOf(getString(ScreenControlManager.getsInstance().isSupportScreenControl() ? R.string.controllee_end_control_message : R.string.controllee_end_show_message));
            if (ScreenControlManager.getsInstance().isSupportScreenControl()) {
                SpannableString span1 = new SpannableString(getString(R.string.click_for_controllee));
                span1.setSpan(new ForegroundColorSpan(Color.RED), 0, span1.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                spannableStringBuilder.append("\n").append("\n").append(span1);
            }
            builder.setTitle2(spannableStringBuilder);
        }
        // Not cancelable, so the dialog closes only through one of its two buttons or when the
        // activity finishes.
        builder.setCancelable(false)
                .setPositiveButtonRes(R.string.continue_operation, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                })

                .setNegativeButtonRes(RemoteControlManager.getInstance().isRemoteSharing() ? R.string.controllee_end_sharing : R.string.controllee_end_control, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Removes the floating control window and returns to the call fragment
                        // before notifying CallActionController with false, then closes.
                        FloatRemoteControlWindow.getInstance().removeFloatControlView();
                        MakeCallController.resumeCallFragment();
                        CallActionController.onActionEndSharing(false);
                        finish();
                    }
                });
        builder.create().show();

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Blocks screen-control actions while this dialog is in front; onPause lifts the block.
        ScreenControlManager.getsInstance().setIsActionForbidden(true);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The block stays in place while remote sharing is still active, so it is lifted only when
        // no sharing is running.
        if (!RemoteControlManager.getInstance().isRemoteSharing()) {
            ScreenControlManager.getsInstance().setIsActionForbidden(false);
        }
        // Finishing on every pause stops the dialog from staying in the back stack once the user
        // leaves it.
        finish();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(CallActionController.CallActionEvent message) {
        if (message != null && message.action == 100) {
            finish();
        }
    }
}
