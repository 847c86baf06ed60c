/*
 * Shows an alert dialog with title and message text rescaled to the app's text sizes, and when the
 * positive button is pressed it turns off pop-up messages and closes.
 */
package com.xiaomi.channel.ui;

import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;

import com.xiaomi.channel.common.dialog.MLAlertDialogActivity;
import com.base.preference.MLPreferenceUtils;
import com.xiaomi.channel.utils.TextSizeUtils;

public class PopMessageSettingAlertDialogActivity extends MLAlertDialogActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (mTitleView != null) {
            mTitleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, TextSizeUtils.getFirstTextSize(this));
        }
        if (mMessageView != null) {
            mMessageView.setTextSize(TypedValue.COMPLEX_UNIT_PX, TextSizeUtils.getSubjectTextSize(this));
        }
    }

    @Override
    protected void onClickPositiveButton(View view) {
        // Confirming stores false under "pop_message_enabled" before the activity finishes.
        MLPreferenceUtils.setSettingBoolean(mContext, "pop_message_enabled", false);
        finish();
    }
}
