/*
 * Declares the contract for card views that an activity hosts inside a tab: they are set up from a
 * MucInfo and saved state, and they receive the activity's back, result and lifecycle callbacks.
 */
package com.xiaomi.channel.mucinfo.views;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.xiaomi.channel.pojo.MucInfo;
import com.xiaomi.channel.ui.activity.BaseActivity;

public abstract class BasicComposeTabNameCardView extends LinearLayout {
    public BaseActivity mAct;
    public abstract void initView(MucInfo mucInfo, Bundle saved);
    public abstract boolean onViewBackPressed();
    public abstract void onViewActivityResult(int requestCode, int resultCode, Intent data);
    public abstract void onViewResume();
    public abstract void onViewPause();
    public abstract void onViewDestroy();
    public BasicComposeTabNameCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The context must be a BaseActivity, or this cast throws ClassCastException when the view
        // is inflated.
        mAct = (BaseActivity) context;
    }
}
