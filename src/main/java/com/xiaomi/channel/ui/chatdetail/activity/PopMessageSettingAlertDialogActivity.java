/*
 * A dialog whose positive button stores false under the pop_message_enabled preference and then
 * closes. onCreate first sets the title and message text sizes, in pixels, from TextSizeUtils.
 */
package com.xiaomi.channel.ui.chatdetail.activity;

import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;

import com.base.preference.MLPreferenceUtils;
import com.xiaomi.channel.common.dialog.MLAlertDialogActivity;
import com.xiaomi.channel.utils.TextSizeUtils;

public class PopMessageSettingAlertDialogActivity extends MLAlertDialogActivity{

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Either view may be null, so each one is sized only when it is present.
        if (mTitleView != null) {
            mTitleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, TextSizeUtils.getFirstTextSize(this));
        }
        if (mMessageView != null) {
            mMessageView.setTextSize(TypedValue.COMPLEX_UNIT_PX, TextSizeUtils.getSubjectTextSize(this));
        }
    }
    
    @Override
    protected void onClickPositiveButton(View v) {
        MLPreferenceUtils.setSettingBoolean(mContext, "pop_message_enabled", false);
        finish();
    }

}
