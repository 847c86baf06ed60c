/*
 * Base for fragment activities that applies the status-bar setup, a custom close animation and
 * shared usage statistics. Resume logs a resume action at most once per day of the year and starts
 * the session clock in GlobalData.sMiliaoStartTime if it is unset. Pause records the session
 * length and clears the clock when the app leaves the foreground or the screen is off. Resume also
 * tells the tab host's current fragment that it is selected.
 */
package com.xiaomi.channel.ui.base;

import com.xiaomi.channel.ui.view.XMTabHost;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.format.Time;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.xiaomi.channel.R;
import com.base.app.GlobalData;
import com.xiaomi.channel.common.ui.BaseActivity;
import com.xiaomi.channel.common.utils.CommonUtils;
import com.xiaomi.channel.common.utils.StatisticUtils;
import com.base.log.MyLog;
import com.xiaomi.channel.ui.fragment.BaseTabHostFragment;

public class BaseFragmentActivity extends FragmentActivity {

    protected XMTabHost mTabHost;
    /**
     * Static, so one timestamp is shared across all instances of this class and its subclasses; it
     * stays null until the first resume.
     */
    private static Time mResumeTime = null;
    public static final int MILIAO_RESUME = 20150090;

    @Override
    public void finish() {
        super.finish();
        // Called after super.finish so this exit animation replaces the default transition.
        overridePendingTransition(0, R.anim.compose_out);
    }

    // Deliberately does not save instance state
    @Override
    protected void onSaveInstanceState(Bundle outState) {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (isDoSetStausBar()) {
            BaseActivity.setStatusBar(this);
        }
    }

    /**
     * Inflates without a parent and routes through setContentView(View), so layouts given by id
     * also get the fitsSystemWindows flag.
     */
    public void setContentView(int layoutResID) {
        View contentView = LayoutInflater.from(this).inflate(layoutResID, null);
        setContentView(contentView);
    }

    @SuppressLint("NewApi")
    @Override
    public void setContentView(View view) {
        if (isDoSetStausBar() && BaseActivity.isMIUIV6) {
            view.setFitsSystemWindows(true);
        }
        super.setContentView(view);
    }

    /**
     * Subclasses return false to skip both the status-bar setup and fitsSystemWindows.
     */
    protected boolean isDoSetStausBar() {
        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        Time now = new Time();
        now.setToNow();
        boolean toLogResume = false;
        if (mResumeTime == null) {
            toLogResume = true;
        } else {
            // Compares only the day of the year: a resume on day 45 after one on day 44 is logged,
            // but a second resume on day 45 is not.
            if (mResumeTime.yearDay != now.yearDay) {
                toLogResume = true;
            }
        }
        mResumeTime = now;
        if (toLogResume) {
            StatisticUtils.recordAction(this, MILIAO_RESUME);
        }
        // -1 means no session is running.
        if (GlobalData.sMiliaoStartTime == -1) {
            GlobalData.sMiliaoStartTime = System.currentTimeMillis();
        }
        // The current tab fragment must be a BaseTabHostFragment, or the cast fails.
        if (mTabHost != null && mTabHost.getCurrentFragment() != null 
        		&& mTabHost.getCurrentFragment().isAdded()) {
            ((BaseTabHostFragment) mTabHost.getCurrentFragment()).onSelected();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Fires when the app is no longer in the foreground, or when the screen is off while a
        // session is running.
        if (!CommonUtils.isApplicationForeground(GlobalData.app())
                || (!CommonUtils.isScreenOn(GlobalData.app()) && GlobalData.sMiliaoStartTime != -1)) {
            MyLog.v("open miliao at " + GlobalData.sMiliaoStartTime + ", and close it at " + System.currentTimeMillis());
            // Sends the start time and duration in seconds; for example, start 1,000,000 ms and
            // now 1,065,000 ms give "1000,65". Resetting to -1 lets the next resume open a new
            // session.
            StatisticUtils.recordAction(this, 11134, GlobalData.sMiliaoStartTime / 1000
                    + "," + (System.currentTimeMillis() - GlobalData.sMiliaoStartTime) / 1000, ";");
            GlobalData.sMiliaoStartTime = -1;
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }
    
    protected void onResumeFragments() {
		super.onResumeFragments();
	}

    /**
     * A subclass must set mTabHost first; resName is a string resource id for the tab label.
     */
    protected Fragment addTab(int resName, String name, Class<?> clz, Bundle args) {
        View tabView = LayoutInflater.from(this).inflate(R.layout.main_tab_activity_tab, null);
        TextView tabTextView = (TextView) tabView.findViewById(R.id.btn_text);
        tabTextView.setText(resName);
        return mTabHost.addTab(tabView, clz, args);
    }

	@Override
    protected void onDestroy() {
        super.onDestroy();
    }

    public XMTabHost getTabHost() {
        return mTabHost;
    }
}
