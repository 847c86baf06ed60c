/*
 * Shows a title bar over the nearby layout and records how long the screen stays in the
 * foreground, from each resume to the following pause.
 */
package com.xiaomi.channel.ui;

import android.os.Bundle;
import android.os.SystemClock;

import com.xiaomi.channel.R;
import com.xiaomi.channel.ui.base.BaseFragmentActivity;
import com.xiaomi.channel.ui.fragments.NearbyFragment;
import com.xiaomi.channel.util.MiliaoStatistic;

public class NearByActivityNew extends BaseFragmentActivity {
    private XMTitleBar2 mTitleBar;

    private long mLastResumeTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.nearby_activity2);
        mTitleBar = (XMTitleBar2)findViewById(R.id.title_bar);
        mTitleBar.setTitle(R.string.nearby_title);
        // Sets the static NearbyFragment.bFromRouse flag when the launch intent's extra carries
        // its own key as value; nothing here resets it.
        String action = getIntent().getStringExtra("action_rose");
        if("action_rose".equals(action)){
            NearbyFragment.bFromRouse = true;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Measured with elapsedRealtime, which keeps counting through sleep and is unaffected by
        // wall-clock changes.
        MiliaoStatistic.getInstance().recordUseTime("and_20150319", SystemClock.elapsedRealtime() - mLastResumeTime);
    }

    @Override
    public void onResume() {
        super.onResume();
        mLastResumeTime = SystemClock.elapsedRealtime();
    }
}
