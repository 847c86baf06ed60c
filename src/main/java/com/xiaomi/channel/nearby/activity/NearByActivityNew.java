/*
 * Hosts the nearby screen's layout under a titled bar and reports how long the screen stayed in
 * the foreground each time it is paused.
 */
package com.xiaomi.channel.nearby.activity;

import android.os.Bundle;
import android.os.SystemClock;

import com.xiaomi.channel.R;
import com.xiaomi.channel.nearby.fragment.NearbyFragment;
import com.xiaomi.channel.statistic.MiliaoStatistic;
import com.xiaomi.channel.ui.activity.BaseActivity;
import com.xiaomi.channel.ui.activity.BaseFragmentActivity;
import com.xiaomi.channel.ui.view.XMTitleBar2;

public class NearByActivityNew extends BaseFragmentActivity {
    private long mLastResumeTime;
    private XMTitleBar2 mTitleBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.nearby_activity2);
        if (isDoSetStausBar()) {
            BaseActivity.setStatusBar(this);
        }
        mTitleBar = (XMTitleBar2) findViewById(R.id.title_bar);
        mTitleBar.setTitle(R.string.nearby_title);
        String str = getIntent().getStringExtra("action_rose");
        // This activity only sets the static flag and never clears it.
        if ("action_rose".equals(str))
            NearbyFragment.bFromRouse = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Elapsed foreground time is the pause instant minus the resume stamp. Resuming at 10,000
        // ms and pausing at 25,000 ms records 15,000 ms.
        MiliaoStatistic.getInstance().recordUseTime("and_20150319", SystemClock.elapsedRealtime() - mLastResumeTime);
    }

    public void onResume() {
        super.onResume();
        // elapsedRealtime is monotonic, so changes to the wall clock do not distort the measured
        // time.
        mLastResumeTime = SystemClock.elapsedRealtime();
    }
}
