/*
 * Hosts the main contacts fragment and tells one caller-supplied listener when it is destroyed.
 * openActivity stores the listener in a static field before starting the activity; onDestroy calls
 * it once and clears it.
 */
package com.xiaomi.channel.main.contacts;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.evteria.live.main.R;
import com.xiaomi.channel.base.BaseAppActivity;

/**
 * 联系人页面
 */
public class ContactsActivity extends BaseAppActivity {
    private static OnActivityDestroyListener sListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contacts);

        MainContactsFragment.openFragment(this);
    }

    public static void openActivity(Context context, OnActivityDestroyListener onActivityDestroyListener) {
        // Only one listener is kept; a second call before a destroy replaces the first.
        sListener = onActivityDestroyListener;
        context.startActivity(new Intent(context, ContactsActivity.class));
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    protected void onDestroy() {
        if (sListener != null) {
            // Cleared after the call, so a later destroy does not notify again.
            sListener.onActivityDestroy();
            sListener = null;
        }
        super.onDestroy();
    }

    public interface OnActivityDestroyListener {
        void onActivityDestroy();
    }
}
