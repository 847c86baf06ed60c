/*
 * Shows the terms screen that a user must agree to before an account deletion can go ahead, and
 * passes them on to the verification step. Tapping "give up" just closes the screen. Tapping
 * "sure" does nothing but show a hint toast until the checkbox is ticked; once ticked, it opens
 * LogoutAuthActivity and finishes this screen. The checkbox also drives the selected state of the
 * "sure" button. The last four characters of the hint text become a coloured link that opens
 * LogoutAnnounceActivity.
 */
package com.xiaomi.channel.main.myinfo.logout;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.base.log.MyLog;
import com.base.utils.text.LinkifyHelper;
import com.base.utils.toast.ToastHelper2;
import com.base.view.BackTitleBar;
import com.evteria.live.main.R;
import com.xiaomi.channel.base.BaseAppActivity;

public class GiveUpRightActivity extends BaseAppActivity {
    static final String TAG = "GiveUpRightActivity";

    private BackTitleBar titleBar;
    private TextView logoutGiveUpTv;
    private TextView logoutSureTv;
    private CheckBox readAnnounce;
    private TextView announceHint;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_give_up_right);
        titleBar = (BackTitleBar) findViewById(R.id.title_bar);
        titleBar.setTitle(R.string.give_up_right);
        titleBar.getBackBtn().setOnClickListener(v -> GiveUpRightActivity.this.finish());

        logoutGiveUpTv = (TextView) findViewById(R.id.give_up_logout);
        logoutGiveUpTv.setOnClickListener(v -> {
            MyLog.infoWithTag(TAG, "click logout give up");
            GiveUpRightActivity.this.finish();
        });
        logoutSureTv = (TextView) findViewById(R.id.logout_sure);
        // The button starts unselected to match the unchecked box; the checkbox listener below
        // keeps the two in step from then on.
        logoutSureTv.setSelected(false);
        logoutSureTv.setOnClickListener(v -> {
            // readAnnounce is assigned further down in onCreate, but this listener only runs on a
            // click, after onCreate has finished.
            MyLog.infoWithTag(TAG, "click logout sure, checked? " + readAnnounce.isChecked());
            if (!readAnnounce.isChecked()) {
                ToastHelper2.showResId(R.string.read_announce_hint);
            } else {
                // Finishing after the launch keeps this screen out of the back stack, so Back from
                // the verification step skips it.
                LogoutAuthActivity.openActivity(GiveUpRightActivity.this);
                GiveUpRightActivity.this.finish();
            }
        });

        readAnnounce = (CheckBox) findViewById(R.id.checkbox_select);
        readAnnounce.setOnCheckedChangeListener((buttonView, isChecked) -> logoutSureTv.setSelected(isChecked));
        announceHint = (TextView) findViewById(R.id.logout_announce_hint);
        // Wraps the hint text from the layout so spans can be added; the spans below assume that
        // text has at least four characters.
        SpannableString spannableString = new SpannableString(announceHint.getText());
        // The clickable span and the colour span both cover the same range, from length - 4 to the
        // end; for a ten-character hint that is indices 6 to 10.
        spannableString.setSpan(new LinkifyHelper.ColorClickableSpan() {
            @Override
            public void onClick(View widget) {
                super.onClick(widget);

                MyLog.infoWithTag(TAG, "click logout announce");
                LogoutAnnounceActivity.openActivity(GiveUpRightActivity.this);
            }
        },  spannableString.length() - 4, spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_14B9C7)), spannableString.length() - 4, spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // A transparent highlight stops the link from flashing a background colour when pressed.
        announceHint.setHighlightColor(getResources().getColor(android.R.color.transparent));
        // Without LinkMovementMethod the TextView would not pass touches to the clickable span, so
        // the link would never fire.
        announceHint.setMovementMethod(LinkMovementMethod.getInstance());
        announceHint.setText(spannableString);
    }

    public static void openActivity(Activity activity) {
        activity.startActivity(new Intent(activity, GiveUpRightActivity.class));
    }
}
