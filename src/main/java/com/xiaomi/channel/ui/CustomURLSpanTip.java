package com.xiaomi.channel.ui;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.text.style.ClickableSpan;
import android.view.View;

import com.base.log.MyLog;
import com.xiaomi.channel.R;

/**
 * The clickable "terms" part of the sign-up text: a click opens the user agreement page in the
 * browser (as NewRegisterActivity's agreement link does). Screens may override onUrlClick.
 */
public class CustomURLSpanTip extends ClickableSpan {
    private final Activity activity;

    public CustomURLSpanTip(Activity activity) {
        this.activity = activity;
    }

    public void onUrlClick(View textView) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(activity.getString(R.string.user_agreement_url)));
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            MyLog.e(e);
        }
    }

    @Override
    public void onClick(View widget) {
        onUrlClick(widget);
    }
}
